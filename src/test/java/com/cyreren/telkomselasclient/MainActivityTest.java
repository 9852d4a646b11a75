/*
 * Robolectric tests launch MainActivity through the package's launcher intent and check how it
 * reacts to taps, page events and back presses. Each test first calls start(), then acts as the
 * user or the WebView would by calling the WebView's clients or the activity directly. Results are
 * read back from Robolectric shadows: started intents, sent SMS, toasts, dialogs and the media
 * players recorded before each test. The sound checks depend on recordClickSounds running before
 * start(), because only players created after the listener is registered reach the list.
 */
package com.cyreren.telkomselasclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cyreren.telkomselasclient")
public class MainActivityTest {
    /**
     * Both the connected and offline launches are expected to load this same menu page.
     */
    private static final String MENU = "file:///android_asset/index.php";
    /**
     * Toast text expected after every SMS or USSD menu link.
     */
    private static final String PROCESSING = "Permintaan anda sedang diproses";

    /**
     * Every MediaPlayer created during a test, in creation order, so the last entry is the most
     * recent click sound.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private MainActivity activity;
    private WebView webView;

    @Before
    public void recordClickSounds() {
        // Gives every data source a 100 ms duration with no preparation delay, so the activity's
        // players can be prepared and started without an unknown source failing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Runs for each new player, including the one created during launch, which is why this
        // must be registered before start().
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher entry stops pointing at MainActivity, since every
        // test launches through it.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity through create, start and resume and makes it visible, so
        // the WebView has already loaded its first page.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Taps and page events in the tests go through the clients attached to this WebView.
        webView = activity.findViewById(R.id.webview2);
    }

    /** Taps a link on the page the WebView shows now, through the client the activity set. */
    private boolean tap(String url) {
        // Returns true when the client handles the URL itself instead of letting the WebView load
        // it.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    private Intent nextStarted() {
        // Each call takes one intent off the recorded queue and returns null once it is empty, so
        // every tap's intent must be read before the next tap.
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean clickSoundPlaying() {
        // Throws if no player has been created yet.
        MediaPlayer last = players.get(players.size() - 1);
        return shadowOf(last).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void launcherStartsMenuWithAdsAndRoutingWhenConnected() {
        start();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_PROGRESS));
        ViewGroup layout = activity.findViewById(R.id.linearLayout);
        // The banner is expected as the layout's last child.
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
        assertEquals(MENU, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getUserAgentString().contains("Macintosh"));
        assertNotNull(shadowOf(webView).getWebChromeClient());
        assertNotNull(shadowOf(webView).getWebViewClient());
        // Launch alone creates exactly one player, the click sound checked below.
        assertEquals(1, players.size());
        assertTrue(clickSoundPlaying());
    }

