/*
 * Implements AdHelper with an AdMob banner, a self-reloading interstitial and a house-ad fallback
 * that promotes other apps. setup stores the activity and container. Except on API level 18, it
 * then refreshes the cached app-ad list and inflates a local banner, plus a rotating app icon on
 * screens wider than 450dp. Last it adds the AdMob banner. The local banner shows whenever there
 * is no AdMob banner or it fails to load, and hides once one loads or opens. onResume starts the
 * icon rotation and onPause stops it. initInterstitial must run before enableInAppPurchaseAd,
 * which throws otherwise.
 */
package com.mivavan.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivavan.ad.networklib.DHTRunNetworkTask;
import com.mivavan.util.PrefUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GoogleApiAvailability;

import d.b.a.AdHelper;
import d.b.a.AppAd;

import java.util.ArrayList;

import org.json.JSONArray;

public class AdmobHelper implements AdHelper {
	/**
	 * The hosting activity, used for inflating views, reading display metrics and preferences, and
	 * starting browser intents.
	 */
	private Activity mContext;
	private AdView mAdView;
	/**
	 * Null until initInterstitial succeeds; displayInterstitial and enableInAppPurchaseAd both
	 * depend on it.
	 */
	InterstitialAd mInterstitial;
	private ViewGroup mContainer;
	/**
	 * The house banner; stays null on API 18 or if inflation fails, and showMyApps tolerates that.
	 */
	private ImageView mLocalAdContainer;
	/**
	 * Created only when the screen is wider than 450dp, so onResume and onPause check it for null
	 * before posting or removing the rotation.
	 */
	ImageView mMyAppView;
	/**
	 * The app currently shown in the icon, or null while the generic image is shown; the icon's
	 * click opens its URL or falls back to the more-apps page.
	 */
	AppAd adsWillShow = null;
	/**
	 * Tick counter handed to loadIconAppAds and advanced by it; even ticks try a cached app, odd
	 * ticks show the generic image.
	 */
	long postDelayCount = 0;
    // rotates the "my apps" icon every 15 seconds
    Runnable loadAdRunable = new Runnable() {
        @Override
        public void run() {
            loadIconAppAds(postDelayCount);
            // Reposts itself on the icon view, so the rotation continues until onPause removes it.
            mMyAppView.postDelayed(this, 15000);

        }
    };
	
	/**
	 * Filled lazily by getAdApps and then kept, so a cache file refreshed later in this helper's
	 * life is not reread.
	 */
	ArrayList listAppAds = null;

	@Override
	public void setup(Activity context, ViewGroup container, String adId, boolean showAd) {
		mContext = context;
		mContainer = container;
		// On API level 18 the cache refresh and both local views are skipped, leaving
		// mLocalAdContainer and mMyAppView null.
		if(android.os.Build.VERSION.SDK_INT != 18){
			setupAppAdsCache();
			setupLocalAdContainer();
		}
		setUpAd(showAd, adId);
	}

