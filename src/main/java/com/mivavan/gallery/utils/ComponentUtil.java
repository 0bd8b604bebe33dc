/*
 * Turns app components on or off through PackageManager. The two-argument forms pass DONT_KILL_APP
 * so the app keeps running, and a null context or class makes any call do nothing.
 */
package com.mivavan.gallery.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ComponentUtil {
	
	public static void disableComponent(Context context, Class klass) {
		disableComponent(context, klass,  PackageManager.DONT_KILL_APP);
	}
	
	public static void disableComponent(Context context, Class klass, int flag) {
		if(context == null || klass == null) {
			return;
		}
		
		ComponentName cn = new ComponentName(context, klass);
		
		PackageManager pm = context.getPackageManager();
		// The flag is passed through unchanged, so callers of the three-argument forms decide
		// whether the app may be killed.
		pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, flag);
	}
	
	public static void enableComponent(Context context, Class klass) {
		enableComponent(context, klass,  PackageManager.DONT_KILL_APP);
	}
	
	public static void enableComponent(Context context, Class klass, int flag) {
		if(context == null || klass == null) {
			return;
		}
		ComponentName cn = new ComponentName(context, klass);
		
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(cn,  PackageManager.COMPONENT_ENABLED_STATE_ENABLED, flag);
	}
}
