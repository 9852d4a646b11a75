// Stand-in for Google Mobile Ads (no ad network here): the listener an app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
