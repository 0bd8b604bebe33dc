// Stand-in for Google Play services (not available): GoogleApiAvailability. The stand-in ads SDK
// of this build is present, so it reports the services available (0).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
	private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return INSTANCE;
	}

	/** 0 when available */
	public int isGooglePlayServicesAvailable(Context context) {
		return 0;
	}
}
