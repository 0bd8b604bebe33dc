// Stand-in for Google Play services (not available): GoogleApiAvailability. The stand-in ads SDK
// of this build is present, so it reports the services available (0).
package com.google.android.gms.common;

import android.content.Context;

public class b_2 {
	private static final b_2 INSTANCE = new b_2();

	/** getInstance */
	public static b_2 a() {
		return INSTANCE;
	}

	/** isGooglePlayServicesAvailable: 0 when available */
	public int a(Context context) {
		return 0;
	}
}