	private void setupAppAdsCache() {
		try{
			long expirationTime = PrefUtils.getLong(mContext, "pref_expiration_time_key", 0);
			// Refreshes when the cache file is missing or its stored expiry has passed, but only
			// while online; a missing preference reads as 0 and so always counts as expired.
			if ((!MistUtils.checkCacheFileExist(mContext) || System.currentTimeMillis() > expirationTime)
			        && MistUtils.checkInternetConnection(mContext)) {
			    DHTRunNetworkTask task = new DHTRunNetworkTask(mContext);
			    // From API 11 on, plain execute runs tasks one at a time, so the thread pool is
			    // chosen to let this run in parallel.
			    if(Build.VERSION.SDK_INT >= 11)
			    	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, System.getProperty("ads.url", "http://adsapi.example/dataapi"));
			    else
			    	task.execute(System.getProperty("ads.url", "http://adsapi.example/dataapi"));
			} 
		}catch(Throwable th){}
						
	}

	private void setupLocalAdContainer() {
		try{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the layout's root params are dropped and the
			// container's default params apply.
			mLocalAdContainer = (ImageView) inflater.inflate(d.b.a.R.layout.ad_mivavan_banner, null);
			mContainer.addView(mLocalAdContainer);
	
			mLocalAdContainer.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					onMoreApps();
				}
			});
			
			Display display = mContext.getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
	
			float density  = mContext.getResources().getDisplayMetrics().density;
			// Width in dp, e.g. 1080 px at density 3.0 gives 360 dp, below 450, so no icon is
			// added; 1600 px at density 2.0 gives 800 dp and adds it.
			float dpWidth  = outMetrics.widthPixels / density;
			
			if(dpWidth >450){
				mMyAppView = (ImageView) inflater.inflate(d.b.a.R.layout.ad_my_apps, null);
				
				// Zero width with weight 1 lets the icon fill the rest of the row, 48dp tall with
				// an 8dp left margin.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (48 * density) );
				params.leftMargin = (int) (8 * density);
		        params.weight = 1.0f;
		        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		        mMyAppView.setLayoutParams(params);
				mContainer.addView(mMyAppView); 
		        
		        mMyAppView.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
				    	 if(adsWillShow == null)
				    		 onMoreApps();
				    	 else
				    		 onMoreApps(adsWillShow.getOpenUrl());
				    }
				});
			}
		}catch(Throwable th){
			th.printStackTrace();
		}
	}
	
	private void setUpAd(boolean showAd, String adId) {
		try{
			if (showAd && isGooglePlayServiceAvail()) {
				try{
					mAdView = new AdView(mContext);
					mAdView.setAdSize(AdSize.BANNER);
					mAdView.setAdUnitId(adId);
					// Index 0 places the AdMob banner ahead of the local views added during setup.
					mContainer.addView(mAdView, 0);
					AdRequest adRequest = new AdRequest.Builder().build();
					mAdView.setAdListener(new AdListener() {
						public void onAdFailedToLoad(int error) {
							super.onAdFailedToLoad(error);
							// A failed load brings the house banner back; load and open below hide
							// it.
							showMyApps(true);
						}
						public void onAdOpened() {
							super.onAdOpened();
							try{
								showMyApps(false);
							}
							catch(Throwable th){
								
							}
						}
						
						public void onAdLoaded() {
							super.onAdLoaded();
							try{
								showMyApps(false);
							}
							catch(Throwable th){
								
							}
						}
					});
					mAdView.loadAd(adRequest);
				}catch(Throwable th){}
			}
			
			// Runs even when showAd is false or Play services are missing, so the house banner is
			// visible until an AdMob banner loads.
			showMyApps(true);
		}catch(Throwable th){
			
		}
	}
	
	protected void showMyApps(boolean isAppAds) {
		if (mLocalAdContainer != null) {
			if (isAppAds)
				mLocalAdContainer.setVisibility(View.VISIBLE);
			else
				mLocalAdContainer.setVisibility(View.GONE);
		}
	}
	
	public boolean isGooglePlayServiceAvail() {
		boolean popAd = false;

		try {
			// Below API 9, or if the check throws, the result stays false and no AdMob banner is
			// created.
			if (android.os.Build.VERSION.SDK_INT > 8) {
				// 0 means the services are available
				popAd = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext) == 0;
			}
		} catch (Throwable th) {
		}

		return popAd;
	}


	public void onResume() {
		try{
			if (mAdView != null)
				mAdView.resume();
			// With an AdMob banner present the house banner is hidden on resume; without one it is
			// shown.
			showMyApps(mAdView == null);
			// Posting runs a first tick right away; onPause removes the callback so the chain
			// stops while paused.
			if(mMyAppView != null)
				mMyAppView.post(loadAdRunable);
		}catch(Throwable th){}
	}
	
	public void onPause() {
		try {
			if (mAdView != null)
				mAdView.pause();
			if(mMyAppView != null)
				mMyAppView.removeCallbacks(loadAdRunable);
		} catch (Throwable th) {
		}
	}

	public void onDestroy() {
		try {
			if (mAdView != null)
				mAdView.destroy();
		} catch (Throwable th) {
		}
	}
	
	// -----------------Load Icon App Ads----------------//
		final void loadIconAppAds(long count) {
	        // Even count: picks a random cached app and shows its icon from the image cache, or
	        // downloads it if uncached and online. A missing cache, empty list or offline state
	        // falls back to the generic image, and so does every odd count. E.g. count 4 shows an
	        // app, then postDelayCount becomes 5, so the tick 15 seconds later shows the generic
	        // image.
	        try {
	        	if (count % 2 == 0) {
	        		if(MistUtils.checkCacheFileExist(mContext))
		            {
		            	ArrayList listAppAds = getAdApps(mContext);
		            	if(listAppAds.size() > 0)
		                {
			                adsWillShow = MistUtils.randomAppAds(listAppAds);
			                
			                // The package name doubles as the icon's file name in the image cache.
			                if (!MistUtils.checkImageCacheExist(mContext, adsWillShow.getPackageName())) {
			                    if (MistUtils.checkInternetConnection(mContext)) {
								    if(Build.VERSION.SDK_INT >= 11)
								    	new DownloadImageTask(mContext, mMyAppView, adsWillShow.getPackageName()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, adsWillShow.getIconUrl());
								    else
								    	new DownloadImageTask(mContext, mMyAppView, adsWillShow.getPackageName()).execute(adsWillShow.getIconUrl());
								}else{
									showAllAppsAd();
								}
			                }else{
				                	mMyAppView.setImageBitmap(BitmapFactory.decodeFile(MistUtils.getImageCachePath(mContext, adsWillShow.getPackageName())));
			                }
		                }else{
		                	showAllAppsAd();
		                }
		            }else{
		            	showAllAppsAd();
		            }
	        	}else{
	        		showAllAppsAd();
	        	}
	            
	            count++;
	            postDelayCount = count;
	        } catch (Throwable th) {
	             th.printStackTrace();
	        }
		}
		
		private void showAllAppsAd(){
			// Clearing adsWillShow makes the icon's click open the general more-apps page.
			mMyAppView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), d.b.a.R.drawable.ic_other_app));
			adsWillShow = null;
		}
		
		public boolean displayInterstitial() {
			try {
				// False when the interstitial was never created, has not finished loading, or
				// throws while showing.
				if (mInterstitial != null && mInterstitial.isLoaded()) {
		            mInterstitial.show();
		            return true;
		          }
			} catch (Throwable th) {
			}
			return false;
		}
		
		public void initInterstitial(Activity activity, String interstitialAdId) {
			try{
				mInterstitial = new InterstitialAd(activity);
				mInterstitial.setAdUnitId(interstitialAdId);
				AdRequest adRequest = new AdRequest.Builder().build();

				mInterstitial.setAdListener(new AdListener() {
				    @Override
				    public void onAdClosed() {
				        super.onAdClosed();
				        AdRequest adRequest = new AdRequest.Builder().build();
				        // Loading again after each close keeps a fresh ad ready for the next
				        // displayInterstitial call.
				        mInterstitial.loadAd(adRequest);
				    }
				});
				mInterstitial.loadAd(adRequest);
			}catch(Throwable th){}
		}
		
		public void enableInAppPurchaseAd(Context appContext, final d.b.a.d_2 callback) {
			String base64EncodedPublicKey = null;
			// The purchase listener is attached to the interstitial, so it has to exist first.
			if(mInterstitial == null)
				throw new RuntimeException("Should call initInterstitial() first");
			mInterstitial.setInAppPurchaseListener(new com.google.android.gms.ads.purchase.d_2() {

				@Override
				public boolean isValidPurchase(String sku) {
					// Without a callback, no purchase is accepted as valid.
					return callback != null && callback.a(sku);
				}

				@Override
				public void onInAppPurchaseFinished(com.google.android.gms.ads.purchase.c_2 result) {
					Log.i("Iap-Ad", "onInAppPurchaseFinished Start");
					int resultCode = result.c();
					Log.i("Iap-Ad", "result code: " + resultCode);
					String productId = result.a();

					// Only RESULT_OK hands the product id to the callback; any other code is just
					// logged.
					if (resultCode == Activity.RESULT_OK) {
						Log.i("Iap-Ad", "purchased product id: " + productId);

						int responseCode = result.b().getIntExtra(
								"RESPONSE_CODE", Activity.RESULT_CANCELED);
						String purchaseString = result.b().getStringExtra(
								"INAPP_PURCHASE_DATA");
						Log.i("Iap-Ad", "response code: " + responseCode);
						Log.i("Iap-Ad", "purchase data: " + purchaseString);
						result.d();
						// the product was just bought; let the callback unlock it
						if(callback != null)
							callback.b(productId);
					} else {
						Log.w("Iap-Ad",
								"Failed to purchase product: " + productId);
					}
					Log.i("Iap-Ad", "onInAppPurchaseFinished End");
				}

			}, base64EncodedPublicKey);
		}
		
		public boolean hasAds() {
			return true;
		}
		
		/**
		 * Parses the cached JSON array once, turning each object's pkg, iurl, burl, ocurl and
		 * active fields into an AppAd. A parse error keeps the entries read so far, and a missing
		 * cache gives an empty list that is still kept.
		 */
		public ArrayList getAdApps(Context ctx){
			if(listAppAds == null){
				listAppAds = new ArrayList();
				try{
		            JSONArray json = new JSONArray(MistUtils.readJsonCache(ctx));
		            for(int i = 0; i < json.length(); i++){
		                listAppAds.add( new AppAd(json.getJSONObject(i).getString("pkg"), 
		                        json.getJSONObject(i).getString("iurl"), json.getJSONObject(i).getString("burl"),
		                        json.getJSONObject(i).getString("ocurl"), json.getJSONObject(i).getInt("active")));
		            }
		        }catch(Throwable th){
		        	th.printStackTrace();
		        }
			}
			
	        return listAppAds;
		}
		
		/**
		 * Opens the more-apps page for this package in a browser; any failure, such as no app to
		 * handle it, is ignored.
		 */
		protected void onMoreApps() {
			try{
				Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse("http://moreapps.example/?" + mContext.getPackageName()));
	            mContext.startActivity(intent);
			}catch(Throwable th){}
		}

		protected void onMoreApps(String url) {
			try{
				Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse(url));
	            mContext.startActivity(intent);
	        }catch(Throwable th){
	        	th.printStackTrace();
			}
		}
}
