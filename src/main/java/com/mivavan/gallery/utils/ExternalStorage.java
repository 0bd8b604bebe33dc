package com.mivavan.gallery.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The storages photos can be kept on: the primary one ("sdCard") and, when a second card is
 * mounted, that card ("externalSdCard"); Config.PATH_EXTERNAL comes from the latter.
 */
public class ExternalStorage {

	public static final String SD_CARD = "sdCard";
	public static final String EXTERNAL_SD_CARD = "externalSdCard";

	/** Primary storage mounted (readable). */
	public static boolean isAvailable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	/** Primary storage mounted read-write. */
	public static boolean isWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Maps "sdCard" to the primary storage and "externalSdCard" to the first other mounted
	 * storage: one named by SECONDARY_STORAGE or a volume mounted under /storage.
	 */
	public static Map<String, File> getAllStorageLocations() {
		Map<String, File> map = new HashMap<String, File>();
		File primary = Environment.getExternalStorageDirectory();
		map.put(SD_CARD, primary);

		List<String> candidates = new ArrayList<String>();
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (!TextUtils.isEmpty(secondary)) {
			for (String path : secondary.split(":")) {
				candidates.add(path);
			}
		}
		candidates.addAll(readStorageMounts());

		for (String path : candidates) {
			File f = new File(path);
			if (f.isDirectory() && f.canRead() && !samePath(f, primary)) {
				map.put(EXTERNAL_SD_CARD, f);
				break;
			}
		}
		return map;
	}

	/** Mount points under /storage other than the emulated (primary) one, from /proc/mounts. */
	private static List<String> readStorageMounts() {
		List<String> mounts = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/mounts"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(" ");
				if (parts.length < 2)
					continue;
				String mountPoint = parts[1];
				if (mountPoint.startsWith("/storage/") && !mountPoint.startsWith("/storage/emulated")
						&& !mountPoint.startsWith("/storage/self") && !mounts.contains(mountPoint)) {
					mounts.add(mountPoint);
				}
			}
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return mounts;
	}

	private static boolean samePath(File a, File b) {
		try {
			return a.getCanonicalPath().equals(b.getCanonicalPath());
		} catch (IOException e) {
			return a.getAbsolutePath().equals(b.getAbsolutePath());
		}
	}
}
