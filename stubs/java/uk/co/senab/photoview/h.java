/*
 * Stand-in for the photo-tap listener of the (shrunk) uk.co.senab PhotoView library, which no
 * registry serves: told of a single tap on a PhotoView.
 */
package uk.co.senab.photoview;

import android.view.View;

public interface h {
	/** x and y: where the tap was, as fractions (0-1) of the view's width and height. */
	void onPhotoTap(View view, float x, float y);
}
