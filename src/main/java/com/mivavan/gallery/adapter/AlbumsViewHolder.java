/*
 * Holds the thumbnail, play-marker and check-overlay views of one album cell, kept as the cell's
 * tag.
 */
package com.mivavan.gallery.adapter;

import android.widget.ImageView;

public class AlbumsViewHolder  {
    
        ImageView image,  imagePlay;
        ImageView imageCheck;
        final AlbumsViewAdapter adapter;
        
        public AlbumsViewHolder(AlbumsViewAdapter adapter) {
        	this.adapter = adapter;
		}
      }
