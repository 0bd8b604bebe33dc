// Stand-in for the Google Mobile Ads SDK (not available): InterstitialAd. Its loads fail with
// "no fill" (no ad server here), so it is never loaded and never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class k {
	private String adUnitId;
	private a_2 listener;
	private com.google.android.gms.ads.purchase.d_2 purchaseListener;
	private boolean loaded;

	public k(Context context) {
	}

	/** setAdUnitId */
	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** setAdListener */
	public void a(a_2 listener) {
		this.listener = listener;
	}

	/** loadAd */
	public void a(d_2 request) {
		loaded = false;
		NoFill.report(listener);
	}

	/** isLoaded */
	public boolean a() {
		return loaded;
	}

	/** show: there is never a loaded ad to show */
	public void b() {
	}

	/** setInAppPurchaseListener */
	public void a(com.google.android.gms.ads.purchase.d_2 purchaseListener, String publicKey) {
		this.purchaseListener = purchaseListener;
	}
}
