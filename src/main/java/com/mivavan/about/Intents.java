package com.mivavan.about;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Intents {

	public static void openUrl(Context context, String url) {
		com.mivavan.gallery.utils.Intents.openUrl(context, url);
	}

	/**
	 * Opens the store page of pkg in the market app, or in the browser when no market app is there.
	 */
	public static void startMarketAppActivity(Context context, String pkg) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			openUrl(context, "https://play.google.com/store/apps/details?id=" + pkg);
		}
	}
}
