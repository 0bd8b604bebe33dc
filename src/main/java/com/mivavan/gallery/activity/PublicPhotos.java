package com.mivavan.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivavan.gallery.R;
import com.mivavan.gallery.adapter.ShadyPhotosAdapter;
import com.mivavan.gallery.db.DBProvider;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbum;
import com.mivavan.gallery.utils.Config;
import com.mivavan.util.LocaleUtil;
import com.mivavan.gallery.utils.Util;

import java.util.ArrayList;

/**
 * Lists the albums and opens one for result; on return from the background it asks for the pattern
 * or classic password again.
 */
public class PublicPhotos extends BaseActivity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {
	private ListView mListView;
	private GridView mGridView;
	/**
	 * Adapter hiển thị thumnai cho ListView, GridView
	 **/
	public ShadyPhotosAdapter mPhotosAdapter;
	/***
	 * Kiem tra xem khi nào trạng thai ứng dụng bị back xuống, Hoặc bị chuyển đổi trạng
	 * thai dung để chay ham onresume
	 **/
	private static boolean IS_START_ACTIVITY = false;
	/**
	 * Fetched again in onResume, so a database failure there also finishes the activity.
	 */
	private DbHelper mDbHelper;
	// View hiện thị thông báo khi ko có ảnh hoặc Video
	private LinearLayout mEmtyView;
	/** Mảng thể hiện tất cả Album **/
	private ArrayList mArrAlbums;

	/**
	 * 
	 * thiết lập content, view cho activity
	 * 
	 * @param checkViewStyle
	 *            : true nếu hiển thị dạng List, false nếu dạng Grid
	 **/
	private void setupContentStyleView(boolean checkViewStyle) {
		// kiểm tra xem style hiển thị là Grid hay List
		if (checkViewStyle) {
			// Phong cach hien thi la List
			setContentView(R.layout.activity_shady_photos);
			// Only one of mListView and mGridView is set per instance; the other stays null, so
			// callers must follow the same view-style check.
			mListView = (ListView) findViewById(R.id.listFolderPict);
			mListView.setOnItemClickListener(this);
			mEmtyView = (LinearLayout) findViewById(R.id.emptyView_public);
			mListView.setEmptyView(mEmtyView);
			mListView.setOnScrollListener(this);

		} else {
			// Phong cach hien thi la Grid
			setContentView(R.layout.activity_shady_photos_grid);
			mGridView = (GridView) findViewById(R.id.gridFolderPict);
			mEmtyView = (LinearLayout) findViewById(R.id.emptyView_public);
			mGridView.setEmptyView(mEmtyView);
			mGridView.setOnItemClickListener(this);
			mGridView.setOnScrollListener(this);
		}
	}

	/**
	 * Every handled request code clears IS_START_ACTIVITY, so returning from a screen this
	 * activity started does not ask for the password again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 15:
			IS_START_ACTIVITY = false;
			break;
		case 10:
			if (resultCode == RESULT_OK) {
				// Selected items from the album view are passed through to PrivateAlbumView and
				// this activity closes, returning RESULT_OK.
				if (data.hasExtra("key_path_album")) {
					ArrayList mArrItemRestore = data
							.getParcelableArrayListExtra("key_path_album");
					Log.e("11111111111", "" + mArrItemRestore.size());

					Intent mIntent = new Intent(PublicPhotos.this,
							PrivateAlbumView.class);
					mIntent.putExtra("key_path_album", mArrItemRestore);
					setResult(RESULT_OK, mIntent);
					finish();
				}
			}
			IS_START_ACTIVITY = false;
			break;
		case 14:
			if (resultCode == RESULT_OK) {
				// Codes 14 and 17 mark the app as already opened once they succeed, so onResume
				// skips the first-open unlock.
				Config.setPreferenceBoolean(getApplicationContext(),
						"key_first_open_app", true);

			}
			IS_START_ACTIVITY = false;
			break;
		case 17:
			if (resultCode == RESULT_OK) {
				Config.setPreferenceBoolean(getApplicationContext(),
						"key_first_open_app", true);
			}
			IS_START_ACTIVITY = false;
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		try {
			mDbHelper = DbHelper.getInstance(getApplicationContext());
		} catch (DbException e) {
			Util.handleDbException(PublicPhotos.this);
			finish();
			return;

		}
		// View style 1 means List; any other value falls back to Grid.
		if (mDbHelper.getViewStyle() == 1) {
			// Phong cach hien thi la List
			setupContentStyleView(true);
		} else {
			// Phong cach hien thi la Grid
			setupContentStyleView(false);
		}
		IS_START_ACTIVITY = false;
		// Hiển thi title cho ActionBar
		getSupportActionBar().setTitle(R.string.public_photos);
		// Zero selects the public branch in the adapters, which load by content resolver id rather
		// than by file link.
		Config.IS_PUBLIC_PRIVATE = 0;
		mArrAlbums = DBProvider.getArrAlbum(getApplicationContext());
		// The adapter must use the layout matching the view set up above, or the null view of the
		// other style would be used.
		if (mDbHelper.getViewStyle() == 1) {
			// Set the adapter
			mPhotosAdapter = new ShadyPhotosAdapter(this,
					R.layout.item_list_main, mArrAlbums);
			mListView.setAdapter(mPhotosAdapter);
		} else {
			// Set the adapter
			mPhotosAdapter = new ShadyPhotosAdapter(this,
					R.layout.item_grid_main, mArrAlbums);
			mGridView.setAdapter(mPhotosAdapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PublicAlbumView.class);
		intent.putExtra("key_get_path_image", "ok");
		// Position indexes mArrAlbums directly, so the adapter must show that same list in the
		// same order.
		intent.putExtra("key_id_album", ((ModelAlbum) mArrAlbums
				.get(position)).getmIdAlbum());
		// Request code 10 is handled in onActivityResult to pass back restored items.
		startActivityForResult(intent, 10);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set on every pause, so the next resume asks for unlock unless onActivityResult clears it
		// first.
		IS_START_ACTIVITY = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without mounted external storage no lock screen is shown at all.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				mDbHelper = DbHelper.getInstance(getApplicationContext());
			} catch (DbException e) {
				Util.handleDbException(PublicPhotos.this);
				finish();
				return;
			}
			String mTypePassword = mDbHelper.getTypePassWord();
			// Before the first-open flag is set the unlock is always asked; after it, only when
			// IS_START_ACTIVITY is true.
			if (!(Config.getPreferenceBooleanWithDefaultValue(
					getApplicationContext(), "key_first_open_app", false))) {
				// false nghia la da tat ung dung
				if ("Pattern".equals(mTypePassword)) {
					// start gesture pattern
					Config.startUnlockPattern(PublicPhotos.this);
				} else {
					Config.UnlockClassicPassWord(this);
				}

			} else {
				if (IS_START_ACTIVITY) {
					if ("Pattern".equals(mTypePassword)) {
						// start gesture pattern
						Config.startUnlockPattern(PublicPhotos.this);
					} else {
						Config.UnlockClassicPassWord(this);
					}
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
	}

}
