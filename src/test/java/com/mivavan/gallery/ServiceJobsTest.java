/*
 * Drives the camera, thumbnail-service and hidden-launcher flows under Robolectric. Activities are
 * built with their intents, and camera and picker results are fed back through the shadows.
 * SectosService is run by hand from the intent the app started. Each test starts from
 * completeSetup's database with storage mounted, and checks the DbHelper rows, the files on disk,
 * the MediaStore table and the PackageManager component states. For each camera shot, snap answers
 * the capture, assertPhotoInAlbum checks the album row and the emptied gallery, and runService
 * runs the thumbnail job whose file is then waited for.
 */
package com.mivavan.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;

import com.mivavan.gallery.activity.CameraShortcut;
import com.mivavan.gallery.activity.MainActivity;
import com.mivavan.gallery.activity.PatternUnlocker;
import com.mivavan.gallery.activity.PrivateAlbumView;
import com.mivavan.gallery.activity.Settings;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbum;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.service.SectosService;
import com.mivavan.gallery.utils.Config;

import group.pals.android.lib.ui.lockpattern.LockPatternMode;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Camera into the private albums, thumbnails by SectosService, the hidden icon and its dial code. */
public class ServiceJobsTest extends AppTestBase {

	/**
	 * The shared Robolectric application. Its shadow records the activities, services and
	 * broadcasts the app starts, and the tests read them back in order.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void mountStorage() {
		// Every test writes files under Config.PATH_SDCARD, so external storage is reported
		// mounted before each one.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void cameraShortcutAndCameraItemsAddThePhotoToThePrivateAlbum() throws Exception {
		DbHelper db = completeSetup();
		// The base class's MediaStore provider gives the resolver an images table. snap inserts
		// the camera's gallery row into it, and assertPhotoInAlbum expects that table empty again.
		mediaStore();

		// The shortcut has started the capture by the end of setup, so snap finds the camera
		// intent without any click.
		CameraShortcut shortcut = Robolectric.buildActivity(CameraShortcut.class).setup().get();
		assertPhotoInAlbum(db, 12345, snap(shortcut));
		// Once the photo is handed over, the shortcut finishes itself.
		assertTrue(shortcut.isFinishing());

		// The unlock screen opens in compare mode with the stored pattern, and its menu offers the
		// camera as well; the same album id is expected as from the shortcut.
		PatternUnlocker unlocker = Robolectric.buildActivity(PatternUnlocker.class, new Intent(app, PatternUnlocker.class)
				.putExtra(PatternUnlocker._Mode, LockPatternMode.ComparePattern)
				.putExtra(PatternUnlocker._Pattern, db.getPassWordPattern())).setup().get();
		shadowOf(unlocker).clickMenuItem(R.id.menu_camera);
		assertPhotoInAlbum(db, 12345, snap(unlocker));

		// Inside an album, the camera item files the shot into that album, so the expected id
		// becomes the new album's id.
		ModelAlbum trip = addAlbum(db, "Trip");
		PrivateAlbumView album = Robolectric.buildActivity(PrivateAlbumView.class, open(trip)).setup().get();
		shadowOf(album).clickMenuItem(R.id.menu_camera);
		assertPhotoInAlbum(db, trip.getmIdAlbum(), snap(album));
	}

	@Test
	public void hiddenPhotosGetAThumbnailEach() throws Exception {
		DbHelper db = completeSetup();
		PrivateAlbumView album = Robolectric.buildActivity(PrivateAlbumView.class, open(addAlbum(db, "Trip"))).setup().get();
		// Add photo starts the public picker. Its intent is kept so the picked list can be
		// returned as that request's result.
		shadowOf(album).clickMenuItem(R.id.menu_add_photo);
		Intent pick = shadowOf(album).getNextStartedActivity();
		ArrayList<ModelAlbumViews> picked = new ArrayList<ModelAlbumViews>();
		// Two 400x300 JPEGs under DCIM/Trip are listed as picked, with ids 1 and 2 taken from the
		// list size before each add.
		for (String name : new String[] {"beach", "hill"}) {
			ModelAlbumViews item = new ModelAlbumViews();
			item.setmIdPhotos(picked.size() + 1);
			item.setmFilePath(jpeg(new File(Config.PATH_SDCARD + "/DCIM/Trip/" + name + ".jpg"), 400, 300).getPath());
			picked.add(item);
		}
		// The album reads the picked items from the key_path_album extra, the same key the
		// album-opening intent uses for its path.
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key_path_album", picked));
		settle();

		// Hiding the files started the thumbnail service. Robolectric only records that start, so
		// the intent is kept and run by hand below.
		Intent thumbs = shadowOf(app).getNextStartedService();
		assertEquals("com.mivavan.gallery.action.create.thumnail", thumbs.getAction());
		// The move copies MediaStore's thumbnail where it has one; the service makes those missing.
		File beach = new File(db.getSaveToFolder() + "Trip/Thumb/beach.Thumb");
		File hill = new File(db.getSaveToFolder() + "Trip/Thumb/hill.Thumb");
		// Both thumbnails are deleted, and the deletes must succeed, so any thumbnail seen later
		// was written by the service run below.
		assertTrue(beach.delete() && hill.delete());
		SectosService service = runService(thumbs);
		// The files appear asynchronously, so the test polls until both exist and the service has
		// stopped itself.
		waitFor(() -> beach.exists() && hill.exists() && shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void dialledCodeOpensTheHiddenAppAndSettingsSwitchTheLauncherEntries() throws Exception {
		DbHelper db = completeSetup();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		ComponentName main = new ComponentName(app, MainActivity.class);
		PackageManager pm = app.getPackageManager();

		// Each tap on ShowIconApp flips MainActivity's launcher component: first disabled, then
		// enabled, then disabled again for the dial checks.
		click(settings, "ShowIconApp");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(main));
		click(settings, "ShowIconApp");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(main));
		click(settings, "ShowIconApp");
		// Drains every activity the taps started, so the next started activity can only come from
		// a dial.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// only the dials below may start a screen
		}

		shadowOf(app).checkActivities(true); // as on Android, a disabled activity cannot be started
		// A number other than the code comes back unchanged as the ordered broadcast's result data
		// and opens nothing. The launcher entry stays disabled.
		assertEquals("5550100", dial("5550100"));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(main));
		// The stored code, ***1234### after setup, is cancelled: the result data becomes null and
		// MainActivity is started.
		assertNull(dial("***1234###"));
		assertOpened(MainActivity.class);

		// The new code is typed into the preference's own dialog and confirmed with OK. The looper
		// is idled so the change has run before the database is read.
		EditTextPreference code = (EditTextPreference) settings.findPreference("callNumberToOpenApp");
		click(settings, "callNumberToOpenApp");
		code.getEditText().setText("#7788#");
		((AlertDialog) code.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("#7788#", db.getCallNumberOpen());
		// After the change the old code is an ordinary number again, and only #7788# opens the
		// app.
		assertEquals("***1234###", dial("***1234###"));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(dial("#7788#"));
		assertOpened(MainActivity.class);

		// The camera shortcut entry toggles the same way: the first tap enables it, the second
		// disables it.
		click(settings, "show_camera_shortcut");
		ComponentName shortcut = new ComponentName(app, CameraShortcut.class);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(shortcut));
		click(settings, "show_camera_shortcut");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(shortcut));
	}

	/** A camera app: writes the JPEG to the output it was given, files its own gallery copy, answers OK. */
	private File snap(Activity activity) throws Exception {
		// The activity under test must already have started the capture. Its EXTRA_OUTPUT file URI
		// names where the app wants the picture.
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 64, 48);
		// A second copy goes to the camera folder under a name built from the output file; for
		// example, x.sectos gives IMG_x.sectos.jpg. It is registered in MediaStore as a camera
		// app's own copy.
		File copy = jpeg(new File(Config.pathCamera(), "IMG_" + photo.getName() + ".jpg"), 64, 48);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, copy.getName());
		row.put(MediaStore.Images.Media.DATA, copy.getPath());
		row.put(MediaStore.Images.Media.SIZE, copy.length());
		app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		// The result carries no data, so the app has only the output it chose and the MediaStore
		// row to go on.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		return photo;
	}

	/** The photo is a row of the album, the gallery copy is gone and the service makes its thumbnail. */
	private void assertPhotoInAlbum(DbHelper db, int idAlbum, File photo) throws Exception {
		// A row's full path is rebuilt as file path + name + extension, for example .../Trip/ + p
		// + .sectos. found stays true once any row matches.
		boolean found = false;
		for (Object o : db.getArrAlbumView(idAlbum)) {
			ModelAlbumViews item = (ModelAlbumViews) o;
			found |= photo.equals(new File(item.getmFilePath() + item.getmNamePhoto() + item.getmExetension()));
		}
		assertTrue(photo + " in album " + idAlbum, found && photo.exists());
		// The gallery table must be empty again, so the copy snap registered has been removed.
		try (Cursor gallery = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
			assertEquals(0, gallery.getCount());
		}
		// The last broadcast with the camera action is kept. If none was sent, shot stays null and
		// the getPackage call fails the test.
		Intent shot = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			shot = "action_send_photo_cam".equals(sent.getAction()) ? sent : shot;
		}
		assertEquals(app.getPackageName(), shot.getPackage());
		// The same action starts the thumbnail service, whose recorded intent is run by hand.
		Intent thumb = shadowOf(app).getNextStartedService();
		assertEquals("action_send_photo_cam", thumb.getAction());
		runService(thumb);
		// Thumbnails sit in a Thumb folder beside the photo, with .sectos replaced by .Thumb; for
		// example, Trip/p.sectos gives Trip/Thumb/p.Thumb.
		File made = new File(photo.getParent(), "Thumb/" + photo.getName().replace(".sectos", ".Thumb"));
		waitFor(() -> made.exists());
	}

	private SectosService runService(Intent intent) {
		// Creates the service around the recorded intent and delivers one start with flags 0 and
		// start id 1. Callers poll with waitFor for the results.
		ServiceController<SectosService> controller = Robolectric.buildService(SectosService.class, intent);
		return controller.create().startCommand(0, 1).get();
	}

	private ModelAlbum addAlbum(DbHelper db, String name) {
		// Adds the row as the app does: addNewAlbum with a path under getSaveToFolderNon(), then
		// updateAddNewAlbum on the returned id. The album is then looked up by name to get its
		// ModelAlbum, and a missing name fails the test.
		db.updateAddNewAlbum((int) db.addNewAlbum(name, db.getSaveToFolderNon() + name + File.separator, 0));
		for (Object o : db.getArrAlbum()) {
			if (name.equals(((ModelAlbum) o).getmNameAlbum())) {
				return (ModelAlbum) o;
			}
		}
		throw new AssertionError(name);
	}

	/** The intent ShadyPhotos opens an album with. */
	private Intent open(ModelAlbum album) {
		// Carries the album id, path, name and a position of 0.
		return new Intent(app, PrivateAlbumView.class).putExtra("key_id_album_private", album.getmIdAlbum())
				.putExtra("key_path_album", album.getmPathAlbum()).putExtra("key_name_album", album.getmNameAlbum())
				.putExtra("key_position_album", 0);
	}

	/** A tap on the preference's row of the settings list. */
	private static void click(Settings settings, String key) {
		// Finds the preference's row by identity in the root adapter and passes the click to the
		// screen as a list tap would. The looper is idled so listeners and dialogs posted by the
		// click have run. A key that is not listed fails the test.
		Preference preference = settings.findPreference(key);
		PreferenceScreen screen = settings.getPreferenceScreen();
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			if (screen.getRootAdapter().getItem(i) == preference) {
				screen.onItemClick(settings.getListView(), null, i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError(key);
	}

	/** Dials the number as Android does (ordered broadcast to the manifest receiver); the number the call goes to. */
	private String dial(String number) {
		// A one-element array lets the anonymous receiver hand back the final result data. It
		// keeps its initial value if that receiver never runs.
		final String[] result = {"unset"};
		// The broadcast is ordered, and the number is its initial result data, so the app's
		// receiver can rewrite or null it. The final receiver reads what is left: 5550100 stays
		// 5550100, and the open code becomes null.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number),
				null, new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						result[0] = getResultData();
					}
				}, null, Activity.RESULT_OK, number, null);
		ShadowLooper.idleMainLooper();
		return result[0];
	}

	private void assertOpened(Class<?> screen) {
		// If no activity was started, started is null and the test fails here.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// Polls up to 200 times, 50 ms apart, which is about 10 s. The main looper is idled each
		// round so results posted to it run. The final assert fails the test if done never holds.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}
}
