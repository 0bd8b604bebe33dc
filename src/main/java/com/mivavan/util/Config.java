package com.mivavan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Install-wide flags kept in the default preferences. "Before version 2" marks an install that
 * was upgraded from a version-1 database (set by DbHelper when it upgrades one); such users get
 * no ads.
 */
public class Config {
	private static final String KEY_BEFORE_VER2 = "key_before_ver2";

	private final SharedPreferences mPrefs;

	private Config(Context context) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static Config get(Context context) {
		return new Config(context);
	}

	public boolean isBeforeVer2() {
		return mPrefs.getBoolean(KEY_BEFORE_VER2, false);
	}

	public void setBeforeVer2(boolean beforeVer2) {
		mPrefs.edit().putBoolean(KEY_BEFORE_VER2, beforeVer2).commit();
	}
}