    @Test
    public void offlineLoadsSameMenuWithoutRouting() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks both mobile and Wi-Fi as disconnected before launch, so the activity sees no
        // connection on either.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        start();
        assertEquals(MENU, shadowOf(webView).getLastLoadedUrl());
        assertFalse(webView.getSettings().getJavaScriptEnabled());
        // With no client set, a later tap would load inside the WebView and never be routed.
        assertNull(shadowOf(webView).getWebViewClient());
        assertTrue(clickSoundPlaying());
    }

    @Test
    public void menuSmsLinksSendTheirPackageTo2323() {
        start();
        String[][] links = {
            {"http://cugsiang", "JSS 500"}, {"http://cugmalam", "JSM 500"},
            {"http://aktivasicug", "HBT ON"}, {"http://konfirmasicug", "HBT YA"}};
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        for (String[] link : links) {
            assertTrue(tap(link[0]));
            // The link is passed as the assertion message so a failure names the entry that broke.
            assertEquals(link[0], "2323", sms.getLastSentTextMessageParams().getDestinationAddress());
            assertEquals(link[0], link[1], sms.getLastSentTextMessageParams().getText());
            assertEquals(PROCESSING, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void menuUssdLinksDialTheirCode() {
        start();
        String[][] links = {
            {"http://call232", "*232#"}, {"http://smsas", "*232*4*2*2*2#"},
            {"http://smssimpati", "*232*4*2*1*2#"}, {"tel:*888##", "*888#"}, {"tel:*889##", "*889#"},
            {"tel:*100*10#", "*100*10#"}, {"tel:*100*12#", "*100*12#"}, {"tel:*100*11#", "*100*11#"},
            {"tel:*363#", "*363#"}};
        for (String[] link : links) {
            // Cleared on each pass so the toast read below comes from this tap and not an earlier
            // one.
            ShadowToast.reset();
            assertTrue(tap(link[0]));
            Intent call = nextStarted();
            assertEquals(link[0], Intent.ACTION_CALL, call.getAction());
            // The tel:*888## and tel:*889## links each expect one '#' fewer in the dialled number,
            // while the other tel: links keep theirs unchanged.
            assertEquals(link[0], Uri.fromParts("tel", link[1], null), call.getData());
            assertEquals(PROCESSING, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void outsideLinksOpenInAnotherAppAndDownloadsClick() {
        start();
        String[][] links = {
            {"https://play.google.com/x", "Buka playstore"},
            {"market://details?id=x", "Buka playstore"},
            {"https://www.facebook.com/download/1", "Download"},
            {"http://www.facebook.com/download/1", "Download"},
            {"http://download.appsite.example/a.apk", null},
            {"http://download.appsite-mirror.example/a.apk", null},
            {"tel:021555", null}};
        for (String[] link : links) {
            ShadowToast.reset();
            // Player count before the tap; a larger count afterwards means the tap played a click.
            int sounds = players.size();
            assertTrue(tap(link[0]));
            Intent view = nextStarted();
            assertEquals(link[0], Intent.ACTION_VIEW, view.getAction());
            assertEquals(link[0], Uri.parse(link[0]), view.getData());
            // A null expectation means no toast at all, because the toasts were reset above.
            assertEquals(link[0], link[1], ShadowToast.getTextOfLatestToast());
            // Every link but the store's goes through klikdownload, which plays the click.
            assertEquals(link[0], !"Buka playstore".equals(link[1]), players.size() > sounds);
        }
        // On a device with no app for store links, the tap is still handled and nothing crashes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), starting an intent that no app resolves throws
        // ActivityNotFoundException, so this true result shows the activity handles the failure
        // itself.
        assertTrue(tap("market://details?id=x"));
        assertNull(nextStarted());
    }

    @Test
    public void menuLinksTappedOffTheMenuPageAreNotRouted() {
        start();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        sms.clearLastSentTextMessageParams();
        // Moves the WebView off the menu page, so the menu links below are no longer routed:
        // cugsiang loads as a page and the USSD link falls back to a plain VIEW intent.
        webView.loadUrl("http://example.com/");
        assertTrue(tap("http://cugsiang"));
        assertNull(sms.getLastSentTextMessageParams());
        assertEquals("http://cugsiang", shadowOf(webView).getLastLoadedUrl());
        assertTrue(tap("tel:*888##"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    }

    @Test
    public void otherLinksLoadInsideTheWebView() {
        start();
        assertTrue(tap("http://example.com/page"));
        assertEquals("http://example.com/page", shadowOf(webView).getLastLoadedUrl());
        assertNull(nextStarted());
    }

    @Test
    public void progressShowsLoadingThenAppName() {
        start();
        // Framework id of the horizontal bar that FEATURE_PROGRESS adds to the window decor.
        int id = Resources.getSystem().getIdentifier("progress_horizontal", "id", "android");
        ProgressBar bar = activity.getWindow().getDecorView().findViewById(id);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
        assertEquals("Loading...", activity.getTitle().toString());
        // Window progress runs from 0 to 10000, so 50 percent is 50 × 100 = 5000.
        assertEquals(5000, bar.getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
    }

    @Test
    public void loadErrorLeavesABlankPage() {
        start();
        shadowOf(webView).getWebViewClient().onReceivedError(
                webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://example.com/");
        // After a load error the page is replaced by about:blank.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void secondBackWithinFourSecondsAsksBeforeExit() {
        start();
        // Moving the clock 5 s past launch makes the first press below count as a first press.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        activity.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // This press comes with no clock change, so it falls within four seconds of the last one.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
        // Not cancelable, so only its buttons can close it.
        assertFalse(shadowOf(exit).isCancelable());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs queued main-thread work so the dismissal happens before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
    }

    @Test
    public void backAfterFourSecondsShowsTheLoadedInterstitialAtTimes() {
        start();
        Dialog ad = null;
        // The interstitial is shown only on some presses, so up to 60 presses are tried, each 5 s
        // apart so none counts as a second press, stopping at the first dialog.
        for (int press = 0; press < 60 && ad == null; press++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            activity.onBackPressed();
            ad = ShadowDialog.getLatestDialog();
        }
        assertNotNull(ad);
        assertTrue(ad.isShowing());
        // No exit prompt may have appeared, showing that the dialog found above is the ad.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
