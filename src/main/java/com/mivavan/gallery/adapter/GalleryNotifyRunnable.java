/*
 * Passed to each loadBitmap call; running it refreshes the whole gallery list.
 */
package com.mivavan.gallery.adapter;

class GalleryNotifyRunnable implements Runnable {
	final GalleryAdapter adapter;

	GalleryNotifyRunnable(GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}

}
