/*
 * Covers a private album opened from the main screen, and its viewer. The album helper builds the
 * flow a user takes: ShadyPhotos adds Trip, its first tile opens PrivateAlbumView, and picked
 * public files are handed back through the picker result. Later checks read the shared db, media
 * and pub fields. The tests then drive the grid, the action-mode menu and PhotosView. They check
 * hidden files, MediaStore rows, DbHelper rows and adapter counts after each hide, delete, restore
 * and share. The static helpers thumbnail, tap, untilPage and viewer are also used by
 * EditPhotoTest.
 */
package com.mivavan.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.mivavan.gallery.AppTestBase;
import com.mivavan.gallery.R;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbum;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.model.ModelGallery;
import com.mivavan.gallery.utils.RetainCache;
import com.mivavan.stubs.MediaStoreProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A private album opened from the main screen, and its viewer. */
@Config(shadows = PrivateAlbumViewTest.Marshalled.class)
public class PrivateAlbumViewTest extends AppTestBase {

	/** Extras are copied when a broadcast is sent, as Android's IPC does (Robolectric passes references). */
	@Implements(className = ShadowContextImpl.CLASS_NAME)
	public static class Marshalled extends ShadowContextImpl {
		@Implementation
		protected void sendBroadcast(Intent intent) {
			// The intent is written to a Parcel, the parcel is rewound, and a fresh intent is read
			// back before sending. Receivers therefore get copies of the extras, and the parcel is
			// recycled afterwards.
			Parcel p = Parcel.obtain();
			intent.writeToParcel(p, 0);
			p.setDataPosition(0);
			super.sendBroadcast(Intent.CREATOR.createFromParcel(p));
			p.recycle();
		}
	}

	/**
	 * Set by album() and read by the helpers and assertions that follow it.
	 */
	DbHelper db;
	ShadyPhotos main;
	MediaStoreProvider media;
	/**
	 * The public DCIM/Test folder where the picked photos are written before they are hidden.
	 */
	File pub = new File(com.mivavan.gallery.utils.Config.PATH_SDCARD, "DCIM/Test");

	/** Main screen, album "Trip" added as it adds one and opened from its grid, n photos (+ a video) added. */
	PrivateAlbumView album(int n, boolean video) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		media = mediaStore();
		PrivateAlbumView.IS_START_ACTIONMODE = false; // a fresh process
		// Clears the retained thumbnail cache so no bitmaps carry over from an earlier test.
		RetainCache.getOrCreateRetainableCache().mRetainedCache = null;
		db = completeSetup();
		main = Robolectric.buildActivity(ShadyPhotos.class).setup().get();
		main.addAlbum("Trip");
		main.loadAlbums();
		while (shadowOf(main).getNextStartedActivity() != null)
			; // the unlock screen
		// Tapping the first tile opens Trip, and the album screen is built from the intent that
		// tap started.
		find(main.getWindow().getDecorView(), AbsListView.class).performItemClick(null, 0, 0);
		PrivateAlbumView a = Robolectric.buildActivity(PrivateAlbumView.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		shadowOf(a).clickMenuItem(R.id.menu_add_photo);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(PublicPhotos.class.getName(), pick.getComponent().getClassName());
		ArrayList<ModelAlbumViews> items = new ArrayList<>();
		// Writes n photos p0 to p(n-1).jpg and, if video is set, one more item v.mp4 at index n,
		// also written as JPEG bytes. Each file gets a row in the images or video table, and that
		// row's id becomes the item's id. For example, n=2 with a video gives p0, p1 and v.
		for (int i = 0; i < n + (video ? 1 : 0); i++) {
			ModelAlbumViews m = new ModelAlbumViews();
			m.isVideo = i == n;
			m.setmFilePath(jpeg(new File(pub, m.isVideo ? "v.mp4" : "p" + i + ".jpg"), 64, 48).getPath());
			ContentValues v = new ContentValues();
			v.put(Images.Media.DATA, m.getmFilePath());
			Uri table = m.isVideo ? Video.Media.EXTERNAL_CONTENT_URI : Images.Media.EXTERNAL_CONTENT_URI;
			m.setmIdPhotos((int) ContentUris.parseId(a.getContentResolver().insert(table, v)));
			items.add(m);
		}
		// Returns the picked list as the picker request's result. settle runs before the album is
		// handed back, so the checks see what that result started.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key_path_album", items));
		settle();
		return a;
	}

