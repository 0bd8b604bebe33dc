// Stand-in for the Google Mobile Ads SDK (not available): AdSize.
package com.google.android.gms.ads;

public final class AdSize {
	/** the standard banner */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
