/*
 * Stand-in for the PhotoView library's attacher class (uk.co.senab.photoview.PhotoViewAttacher),
 * here only the holder of its photo-tap listener: told of a single tap on a PhotoView.
 */
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

	public interface OnPhotoTapListener {
		/** x and y: where the tap was, as fractions (0-1) of the view's width and height. */
		void onPhotoTap(View view, float x, float y);
	}
}
