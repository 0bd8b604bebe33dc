package com.mivavan.gallery;

import android.app.Application;
import android.os.Build;

import com.mivavan.gallery.utils.FabricHelper;

/** The app's Application: starts the crash handler once per process. */
public class PhotoApplication extends Application {

	/** Honeycomb (API 11) or later: the framework action bar is there. */
	public static final boolean API11 = Build.VERSION.SDK_INT >= 11;

	@Override
	public void onCreate() {
		super.onCreate();
		FabricHelper.get(getApplicationContext());
	}
}
