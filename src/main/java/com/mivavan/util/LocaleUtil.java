package com.mivavan.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Puts the screens in the language the app's texts are in: the string resource "language" (a
 * code such as "en" or "pt_BR", given in each translated values folder) becomes the locale of the
 * activity and of the application, so a device language without a translation falls back to the
 * default one everywhere, not only in the texts. Without that resource nothing changes.
 */
public class LocaleUtil {

	public static void setLocale(Activity activity) {
		Locale locale = appLocale(activity);
		if (locale == null)
			return;
		Locale.setDefault(locale);
		apply(activity.getResources(), locale);
		apply(activity.getApplicationContext().getResources(), locale);
	}

	/** Applies the app's language again, e.g. after preferences were inflated. */
	public static void locale(Activity activity) {
		setLocale(activity);
	}

	private static Locale appLocale(Activity activity) {
		Resources res = activity.getResources();
		int id = res.getIdentifier("language", "string", activity.getPackageName());
		if (id == 0)
			return null;
		String language = res.getString(id);
		if (TextUtils.isEmpty(language))
			return null;
		String[] parts = language.split("[_-]");
		return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
	}

	private static void apply(Resources res, Locale locale) {
		Configuration config = res.getConfiguration();
		if (locale.equals(config.locale))
			return;
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
