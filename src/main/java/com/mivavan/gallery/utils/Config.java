/*
 * Central static helper that holds app-wide image-loading options, storage paths and shared flags.
 * It wraps default SharedPreferences access in typed getters and setters, and it launches the
 * password, lock-pattern and camera-photo flows. The path fields are computed once, during class
 * initialization, in the order they are written. Each activity launcher uses
 * startActivityForResult with a fixed request code, so the calling activity's onActivityResult
 * must check for those same numbers. The preference helpers look up the default SharedPreferences
 * on each call, and the setters write synchronously with commit.
 */
package com.mivavan.gallery.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mivavan.gallery.R;
import com.mivavan.gallery.activity.PassWordClassic;
import com.mivavan.gallery.activity.PatternUnlocker;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.service.SectosService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import group.pals.android.lib.ui.lockpattern.LockPatternMode;

import java.io.File;
import java.util.Map;

public class Config {
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Display options shared by image views. Results are cached in memory and on disk, scaled
	 * exactly to the view and decoded as RGB_565, which uses two bytes per pixel instead of four
	 * for ARGB_8888. Images fade in over 300 ms, and the logo drawable is shown when the URI is
	 * empty or loading fails.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ic_logo)
	.resetViewBeforeLoading()
	.cacheInMemory() 
	.showImageOnFail(R.drawable.ic_logo)
	.resetViewBeforeLoading()
	.cacheOnDisc()
	.imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new FadeInBitmapDisplayer(300))
	.build();

	/**
	 * Process-wide mutable flags; they start false or 0 and keep the last value written until the
	 * process ends.
	 */
	public static boolean mIsScrolling = false;
	public static boolean mIsScrolling_ShadyPhotos = false;
	public static boolean mIsScrolling_publicPhotos = false;
	public static boolean mIsScrolling_privatePhotos = false;
	public static int IS_PUBLIC_PRIVATE = 0;

	public static final String PATH_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath(); 
	/**
	 * Must stay above PATH_EXTERNAL. Static fields initialize top to bottom and getPathExternal
	 * reads this map, so moving it lower would leave it null and the lookup would fall through to
	 * "_NONE_".
	 */
	public static Map externalLocations = ExternalStorage.getAllStorageLocations();
	public static String PATH_EXTERNAL = getPathExternal();
	/**
	 * Relative folder appended to the primary storage root. With a root of /storage/emulated/0,
	 * PATH_DEFAULT becomes /storage/emulated/0/Android/data/com.mivavan.gallery-data/, including
	 * the trailing separator.
	 */
	public static final String PATH_OUT_SDCARD = File.separator + "Android" + File.separator + "data" +
			File.separator + "com.mivavan.gallery-data" + File.separator;
	public static final String PATH_DEFAULT = Environment.getExternalStorageDirectory() + PATH_OUT_SDCARD;

	/**
	 * Returns the absolute path of the "externalSdCard" entry only when that directory exists, and
	 * "_NONE_" otherwise. A missing key, a non-File value or any other throwable is caught, so
	 * callers must compare against "_NONE_" rather than check for null.
	 */
	public static String getPathExternal() {
		String result = "_NONE_";
		try {
			result = ((new File(((File)externalLocations.get("externalSdCard")).getAbsolutePath()).exists()) == true ? 
					((File)externalLocations.get("externalSdCard")).getAbsolutePath() : "_NONE_");
		} catch (Throwable e) {
		}
		Log.e("result", "" + result);
		return result;


	}



	/**
	 * Opens PassWordClassic for setup with request code 16. The three classic-password launchers
	 * differ only in the extra key and the request code; the extra's value is "_NONE_" in each.
	 */
	public static void setupClassicPassWord(Activity activity){
		Intent intent = new Intent(activity, PassWordClassic.class);
		intent.putExtra("key_setup_classic_password", "_NONE_");
		activity.startActivityForResult(intent, 16);

	}
	public static void changeClassicPassWord(Activity activity){
		Intent intent = new Intent(activity, PassWordClassic.class);
		intent.putExtra("key_change_pass_classic_password", "_NONE_");
		activity.startActivityForResult(intent, 23);

	}

	public static void UnlockClassicPassWord(Activity activity){
		Intent intent = new Intent(activity, PassWordClassic.class);
		intent.putExtra("key_unlock_classic_password", "_NONE_");
		activity.startActivityForResult(intent, 17);

	}

	public static boolean getLinkToDropbox(Context context) {
		return getPreferenceBooleanWithDefaultValue(context,
				"keySync", false);

	}

	public static boolean getDropboxAutoBackup(Context context) {
		return getPreferenceBooleanWithDefaultValue(context,
				"dropbox_auto_backup", false);

	}

	/**
	 * Returns null, not an empty string, when no recovery PIN has been saved; EmailUtil appends
	 * this value directly into its message.
	 */
	public static String getPINRecoveryString(Context context) {
		return getPreferenceStringWithDefaultValue(context,
				"pin_recovery", null);

	}

	public static String getPatternRecoveryString(Context context) {
		return getPreferenceStringWithDefaultValue(context,
				"pattern_recovery", null);

	}

	public static boolean getPreferenceBooleanWithDefaultValue(
			Context context, String key, boolean defValue) {
		SharedPreferences mSetting = PreferenceManager
				.getDefaultSharedPreferences(context);
		return mSetting.getBoolean(key, defValue);
	}

	/**
	 * There is no default parameter despite the name: a missing key always yields 0.
	 */
	public static int getPreferenceIntWithDefaultValue(Context context,
			String key) {
		SharedPreferences mSetting = PreferenceManager
				.getDefaultSharedPreferences(context);
		return mSetting.getInt(key, 0);
	}

	public static String getPreferenceStringWithDefaultValue(
			Context context, String key, String defValue) {
		SharedPreferences mSetting = PreferenceManager
				.getDefaultSharedPreferences(context);
		return mSetting.getString(key, defValue);
	}

	public static String getValueDropboxAutoBackup(Context context) {
		return getPreferenceStringWithDefaultValue(context,
				"dropbox_value_auto_backup",
				"_NONE_");

	}

	/**
	 * getMemoryClass reports the per-app heap limit in megabytes; this converts it to bytes and
	 * takes one eighth. A memory class of 64 gives 1024*1024*64/8 = 8,388,608 bytes.
	 */
	public static int onSize(Context context) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		return 1024 * 1024 * activityManager.getMemoryClass() / 8;
	}

	/**
	 * Picks the first existing DCIM subfolder in the order 100MEDIA, 100ANDRO, Camera, and creates
	 * Camera only when none of them exists. If DCIM itself is missing, mkdirs creates both DCIM
	 * and Camera. The returned path ends with a separator.
	 */
	public static String pathCamera() {
		String path;
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

		if (dcim.exists()) {
			File cameraFolder = new File(dcim, "100MEDIA");
			if (!cameraFolder.exists()) {
				cameraFolder = new File(dcim, "100ANDRO");
				if (!cameraFolder.exists()) {
					cameraFolder = new File(dcim, "Camera");
					if (!cameraFolder.exists()) {
						cameraFolder.mkdirs();
					}
				}
			}
			path = cameraFolder + File.separator;

		} else {
			File videoCamera = new File(dcim, "Camera");
			videoCamera.mkdirs();
			path = videoCamera + File.separator;
		}
		return path;

	}

	/**
	 * Uses the same action and extra key as sendBroadcastPhoto, so both the service and any
	 * receiver read the path from key_path_image_camera.
	 */
	public static void sendPhotoToService(Activity activity,String path) {
		Intent intent = new Intent(activity, SectosService.class);
		intent.setAction("action_send_photo_cam");
		intent.putExtra("key_path_image_camera", path);
		activity.startService(intent);

	}
	public static void sendBroadcastPhoto(Context context,String path) {
		Intent intent = new Intent();
		
		intent.setAction("action_send_photo_cam");
		// Limiting the broadcast to this app's package keeps other installed apps from receiving
		// the photo path.
		intent.setPackage(context.getPackageName());
		intent.putExtra("key_path_image_camera", path);
		context.sendBroadcast(intent);
	}

	public static void setDropboxAutoBackup(Context context, boolean value) {
		setPreferenceBoolean(context, "dropbox_auto_backup",
				value);

	}

	public static void setLinkToDropbox(Context context, boolean value) {
		setPreferenceBoolean(context, "keySync", value);

	}
	public static void setPINRecoveryString(Context context, String value) {
		setPreferenceString(context, "pin_recovery",
				value);

	}

	public static void setPatternRecoveryString(Context context, String value) {
		setPreferenceString(context, "pattern_recovery",
				value);

	}

	/**
	 * commit writes synchronously on the calling thread, so the value is already persisted when a
	 * successful call returns.
	 */
	public static void setPreferenceBoolean(Context context, String key,
			boolean value) {
		SharedPreferences mSetting = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = mSetting.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void setPreferenceInt(Context context, String key,
			int value) {
		SharedPreferences mSetting = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = mSetting.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void setPreferenceString(Context context, String key,
			String value) {
		SharedPreferences mSetting = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = mSetting.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void setValueDropboxAutoBackup(Context context, String value) {
		setPreferenceString(context,
				"dropbox_value_auto_backup", value);

	}

	/**
	 * Starts PatternUnlocker in create mode with request code 13. overridePendingTransition must
	 * come after the start call to take effect, and (0, 0) turns off the transition animation.
	 */
	public static void setupLockPattern(Activity activity) {
		Intent intent = new Intent(activity, PatternUnlocker.class);
		intent.putExtra(PatternUnlocker._Mode, LockPatternMode.CreatePattern);
		activity.startActivityForResult(intent, 13);
		activity.overridePendingTransition(0, 0);

	}




	/**
	 * If the database cannot be opened, the error goes to Util.handleDbException and the calling
	 * activity is finished without launching anything. Otherwise the stored pattern and the
	 * invisible-pattern setting are passed to PatternUnlocker in compare mode, and the result
	 * comes back under request code 14.
	 */
	public static void startUnlockPattern(Activity activity) {
		DbHelper dbhelper = null;
		try {
			dbhelper = DbHelper.getInstance(activity);
		} catch (DbException e) {
			Util.handleDbException(activity);
			activity.finish();
			return;
		}
		Intent intent = new Intent(activity, PatternUnlocker.class);
		intent.putExtra(PatternUnlocker._Mode, LockPatternMode.ComparePattern);
		intent.putExtra(PatternUnlocker._Pattern, dbhelper.getPassWordPattern());
		intent.putExtra(PatternUnlocker._InvisibleMode, dbhelper.getInvisiblePattern());
		activity.startActivityForResult(intent, 14);

	}


}
