// Stand-in for the Google Mobile Ads SDK (not available): AdRequest.Builder.
package com.google.android.gms.ads;

public final class f {
	/** build */
	public d_2 a() {
		return new d_2();
	}
}
