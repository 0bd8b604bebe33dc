// Stand-in for the Google Mobile Ads SDK (not available): AdSize.
package com.google.android.gms.ads;

public final class g {
	/** the standard banner */
	public static final g a = new g();

	private g() {
	}
}
