/*
 * Moves items picked in PublicPhotos into the open private album off the UI thread, then asks
 * SectosService to build thumbnails. Each item goes to the DB's save-to folder plus the album name
 * through Util.moveImageToMyAlbum, which is also handed the activity's mArrAlbumViews. The ids it
 * returns are kept in input order and sent to the service under key_path_image, and a progress
 * dialog covers the whole run.
 */
package com.mivavan.gallery.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mivavan.gallery.R;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.service.SectosService;
import com.mivavan.gallery.utils.AsyncTask;
import com.mivavan.gallery.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * MoveToMyAlbumTask chịu trách nhiệm chuyển ảnh vào
 * PrivateAlbum đang hoạt động.
 */

class MoveToMyAlbumTask extends AsyncTask<Void, Void, Void> {

	final PrivateAlbumView activity;
	ProgressDialog mProgressDialog;

	private Context mContext;
	private ArrayList mArr; // Mảng chứa các đối tượng ModelAlbumViews
	/**
	 * One id from Util.moveImageToMyAlbum per input item, in the same order as mArr.
	 */
	private ArrayList mArrIdPosition;

	/**
	 * Khởi tạo MoveToMyAlbumTask
	 * 
	 * @param privatealbumview
	 *            - album đang hoạt động
	 * @param arr
	 *            - các ModelAlbumViews cần chuyển
	 */
	public MoveToMyAlbumTask(PrivateAlbumView privatealbumview, Context context,
			ArrayList arr) {
		super();
		activity = privatealbumview;
		mContext = context;
		mArr = arr;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading_new_photos));
	}

	@Override
	protected Void doInBackground(Void... params) {
		mArrIdPosition = new ArrayList();
		for (Iterator iterator = this.mArr.iterator(); iterator.hasNext();) {
			ModelAlbumViews item = (ModelAlbumViews) iterator.next();
			Log.e("item.getmFilePath()",
					activity.mDbHelper.getSaveToFolder() + activity.nameAlbum);
			// Target folder example: if getSaveToFolder returns /sd/Private/ and the album is
			// Trip, files go to /sd/Private/Trip/.
			int imgId = Util.moveImageToMyAlbum(activity.getApplicationContext(),
					item.getmIdPhotos(), item.getmFilePath(),
					activity.mDbHelper.getSaveToFolder() + activity.nameAlbum
							+ File.separator, item.isVideo, activity.idAlbum,
					activity.nameAlbum, activity.mArrAlbumViews);
			this.mArrIdPosition.add(Integer.valueOf(imgId));
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The grid is redrawn after the service starts because mArrAlbumViews was handed to Util
		// during the move.
		mProgressDialog.dismiss();
		Intent intent = new Intent(mContext, SectosService.class);
		intent.setAction("com.mivavan.gallery.action.create.thumnail");
		intent.putExtra("key_name_album", activity.nameAlbum);
		intent.putExtra("key_path_image",
				this.mArrIdPosition);
		activity.startService(intent);
		activity.mAlbumsViewAdapter.notifyDataSetChanged();
		
	}
}
