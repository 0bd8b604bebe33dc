/*
 * Handles the dialog's continue button by starting a ResetDataTask bound to the held activity,
 * which shows progress, deletes the data and finishes that activity.
 */
package com.mivavan.gallery.activity;

import android.content.DialogInterface;

class ResetDataPositiveListener implements DialogInterface.OnClickListener {
	final ResetDataActivity activity;

	ResetDataPositiveListener(ResetDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// chạy asynctask xóa toàn bộ dữ liệu
		ResetDataTask mTask = new ResetDataTask(activity,
				activity.getApplicationContext());
		mTask.execute();
	}
}
