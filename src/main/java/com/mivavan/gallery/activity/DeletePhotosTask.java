/*
 * Runs PrivateAlbumView.deletePhotos off the UI thread behind a progress dialog, then clears the
 * selection, passes a zero count to the action mode and redraws the grid.
 */
package com.mivavan.gallery.activity;

import android.app.ProgressDialog;
import android.content.Context;

import com.mivavan.gallery.R;
import com.mivavan.gallery.utils.AsyncTask;

/**
 * AsyncTask chịu trách nhiệm xóa photos ở mảng mArrPhotosSelected tính từ
 * PrivateAlbum
 */
class DeletePhotosTask extends AsyncTask<Void, Void, Void> {

	ProgressDialog mProgressDialog;

	final PrivateAlbumView activity;
	private Context context;

	public DeletePhotosTask(PrivateAlbumView privatealbumview, Context cont) {
		super();
		activity = privatealbumview;
		context = cont;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.deleting_photo));

	}

	@Override
	protected Void doInBackground(Void... params) {
		// The removals from mArrAlbumViews made here reach the grid only through the notify in
		// onPostExecute.
		activity.deletePhotos(context);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		// Cleared only after deletion, because deletePhotos walks this same list.
		activity.mArrPhotosSelected.clear();
		activity.mActionMode.setTitle(activity.mArrPhotosSelected.size() + " "
				+ activity.getString(R.string.selected));
		activity.mAlbumsViewAdapter.notifyDataSetChanged();

	}
}
