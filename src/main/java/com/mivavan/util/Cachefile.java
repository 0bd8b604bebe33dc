package com.mivavan.util;

import android.content.Context;

import java.io.File;

/** Files downloaded from URLs, kept in a folder of the app's cache dir, one file per URL. */
public class Cachefile {
	private final File cacheDir;

	public Cachefile(Context context) {
		cacheDir = new File(context.getCacheDir(), "cachefile");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/** The file for url; it exists only once something was written to it. */
	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}
}
