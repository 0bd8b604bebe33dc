// Stand-in for the Google Mobile Ads SDK (not available): InterstitialAd. Its loads fail with
// "no fill" (no ad server here), so it is never loaded and never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private String adUnitId;
	private AdListener listener;
	private com.google.android.gms.ads.purchase.d_2 purchaseListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = false;
		NoFill.report(listener);
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** there is never a loaded ad to show */
	public void show() {
	}

	public void setInAppPurchaseListener(com.google.android.gms.ads.purchase.d_2 purchaseListener, String publicKey) {
		this.purchaseListener = purchaseListener;
	}
}