	File hidden(int i) {
		// Where photo i lies once hidden: p<i>.sectos in the Trip folder under the save folder.
		return new File(db.getSaveToFolder() + "Trip/p" + i + ".sectos");
	}

	int inMediaStore(File f) {
		// Counts MediaStore image rows whose _data is the file's path: 0 once the file is hidden,
		// 1 after it is restored.
		return media.query(Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[] { f.getPath() }, null).getCount();
	}

	/** A cell of a grid or strip, drawn again once its thumbnail has loaded. */
	static ImageView thumbnail(AdapterView<?> list, int position, int image) throws Exception {
		// The first getView starts the load. After settle, the same view is passed back in so the
		// cell is drawn with the loaded drawable.
		View cell = list.getAdapter().getView(position, null, list);
		settle();
		return (ImageView) list.getAdapter().getView(position, cell, list).findViewById(image);
	}

	static void mode(PrivateAlbumView a, int item) throws Exception {
		// Runs an item of the open action mode's menu, then lets its work settle.
		a.mActionMode.getMenu().performIdentifierAction(item, 0);
		settle();
	}

	@Test
	public void addFromPublicPhotosShowsThumbnailsAndCoverOnMainScreen() throws Exception {
		PrivateAlbumView a = album(2, false);
		for (int i = 0; i < 2; i++) {
			File f = new File(pub, "p" + i + ".jpg");
			// Each picked file was moved: the hidden copy exists, the public file is gone and its
			// MediaStore row removed.
			assertTrue(hidden(i).exists() && !f.exists() && inMediaStore(f) == 0);
		}
		assertEquals(2, db.getArrAlbumView(a.idAlbum).size());
		GridView grid = a.findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		Intent thumbs = shadowOf(a).getNextStartedService();
		assertEquals("com.mivavan.gallery.action.create.thumnail", thumbs.getAction());
		// One service start carries both paths in key_path_image.
		assertEquals(2, ((ArrayList<?>) thumbs.getSerializableExtra("key_path_image")).size());
		assertTrue(thumbnail(grid, 0, R.id.image).getDrawable() instanceof BitmapDrawable);
		assertTrue(new File(db.getSaveToFolder() + "Trip/Thumb/p0.Thumb").exists());

		a.onBackPressed(); // the main screen's tile gets the new count and cover
		settle();
		ModelAlbum tile = (ModelAlbum) main.mArrAlbums.get(0);
		assertEquals(2, tile.getmNumberPhoto());
		// The tile's cover is the first hidden photo's path.
		assertEquals(hidden(0).getPath(), tile.getmPathPhoto());
		AbsListView albums = find(main.getWindow().getDecorView(), AbsListView.class);
		assertTrue(thumbnail(albums, 0, R.id.image).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void multiSelectCheckAllShareDeleteRestoreAndEmptySelection() throws Exception {
		PrivateAlbumView a = album(3, false);
		GridView grid = a.findViewById(R.id.gridView);
		// A long press on item 1 starts the action mode with that one item selected.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		assertEquals("1 " + a.getString(R.string.selected), a.mActionMode.getTitle());
		grid.performItemClick(null, 1, 1); // a tap in the mode unselects
		int[] empty = { R.id.menu_delete, R.id.menu_restore, R.id.menu_share };
		int[] says = { R.string.no_item_selected, R.string.no_item_selected, R.string.please_select_photo_to_share };
		// With nothing selected, delete, restore and share each show their own toast and do
		// nothing else.
		for (int i = 0; i < empty.length; i++) {
			mode(a, empty[i]);
			assertEquals(a.getString(says[i]), ShadowToast.getTextOfLatestToast());
		}
		// Check all selects all three, and a second press clears the selection.
		mode(a, R.id.menu_check_all);
		assertEquals(3, a.mArrPhotosSelected.size());
		mode(a, R.id.menu_check_all);
		assertEquals(0, a.mArrPhotosSelected.size());

		mode(a, R.id.menu_check_all);
		mode(a, R.id.menu_share);
		Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
		ArrayList<Uri> copies = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(3, copies.size());
		for (Uri u : copies)
			assertTrue(u.getPath().endsWith(".png") && new File(u.getPath()).length() == hidden(0).length());
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null); // ends the mode

		// Deleting p0 removes the file, its row and its grid cell once the dialog is confirmed,
		// leaving p1 at position 0.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		mode(a, R.id.menu_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(hidden(0).exists());
		assertEquals(2, db.getArrAlbumView(a.idAlbum).size());
		assertEquals(2, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0); // p1
		mode(a, R.id.menu_restore);
		File back = new File(pub, "p1.jpg");
		assertTrue(back.exists() && !hidden(1).exists());
		// The restored file is registered in MediaStore again.
		assertEquals(1, inMediaStore(back));
		assertEquals(1, db.getArrAlbumView(a.idAlbum).size());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("1 " + a.getString(R.string.photo_is_restored), ShadowToast.getTextOfLatestToast());
		// Restoring ends the action mode, and the static flag reads false.
		assertFalse(PrivateAlbumView.IS_START_ACTIONMODE);
	}

	/** The viewer as the album opens it for a tap on the given item. */
	static PhotosView viewer(PrivateAlbumView a, int item) {
		((GridView) a.findViewById(R.id.gridView)).performItemClick(null, item, item);
		// A tap outside the action mode starts PhotosView at that item, and the viewer is built
		// from that intent.
		return Robolectric.buildActivity(PhotosView.class, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	/** A single tap on the middle of the photo, confirmed once the double-tap wait is over. */
	static void tap(View photo) {
		long t = SystemClock.uptimeMillis();
		float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
		// DOWN and UP 20 ms apart at the centre. The looper is then advanced by the double-tap
		// timeout so the gesture is confirmed as a single tap.
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout(), TimeUnit.MILLISECONDS);
	}

	/** Milliseconds until the slideshow shows the page, or -1 after the time given. */
	static long untilPage(PhotosView v, int page, int ms) throws Exception {
		long start = System.currentTimeMillis();
		// Polls every 20 ms in real time, idling the main looper, until the pager shows the page
		// or ms pass. Page -1 is never shown, so untilPage(v, -1, n) is a plain wait of n ms.
		while (v.mViewPager.getCurrentItem() != page && System.currentTimeMillis() - start < ms) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return v.mViewPager.getCurrentItem() == page ? System.currentTimeMillis() - start : -1;
	}

	@Test
	public void slideshowRunsAtTheSettingsSpeedUntilATap() throws Exception {
		PrivateAlbumView a = album(6, false);
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		// Speed 1 is written straight to the default preferences under seekBarPreference, the key
		// the Settings screen uses.
		PreferenceManager.getDefaultSharedPreferences(s).edit().putInt("seekBarPreference", 1).commit();
		shadowOf(a).clickMenuItem(R.id.menu_slideshow);
		ActivityController<PhotosView> c = Robolectric.buildActivity(PhotosView.class, shadowOf(a).getNextStartedActivity()).setup();
		PhotosView v = c.get();
		long ms = untilPage(v, 1, 8000); // ticks after 1 s, then every second (the default, 4 s, takes 5 s)
		assertTrue(ms > 0 && ms < 4000);
		assertTrue(untilPage(v, 2, 1700) > 0); // a page each tick
		tap(v.imageView);
		// The page the tap stopped on; the later checks count onward from it.
		int page = v.mViewPager.getCurrentItem();
		assertEquals(-1, untilPage(v, page + 1, 1500)); // stopped
		untilPage(v, -1, 4000); // the controls shown by the tap hide themselves after 5 s
		assertEquals(View.GONE, v.mGallery.getVisibility());
		tap(v.imageView); // and the next tap shows them
		assertEquals(View.VISIBLE, v.mGallery.getVisibility());
		shadowOf(v).clickMenuItem(R.id.menu_slideshow); // again, from the viewer's menu, the controls shown
		assertTrue(untilPage(v, page + 1, 8000) > 0);
		assertTrue(untilPage(v, page + 2, 1700) > 0);
		c.pause().stop().destroy(); // leaving ends the slideshow
		assertEquals(-1, untilPage(v, page + 3, 1500));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Robolectric.buildActivity(PhotosView.class).setup(); // back after a pause, no storage: no unlock asked
	}

	@Test
	public void viewerOpensAtTappedItemSwipesTogglesControlsAndPlaysVideo() throws Exception {
		// album(2, true) gives p0, p1 and the video at position 2, and the viewer opens at item 1.
		// Both the pager and the strip start there.
		PhotosView v = viewer(album(2, true), 1);
		assertEquals(1, v.mViewPager.getCurrentItem());
		assertEquals(1, v.mGallery.getSelectedItemPosition());
		assertTrue(thumbnail(v.mGallery, 0, R.id.photo).getDrawable() instanceof BitmapDrawable);

		assertFalse(v.getSupportActionBar().isShowing());
		tap(v.imageView);
		assertTrue(v.getSupportActionBar().isShowing());
		assertEquals(View.VISIBLE, v.mGallery.getVisibility());
		tap(v.imageView);
		assertFalse(v.getSupportActionBar().isShowing());
		assertEquals(View.GONE, v.mGallery.getVisibility());

		v.mViewPager.setCurrentItem(2); // swipe to the video
		assertEquals(2, v.mGallery.getSelectedItemPosition());
		// Only the page holding the video shows imagePlay, so the loop clicks whichever kept child
		// has it visible.
		for (int i = 0; i < v.mViewPager.getChildCount(); i++) {
			View play = v.mViewPager.getChildAt(i).findViewById(R.id.imagePlay);
			if (play.getVisibility() == View.VISIBLE)
				play.performClick();
		}
		Intent watch = shadowOf(v).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, watch.getAction());
		assertEquals("video/*", watch.getType());
		assertEquals(db.getSaveToFolder() + "Trip/v.vsectos", watch.getData().getPath());
	}

	@Test
	public void viewerSharesEditsDeletesRestoresAndTellsTheAlbumOnBack() throws Exception {
		PrivateAlbumView a = album(3, false);
		PhotosView v = viewer(a, 0);
		shadowOf(v).clickMenuItem(R.id.menu_share);
		settle();
		Intent chooser = shadowOf(v).getNextStartedActivityForResult().intent;
		Uri copy = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared copy is named after the photo with .png and has the hidden file's length.
		assertTrue(copy.getPath().endsWith("p0.png") && new File(copy.getPath()).length() == hidden(0).length());

		shadowOf(v).clickMenuItem(R.id.menu_edit);
		IntentForResult edit = shadowOf(v).getNextStartedActivityForResult();
		assertEquals(EditPhoto.class.getName(), edit.intent.getComponent().getClassName());
		// The editor is started with request code 21 and gets the photo as a ModelGallery extra.
		assertEquals(21, edit.requestCode);
		assertEquals("p0", ((ModelGallery) edit.intent.getParcelableExtra("key_object_photo")).getmNamePhoto());
		shadowOf(v).receiveResult(edit.intent, Activity.RESULT_OK, null);

		shadowOf(v).clickMenuItem(R.id.menu_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(hidden(0).exists());
		// Deleting in the viewer removes the file and drops the page, leaving 2.
		assertEquals(2, v.mViewPager.getAdapter().getCount());
		shadowOf(v).clickMenuItem(R.id.menu_restore_private);
		settle();
		File back = new File(pub, "p1.jpg");
		assertTrue(back.exists() && !hidden(1).exists());
		assertEquals(1, inMediaStore(back));
		assertEquals(1, v.mViewPager.getAdapter().getCount());
		assertEquals(1, db.getArrAlbumView(a.idAlbum).size());

		// The cache object is kept so the test can check below that going back replaced it.
		Object cache = RetainCache.getOrCreateRetainableCache().mRetainedCache;
		v.onBackPressed(); // the album drops the two items and, for the edit, its thumbnail cache
		settle();
		for (Intent sent : shadowOf(v.getApplication()).getBroadcastIntents())
			if (sent.getAction().startsWith("action_broadcast_"))
				assertEquals(v.getPackageName(), sent.getPackage()); // to the app's own receivers only
		assertEquals(1, a.mArrAlbumViews.size());
		// Of p0, p1 and p2, only p2 remains, since p0 was deleted and p1 restored.
		assertEquals("p2", ((ModelAlbumViews) a.mArrAlbumViews.get(0)).getmNamePhoto());
		assertTrue(cache != RetainCache.getOrCreateRetainableCache().mRetainedCache);
	}
}
