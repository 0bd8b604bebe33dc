package com.mivavan.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Bitmaps by key in memory, bounded to an eighth of the heap; least recently used go first. */
public class MemoryCache {
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void clear() {
		cache.evictAll();
	}
}
