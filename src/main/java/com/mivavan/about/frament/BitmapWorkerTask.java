/*
 * Loads one bitmap for an image view owned by FragmentOurApps, showing a progress bar while it
 * runs and swapping it for the image when done.
 */
package com.mivavan.about.frament;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mivavan.util.AsyncTaskCompat;

public class BitmapWorkerTask extends AsyncTaskCompat<String, Void, Bitmap> {
	private ImageView mImageView;
	private ProgressBar mProgress;
	final FragmentOurApps fragment;
	public BitmapWorkerTask(FragmentOurApps fragment, ImageView imageView, ProgressBar pg) {
		this.fragment = fragment;
		mImageView = imageView;
		mProgress = pg;
	}

	/**
	 * Gets the bitmap through the fragment's file-then-network lookup and stores it in the
	 * fragment's memory cache under the same URL key, so later binds of that URL skip the load.
	 */
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		String key = params[0];
		bitmap = fragment.getBitmap(key);
		fragment.addBitmapToMemoryCache(String.valueOf(key), bitmap);
		return bitmap;
	}

	protected void onPostExecute(Bitmap result) {
		try {
			if (result != null) {
				mImageView.setImageBitmap(result);
			}
			mProgress.setVisibility(View.GONE);
			mImageView.setVisibility(View.VISIBLE);
		} catch (Throwable t) {

		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgress.setVisibility(View.VISIBLE);
	}
}
