// Stand-in for the Google Mobile Ads SDK (not available): InAppPurchaseListener of an
// interstitial offering in-app purchases.
package com.google.android.gms.ads.purchase;

public interface d_2 {
	boolean isValidPurchase(String sku);

	void onInAppPurchaseFinished(c_2 result);
}
