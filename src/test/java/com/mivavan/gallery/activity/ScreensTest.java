/*
 * Robolectric tests that drive the gallery's screens end to end: the start screen with its setup
 * and unlock, private albums, hiding public photos, and the photo viewer and editor. Each test
 * builds an activity, reads the intent it started from its shadow, and then either builds the next
 * activity from that intent or hands a result back with receiveResult, so control moves from
 * screen to screen as it would on a phone. Setup, files and settling come from AppTestBase
 * helpers, and the assertions check both what the screens show and the files and DbHelper rows
 * behind them.
 */
package com.mivavan.gallery.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivavan.gallery.AppTestBase;
import com.mivavan.gallery.R;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbum;
import com.mivavan.gallery.utils.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start screen, private albums, public photos and the photo editor. */
public class ScreensTest extends AppTestBase {

	/** Answers the unlock screen the activity asked for, as a right pattern does. */
	static void unlock(Activity a) {
		// The unlock request has to be the next started activity. If anything else was started
		// first, this assertion fails instead of skipping past it.
		Intent ask = shadowOf(a).getNextStartedActivity();
		assertEquals(PatternUnlocker.class.getName(), ask.getComponent().getClassName());
		// Handing RESULT_OK back through the shadow runs the activity's onActivityResult as a
		// successful pattern would. No data intent is needed.
		shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
	}

	/** Types a name into the latest dialog and presses its positive button. */
	static void name(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The text is set before the click, so the positive button's listener reads the typed
		// name.
		find(d.getWindow().getDecorView(), EditText.class).setText(text);
		ok(d);
	}

	/** Presses the dialog's positive button; its listener runs through the main looper. */
	static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Without idling the main looper, work the listener posts, such as toasts or a list
		// refresh, would not have run before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	@Before
	public void mountStorage() {
		// Runs before every test, so code that checks the external storage state sees it as
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static AbsListView list(Activity a) {
		// The list is looked up again on each call because switching the view style replaces the
		// GridView with a ListView.
		return find(a.getWindow().getDecorView(), AbsListView.class);
	}

	@Test
	public void startRunsSetupOnFreshInstallThenShowsThePrivateAlbums() throws Exception {
		// No completeSetup has run here, so MainActivity starts HelpUsingActivity first.
		MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent help = shadowOf(fresh).getNextStartedActivity();
		assertEquals(HelpUsingActivity.class.getName(), help.getComponent().getClassName());
		// Cancelling the help screen makes the start activity finish instead of showing albums.
		shadowOf(fresh).receiveResult(help, Activity.RESULT_CANCELED, null);
		assertTrue(fresh.isFinishing()); // setup left undone

		completeSetup();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(main.getString(R.string.private_photos), main.getSupportActionBar().getTitle());
		// Once setup is done, a fresh start shows zero albums and the empty view, and it still
		// asks for the unlock checked below.
		assertEquals(0, list(main).getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.emptyView_public).getVisibility());
		unlock(main);
	}

