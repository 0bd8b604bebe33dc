package com.mivavan.gallery.utils;

/**
 * Holds the one bitmap Cache the album and gallery adapters share, so it outlives each adapter
 * and screen. The adapters create the Cache when mRetainedCache is still null.
 */
public class RetainCache {
	private static RetainCache sRetainCache;

	public Cache mRetainedCache;

	public static synchronized RetainCache getOrCreateRetainableCache() {
		if (sRetainCache == null) {
			sRetainCache = new RetainCache();
		}
		return sRetainCache;
	}
}
