/*
 * Moves the selected private items back to their original location off the UI thread, then reports
 * the count and ends the action mode. For each item the original path comes from the DB by id;
 * items without one are left in place and stay in the list. A successful move also deletes the
 * item's thumbnail, and every item with an original path leaves the grid list whether or not the
 * move succeeded.
 */
package com.mivavan.gallery.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.mivavan.gallery.R;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.utils.AsyncTask;
import com.mivavan.gallery.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * AsyncTask cho việc restore photo từ Private -> Stock
 */

class RestorePhotosToStock extends AsyncTask<Void, Void, Void> {
	final PrivateAlbumView activity;
	private Context mContext;
	ProgressDialog mProgressDialog;
	// Items taken off the grid on the main thread, where the adapter reads the list, and how many
	// were restored.
	private ArrayList mRemoved = new ArrayList();
	private int mRestored = 0;

	public RestorePhotosToStock(PrivateAlbumView privatealbumview, Context context) {
		super();
		activity = privatealbumview;
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		mProgressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.restoring_photos));
	}

	@Override
	protected Void doInBackground(Void... params) {

		File thumbFolder = null;
		for (Iterator iterator = activity.mArrPhotosSelected.iterator(); iterator.hasNext();) {
			ModelAlbumViews item = (ModelAlbumViews) iterator.next();
			// oldPath dùng để xác định
			String oldPath = activity.mDbHelper.getInPathPhotoByIdPosition(item.getmId());
			// path dùng để xác định đường dẫn file sẽ đc lưu sau khi restore
			String path = item.getmFilePath() + item.getmNamePhoto()
					+ item.getmExetension();
			if (oldPath != null) {
				boolean isRestore = Util.moveImageToStockAlbum(activity.
						getApplicationContext(), item.getmId(), oldPath, path,
						activity.nameAlbum);
				if (isRestore){
					mRestored++;
					// Thumbnail example: directory /p/ and name img give /p/Thumb/img.Thumb.
					String thumb = item.getmFilePath() + "Thumb"
							+ File.separator + item.getmNamePhoto() + ".Thumb";
					// Xử lý xóa Thumb
					if(thumb != null){
						thumbFolder = new File(thumb);
						if (thumbFolder.exists()) {
							thumbFolder.delete();
						}
					}					
				}
				mRemoved.add(item);
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		
		activity.mArrAlbumViews.removeAll(mRemoved);
		// The count is the number of items restored; exactly one picks the singular string.
		if(mRestored == 1){
			Toast.makeText(
					mContext,
					mRestored
							+ " "
							+ activity.getString(R.string.photo_is_restored),
					Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(
					mContext,
					mRestored
							+ " "
							+ activity.getString(R.string.photos_are_restored),
					Toast.LENGTH_LONG).show();
		}
		
		// The selection is cleared only after the toast, so the text then passed to mActionMode.setTitle
		// starts with 0.
		activity.mActionMode.finish();
		activity.mAlbumsViewAdapter.notifyDataSetChanged();
		activity.mArrPhotosSelected.clear(); // clear arr sau khi restore
		// Set chu de cho ActionMode
		activity.mActionMode.setTitle(activity.mArrPhotosSelected.size() + " "
				+ activity.getString(R.string.selected));
	}

}
