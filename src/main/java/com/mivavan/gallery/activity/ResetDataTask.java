/*
 * Wipes every album in three steps. First it shows a progress dialog and fetches the database
 * helper. Then it deletes each album's photo files, thumbnails, .nomedia marker and folders. Last
 * it clears the database, reports RESULT_OK and finishes the reset activity. The helper fetched in
 * onPreExecute is the state the later steps share; if fetching it failed it stays null, nothing is
 * deleted and no OK result is set.
 */
package com.mivavan.gallery.activity;

import android.app.ProgressDialog;
import android.content.Context;

import com.mivavan.gallery.R;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbum;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.utils.AsyncTask;
import com.mivavan.gallery.utils.Util;

import java.io.File;
import java.util.ArrayList;

class ResetDataTask extends AsyncTask<Void, Void, Void> {
	private Context mContext;
	final ResetDataActivity activity;
	/** Progress dialog hiển thị khi reset dữ liệu **/
	ProgressDialog mProgressDialog;
	/** DbHelper, Support get, set data to database. **/
	private DbHelper mDbHelper;

	public ResetDataTask(ResetDataActivity activity, Context context) {
		this.activity = activity;
		this.mContext = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		File mFileThumbNail;
		File mFileNomedia;
		// Null when DbHelper.getInstance failed in onPreExecute; then no file is touched.
		if (mDbHelper != null) {
			ArrayList<ModelAlbum> mArrAlbum = mDbHelper.getArrAlbum();
			if (mArrAlbum != null) {
				for (ModelAlbum album : mArrAlbum) {
					ArrayList<ModelAlbumViews> mArrPhotosView = mDbHelper
							.getArrAlbumView(album.getmIdAlbum());
					if (mArrPhotosView != null) {
						for (ModelAlbumViews photo : mArrPhotosView) {
							// Example: file path /a/Album/, name p1 and extension .jpg give
							// /a/Album/p1.jpg and the thumbnail /a/Album/Thumb/p1.Thumb.
							String mFullLink = photo.getmFilePath()
									+ photo.getmNamePhoto()
									+ photo.getmExetension();
							String mLinkThumbnai = photo.getmFilePath() + "Thumb"
									+ File.separator + photo.getmNamePhoto()
									+ ".Thumb";
							mFileThumbNail = new File(mLinkThumbnai);
							if (mFileThumbNail.exists()) {
								mFileThumbNail.delete();
							}
							File mFileTmp = new File(mFullLink);
							if (mFileTmp.exists()) {
								mFileTmp.delete();
							}
						}
						// Folder removals run only after the album's photos are handled and only
						// when its photo list is non-null, since File.delete removes a directory
						// only when it is empty; the results are not checked.
						String pathAlbum = album.getmPathAlbum() + "Thumb";
						File mFileThumbNailAlbumFile = new File(pathAlbum);
						mFileThumbNailAlbumFile.delete();
						String pathNoMedia = album.getmPathAlbum()
								+ File.separator + ".nomedia";
						mFileNomedia = new File(pathNoMedia);
						mFileNomedia.delete();
						String pathAlbumTmp = album.getmPathAlbum();
						File mAlbumFolder = new File(pathAlbumTmp);
						mAlbumFolder.delete();

					}
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Xóa toàn bộ dữ liệu trong DB
		// Without a database nothing was reset, so no OK is given.
		if (mDbHelper != null) {
			mDbHelper.clearDataBase(mContext);
			activity.setResult(ResetDataActivity.RESULT_OK);
		}
		// The dialog is dismissed and the activity finished even when no database was available.
		mProgressDialog.dismiss();
		activity.finish();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = ProgressDialog.show(activity,
				activity.getString(R.string.title_dialog_reset_data),
				activity.getString(R.string.waiting_for_reset_data));
		try {
			mDbHelper = DbHelper.getInstance(activity.getApplicationContext());
		} catch (DbException e) {
			Util.handleDbException(activity.getApplicationContext());
		}
	}
}
