/*
 * Moves the photo or video on PhotosView's current page into the folder formed by the configured
 * save folder plus the album name, then drops it from the viewer. The background step records the
 * position, picks the image or video flag with Util.checkIsImage and keeps the new id returned by
 * Util.moveImageToMyAlbum. The progress step removes the item on the UI thread, and the final step
 * either asks SectosService to make a thumbnail for the new id or closes the viewer when the album
 * is empty.
 */
package com.mivavan.gallery.activity;

import android.app.ProgressDialog;
import android.content.Intent;

import com.mivavan.gallery.R;
import com.mivavan.gallery.model.ModelGallery;
import com.mivavan.gallery.service.SectosService;
import com.mivavan.gallery.utils.AsyncTask;
import com.mivavan.gallery.utils.Util;

import java.io.File;
import java.util.ArrayList;

class HidePhotoSelectedTask extends AsyncTask<Void, Integer, Void> {
	final PhotosView photosView;
	/**
	 * Id returned by the move, handed to SectosService once the task finishes.
	 */
	private int idPhoto = 0;

	HidePhotoSelectedTask(PhotosView photosView) {
		this.photosView = photosView;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		photosView.mProgressDialog = ProgressDialog.show(photosView, null,
				photosView.getString(R.string.hiding_photos));
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Move photo to my album
		final String mNameFolderCurrent = photosView.mDbHelper.getSaveToFolder()
				+ photosView.nameAlbum + File.separator;
		// Recorded for the back broadcast even before the move, so it is added whatever the move
		// returns.
		photosView.mArrPosition.add(photosView.mViewPager.getCurrentItem());
		final ModelGallery mgg = (ModelGallery) photosView.mArrPhotos.get(photosView.mViewPager.getCurrentItem());
		String mPathImage = mgg.getmPath() + mgg.getmNamePhoto() + mgg.getmExetension();
		
		// The flag passed is false for images and true for anything else.
		if (Util.checkIsImage(mPathImage)) {
			idPhoto = Util.moveImageToMyAlbum(photosView.getApplicationContext(), mgg.getmIdPhoto(), mPathImage, mNameFolderCurrent,
					false, photosView.idAlbum, photosView.nameAlbum, null);
		} else {
			idPhoto = Util.moveImageToMyAlbum(photosView.getApplicationContext(), mgg.getmIdPhoto(), mPathImage, mNameFolderCurrent,
	                true, photosView.idAlbum, photosView.nameAlbum, null);
		}
		// The list is changed in onProgressUpdate, which runs on the UI thread, not here.
		publishProgress(photosView.mViewPager.getCurrentItem());
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		photosView.mProgressDialog.dismiss();
		// The list holds the new photo id, not a position, despite its name.
		if (photosView.mArrPhotos.size() > 0) {
            ArrayList<Object> mListPosition = new ArrayList<Object>();
            mListPosition.add(idPhoto);
            Intent mIntent = new Intent(photosView, SectosService.class);
            mIntent.setAction("com.mivavan.gallery.action.create.thumnail");
            mIntent.putExtra("key_name_album", photosView.nameAlbum);
            mIntent.putExtra("key_path_image", mListPosition);
            photosView.startService(mIntent);
            photosView.notifyPhotoChanged();
		} else {
			// The last item was moved, so the viewer closes.
			photosView.finish();
		}
		photosView.hideActionBar();
		photosView.showInterstitialAd();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Removal is by object, so it drops the first element equal to the one at that index.
		photosView.mArrPhotos.remove(photosView.mArrPhotos.get(values[0]));
		photosView.notifyPhotoChanged();
	}
}
