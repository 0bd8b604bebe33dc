package com.mivavan.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.mivavan.gallery.AppTestBase;
import com.mivavan.gallery.R;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbum;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.model.ModelGallery;
import com.mivavan.gallery.utils.Config;
import com.mivavan.gallery.utils.RetainCache;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the private album grid, opened from the main screen and filled through request 10. */
public class PrivateAlbumViewTest extends AppTestBase {

	DbHelper db;
	ShadyPhotos main;
	File pub = new File(Config.PATH_SDCARD, "DCIM/Test");
	ArrayList<Integer> ids = new ArrayList<>();

	/** Main screen, album "Trip" added as it adds one and opened from its grid, n public photos added. */
	PrivateAlbumView album(int n, boolean video) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PrivateAlbumView.IS_START_ACTIONMODE = false; // a fresh process
		RetainCache.getOrCreateRetainableCache().mRetainedCache = null;
		ShadowContentResolver.registerProviderInternal("media", new Media());
		db = completeSetup();
		main = Robolectric.buildActivity(ShadyPhotos.class).setup().get();
		main.addAlbum("Trip");
		main.loadAlbums();
		while (shadowOf(main).getNextStartedActivity() != null)
			; // the unlock screen
		find(main.getWindow().getDecorView(), AbsListView.class).performItemClick(null, 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		PrivateAlbumView a = Robolectric.buildActivity(PrivateAlbumView.class, open).setup().get();
		shadowOf(a).clickMenuItem(R.id.menu_add_photo);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(PublicPhotos.class.getName(), pick.getComponent().getClassName());
		ArrayList<ModelAlbumViews> items = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			ContentValues v = new ContentValues();
			v.put(Images.Media.DATA, jpeg(new File(pub, "p" + i + ".jpg"), 64, 48).getPath());
			v.put(Images.Media.MIME_TYPE, "image/jpeg");
			Uri uri = a.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, v);
			ModelAlbumViews m = new ModelAlbumViews();
			m.setmIdPhotos((int) ContentUris.parseId(uri));
			m.setmFilePath(v.getAsString(Images.Media.DATA));
			ids.add(m.getmIdPhotos());
			items.add(m);
		}
		if (video) {
			ModelAlbumViews m = new ModelAlbumViews();
			File f = new File(pub, "v.mp4");
			Files.write(f.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
			m.setmFilePath(f.getPath());
			m.isVideo = true;
			items.add(m);
		}
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("key_path_album", items));
		settle();
		return a;
	}

	/** MediaStore as the app knows it (Android 9 and before): rows named by their file (_data). */
	public static class Media extends ContentProvider {
		SQLiteDatabase db = SQLiteDatabase.create(null);

		String t(Uri u) {
			String t = u.getPathSegments().get(1);
			db.execSQL("CREATE TABLE IF NOT EXISTS " + t + " (_id INTEGER PRIMARY KEY, _data TEXT, "
					+ "_display_name TEXT, mime_type TEXT, bucket_id INTEGER, date_modified INTEGER)");
			return t;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return db.query(t(u), p, s, a, null, null, o);
		}

		public Uri insert(Uri u, ContentValues v) {
			return ContentUris.withAppendedId(u, db.insert(t(u), null, v));
		}

		public int delete(Uri u, String s, String[] a) {
			return db.delete(t(u), s, a);
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return db.update(t(u), v, s, a);
		}

		public String getType(Uri u) {
			return null;
		}
	}

	File hidden(int i) {
		return new File(db.getSaveToFolder() + "Trip/p" + i + ".sectos");
	}

	/** Rows of the public photos (MediaStore) matching the selection. */
	int media(String selection, String... args) {
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				Images.Media.EXTERNAL_CONTENT_URI, null, selection, args, null)) {
			return c.getCount();
		}
	}

	void mode(PrivateAlbumView a, int item) {
		a.mActionMode.getMenu().performIdentifierAction(item, 0);
		settle0();
	}

	static void settle0() {
		try {
			settle();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void addFromPublicPhotosShowsThumbnailsAndCoverOnMainScreen() throws Exception {
		PrivateAlbumView a = album(2, false);
		for (int i = 0; i < 2; i++) {
			assertTrue(hidden(i).exists());
			assertFalse(new File(pub, "p" + i + ".jpg").exists());
			assertEquals(0, media("_id=?", "" + ids.get(i)));
		}
		assertEquals(2, db.getArrAlbumView(a.idAlbum).size());
		GridView grid = a.findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		Intent thumbs = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.mivavan.gallery.action.create.thumnail", thumbs.getAction());
		assertEquals(2, ((ArrayList<?>) thumbs.getSerializableExtra("key_path_image")).size());

		View cell = grid.getAdapter().getView(0, null, grid);
		settle();
		grid.getAdapter().getView(0, cell, grid);
		assertTrue(new File(db.getSaveToFolder() + "Trip/Thumb/p0.Thumb").exists());
		assertTrue(((ImageView) cell.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);

		// Back: the main screen's tile gets the new count and cover, and shows it.
		a.onBackPressed();
		settle();
		ModelAlbum tile = (ModelAlbum) main.mArrAlbums.get(0);
		assertEquals(2, tile.getmNumberPhoto());
		assertEquals(hidden(0).getPath(), tile.getmPathPhoto());
		AbsListView albums = find(main.getWindow().getDecorView(), AbsListView.class);
		View cover = albums.getAdapter().getView(0, null, albums);
		settle();
		assertTrue(((ImageView) cover.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void multiSelectCheckAllShareDeleteAndEmptySelection() throws Exception {
		PrivateAlbumView a = album(3, false);
		GridView grid = a.findViewById(R.id.gridView);
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		assertTrue(PrivateAlbumView.IS_START_ACTIONMODE);
		assertEquals("1 " + a.getString(R.string.selected), a.mActionMode.getTitle());
		grid.performItemClick(null, 1, 1); // a tap in the mode unselects
		assertEquals(0, a.mArrPhotosSelected.size());

		int[] empty = { R.id.menu_delete, R.id.menu_restore, R.id.menu_share };
		int[] says = { R.string.no_item_selected, R.string.no_item_selected, R.string.please_select_photo_to_share };
		for (int i = 0; i < empty.length; i++) {
			mode(a, empty[i]);
			assertEquals(a.getString(says[i]), ShadowToast.getTextOfLatestToast());
		}
		mode(a, R.id.menu_check_all);
		assertEquals(3, a.mArrPhotosSelected.size());
		mode(a, R.id.menu_check_all);
		assertEquals(0, a.mArrPhotosSelected.size());

		mode(a, R.id.menu_check_all);
		mode(a, R.id.menu_share);
		Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(3, streams.size());
		for (Uri u : streams)
			assertTrue(u.getPath().endsWith(".png") && new File(u.getPath()).length() == hidden(0).length());
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null);
		assertFalse(PrivateAlbumView.IS_START_ACTIONMODE);

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		mode(a, R.id.menu_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(hidden(0).exists());
		assertEquals(2, db.getArrAlbumView(a.idAlbum).size());
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void restoreMovesBackToThePublicFolderAndMediaStore() throws Exception {
		PrivateAlbumView a = album(2, false);
		GridView grid = a.findViewById(R.id.gridView);
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		mode(a, R.id.menu_restore);
		File back = new File(pub, "p0.jpg");
		assertTrue(back.exists());
		assertFalse(hidden(0).exists());
		assertEquals(1, db.getArrAlbumView(a.idAlbum).size());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(1, media("_data=?", back.getPath()));
		assertEquals("1 " + a.getString(R.string.photo_is_restored), ShadowToast.getTextOfLatestToast());
		assertFalse(PrivateAlbumView.IS_START_ACTIONMODE);
	}

	/** The viewer as the album opens it for a tap on the given item. */
	PhotosView viewer(PrivateAlbumView a, int item) {
		((GridView) a.findViewById(R.id.gridView)).performItemClick(null, item, item);
		return Robolectric.buildActivity(PhotosView.class, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	static void tap(View photo) {
		long t = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	static void waitMs(int ms) throws Exception {
		for (int i = 0; i < ms / 50; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void viewerOpensAtTappedItemSwipesTogglesControlsAndPlaysVideo() throws Exception {
		PhotosView v = viewer(album(2, true), 1);
		assertEquals(1, v.mViewPager.getCurrentItem());
		assertEquals(1, v.mGallery.getSelectedItemPosition());
		View thumb = v.mGallery.getAdapter().getView(0, null, v.mGallery);
		settle();
		v.mGallery.getAdapter().getView(0, thumb, v.mGallery);
		assertTrue(((ImageView) thumb.findViewById(R.id.photo)).getDrawable() instanceof BitmapDrawable);

		assertFalse(v.getSupportActionBar().isShowing());
		tap(v.imageView);
		assertTrue(v.getSupportActionBar().isShowing());
		assertEquals(View.VISIBLE, v.mGallery.getVisibility());
		tap(v.imageView);
		assertFalse(v.getSupportActionBar().isShowing());
		assertEquals(View.GONE, v.mGallery.getVisibility());

		v.mViewPager.setCurrentItem(2); // swipe to the video
		assertEquals(2, v.mGallery.getSelectedItemPosition());
		View play = null;
		for (int i = 0; i < v.mViewPager.getChildCount(); i++) {
			View p = v.mViewPager.getChildAt(i).findViewById(R.id.imagePlay);
			if (p.getVisibility() == View.VISIBLE)
				play = p;
		}
		play.performClick();
		Intent watch = shadowOf(v).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, watch.getAction());
		assertEquals("video/*", watch.getType());
		assertEquals(db.getSaveToFolder() + "Trip/v.vsectos", watch.getData().getPath());
	}

	@Test
	public void slideshowRunsAtTheSettingsSpeedUntilATap() throws Exception {
		PrivateAlbumView a = album(3, false);
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		PreferenceManager.getDefaultSharedPreferences(s).edit().putInt("seekBarPreference", 1).commit();
		shadowOf(a).clickMenuItem(R.id.menu_slideshow);
		PhotosView v = Robolectric.buildActivity(PhotosView.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals(0, v.mViewPager.getCurrentItem());
		waitMs(2600); // ticks at 1 s and 2 s (the default speed, 4 s, would not have moved yet)
		assertEquals(1, v.mViewPager.getCurrentItem());
		tap(v.imageView);
		waitMs(1200);
		assertEquals(1, v.mViewPager.getCurrentItem());
	}

	@Test
	public void viewerSharesEditsDeletesRestoresAndTellsTheAlbumOnBack() throws Exception {
		PrivateAlbumView a = album(3, false);
		PhotosView v = viewer(a, 0);
		shadowOf(v).clickMenuItem(R.id.menu_share);
		settle();
		Intent chooser = shadowOf(v).getNextStartedActivityForResult().intent;
		Uri copy = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(copy.getPath().endsWith("p0.png") && new File(copy.getPath()).length() == hidden(0).length());

		shadowOf(v).clickMenuItem(R.id.menu_edit);
		ShadowActivity.IntentForResult edit = shadowOf(v).getNextStartedActivityForResult();
		assertEquals(EditPhoto.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals(21, edit.requestCode);
		assertEquals("p0", ((ModelGallery) edit.intent.getParcelableExtra("key_object_photo")).getmNamePhoto());
		shadowOf(v).receiveResult(edit.intent, Activity.RESULT_OK, null);

		shadowOf(v).clickMenuItem(R.id.menu_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(hidden(0).exists());
		assertEquals(2, v.mViewPager.getAdapter().getCount());
		shadowOf(v).clickMenuItem(R.id.menu_restore_private);
		settle();
		File back = new File(pub, "p1.jpg");
		assertTrue(back.exists() && !hidden(1).exists());
		assertEquals(1, media("_data=?", back.getPath()));
		assertEquals(1, v.mViewPager.getAdapter().getCount());
		assertEquals(1, db.getArrAlbumView(a.idAlbum).size());

		Object cache = RetainCache.getOrCreateRetainableCache().mRetainedCache;
		v.onBackPressed();
		settle();
		assertEquals(1, a.mArrAlbumViews.size());
		assertEquals("p2", ((ModelAlbumViews) a.mArrAlbumViews.get(0)).getmNamePhoto());
		assertTrue(cache != RetainCache.getOrCreateRetainableCache().mRetainedCache); // the edit resets it
	}
}
