/*
 * Deletes the file on PhotosView's current page, together with its "Thumb" preview and its
 * database entry, behind a progress dialog. Database cleanup and the list removal happen only when
 * File.delete succeeds; the position is recorded in mArrPosition either way. When the list ends up
 * empty, the collected positions are broadcast and the viewer closes.
 */
package com.mivavan.gallery.activity;

import android.app.ProgressDialog;

import com.mivavan.gallery.R;
import com.mivavan.gallery.db.DBProvider;
import com.mivavan.gallery.model.ModelGallery;
import com.mivavan.gallery.utils.AsyncTask;
import com.mivavan.gallery.utils.Config;
import com.mivavan.gallery.utils.Util;

import java.io.File;

class deletePhotosAsyn extends AsyncTask<Void, Integer, Void> {

	final PhotosView photosView;

	deletePhotosAsyn(PhotosView photosView) {
		this.photosView = photosView;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		photosView.mProgressDialog = ProgressDialog.show(photosView, null,
				photosView.getString(R.string.deleting_photo));
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// Read once and reused, so the recorded position, the file and the published index all
		// refer to the same item.
		int currentItem = photosView.mViewPager.getCurrentItem();
		ModelGallery mModelGallery = (ModelGallery) photosView.mArrPhotos.get(currentItem);
		photosView.pathPhotoView = mModelGallery.getmPath() + mModelGallery.getmNamePhoto()
				+ mModelGallery.getmExetension();
		// Recorded before the delete is tried, so it is broadcast even if the file is missing or
		// cannot be removed.
		photosView.mArrPosition.add(currentItem);
		File mFile = new File(photosView.pathPhotoView);
		if (mFile.exists()) {
			boolean isDeleted = mFile.delete();
			if (isDeleted) {
				// Delete thumbnail
				String filePath = mModelGallery.getmPath() + "Thumb"
						+ File.separator + mModelGallery.getmNamePhoto()
						+ ".Thumb";
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}

				// Delete db
				if (Config.IS_PUBLIC_PRIVATE == 1) {
					photosView.mDbHelper.removeItemPhotoById(mModelGallery
							.getmId());
				} else {
					if (Util.checkIsImage(mFile.getAbsolutePath())) {
						DBProvider.deletePhotos(photosView.getApplicationContext(), mModelGallery
								.getmIdPhoto());
					} else {
						DBProvider.deleteVideos(photosView.getApplicationContext(),
								mModelGallery.getmIdPhoto());
					}
				}

				// Update UI
				publishProgress(currentItem);
			}

		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Only an empty list closes the viewer; the broadcast is sent here because onBackPressed
		// will not run.
		if (photosView.mArrPhotos.size() > 0) {
			photosView.notifyPhotoChanged();
		} else {
			photosView.sendBroadcast();
			photosView.finish();
		}
		photosView.mProgressDialog.dismiss();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (values != null && values.length > 0) {
			// Runs on the UI thread. The item is found by index and then removed by equality, so
			// the first equal element goes.
			photosView.mArrPhotos.remove(photosView.mArrPhotos.get(values[0]));
			photosView.notifyPhotoChanged();
		}
	}
}
