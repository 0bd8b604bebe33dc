// Stand-in for the maker's analytics library (a wrapper over Google Analytics, not available):
// the platform level flag its users read.
package com.mivavan.analytics;

import android.os.Build;

public class AnalyticApp {
	public static final boolean API23 = Build.VERSION.SDK_INT >= 23;
}
