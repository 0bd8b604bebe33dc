/*
 * Decides whether ads show: hasAd is true only when Config reports isBeforeVer2 false and isPaid
 * returns false.
 */
package com.mivavan.gallery.utils;

import android.content.Context;

import com.a.a.a.a_2;

public class Ad {

	/** user has paid or not*/
	public static boolean isPaid(Context context) {
		return a_2.a(context, "package_pro");
	}
	
	public static boolean hasAd(Context context) {
		return !com.mivavan.util.Config.get(context).isBeforeVer2() && !isPaid(context);
	}
}
