/*
 * Stand-in for uk.co.senab.photoview.PhotoView (a zoomable ImageView library): an ImageView that
 * reports a single tap to its OnPhotoTapListener with the tap position as fractions of the view's
 * width and height. Otherwise it shows its image as an ImageView does.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	private PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener;
	private final GestureDetector mGestureDetector;
	/** Where the tap being reported was; the centre for a click that came without a touch. */
	private float mTapX = 0.5f;
	private float mTapY = 0.5f;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (getWidth() > 0 && getHeight() > 0) {
					mTapX = e.getX() / getWidth();
					mTapY = e.getY() / getHeight();
				}
				performClick();
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return super.onTouchEvent(event);
		}
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (mPhotoTapListener != null) {
			mPhotoTapListener.onPhotoTap(this, mTapX, mTapY);
			handled = true;
		}
		mTapX = 0.5f;
		mTapY = 0.5f;
		return handled;
	}
}
