/*
 * Per-row holder of the image and play-marker views, kept as the row's tag.
 */
package com.mivavan.gallery.adapter;

import android.widget.ImageView;

public class GalleryViewHolder {
	ImageView image, imagePlay;
	final GalleryAdapter adapter;
	public GalleryViewHolder(GalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