	@Test
	public void privateAlbumsAddOpenRenameDeleteSwitchStyleDefaultTabAndUnlockOnReturn() throws Exception {
		DbHelper db = completeSetup();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		unlock(main);
		// Pausing and resuming asks for the unlock again. After it is answered, nothing else is
		// started.
		c.pause().resume();
		unlock(main);
		assertNull(shadowOf(main).getNextStartedActivity());

		// The second "Trip" is a duplicate: it only raises the exists toast, which leaves two
		// albums, each with a .nomedia folder.
		for (String n : new String[] { "Trip", "Home", "Trip" }) {
			shadowOf(main).clickMenuItem(R.id.menu_add_album);
			name(n);
		}
		assertEquals(main.getString(R.string.shady_album_exists), ShadowToast.getTextOfLatestToast());
		List<?> albums = db.getArrAlbum();
		assertEquals(2, albums.size());
		assertEquals(2, list(main).getCount());
		assertTrue(new File(db.getSaveToFolder() + "Trip/.nomedia").exists());

		// This list was read before the rename and delete, and index 0 is Trip.
		ModelAlbum trip = (ModelAlbum) albums.get(0);
		list(main).performItemClick(null, 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(PrivateAlbumView.class.getName(), open.getComponent().getClassName());
		// Opening an album passes its id, path, name and list position as extras. Each one is read
		// with a -1 fallback, so a missing extra fails the test.
		assertEquals(trip.getmIdAlbum(), open.getIntExtra("key_id_album_private", -1));
		assertEquals(trip.getmPathAlbum(), open.getStringExtra("key_path_album"));
		assertEquals("Trip", open.getStringExtra("key_name_album"));
		assertEquals(0, open.getIntExtra("key_position_album", -1));
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);

		// Rename Trip to Beach: the folder follows.
		list(main).getOnItemLongClickListener().onItemLongClick(list(main), null, 0, 0);
		// Item 0 of the long-press menu renames the album; item 1 (used below) deletes it. The
		// assertions after each click show this.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		name("Beach");
		assertEquals("Beach", ((ModelAlbum) db.getArrAlbum().get(0)).getmNameAlbum());
		assertTrue(new File(db.getSaveToFolder() + "Beach/.nomedia").exists());
		assertFalse(new File(db.getSaveToFolder() + "Trip").exists());

		// Delete Home with a photo in it: file, thumbnail, rows and folder go.
		ModelAlbum home = (ModelAlbum) albums.get(1);
		// The photo and its thumbnail are written by hand, and the row is added with the
		// non-prefixed save folder, so the delete must clean up both the disk and the database.
		File photo = jpeg(new File(db.getSaveToFolder() + "Home/p.sectos"), 8, 8);
		File thumb = jpeg(new File(db.getSaveToFolder() + "Home/Thumb/p.Thumb"), 4, 4);
		db.AddPhotosToPrivateAlbum("/DCIM/p.jpg", db.getSaveToFolderNon() + "Home/", "p", ".sectos", home.getmIdAlbum());
		list(main).getOnItemLongClickListener().onItemLongClick(list(main), null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Confirms the delete dialog that the menu item opened.
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(photo.exists() || thumb.exists() || new File(db.getSaveToFolder() + "Home").exists());
		assertEquals(0, db.getArrAlbumView(home.getmIdAlbum()).size());
		assertEquals(1, db.getArrAlbum().size());
		assertEquals(1, list(main).getCount());

		assertTrue(list(main) instanceof GridView);
		// One click turns the grid into a list and stores style 1 in the database.
		shadowOf(main).clickMenuItem(R.id.menu_view_style);
		assertTrue(list(main) instanceof ListView);
		assertEquals(1, list(main).getCount());
		assertEquals(1, db.getViewStyle());

		// With the stored default tab set to public photos, a new start goes on to PublicPhotos
		// right after the unlock.
		db.updateDefaultTab(main.getString(R.string.public_photos));
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		unlock(again);
		assertEquals(PublicPhotos.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** Rows of MediaStore's images table. */
	static int media() {
		// A null projection and selection count every image row. Try-with-resources closes the
		// cursor.
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
			return c.getCount();
		}
	}

	/** The size of the picture the list's last cell shows, once its loads have finished. */
	static String shown(AbsListView list) throws Exception {
		// Settling first lets the asynchronous image loads set the drawable. The cast chain
		// expects a BitmapDrawable, and a 64x48 picture gives "64x48".
		settle();
		Bitmap b = ((BitmapDrawable) ((ImageView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.image)).getDrawable()).getBitmap();
		return b.getWidth() + "x" + b.getHeight();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded as on a phone, as the run command does
	public void publicPhotosHideIntoPrivateAlbumAndPublicViewer() throws Exception {
		DbHelper db = completeSetup();
		// Each of the four 64x48 JPEGs gets a media row with DATE_MODIFIED i, so p3 is the newest
		// and p0 the oldest.
		mediaStore();
		File[] files = new File[4];
		for (int i = 0; i < 4; i++) {
			files[i] = jpeg(new File(Config.PATH_SDCARD, "Pictures/p" + i + ".jpg"), 64, 48);
			ContentValues v = new ContentValues();
			v.put(Images.Media.DISPLAY_NAME, files[i].getName());
			v.put(Images.Media.DATA, files[i].getPath());
			v.put(Images.Media.DATE_MODIFIED, i);
			RuntimeEnvironment.getApplication().getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, v);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		unlock(main);
		shadowOf(main).clickMenuItem(R.id.menu_public_photos);
		Intent pick = shadowOf(main).getNextStartedActivity();
		// PublicPhotos is built from the very intent the menu click started.
		PublicPhotos photos = Robolectric.buildActivity(PublicPhotos.class, pick).setup().get();
		ModelAlbum pictures = (ModelAlbum) list(photos).getAdapter().getItem(0);
		assertEquals("Pictures", pictures.getmNameAlbum());
		// All four files lie under Pictures, so they form one album of four.
		assertEquals(4, pictures.getmNumberPhoto());
		assertEquals("64x48", shown(list(photos))); // p3 through the media provider, not the grey default

		list(photos).performItemClick(null, 0, 0);
		Intent openAlbum = shadowOf(photos).getNextStartedActivity();
		PublicAlbumView album = Robolectric.buildActivity(PublicAlbumView.class, openAlbum).setup().get();
		GridView grid = album.findViewById(R.id.gridView);
		// With four cells the last child is p0, the oldest.
		assertEquals(4, grid.getCount()); // newest first: p3, p2, p1, p0
		assertEquals("64x48", shown(grid)); // p0
		// A long press enters selection with item 0 selected, and the click below clears it again.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		grid.performItemClick(null, 0, 0); // unselected again
		album.getWindow().getDecorView().findViewById(R.id.menu_hide).performClick();
		// Hiding with nothing selected only shows a toast and keeps the screen open.
		assertEquals(album.getString(R.string.no_item_selected), ShadowToast.getTextOfLatestToast());
		assertFalse(album.isFinishing());
		grid.performItemClick(null, 0, 0);
		// Items 0 and 1 are p3 and p2, the two that get hidden.
		grid.performItemClick(null, 1, 1);
		album.getWindow().getDecorView().findViewById(R.id.menu_hide).performClick();
		assertTrue(album.isFinishing());
		// Results are passed up by hand, from the album view to PublicPhotos and from there to
		// MainActivity, because each activity here is built on its own.
		shadowOf(photos).receiveResult(openAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		assertTrue(photos.isFinishing());
		shadowOf(main).receiveResult(pick, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
		settle();
		String defaults = main.getString(R.string.album_default);
		for (int i = 2; i < 4; i++) {
			// p2 and p3 leave Pictures and become .sectos files in the default private album,
			// which leaves two media rows.
			assertFalse(files[i].exists());
			assertTrue(new File(db.getSaveToFolder() + defaults + "/p" + i + ".sectos").exists());
		}
		assertEquals(2, media());
		ModelAlbum hidden = (ModelAlbum) list(main).getAdapter().getItem(0);
		assertEquals(defaults, hidden.getmNameAlbum());
		assertEquals(2, hidden.getmNumberPhoto());
		assertEquals(2, db.getArrAlbumView(hidden.getmIdAlbum()).size());

		// The public viewer on what is left (p1, p0): share, hide, delete.
		album = Robolectric.buildActivity(PublicAlbumView.class, openAlbum).setup().get();
		grid = album.findViewById(R.id.gridView);
		grid.performItemClick(null, 0, 0);
		Intent view = shadowOf(album).getNextStartedActivity();
		// A value of 0 marks the viewer as opened on public photos.
		assertEquals(0, Config.IS_PUBLIC_PRIVATE);
		PhotosView viewer = Robolectric.buildActivity(PhotosView.class, view).setup().get();
		assertEquals(2, viewer.mViewPager.getAdapter().getCount());
		shadowOf(viewer).clickMenuItem(R.id.menu_share);
		settle();
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		// Share starts a chooser whose wrapped intent is ACTION_SEND.
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		shadowOf(viewer).clickMenuItem(R.id.menu_hide);
		settle();
		assertFalse(files[1].exists());
		// Hiding from the viewer moves p1 into a private folder named after its public album, and
		// the pager drops to one page.
		assertTrue(new File(db.getSaveToFolder() + "Pictures/p1.sectos").exists());
		assertEquals(1, viewer.mViewPager.getAdapter().getCount());

		shadowOf(viewer).clickMenuItem(R.id.menu_delete);
		// Confirms the delete dialog. p0's file and its media row both go, and with no pages left
		// the viewer finishes.
		ok(ShadowAlertDialog.getLatestAlertDialog());
		settle();
		assertFalse(files[0].exists());
		assertEquals(0, media());
		assertTrue(viewer.isFinishing());
		shadowOf(album).receiveResult(view, Activity.RESULT_CANCELED, null);
		// After the viewer's result comes back, the album grid is empty.
		assertEquals(0, grid.getCount());
	}

	@Test
	public void editRotatesAndSavesInPlaceAndCancelLeavesTheFile() throws Exception {
		DbHelper db = completeSetup();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// addAlbum and loadAlbums are called directly, so no dialog is needed to make the album.
		main.addAlbum("Trip");
		ModelAlbum trip = (ModelAlbum) db.getArrAlbum().get(0);
		File photo = jpeg(new File(trip.getmPathAlbum(), "p.sectos"), 64, 48);
		db.AddPhotosToPrivateAlbum("/DCIM/p.jpg", db.getSaveToFolderNon() + "Trip/", "p", ".sectos", trip.getmIdAlbum());
		main.loadAlbums();
		unlock(main);
		list(main).performItemClick(null, 0, 0);
		PrivateAlbumView album = Robolectric.buildActivity(PrivateAlbumView.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((GridView) album.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		PhotosView viewer = Robolectric.buildActivity(PhotosView.class, shadowOf(album).getNextStartedActivity()).setup().get();

		shadowOf(viewer).clickMenuItem(R.id.menu_edit);
		ShadowActivity.IntentForResult edit = shadowOf(viewer).getNextStartedActivityForResult();
		// The editor is started for a result with request code 21.
		assertEquals(21, edit.requestCode);
		EditPhoto editor = Robolectric.buildActivity(EditPhoto.class, edit.intent).setup().get();
		editor.findViewById(R.id.edit_rotate_right).performClick();
		editor.findViewById(R.id.edit_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		// Decoding only the bounds shows 64x48 saved as 48x64 after one right rotation.
		BitmapFactory.decodeFile(photo.getPath(), size);
		assertEquals(48, size.outWidth);
		assertEquals(64, size.outHeight);
		shadowOf(viewer).receiveResult(edit.intent, Activity.RESULT_OK, null);

		// The saved bytes are kept so the cancelled left rotation can be shown to leave the file
		// untouched.
		byte[] saved = Files.readAllBytes(photo.toPath());
		shadowOf(viewer).clickMenuItem(R.id.menu_edit);
		editor = Robolectric.buildActivity(EditPhoto.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
		editor.findViewById(R.id.edit_rotate_left).performClick();
		editor.findViewById(R.id.edit_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		assertArrayEquals(saved, Files.readAllBytes(photo.toPath()));

		// Back from the viewer: the edited photo is announced so the album redraws it.
		viewer.onBackPressed();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast is the one sent on leaving the viewer.
		assertEquals("action_broadcast_array_edit", sent.get(sent.size() - 1).getAction());
	}
}
