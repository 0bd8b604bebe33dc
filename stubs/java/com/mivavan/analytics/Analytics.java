// Stand-in for the maker's analytics library (a wrapper over Google Analytics, not available):
// a screen view is written to the log instead of being sent.
package com.mivavan.analytics;

import android.app.Activity;
import android.util.Log;

public class Analytics {
	public static void sendScreen(Activity activity) {
		Log.i("Analytics", "screen " + activity.getClass().getName());
	}
}
