// Stand-in for the Fabric SDK entry point (Fabric.with, not available): starts the crash
// reporting kit given.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
	public static void with(Context context, Crashlytics kit) {
		Context app = context.getApplicationContext();
		kit.start(app != null ? app : context);
	}
}
