package com.mivavan.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.mivavan.gallery.R;
import com.mivavan.gallery.adapter.AlbumsViewAdapter;
import com.mivavan.gallery.db.DBProvider;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.utils.Config;
import com.mivavan.util.LocaleUtil;
import com.mivavan.gallery.utils.Util;

import java.util.ArrayList;

/**
 * One public (MediaStore) album, key_id_album, as a grid. A tap opens PhotosView in public mode at
 * that item; a long press starts multi-select, whose hide item returns the chosen items to
 * PublicPhotos (request 10) as a parcelable ArrayList of ModelAlbumViews under key_path_album.
 */
public class PublicAlbumView extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ActionMode.Callback {

	private AlbumsViewAdapter mAlbumsViewAdapter;
	private DbHelper mDbHelper;
	/** Grid order, the same order PhotosView loads the album in (DBProvider.getPathPhotosByIdAlbum). */
	private ArrayList mArrAlbumViews;
	private ArrayList<ModelAlbumViews> mArrPhotosSelected = new ArrayList<ModelAlbumViews>();
	/** Non-null while multi-select is on; a tap then toggles the item instead of opening it. */
	private ActionMode mActionMode;
	private boolean checkUnCheckAll = false;
	private int idAlbum;
	private String nameAlbum;
	/** Set by onPause, cleared by results of screens this one started; onResume asks for the unlock while set. */
	private static boolean IS_START_ACTIVITY = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		setContentView(R.layout.activity_albums_view);
		try {
			mDbHelper = DbHelper.getInstance(getApplicationContext());
		} catch (DbException e) {
			Util.handleDbException(this);
			finish();
			return;
		}
		IS_START_ACTIVITY = false;
		Config.IS_PUBLIC_PRIVATE = 0;
		idAlbum = getIntent().getIntExtra("key_id_album", 0);
		mArrAlbumViews = DBProvider.getArrAlbumViews(getApplicationContext(), idAlbum);
		// The bucket name, also the name of the private album PhotosView's hide moves items into.
		nameAlbum = "";
		if (mArrAlbumViews.size() > 0) {
			ModelAlbumViews first = (ModelAlbumViews) mArrAlbumViews.get(0);
			nameAlbum = first.isVideo
					? DBProvider.getPathAlbumByPathVideo(this, first.getmFilePath())
					: DBProvider.getPathAlbumByPathPhoto(this, first.getmFilePath());
		}
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(nameAlbum);
		actionBar.setDisplayHomeAsUpEnabled(true);

		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setEmptyView(findViewById(R.id.emptyView_private));
		mAlbumsViewAdapter = new AlbumsViewAdapter(this, mArrAlbumViews);
		gridView.setAdapter(mAlbumsViewAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mActionMode != null) {
			toggleItem(position);
		} else {
			Intent intent = new Intent(this, PhotosView.class);
			intent.putExtra("key_id_album", idAlbum);
			intent.putExtra("key_name_album", nameAlbum);
			intent.putExtra("key_position_image", position);
			startActivityForResult(intent, 15);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (mActionMode == null) {
			for (Object o : mArrAlbumViews) {
				((ModelAlbumViews) o).visiable = true;
			}
			mActionMode = startSupportActionMode(this);
		}
		toggleItem(position);
		return true;
	}

	private void toggleItem(int position) {
		ModelAlbumViews item = (ModelAlbumViews) mArrAlbumViews.get(position);
		item.ischeck = !item.ischeck;
		if (item.ischeck) {
			mArrPhotosSelected.add(item);
		} else {
			mArrPhotosSelected.remove(item);
		}
		updateSelection();
	}

	private void setCheckUnCheckAll(boolean check) {
		mArrPhotosSelected.clear();
		for (Object o : mArrAlbumViews) {
			ModelAlbumViews item = (ModelAlbumViews) o;
			item.ischeck = check;
			if (check) {
				mArrPhotosSelected.add(item);
			}
		}
		updateSelection();
	}

	private void updateSelection() {
		if (mActionMode != null) {
			mActionMode.setTitle(mArrPhotosSelected.size() + " " + getString(R.string.selected));
		}
		mAlbumsViewAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		getMenuInflater().inflate(R.menu.menu_actionmode_album_view_public, menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_check_all:
			checkUnCheckAll = !checkUnCheckAll;
			setCheckUnCheckAll(checkUnCheckAll);
			break;
		case R.id.menu_hide:
			if (mArrPhotosSelected.size() > 0) {
				Intent data = new Intent();
				data.putParcelableArrayListExtra("key_path_album",
						new ArrayList<ModelAlbumViews>(mArrPhotosSelected));
				setResult(RESULT_OK, data);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.no_item_selected),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		mActionMode = null;
		checkUnCheckAll = false;
		for (Object o : mArrAlbumViews) {
			((ModelAlbumViews) o).visiable = false;
		}
		setCheckUnCheckAll(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Config.IS_PUBLIC_PRIVATE = 0;
		switch (requestCode) {
		case 15:
			// The viewer may have hidden or deleted items, so the grid is read again.
			mArrAlbumViews.clear();
			mArrAlbumViews.addAll(DBProvider.getArrAlbumViews(getApplicationContext(), idAlbum));
			mAlbumsViewAdapter.notifyDataSetChanged();
			IS_START_ACTIVITY = false;
			break;
		case 14:
		case 17:
			IS_START_ACTIVITY = false;
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		IS_START_ACTIVITY = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (IS_START_ACTIVITY) {
			if ("Pattern".equals(mDbHelper.getTypePassWord())) {
				Config.startUnlockPattern(this);
			} else {
				Config.UnlockClassicPassWord(this);
			}
		}
	}
}
