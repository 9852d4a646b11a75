/*
 * Shows a page bundled in the app's assets inside a WebView, with a banner ad added under the
 * layout and an interstitial ad that may appear on a back press. When the connectivity check
 * passes, onCreate sets up the WebView fully, and a custom WebViewClient routes every tapped link.
 * Store links and download links go to other apps. Some fixed pseudo-URLs and tel: codes send a
 * fixed SMS or place a call to a fixed code, but only while the displayed page is an asset page.
 * Without connectivity the same page loads with no routing at all.
 */
package com.cyreren.telkomselasclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class MainActivity extends Activity {
	
	/**
	 * Banner created in code and appended to linearLayout rather than declared in the layout XML.
	 */
	private AdView adView;

	private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID"; //setting ID banner
	/**
	 * Wall-clock millis of the last back press handled by the first branch of onBackPressed.
	 * Starting at 0 makes the first press always take that branch.
	 */
	private long lastBackPressTime = 0;
	private Toast toast;
	/**
	 * Only assigned in the offline branch of cekKoneksi. The online branch uses a local variable
	 * for the same view.
	 */
	private WebView webView;
	/**
	 * Application context used for toasts and the connectivity check. It must be set before
	 * testKoneksiInternet runs.
	 */
	private Context mContext;
	private InterstitialAd interstitial;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws. This
		// feature is what makes setProgress in onProgressChanged draw a bar.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_main);
		
		// Create the interstitial.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID"); //Setting ID interstitial
	    
		// Create the adView.
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(AD_UNIT_ID);
	 
	    // Add the adView to it's layout.
	    LinearLayout layout = findViewById(R.id.linearLayout);
	    layout.addView(adView);
	 
	    // One request is reused for the banner, the first interstitial load and every reload in
	    // onAdClosed. The anonymous listener can capture it because it is never reassigned.
	    AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")     
	    .build();

	    // Load the adView with the ad request.
	    adView.loadAd(adRequest);

	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);
	      
		// Has to come before cekKoneksi, because testKoneksiInternet dereferences mContext and
		// would throw a NullPointerException if it were still null.
		mContext = this.getApplicationContext();
		
		//Fungsi load upload online laman
		cekKoneksi(testKoneksiInternet());
		
		
		// Set the adListener.
	    interstitial.setAdListener(new AdListener() {
	    	
	      // Intentionally empty; displayInterstitial polls isLoaded instead of reacting here.
	      @Override
	      public void onAdLoaded() {
	      }

	      // A shown interstitial is used up, so the next one is requested when it closes.
	      @Override
	      public void onAdClosed() {
	    	  interstitial.loadAd(adRequest);
	      }
	    });

	}
	
	/**
	 * Both branches load the same asset and play the click sound. Only the connected branch
	 * enables JavaScript, sets the user agent and installs the progress and link-routing clients.
	 */
	protected void cekKoneksi(boolean testKoneksiInternet) {
		
		if(testKoneksiInternet){
		//Load halaman
		WebView mWebView = findViewById(R.id.webview2);
	
		// Enable Javascript  --Persiapan jika ingin upload online
		String ua = " Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7_3) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.151 Safari/535.19";
				
		mWebView.getSettings().setJavaScriptEnabled(true);		
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		// Replaces the WebView's default user agent for every request this view makes.
		mWebView.getSettings().setUserAgentString(ua);
				
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Activities and WebViews measure progress with different  scales.
				// The progress meter will automatically disappear when we reach 100%
			    MainActivity.this.setTitle("Loading...");
			    // WebView reports 0 to 100 while the Activity bar expects 0 to 10000, so 37
			    // becomes 3700. The title is reset to "Loading..." on every update and restored
			    // only at exactly 100.
			    MainActivity.this.setProgress(progress * 100);
			    if (progress == 100) {
			    	MainActivity.this.setTitle(R.string.app_name);
			    }
			}
		});
		
		//Default make sure link inside the webview
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any reported load error swaps the page for about:blank. After that isAssetPage
				// is false, so the asset-only actions below stay off until an asset page is loaded
				// again.
				hideErrorPage(view);
		    }
						
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Checked against the page currently shown, not against the tapped URL. The
				// carrier actions therefore fire only for links tapped while an asset page is
				// displayed.
				boolean fromAsset = isAssetPage(view);
				
									
			// Branches are tested top to bottom and the first matching prefix wins. The order
			// matters for tel: links, whose specific codes must precede the generic tel: branch.
			if(url.startsWith("https://play.google.com")) {
				Toast.makeText(mContext, "Buka playstore", Toast.LENGTH_LONG).show();
				
				// The URL is handed to whatever app handles ACTION_VIEW. If no app can handle it,
				// nothing opens.
				Intent gotoaplikasi = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									    
				try {
					view.getContext().startActivity(gotoaplikasi);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}

			}
			else if(url.startsWith("market://details?")) {
				Toast.makeText(mContext, "Buka playstore", Toast.LENGTH_LONG).show();
				
				Intent gotoaplikasi = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								    
				try {
					view.getContext().startActivity(gotoaplikasi);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}

			}
			else if(url.startsWith("https://www.facebook.com/download")) {
				// Download links play the click sound before handing off. Unlike the store
				// branches, startActivity here is not wrapped in a try.
				klikdownload();
							
				Toast.makeText(mContext, "Download", Toast.LENGTH_LONG).show();
				
				Intent gotoaplikasi = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
												    
				view.getContext().startActivity(gotoaplikasi);

			}
			else if(url.startsWith("http://www.facebook.com/download")) {
				klikdownload();
											
				Toast.makeText(mContext, "Download", Toast.LENGTH_LONG).show();
				
				Intent gotoaplikasi = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
												    
				view.getContext().startActivity(gotoaplikasi);

			}
			else if(url.startsWith("http://download.appsite.example")) {
				klikdownload();
				
				Intent gotoaplikasi = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
												    
				view.getContext().startActivity(gotoaplikasi);

			}
			else if(url.startsWith("http://download.appsite-mirror.example")) {
				klikdownload();
				
				Intent gotoaplikasi = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
												    
				view.getContext().startActivity(gotoaplikasi);

			}
			
			else if(fromAsset && url.startsWith("http://call232")) {
								
				Toast.makeText(mContext, "Permintaan anda sedang diproses", Toast.LENGTH_LONG).show();

				call232();

			}
			else if(fromAsset && url.startsWith("http://cugsiang")) {
											
				Toast.makeText(mContext, "Permintaan anda sedang diproses", Toast.LENGTH_LONG).show();
					
				cugsiang();

			}
			else if(fromAsset && url.startsWith("http://cugmalam")) {
									
				Toast.makeText(mContext, "Permintaan anda sedang diproses", Toast.LENGTH_LONG).show();

				cugmalam();

			}
			else if(fromAsset && url.startsWith("http://aktivasicug")) {
											
				Toast.makeText(mContext, "Permintaan anda sedang diproses", Toast.LENGTH_LONG).show();
					
				aktivasicug();

			}
			else if(fromAsset && url.startsWith("http://konfirmasicug")) {
									
				Toast.makeText(mContext, "Permintaan anda sedang diproses", Toast.LENGTH_LONG).show();
						
				konfirmasicug();

			}
			else if(fromAsset && url.startsWith("http://smsas")) {
									
				Toast.makeText(mContext, "Permintaan anda sedang diproses", Toast.LENGTH_LONG).show();
								
				smsas();

			}
			else if(fromAsset && url.startsWith("http://smssimpati")) {
								
				Toast.makeText(mContext, "Permintaan anda sedang diproses", Toast.LENGTH_LONG).show();
								
				smssimpati();

			}
			
			else if(fromAsset && url.startsWith("tel:*888##")) {
								
				Toast.makeText(mContext, "Permintaan anda sedang diproses", Toast.LENGTH_LONG).show();
								
				// The helper dials its own string "*888#", not the tapped URL, so the URL is only
				// matched as a prefix.
				cekpulsa();

			}
			
			else if(fromAsset && url.startsWith("tel:*889##")) {
								
				Toast.makeText(mContext, "Permintaan anda sedang diproses", Toast.LENGTH_LONG).show();
								
				cekbonus();

			}
			
			else if(fromAsset && url.startsWith("tel:*100*10#")) {
								
				Toast.makeText(mContext, "Permintaan anda sedang diproses", Toast.LENGTH_LONG).show();
								
				tmsiang();

			}
			
			else if(fromAsset && url.startsWith("tel:*100*12#")) {
								
				Toast.makeText(mContext, "Permintaan anda sedang diproses", Toast.LENGTH_LONG).show();
								
				tmmalam();

			}
			
			else if(fromAsset && url.startsWith("tel:*100*11#")) {
								
				Toast.makeText(mContext, "Permintaan anda sedang diproses", Toast.LENGTH_LONG).show();
								
				tmsms();

			}
			
			else if(fromAsset && url.startsWith("tel:*363#")) {
								
				Toast.makeText(mContext, "Permintaan anda sedang diproses", Toast.LENGTH_LONG).show();
								
				internet363();

			}
			
			else if(url.startsWith("tel:")) {
				// Catches any tel: link not matched above. It uses ACTION_VIEW rather than
				// ACTION_CALL, so this code itself places no call.
				klikdownload();
				
				Intent gotoaplikasi = new Intent(Intent.ACTION_VIEW, Uri.parse(url));									    
				view.getContext().startActivity(gotoaplikasi);

			}

			else {
						// Anything unmatched stays inside this WebView.
						view.loadUrl(url);
					}
				// Returning true for every URL stops the WebView's own navigation, so pages change
				// only through the explicit loadUrl calls above.
				return true;
				}
			});
			
		mWebView.loadUrl("file:///android_asset/index.php"); //nama file yang di load

		// Plays the click sound once at startup.
		klikmenu();
		}
		//Jika tdk konek internet
		else{
			
			this.webView = findViewById(R.id.webview2);
			this.webView.loadUrl("file:///android_asset/index.php");
					
			klikmenu();	
		}
	}
	
	//Fungsi Test koneksi Internet
		public boolean testKoneksiInternet(){  
		    ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		    if(connectivityManager!=null){
		        // Returns true on the first network of any type in state CONNECTED. For example,
		        // connected Wi-Fi with mobile data off gives true. Actual internet reachability is
		        // not tested.
		        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
		        if(info!=null){
		            for(int i=0; i<info.length; i++){
		                if(info[i].getState()==NetworkInfo.State.CONNECTED){
		                    return true;
		                }
		            }
		        }
		    }  
		    return false;
		}
		
	private void hideErrorPage(WebView view) {
		view.loadUrl("about:blank");
	}

	private boolean isAssetPage(WebView view) {
		String current = view.getUrl();
		// getUrl is null before anything has loaded, which counts as not an asset page.
		return current != null && current.startsWith("file:///android_asset/");
	}

	/**
	 * Presses more than 4000 ms after the last recorded one pick 0 or 1 at random. On 1 they try
	 * the interstitial, and either way they record the time. A press within that window opens the
	 * exit dialog instead. super.onBackPressed is never called, so back neither finishes the
	 * activity nor steps through WebView history.
	 */
	@Override
	public void onBackPressed() {
		
		//iklan activity tanpa loading
		if (lastBackPressTime < System.currentTimeMillis() - 4000) {
		//iklan activty load
		
		
		Random generator = new Random();
		// variable myNumber now contains either 0 or 1
		
		 int myNumber = generator.nextInt(2);
		 
		  if (myNumber == 1) {
			 displayInterstitial(); //interstitial -- gunakan java AdMob untuk menampilkan iklan
		      
			 lastBackPressTime = System.currentTimeMillis();
		  } 
		  else {
			 
			  lastBackPressTime = System.currentTimeMillis();
		  }
		
			
		} else {
			// this guy is serious
			if (toast != null) {
				toast.cancel();
			}
			
			// lastBackPressTime is not updated here, so repeated presses inside the window each
			// open another dialog.
			createDialog();
			
						
		}
	}
	

		//dialog exit
		private void createDialog() {
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
		alertDlg.setMessage("Are you sure you want to exit?");
		// Back and outside taps are ignored, so only Yes or No closes the dialog.
		alertDlg.setCancelable(false); // We avoid that the dialog can be cancelled...
		alertDlg.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			// Terminates the whole process immediately instead of finishing the activity.
			public void onClick(DialogInterface dialog, int which) {
				// Quits the activity...
				System.exit(0);
			}
		});
		alertDlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// ...otherwise closes the dialog
			}
		});
		alertDlg.create().show();

		}
		
		  /**
		   * If no ad has finished loading, nothing is shown and no new load is requested here.
		   */
		  public void displayInterstitial() {
			    if (interstitial.isLoaded()) {
			      interstitial.show();
			    }
			  }
		  
		  /**
		   * Creates a new player on every call. It is released on completion or on any exception,
		   * so players do not pile up.
		   */
		  private void klikmenu() {
				//Eksekusi media player
				MediaPlayer mp1 = new MediaPlayer();
					     
				// Any failure opening or playing the click sound is only printed and the player
				// released. Page loading is not affected.
				try {
					     // openFd only works for assets stored uncompressed in the package.
					     // Otherwise it throws, and the catch releases the player.
					     AssetFileDescriptor descriptor = getAssets().openFd("sound/button-ok.mp3");
					     // The descriptor points into the package file, so the start offset and
					     // length restrict playback to this asset's bytes.
					     mp1.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),descriptor.getLength());
					     // The player keeps its own copy of the descriptor, and frees itself once done.
					     descriptor.close();
					     mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					    	 public void onCompletion(MediaPlayer mp) {
					    		 mp.release();
					    	 }
					     });
					      
					     mp1.prepare();
					     mp1.start(); 
				  	
				}	catch (Exception e) {
					 e.printStackTrace();
					 mp1.release();
				}
				    
		  }
			
		  /**
		   * Only plays the click sound.
		   */
		  private void klikdownload() {
			  klikmenu();
		  }
		  
		  /**
		   * Sends a fixed text to a fixed short number with no sent or delivery intents, so the
		   * app never learns the outcome. Without SEND_SMS permission the framework throws a
		   * SecurityException.
		   */
		  private void cugsiang() {
				
			  	String phoneNumber = "2323";
				String message = "JSS 500";
				
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(phoneNumber, null, message, null, null);
				}
			
		  /**
		   * Same short number as cugsiang, with a different fixed text.
		   */
		  private void cugmalam() {
			  
			  	String phoneNumber = "2323";
				String message = "JSM 500";
				
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(phoneNumber, null, message, null, null);
				
		  }
		  
		  /**
		   * Same short number, with the activation text.
		   */
		  private void aktivasicug() {
				
				
			  	String phoneNumber = "2323";
				String message = "HBT ON";
				
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(phoneNumber, null, message, null, null);
				}
				
		  /**
		   * Same short number, with the confirmation text.
		   */
		  private void konfirmasicug() {	
			                      
			  	String phoneNumber = "2323";
				String message = "HBT YA";
				
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(phoneNumber, null, message, null, null);
				}
			
		  
		  /**
		   * ACTION_CALL dials immediately and needs CALL_PHONE permission. Uri.fromParts encodes
		   * the '#', whereas Uri.parse would treat it as the start of a URI fragment.
		   */
		  private void call232() {
			  
			  String phone = "*232#";
		  				    	
		  	Intent call = new Intent(Intent.ACTION_CALL,Uri.fromParts("tel", phone, null));        
		   
		            	
		  	startActivity(call);
		            	
		  	}
		  
		  /**
		   * Same direct-call pattern as call232, with a different fixed code.
		   */
		  private void cekpulsa() {
			  
			  String phone = "*888#";
		  				    	
		  	Intent call = new Intent(Intent.ACTION_CALL,Uri.fromParts("tel", phone, null));        
		   
		            	
		  	startActivity(call);
		            	
		  	}
		  
		  /**
		   * Same direct-call pattern, with its own fixed code.
		   */
		  private void cekbonus() {
			  
			  String phone = "*889#";
		  				    	
		  	Intent call = new Intent(Intent.ACTION_CALL,Uri.fromParts("tel", phone, null));        
		   
		            	
		  	startActivity(call);
		            	
		  	}
		  
		  /**
		   * Reached from the tel:*100*12# branch; direct call with the same code.
		   */
		  private void tmmalam() {
			  
			  String phone = "*100*12#";
		  				    	
		  	Intent call = new Intent(Intent.ACTION_CALL,Uri.fromParts("tel", phone, null));        
		   
		            	
		  	startActivity(call);
		            	
		  	}
		  
		  /**
		   * Reached from the tel:*100*10# branch; direct call with the same code.
		   */
		  private void tmsiang() {
			  
			  String phone = "*100*10#";
		  				    	
		  	Intent call = new Intent(Intent.ACTION_CALL,Uri.fromParts("tel", phone, null));        
		   
		            	
		  	startActivity(call);
		            	
		  	}
		  
		  /**
		   * Reached from the tel:*100*11# branch; direct call with the same code.
		   */
		  private void tmsms() {
			  
			  String phone = "*100*11#";
		  				    	
		  	Intent call = new Intent(Intent.ACTION_CALL,Uri.fromParts("tel", phone, null));        
		   
		            	
		  	startActivity(call);
		            	
		  	}
		  
		  private void smsas() {
			  
			  String phone = "*232*4*2*2*2#";
		  				    	
		  	Intent call = new Intent(Intent.ACTION_CALL,Uri.fromParts("tel", phone, null));        
		   
		            	
		  	startActivity(call);
		            	
		  	}
		  
		  /**
		   * Same as smsas, but with a different final menu choice in the code.
		   */
		  private void smssimpati() {
			  
			  String phone = "*232*4*2*1*2#";
		  				    	
		  	Intent call = new Intent(Intent.ACTION_CALL,Uri.fromParts("tel", phone, null));        
		   
		            	
		  	startActivity(call);
		            	
		  	}
		  
		  /**
		   * Reached from tel:*363#; dials the same code directly.
		   */
		  private void internet363() {
			  
			  String phone = "*363#";
		  				    	
		  	Intent call = new Intent(Intent.ACTION_CALL,Uri.fromParts("tel", phone, null));        
		   
		            	
		  	startActivity(call);
		            	
		  	}
		  
		  
}
