package com.mivavan.util;

import android.content.Context;
import android.preference.PreferenceManager;

/** Long values in the default preferences (expiry times, last crash time). */
public class PrefUtils {

	public static long getLong(Context context, String key, long defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
	}

	public static void setLong(Context context, String key, long value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
	}
}
