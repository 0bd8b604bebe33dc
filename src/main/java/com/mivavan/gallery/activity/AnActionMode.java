/*
 * Drives the multi-select mode that a long press starts in PrivateAlbumView: it inflates the
 * mode's menu, runs check-all, delete, restore and share on the activity's mArrPhotosSelected, and
 * on exit clears the selection and hides checkboxes. It sets and clears
 * PrivateAlbumView.IS_START_ACTIONMODE, which decides how grid taps behave.
 */
package com.mivavan.gallery.activity;

import android.support.v7.view.ActionMode;
import android.support.v7.view.ActionMode.Callback;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.mivavan.gallery.R;
import com.mivavan.gallery.utils.Util;

/**
 * ActionMode dùng để chọn nhiều photo trên Gridview.
 */

final class AnActionMode implements Callback {

	final PrivateAlbumView activity;

	AnActionMode(PrivateAlbumView privatealbumview) {
		activity = privatealbumview;

	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_check_all:
			// The shared flag alternates, so one press selects every item and the next clears them
			// all.
			if (!activity.checkUnCheckAll) {
				activity.setCheckUnCheckAll(true);
				activity.checkUnCheckAll = true;
			} else {
				activity.setCheckUnCheckAll(false);
				activity.checkUnCheckAll = false;
			}
			break;
		case R.id.menu_delete:
			// Delete asks for confirmation first; restore and share start their tasks at once; all
			// three only show a toast when nothing is selected.
			if (activity.mArrPhotosSelected.size() > 0) {
				activity.dialogDelete();
			} else {
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getString(R.string.no_item_selected),
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.menu_restore:
			if (activity.mArrPhotosSelected.size() > 0) { // kiem tra mang de thuc
												// hien khoi phuc
				new RestorePhotosToStock(activity,
						activity.getApplicationContext())
						.execute(new Void[] {});
			} else {
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getString(R.string.no_item_selected),
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.menu_share:
			if (activity.mArrPhotosSelected.size() > 0) {
				new Util.ShareFileTask(activity, activity.mArrPhotosSelected)
						.execute(new Void[] {});
			} else {
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getString(R.string.please_select_photo_to_share),
						Toast.LENGTH_LONG).show();
			}

			break;
		}

		return true;	
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		activity.IS_START_ACTIONMODE = true;
		activity.getMenuInflater().inflate(
				R.menu.menu_actionmode_album_view_private, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		activity.setCheckUnCheckAll(false);
		activity.setVisibleUnVisibleAllItem(false);
		activity.IS_START_ACTIONMODE = false;

	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu needed no update.
		return false;
	}

}
