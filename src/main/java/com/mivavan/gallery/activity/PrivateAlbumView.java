/*
 * Shows one private album as a grid of items loaded from DbHelper by album id, and lets the user
 * open an item, pick several with a long press, and delete, restore or share them through
 * AnActionMode and the task classes. Those helpers reach straight into this activity's
 * package-visible fields (mArrAlbumViews, mArrPhotosSelected, mAlbumsViewAdapter, mActionMode,
 * mDbHelper), so the list behind the adapter is shared state edited from several places. onCreate
 * must run first to set the album id, the list and the adapter. Results from other screens come
 * back through onActivityResult by request code, and static flags track action mode and whether
 * another screen was opened, which onResume uses to decide on calling the unlock routine.
 */
package com.mivavan.gallery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.view.ActionMode;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivavan.gallery.R;
import com.mivavan.gallery.adapter.AlbumsViewAdapter;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.utils.Camera;
import com.mivavan.gallery.utils.Config;
import com.mivavan.util.LocaleUtil;
import com.mivavan.gallery.utils.StrUtil;
import com.mivavan.gallery.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class PrivateAlbumView extends BaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener
		, AdapterView.OnItemLongClickListener {

	/**
	 * Built only when the intent has extras and the DB returns a list, so it stays null otherwise;
	 * most methods call notifyDataSetChanged on it without a check.
	 */
	AlbumsViewAdapter mAlbumsViewAdapter;

	DbHelper mDbHelper;

	private GridView mGridView;

	private RelativeLayout mEmtyView;

	private PrivateAlbumReceiver mReceiver;

	/**
	 * Items in grid order; grid positions index into it, and the delete and restore tasks and
	 * PrivateAlbumReceiver all remove from it.
	 */
	ArrayList mArrAlbumViews;

	String nameAlbum;

	private String pathAlbum;
	/**
	 * Read from the extra key_id_album_private; passed to PhotosView and used as the album id when
	 * a camera photo is saved.
	 */
	int idAlbum;

	/**
	 * Created by startSupportActionMode on the first long press and never reset to null here.
	 */
	ActionMode mActionMode;
	/**
	 * Static, so shared by every instance; set by AnActionMode when the mode is created and
	 * cleared when it ends or the close button is pressed, and it decides whether a tap toggles
	 * selection or opens the viewer.
	 */
	static boolean IS_START_ACTIONMODE = false; // trang thai
	/**
	 * Toggled by AnActionMode's check-all item so its presses alternate between selecting all and
	 * clearing all.
	 */
	boolean checkUnCheckAll = false;

	/**
	 * Set true by every onPause and cleared only by onCreate and by known request codes in
	 * onActivityResult, which runs before onResume; if it is still true at onResume the unlock
	 * routine runs.
	 */
	private static boolean IS_START_ACTIVITY = false; // trang thai khoi dong
														// activity khác
	private static boolean IS_SCROLL = false;

	// mảng chứa các item đc checked
	ArrayList mArrPhotosSelected;

	// lưu trữ tên file photo,camera
	private static String namePhotoCapture;
	/**
	 * Directory part of the last captured file, as returned by StrUtil; the private item's path.
	 */
	private static String pathCaptureOut;
	/**
	 * Camera folder plus the captured name plus .jpg.
	 */
	private static String pathCaptureIn;

	/**
	 * Static; copied from the launch intent and echoed back under key_position_album whenever this
	 * screen sends its summary broadcast.
	 */
	private static int mPositionAlbum;

	/**
	 * Xóa các ảnh được chọn
	 */
	final void deletePhotos(Context mContext) {
		// Runs on DeletePhotosTask's background thread. For each selected item it removes the DB
		// row by id, drops the same object from mArrAlbumViews (ArrayList.remove by equality, so
		// an item already gone is skipped), then deletes the file at directory plus name plus
		// extension if it exists. mArrPhotosSelected is left as it is; DeletePhotosTask clears it
		// afterwards.
		for (int i = 0; i < mArrPhotosSelected.size(); i++) {
			ModelAlbumViews mModelAlbumViews = (ModelAlbumViews) mArrPhotosSelected.get(i);
			// XỬ LÍ XÓA CSDL THEO ID PHOTO
			mDbHelper.removeItemPhotoById(mModelAlbumViews.getmId());
			// XÓA MODELALBUMVIEW
			mArrAlbumViews.remove(mModelAlbumViews);
			// Xử lý xóa file
			String temp = mModelAlbumViews.getmFilePath()
					+ mModelAlbumViews.getmNamePhoto()
					+ mModelAlbumViews.getmExetension();

			File file = new File(temp);

			if (file.exists()) {
				file.delete();
			}
		}

	}

	/**
	 * Hộp thoại xác nhận xóa photo
	 */
	final void dialogDelete() {
		// Deletion only starts when OK is pressed; Cancel leaves the selection and the action mode
		// untouched.
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle(getString(R.string.delete));
		mBuilder.setMessage(getString(R.string.message_delete_photo));
		mBuilder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						new DeletePhotosTask(PrivateAlbumView.this,
								getApplicationContext()).execute(new Void[] {});
					}
				});
		mBuilder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		mBuilder.show();
	}

	private void receiverBroadcast() {
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
		// the activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_broadcast_photo");
		filter.addAction("action_broadcast_array_edit");
		mReceiver = new PrivateAlbumReceiver(this); // activity
		registerReceiver(mReceiver, filter);
	}

	/**
	 * Phương thức gửi boadcast đi
	 */
	private void sendBroadcast(Context context) {
		// Reports this album's position, the full path of its first item and its item count. A
		// first item with extension .vsectos goes under the video key and the photo key gets
		// _NONE_; any other first item goes under the photo key with id 0. With an empty list only
		// the position and a _NONE_ photo path are sent, with no count.
		Intent intent = new Intent();
		intent.setAction("action_broadcast_photo_public_private");

		intent.putExtra("key_position_album", mPositionAlbum);
		if (mArrAlbumViews.size() > 0) {// Kiểm tra xem có phải mảng rỗng
			// không
			if (((ModelAlbumViews) mArrAlbumViews.get(0)).getmExetension()
					.equals(".vsectos")) {
				intent.putExtra(
						"key_broadcast_path_video_public_private",
						((ModelAlbumViews) mArrAlbumViews.get(0))
								.getmFilePath()
								+ ((ModelAlbumViews) mArrAlbumViews.get(0))
										.getmNamePhoto()
								+ ((ModelAlbumViews) mArrAlbumViews.get(0))
										.getmExetension());
				intent.putExtra(
						"key_broadcast_path_photo_public_private",
						"_NONE_");
			} else {
				intent.putExtra(
						"key_broadcast_path_photo_public_private",
						((ModelAlbumViews) mArrAlbumViews.get(0))
								.getmFilePath()
								+ ((ModelAlbumViews) mArrAlbumViews.get(0))
										.getmNamePhoto()
								+ ((ModelAlbumViews) mArrAlbumViews.get(0))
										.getmExetension());
				intent.putExtra(
						"key_broadcast_path_video_public_private",
						"_NONE_");
				intent.putExtra(
						"key_broadcast_id_photo_public_private", 0);
			}
			intent.putExtra("key_sum_number_photo",
					mArrAlbumViews.size());
		} else {
			intent.putExtra("key_broadcast_path_photo_public_private",
					"_NONE_");
		}
		// This resolves to the platform's sendBroadcast(Intent), not to this method, because the
		// argument is an Intent.
		sendBroadcast(intent);
	}

	/**
	 * Xử lý chọn tất cả hoặc hủy chọn tất cả
	 */
	final void setCheckUnCheckAll(boolean t) {
		// Rebuilds the selection from scratch: clears it, then with t true marks every item and
		// adds each, and with t false unmarks every item. For example five items and t true leave
		// five selected and pass text starting with 5 to mActionMode.setTitle. Any exception, such as a
		// null adapter, is swallowed.
		try {
			mArrPhotosSelected.clear();

			if ((mArrAlbumViews != null) && (mArrAlbumViews.size() > 0)) {
				if (t) {
					for (Iterator iterator = mArrAlbumViews.iterator(); iterator
							.hasNext();) {
						ModelAlbumViews albumView = (ModelAlbumViews) iterator
								.next();
						albumView.ischeck = true;
						mArrPhotosSelected.add(albumView);
					}
					if (IS_START_ACTIONMODE) {
						mActionMode.setTitle(mArrPhotosSelected.size() + " "
								+ getString(R.string.selected));
					}
				} else {
					for (Iterator iterator = mArrAlbumViews.iterator(); iterator
							.hasNext();) {
						ModelAlbumViews albumView = (ModelAlbumViews) iterator
								.next();
						albumView.ischeck = false;
						mArrPhotosSelected.remove(albumView);
					}
					if (IS_START_ACTIONMODE) {
						mActionMode.setTitle("0 " + getString(R.string.selected));
					}
				}
			}
			// Called outside the size check so the grid redraws even when the list is empty.
			mAlbumsViewAdapter.notifyDataSetChanged();
		} catch (Throwable e) {
		}
	}

	/**
	 * hàm thay đổi trạng thái cho tất cả item
	 * 
	 * @param t
	 */

	final void setVisibleUnVisibleAllItem(boolean t) {
		// true shows the per-item checkboxes when action mode opens; false hides them and clears
		// ischeck, but not mArrPhotosSelected, which is why AnActionMode.onDestroyActionMode also
		// calls setCheckUnCheckAll(false).
		if (t) {
			for (Iterator iterator = mArrAlbumViews.iterator(); iterator
					.hasNext();) {
				ModelAlbumViews albumView = (ModelAlbumViews) iterator
						.next();
				albumView.visiable = true;
			}
		} else {
			for (Iterator iterator = mArrAlbumViews.iterator(); iterator
					.hasNext();) {
				ModelAlbumViews albumView = (ModelAlbumViews) iterator
						.next();
				albumView.visiable = false;
				albumView.ischeck = false;
			}
		}
		mAlbumsViewAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Config.IS_PUBLIC_PRIVATE = 1;

		// Codes: 10 returns from PublicPhotos, 15 from PhotosView, 11 from the camera; 14 and 17
		// only clear the flag and 20 also clears the selection. Every listed code clears
		// IS_START_ACTIVITY so coming back from these screens does not call the unlock routine.
		switch (requestCode) {
		// Đi từ PublicPhoto về
		case 10:
			Config.IS_PUBLIC_PRIVATE = 1;
			if (resultCode == Activity.RESULT_OK) {
				// The chosen items are moved into this album by MoveToMyAlbumTask, which also
				// redraws the grid when done.
				ArrayList arrPath = data
						.getParcelableArrayListExtra("key_path_album");

				new MoveToMyAlbumTask(this, PrivateAlbumView.this.getApplicationContext(), arrPath).execute(new Void[] {});
			}
			IS_START_ACTIVITY = false;
			break;
		// Đi từ Photoview về
		case 15:
			IS_START_ACTIVITY = false;
			break;
		case 14:
			IS_START_ACTIVITY = false;
			break;
		case 17:
			IS_START_ACTIVITY = false;
			break;
		case 20:
			this.setCheckUnCheckAll(false);
			if (mActionMode != null)
				mActionMode.finish();
			IS_START_ACTIVITY = false;
			break;
		case 11:
			if (resultCode == Activity.RESULT_OK) {
				// Lưu photo từ camera vào private

				if (Camera.CurrentFile != null) {
					// Name and directory of the captured file come from StrUtil; the photo is
					// recorded with extension .sectos.
					String pathFile = Camera.CurrentFile.getAbsolutePath();
					namePhotoCapture = StrUtil
							.getNameFromSlashToDot(pathFile);
					pathCaptureOut = StrUtil.getPathToSlashExludsive(pathFile);
					pathCaptureIn = Config.pathCamera() + namePhotoCapture
							+ ".jpg";
					// The SD-card or external-storage prefix is stripped from each path before it
					// is stored; when both prefixes match, the external replacement is the one
					// kept.
					String test = "";
					String cutPathStock = "";
					String cutPathPrivate = "";
					if (pathCaptureIn.indexOf(Config.PATH_SDCARD) != -1) {
						cutPathStock = pathCaptureIn.replace(
								Config.PATH_SDCARD, test);
					}
					if (pathCaptureIn.indexOf(Config.PATH_EXTERNAL) != -1) {
						cutPathStock = pathCaptureIn.replace(
								Config.PATH_EXTERNAL, test);
					}
					if (pathCaptureOut.indexOf(Config.PATH_SDCARD) != -1) {
						cutPathPrivate = pathCaptureOut.replace(
								Config.PATH_SDCARD, test);
					}

					if (pathCaptureOut.indexOf(Config.PATH_EXTERNAL) != -1) {
						cutPathPrivate = pathCaptureOut.replace(
								Config.PATH_EXTERNAL, test);
					}
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.photo) + " "
									+ namePhotoCapture + " "
									+ getString(R.string.added_into) + " "
									+ nameAlbum, Toast.LENGTH_LONG).show();
					// lưu thông tin file camera xuống csdl

					long idPhoto = mDbHelper.AddPhotosToPrivateAlbum(cutPathStock,
							cutPathPrivate, namePhotoCapture, ".sectos",
							idAlbum);
					// Lưu vào mảng để hiện thị lên AlbumsView
					ModelAlbumViews mModelAlbumViews = new ModelAlbumViews();
					mModelAlbumViews.setmId((int) idPhoto);
					// The item is added straight to the list so the grid shows it without
					// reloading from the DB.
					mModelAlbumViews.setmFilePath(pathCaptureOut);
					mModelAlbumViews.setmNamePhoto(namePhotoCapture);
					mModelAlbumViews.setmExetension(".sectos");
					mArrAlbumViews.add(mModelAlbumViews);
					mAlbumsViewAdapter.notifyDataSetChanged();

					// Runs after the DB insert; the service then receives the stripped private
					// directory plus name plus .sectos.
					Camera.deleteLastPhoto(getApplicationContext(),
							Camera.CurrentFile);
					Config.sendPhotoToService(this, cutPathPrivate
							+ namePhotoCapture + ".sectos");
				} else {
					// With no current camera file nothing is stored and only this toast is shown.
					Toast.makeText(getApplicationContext(),
							getString(R.string.can_not_save_photo),
							Toast.LENGTH_LONG).show();
				}
			}
			IS_START_ACTIVITY = false;
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first; the summary broadcast is still sent afterwards, and
		// any failure in it is ignored.
		super.onBackPressed();
		try {
			sendBroadcast(getApplicationContext());
		} catch (Throwable e) {
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the first visible item in view across the column change.
		int first = mGridView.getFirstVisiblePosition();
		mGridView.setNumColumns(getResources().getInteger(R.integer.album_cols));
		mGridView.setSelection(first);
		Display display = ((WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Item height is Util.w2h of the screen width divided by the column count; for example, if
		// Util.w2h returns 1200 and there are 3 columns, each item is 400 high.
		int height = Util.w2h(display.getWidth())
				/ getResources().getInteger(R.integer.album_cols);
		mAlbumsViewAdapter.setmItemHeight(height);
		mAlbumsViewAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		// When storage is unreadable only the unmount layout is shown and none of the fields are
		// set, so later handlers that touch them fail or do nothing.
		if (Util.isSdReadable()) {
			setContentView(R.layout.activity_albums_view);
			try {
				mDbHelper = DbHelper.getInstance(getApplicationContext());
			} catch (DbException e) {
				Util.handleDbException(this);
				finish();
				return;
			}
			mEmtyView = (RelativeLayout) findViewById(R.id.emptyView_private);
			mEmtyView.setVisibility(View.VISIBLE);
			mGridView = (GridView) findViewById(R.id.gridView);
			mGridView.setEmptyView(mEmtyView);

			mGridView.setOnItemClickListener(this);
			mGridView.setOnItemLongClickListener(this);

			// The flag is static and may still be true from an earlier instance's onPause;
			// clearing it keeps the first onResume from calling the unlock routine.
			IS_START_ACTIVITY = false;
			Config.IS_PUBLIC_PRIVATE = 1;
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);

			mArrPhotosSelected = new ArrayList();
			Intent intent = getIntent();

			// Without extras the list and adapter stay null.
			if (intent.getExtras() != null) {
				idAlbum = intent.getExtras().getInt("key_id_album_private");
				pathAlbum = intent.getExtras().getString("key_path_album");
				nameAlbum = intent.getExtras().getString("key_name_album");
				mPositionAlbum = intent.getExtras().getInt(
						"key_position_album");

				getSupportActionBar().setTitle(nameAlbum);
				mArrAlbumViews = mDbHelper.getArrAlbumView(idAlbum);
				// GÁN VÀO ADAPTER
				if (mArrAlbumViews != null) {
					mAlbumsViewAdapter = new AlbumsViewAdapter(this,
							mArrAlbumViews);
					mGridView.setAdapter(mAlbumsViewAdapter);
				}
				mGridView.setOnScrollListener(this);

			}

			// A failed registration is ignored; onDestroy's unregister swallows its own error too.
			try {
				receiverBroadcast();
			} catch (Throwable e) {

			}

		} else {
			getSupportActionBar().setTitle(getString(R.string.app_name));
			setContentView(R.layout.unmount_sdcard);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (Util.isSdReadable()) {
			// No menu items appear when storage is unreadable.
			getMenuInflater().inflate(R.menu.menu_album_view_private, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// mReceiver is null if onCreate took the unreadable-storage path; the exception that
			// follows is swallowed.
			unregisterReceiver(mReceiver);
		} catch (Throwable e) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In action mode a tap flips the item's ischeck and mirrors it into the selection;
		// otherwise it opens PhotosView at that position with request code 15.
		if (IS_START_ACTIONMODE == true) {
			// ischeck là biến để kiểm tra xem item đã được checked hay chưa
			// nếu đã được chekced thì  ischeck = true. nhấn lần nữa sẽ là false
			boolean ischeck = ((ModelAlbumViews) mArrAlbumViews.get(position)).ischeck;
			
			((ModelAlbumViews) mArrAlbumViews.get(position)).ischeck = !ischeck;
			setSelectedUnSelected(position);

			mAlbumsViewAdapter.notifyDataSetChanged();
			// set tiêu đề cho ActionMode
			if (mActionMode != null) {
				mActionMode.setTitle(mArrPhotosSelected.size() + " "
						+ getString(R.string.selected));
			}

		} else {

			Intent intent = new Intent(this, PhotosView.class);
			intent.putExtra("key_position_image", position);
			intent.putExtra("key_id_album", idAlbum);
			intent.putExtra("key_name_album", nameAlbum);
			startActivityForResult(intent, 15);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		try {
			// mở ActionBar nếu chưa bật ActionBar
			if (IS_START_ACTIONMODE == false) {
				setVisibleUnVisibleAllItem(true);
				mActionMode = startSupportActionMode(new AnActionMode(this));
			}
			boolean ischeck = ((ModelAlbumViews) mArrAlbumViews.get(position)).ischeck;
			if (!ischeck) {
				((ModelAlbumViews) mArrAlbumViews.get(position)).ischeck = true;
				setSelectedUnSelected(position);
			} else {
				((ModelAlbumViews) mArrAlbumViews.get(position)).ischeck = false;
				setSelectedUnSelected(position);
			}
			mActionMode.setTitle(mArrPhotosSelected.size() + " "
					+ getString(R.string.selected));

			mAlbumsViewAdapter.notifyDataSetChanged();

			// xử lý sự kiện tắt ActionMode
			int actionBarCloseButtonId = Resources.getSystem().getIdentifier(
					"action_mode_close_button", "id", "android");
			View actionBarCloseButton = findViewById(actionBarCloseButtonId);
			actionBarCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setVisibleUnVisibleAllItem(false);
					IS_START_ACTIONMODE = false;

					mActionMode.finish();

				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Returning true consumes the long press so onItemClick does not fire as well.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_add_photo:
			startActPublicPhotos();
			break;
		case R.id.menu_camera:
			startCamera(pathAlbum);
			break;
		case R.id.menu_slideshow:
			Intent i = new Intent(this, PhotosView.class);
			i.putExtra("key_slide_show", "ok");
			i.putExtra("key_id_album", idAlbum);
			startActivityForResult(i, 15);
			break;
		case android.R.id.home:
			// At the top of the grid Home sends the summary broadcast and finishes; otherwise it
			// only scrolls to the top, so a scrolled grid needs two presses.
			if (mGridView.getFirstVisiblePosition() == 0) {
				try {
					sendBroadcast(getApplicationContext());
				} catch (Throwable e) {
				}
				finish();
			} else
				mGridView.setSelection(0);
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause sets this, including the screen turning off, so coming back without a listed
		// result calls the unlock routine.
		IS_START_ACTIVITY = true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Util.isSdReadable()) {
			try {
				mDbHelper = DbHelper.getInstance(getApplicationContext());
			} catch (DbException e) {
				Util.handleDbException(this);
				finish();
				return;
			}

			if (IS_START_ACTIVITY) {
				// A password type of exactly Pattern picks the pattern unlock; any other value,
				// null included, picks the classic one.
				String type = mDbHelper.getTypePassWord();
				if ("Pattern".equals(type)) {
					Config.startUnlockPattern(this);
				} else {
					Config.UnlockClassicPassWord(this);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getId() == R.id.gridView) {
			IS_SCROLL = true;
			// Publishes whether a fling is in progress through Config.mIsScrolling_privatePhotos
			// and redraws the grid in both cases.
			if (scrollState == SCROLL_STATE_FLING) {
				Config.mIsScrolling_privatePhotos = true;
				mAlbumsViewAdapter.notifyDataSetChanged();
			} else {
				Config.mIsScrolling_privatePhotos = false;
				mAlbumsViewAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Thêm photo vào mảng nếu có chọn và xóa photo khỏi mảng trong trường hợp
	 * hủy chọn
	 */
	public void setSelectedUnSelected(int position) {
		// The caller flips ischeck first; this mirrors the flag into mArrPhotosSelected, adding
		// when true and removing by equality when false.
		if (((ModelAlbumViews) mArrAlbumViews.get(position)).ischeck) {
			mArrPhotosSelected.add(mArrAlbumViews.get(position));
		} else {
			mArrPhotosSelected.remove(mArrAlbumViews.get(position));
		}
	}

	public void startActPublicPhotos() {
		// The key_get_path_image extra opens PublicPhotos in picking mode; the picked items come
		// back under request code 10.
		Intent intent = new Intent(this, PublicPhotos.class);
		intent.putExtra("key_get_path_image", "ok");
		startActivityForResult(intent, 10);
	}

}
