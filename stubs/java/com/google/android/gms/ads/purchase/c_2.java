// Stand-in for the Google Mobile Ads SDK (not available): InAppPurchaseResult.
package com.google.android.gms.ads.purchase;

import android.content.Intent;

public interface c_2 {
	/** product id */
	String a();

	/** purchase data */
	Intent b();

	/** result code */
	int c();

	/** finishPurchase */
	void d();
}
