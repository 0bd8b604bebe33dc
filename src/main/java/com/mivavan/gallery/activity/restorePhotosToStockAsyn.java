/*
 * Moves the private item on PhotosView's current page back to the location DbHelper has stored for
 * its id, then drops it from the viewer. The position is recorded and the full current path is
 * kept in pathPhotoView before the lookup. When the stored path is null, nothing is moved and
 * nothing is removed. When the list becomes empty, the collected positions are broadcast and the
 * viewer closes.
 */
package com.mivavan.gallery.activity;

import android.app.ProgressDialog;

import com.mivavan.gallery.R;
import com.mivavan.gallery.model.ModelGallery;
import com.mivavan.gallery.utils.AsyncTask;
import com.mivavan.gallery.utils.Util;

class restorePhotosToStockAsyn extends AsyncTask<Void, Integer, Void> {

	final PhotosView photosView;

	restorePhotosToStockAsyn(PhotosView photosView) {
		this.photosView = photosView;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		photosView.mProgressDialog = ProgressDialog.show(photosView, null,
				photosView.getString(R.string.restoring_photos));
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// Recorded before the lookup, so it is broadcast even when no stored path is found.
		photosView.mArrPosition.add(photosView.mViewPager.getCurrentItem());
		ModelGallery mModelGallery = (ModelGallery) photosView.mArrPhotos.get(photosView.mViewPager
				.getCurrentItem());
		photosView.pathPhotoView = mModelGallery.getmPath() + mModelGallery.getmNamePhoto()
				+ mModelGallery.getmExetension();
		// The destination comes from DbHelper by getmId; a null result skips the move and the list
		// update.
		String mFilePath = photosView.mDbHelper.getInPathPhotoByPathId(mModelGallery
				.getmId());
		if (mFilePath != null) {
			// Arguments are the id, the stored destination, the current file and the album name.
			Util.moveImageToStockAlbum(photosView.getApplicationContext(),
					mModelGallery.getmId(), mFilePath, photosView.pathPhotoView,
					photosView.nameAlbum);
			publishProgress(photosView.mViewPager.getCurrentItem());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// An empty list means the last item was restored, so the viewer broadcasts and closes.
		if (photosView.mArrPhotos.size() > 0) {
			photosView.notifyPhotoChanged();
		} else {
			photosView.sendBroadcast();
			photosView.finish();
		}
		photosView.mProgressDialog.dismiss();
		photosView.hideActionBar();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Removes by equality the item found at the published index, then refreshes both adapters.
		photosView.mArrPhotos.remove(photosView.mArrPhotos.get(values[0]));
		photosView.notifyPhotoChanged();
	}

}
