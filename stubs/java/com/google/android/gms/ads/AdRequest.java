// Stand-in for the Google Mobile Ads SDK (not available): AdRequest, one ad request.
package com.google.android.gms.ads;

public final class AdRequest {
	AdRequest() {
	}

	/** Stand-in for AdRequest.Builder. */
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
