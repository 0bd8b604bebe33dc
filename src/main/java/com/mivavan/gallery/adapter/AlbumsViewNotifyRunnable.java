/*
 * Runnable handed to Cache.loadBitmap; running it makes the album grid rebind its rows.
 */
package com.mivavan.gallery.adapter;

class AlbumsViewNotifyRunnable implements Runnable {
	final AlbumsViewAdapter adapter;

	AlbumsViewNotifyRunnable(AlbumsViewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}
}
