/*
 * Robolectric tests that drive the Settings screen, the Dropbox, Box and SkyDrive sign-in
 * activities, SectosService and the SyncTask subclasses, checking the files that arrive under
 * per-service folders of a temporary root. Before each test, the service roots are pointed at
 * fresh folders through system properties, the cloud library's singletons are cleared and the user
 * is made paid. A Dropbox test first runs first-run setup, then opens Settings and links through
 * link, then picks a folder and runs the service start the app asked for. Reports are checked by
 * recording broadcasts on the application, so a recorder has to be registered before the work it
 * watches starts.
 */
package com.mivavan.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.box.androidlib.LocalBox;
import com.mivavan.gallery.activity.PremiumActivity;
import com.mivavan.gallery.activity.PrivateAlbumView;
import com.mivavan.gallery.activity.Settings;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbum;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.model.ModelFolderBackup;
import com.mivavan.gallery.service.SectosService;
import com.mivavan.gallery.utils.Config;
import com.mivavan.service.cloud.AuthenHolder;
import com.mivavan.service.cloud.SyncTask;
import com.mivavan.service.cloud.box.BoxAuthentication;
import com.mivavan.service.cloud.box.BoxAuthenticationActivity;
import com.mivavan.service.cloud.box.BoxSyncTask;
import com.mivavan.service.cloud.db.SyncDatabase;
import com.mivavan.service.cloud.dropbox.DropboxAuthenticationActivity;
import com.mivavan.service.cloud.dropbox.DropboxConnection;
import com.mivavan.service.cloud.skydrive.SkyDriveAuthenticationActivity;
import com.mivavan.service.cloud.skydrive.SkyDriveSyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Dropbox from Settings and SectosService; the Box and SkyDrive sign-ins and backups. */
public class CloudTest extends AppTestBase {

	/**
	 * REPORT carries a SyncTask's EXTRA_STATUS (202 on start, then 200 or 204); RESTORE carries
	 * key_status_restore, which the restore test expects as 1 then 0.
	 */
	private static final String REPORT = "com.mivavan.service.cloud.REPORT", RESTORE = "action_status_restore";

	/**
	 * Gives each test a new root holding the service folders and the Photos source folder, removed
	 * after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Folder where Dropbox files land: <root>/dropbox/files/Apps/<app key>. It is set again before
	 * each test because the root changes.
	 */
	private File dropbox;

	@Before
	public void freshServices() throws Exception {
		// Makes external storage report as mounted for the code under test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each service gets its own temporary folder, and the asserts look for uploads there, e.g.
		// live/files/Backup for SkyDrive.
		for (String service : new String[] { "dropbox", "box", "live" })
			System.setProperty(service + ".root", tmp.newFolder(service).getPath());
		dropbox = new File(tmp.getRoot(), "dropbox/files/Apps/" + app.getString(com.mivavan.service.cloud.R.string.dropbox_app_key));
		// The library's singletons would keep the previous test's app and database.
		for (Class<?> c : new Class<?>[] { SyncDatabase.class, DropboxConnection.class }) {
			// Clearing the static INSTANCE makes the next getInstance build one for this test's
			// application; a kept instance would still be bound to an earlier test's app and
			// database.
			Field f = c.getDeclaredField("INSTANCE");
			f.setAccessible(true);
			f.set(null, null);
		}
		// Tests run as paid users; the link test turns this off to reach the premium gate.
		paid(true);
	}

	/**
	 * Unpaid, the Dropbox switch opens PremiumActivity and leaves the link flag off. Paid, linking
	 * stores the account under the connection's uid. Confirming the switch's dialog removes the
	 * account and turns off the flag, the switch and the backup row.
	 */
	@Test
	public void dropboxLinkStoresTheAccountAndUnlinkForgetsIt() throws Exception {
		completeSetup();
		paid(false);
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		click(s, "keySync");
		assertEquals(PremiumActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertFalse(Config.getLinkToDropbox(app));

		paid(true);
		link(s);
		AuthenHolder stored = SyncDatabase.getInstance(app).getAuthentication("DROPBOX");
		assertEquals(String.valueOf(DropboxConnection.getInstance(app).getAPI().accountInfo().uid), stored.getUserId());
		// The order is backup, restore and switch enabled, then both summaries; after a link all
		// three are on and neither summary is set.
		assertEquals("true true true null null", controls(s));

		click(s, "keySync");
		// Unchecking asks for confirmation; idling the looper after the positive button lets its
		// handling finish before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(SyncDatabase.getInstance(app).getAuthentication("DROPBOX"));
		assertFalse(Config.getLinkToDropbox(app) || ((CheckBoxPreference) s.findPreference("keySync")).isChecked()
				|| s.findPreference("backup").isEnabled());
	}

	@Test
	public void dropboxBackupPutsTheAlbumsIntoTheChosenFolder() throws Exception {
		DbHelper db = completeSetup();
		album(db, "Trip", "p1");
		album(db, "Home", "p2");
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		link(s);
		// Registered before the backup starts so the 202 sent on start is captured.
		List<Integer> reports = record(REPORT, "EXTRA_STATUS");

		// A folder made in the picker is new on Dropbox: the backup starts without asking.
		Dialog picker = openPicker(s, "backup");
		picker.findViewById(R.id.createFolder).performClick();
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		// The name dialog's field is reached by walking its view tree for the first EditText.
		find(name.getWindow().getDecorView(), EditText.class).setText("Vault");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Picking the new folder makes the app ask for a SectosService start; settle lets the
		// picker's background work finish first.
		pick(picker, "Vault");
		settle();
		runService();

		// Each album becomes a folder under Vault with its .sectos file and its Thumb folder, e.g.
		// Trip/p1.sectos and Trip/Thumb/p1.Thumb.
		for (String file : new String[] { "Trip/p1.sectos", "Trip/Thumb/p1.Thumb", "Home/p2.sectos" })
			assertTrue(file, new File(dropbox, "Vault/" + file).isFile());
		// Exactly one start report, then one success report.
		assertEquals(Arrays.asList(202, 200), reports);
		assertFalse(Settings.IS_BACKUPING);
	}

	/**
	 * Restore into an install that has none of these albums must create each album in the database
	 * and on disk from the Dropbox folder alone.
	 */
	@Test
	public void dropboxRestoreBringsTheAlbumsBackIntoAFreshInstall() throws Exception {
		// What a backup of an earlier install left in the Dropbox folder.
		jpeg(new File(dropbox, "Vault/Trip/p1.sectos"), 64, 64);
		jpeg(new File(dropbox, "Vault/Home/p2.sectos"), 64, 64);
		DbHelper db = completeSetup();
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		link(s);
		// Registered before the service runs so both statuses, 1 on start and 0 at the end, are
		// caught.
		List<Integer> statuses = record(RESTORE, "key_status_restore");
		pick(openPicker(s, "restore"), "Vault");
		runService();

		assertEquals(Arrays.asList(1, 0), statuses);
		assertFalse(Settings.IS_RESTORING);
		for (String[] a : new String[][] { { "Trip", "p1" }, { "Home", "p2" } }) {
			File dir = new File(db.getSaveToFolder() + a[0]);
			// The album's stored path must resolve to that folder; File equality ignores a
			// trailing separator the stored path may carry.
			assertEquals(dir, new File(album(db, a[0]).getmPathAlbum()));
			// The album's first photo row must carry the photo's name and point at the album
			// folder.
			ModelAlbumViews row = (ModelAlbumViews) db.getArrAlbumView(album(db, a[0]).getmIdAlbum()).get(0);
			assertEquals(a[1], row.getmNamePhoto());
			assertEquals(dir, new File(row.getmFilePath()));
			// Only the .sectos files were in Dropbox, yet Thumb/p1.Thumb must exist, so the
			// restore makes the thumbnails itself.
			assertTrue(new File(dir, a[1] + ".sectos").isFile() && new File(dir, "Thumb/" + a[1] + ".Thumb").isFile());
		}
	}

	/**
	 * With a Dropbox folder chosen for auto backup, hiding a photo through the album screen must
	 * upload it as a .sectos file under the album's name in that folder.
	 */
	@Test
	public void dropboxAutoBackupUploadsANewlyHiddenPhoto() throws Exception {
		DbHelper db = completeSetup();
		// The album gets only its row and folder, with no photo yet.
		album(db, "Trip", null);
		// The folder exists on Dropbox beforehand so that the picker lists it.
		new File(dropbox, "Auto").mkdirs();
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		link(s);
		pick(openPicker(s, "dropbox_auto_backup"), "Auto");
		assertTrue(Config.getDropboxAutoBackup(app));

		ModelAlbum trip = album(db, "Trip");
		// These extras name the album the screen opens: its id, path, name and position.
		PrivateAlbumView view = Robolectric.buildActivity(PrivateAlbumView.class, new Intent(app, PrivateAlbumView.class)
				.putExtra("key_id_album_private", trip.getmIdAlbum()).putExtra("key_path_album", trip.getmPathAlbum())
				.putExtra("key_name_album", "Trip").putExtra("key_position_album", 0)).setup().get();
		shadowOf(view).clickMenuItem(R.id.menu_add_photo);
		Intent pick = shadowOf(view).getNextStartedActivity();
		// The add-photo result is a list of ModelAlbumViews; its one item points at a 400x300 JPEG
		// under the card's DCIM.
		ModelAlbumViews item = new ModelAlbumViews();
		item.setmIdPhotos(1);
		item.setmFilePath(jpeg(new File(Config.PATH_SDCARD + "/DCIM/Trip/beach.jpg"), 400, 300).getPath());
		shadowOf(view).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("key_path_album", new ArrayList<ModelAlbumViews>(Arrays.asList(item))));
		// Lets the hiding work finish and its service start be asked for before runService takes
		// it.
		settle();
		runService();

		// beach.jpg arrives as beach.sectos in Auto/Trip.
		assertTrue(new File(dropbox, "Auto/Trip/beach.sectos").isFile());
	}

	/**
	 * The broadcasts alone drive the controls. Status 202 disables all three and shows the
	 * backing-up summary, and 204 brings them back. Restore status 1 disables them with the
	 * restoring summary, and 0 brings them back.
	 */
	@Test
	public void dropboxSettingsControlsFollowTheStatusBroadcasts() throws Exception {
		completeSetup();
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		link(s);
		broadcast(REPORT, "EXTRA_STATUS", 202);
		assertEquals("false false false " + s.getString(R.string.backuping) + " null", controls(s));
		// 204, the error end, also re-enables the controls and clears the summary.
		broadcast(REPORT, "EXTRA_STATUS", 204);
		assertEquals("true true true null null", controls(s));
		broadcast(RESTORE, "key_status_restore", 1);
		assertEquals("false false false null " + s.getString(R.string.restoring), controls(s));
		broadcast(RESTORE, "key_status_restore", 0);
		assertEquals("true true true null null", controls(s));
	}

	@Test
	public void boxSignInStoresTheAccountAndItsSyncTaskUploadsAFolder() throws Exception {
		BoxAuthenticationActivity login = Robolectric.buildActivity(BoxAuthenticationActivity.class).setup().get();
		settle();
		WebView page = (WebView) login.findViewById(com.mivavan.service.cloud.R.id.loginWebView);
		// Fires onPageFinished for the last loaded URL, as the web view would when the login page
		// finishes loading; the activity is then expected to end with RESULT_OK.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
		AuthenHolder account = SyncDatabase.getInstance(app).getAuthentication("BOX");
		// The stored account must hold an access token that the Box library accepts.
		assertTrue(LocalBox.isValid(((BoxAuthentication) account).getAccessToken()));

		// No parent: into the Box root, in the named folder and a dated one in it.
		File photos = photos();
		// With flags 0x200 and 0x80 and an empty parent, the named folder Backup is made in the
		// Box root with a dated folder inside it, so Photos ends up at Backup/<date>/Photos.
		assertEquals(Arrays.asList(202, 200), sync(new BoxSyncTask(app), "", 0x200 | 0x80, photos));
		File dated = dated(new File(LocalBox.files(), "Backup"));
		assertTrue(new File(dated, "Photos/a.jpg").isFile() && new File(dated, "Photos/Trip/b.jpg").isFile());
	}

	@Test
	public void skyDriveSignInStoresTheAccountAndItsSyncTaskUploadsSupportedFiles() throws Exception {
		SkyDriveAuthenticationActivity login = Robolectric.buildActivity(SkyDriveAuthenticationActivity.class).setup().get();
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
		AuthenHolder account = SyncDatabase.getInstance(app).getAuthentication("SKYDRIVE");
		// Both the user id and authen1 must be stored non-empty.
		assertFalse(account.getUserId().isEmpty() || account.authen1.isEmpty());

		File photos = photos(), live = new File(tmp.getRoot(), "live/files/Backup");
		// The .txt is the type the first run fails on; the file name with an apostrophe and a
		// space checks that such names still upload.
		new File(photos, "notes.txt").createNewFile();
		jpeg(new File(photos, "Trip/Mom's day.jpg"), 8, 8);
		// A file type SkyDrive does not take stops the backup, unless skipping is on.
		assertEquals(Arrays.asList(202, 204), sync(new SkyDriveSyncTask(app), null, 0x80, photos));
		// The failed run must still have made its one dated folder under Backup.
		dated(live);
		// Flag 0x40 without 0x80 gives no dated folder, so Photos lands straight in Backup, next
		// to the first run's dated folder. The .txt is skipped and the run reports 200.
		assertEquals(Arrays.asList(202, 200), sync(new SkyDriveSyncTask(app), null, 0x40, photos));
		assertTrue(new File(live, "Photos/a.jpg").isFile() && new File(live, "Photos/Trip/b.jpg").isFile()
				&& new File(live, "Photos/Trip/Mom's day.jpg").isFile());
		assertFalse(new File(live, "Photos/notes.txt").exists());
	}

	private void paid(boolean paid) {
		// The billing preference package_pro is what the app reads as paid.
		app.getSharedPreferences("billing", Context.MODE_PRIVATE).edit().putBoolean("package_pro", paid).commit();
	}

	/** Turns the Dropbox switch on and runs the sign-in screen Settings opens, handing its result back. */
	private void link(Settings s) throws Exception {
		click(s, "keySync");
		IntentForResult started = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(DropboxAuthenticationActivity.class.getName(), started.intent.getComponent().getClassName());
		DropboxAuthenticationActivity auth = Robolectric.buildActivity(DropboxAuthenticationActivity.class, started.intent)
				.setup().get();
		settle();
		assertTrue(auth.isFinishing());
		// Hands back the result code the sign-in activity set, as Settings would receive it.
		shadowOf(s).receiveResult(started.intent, shadowOf(auth).getResultCode(), null);
		// 12 is the request code that Settings' onActivityResult has to match.
		assertEquals(12, started.requestCode);
		assertTrue(Config.getLinkToDropbox(app) && ((CheckBoxPreference) s.findPreference("keySync")).isChecked());
	}

	/** Runs the SectosService start that was asked for, until it stops itself. */
	private void runService() throws Exception {
		// Builds the service from the last start intent the app sent and runs one start command.
		// The loop then polls up to 1000 times at 50 ms, about 50 seconds, idling the main looper
		// so results posted by the service's background work are delivered.
		SectosService service = Robolectric.buildService(SectosService.class, shadowOf(app).getNextStartedService())
				.create().startCommand(0, 1).get();
		for (int i = 0; i < 1000 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/** The values of extra in the broadcasts of action, in order. */
	private List<Integer> record(String action, final String extra) {
		final List<Integer> values = new ArrayList<Integer>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast without the extra is recorded as -1.
				values.add(intent.getIntExtra(extra, -1));
			}
		}, new IntentFilter(action));
		// The list fills as broadcasts arrive; the receiver stays registered for the rest of the
		// test.
		return values;
	}

	private void broadcast(String action, String extra, int value) {
		app.sendBroadcast(new Intent(action).putExtra(extra, value));
		// Idling delivers the broadcast to the receivers before the caller's asserts.
		ShadowLooper.idleMainLooper();
	}

	/** Whether backup, restore and the Dropbox switch are enabled, and the backup and restore summaries. */
	private static String controls(Settings s) {
		Preference backup = s.findPreference("backup"), restore = s.findPreference("restore");
		// A linked, idle screen gives "true true true null null".
		return backup.isEnabled() + " " + restore.isEnabled() + " " + s.findPreference("keySync").isEnabled() + " "
				+ backup.getSummary() + " " + restore.getSummary();
	}

	/** An album in the save folder, with one hidden photo and its thumbnail. */
	private static void album(DbHelper db, String name, String photo) throws Exception {
		// The row gets a path built on getSaveToFolderNon, while the files are written under
		// getSaveToFolder.
		int id = (int) db.addNewAlbum(name, db.getSaveToFolderNon() + name + File.separator, 0);
		db.updateAddNewAlbum(id);
		new File(db.getSaveToFolder() + name).mkdirs();
		if (photo != null) {
			// The photo row keeps its original /DCIM path, name and the .sectos extension under
			// the album id.
			db.AddPhotosToPrivateAlbum("/DCIM/" + photo + ".jpg", db.getSaveToFolderNon() + name + File.separator, photo, ".sectos", id);
			jpeg(new File(db.getSaveToFolder() + name + "/Thumb/" + photo + ".Thumb"), 8, 8);
			jpeg(new File(db.getSaveToFolder() + name + "/" + photo + ".sectos"), 64, 64);
		}
	}

	private static ModelAlbum album(DbHelper db, String name) {
		for (Object o : db.getArrAlbum())
			if (name.equals(((ModelAlbum) o).getmNameAlbum()))
				return (ModelAlbum) o;
		// Fails the test, naming the album that is not in the database.
		throw new AssertionError(name);
	}

	private static Dialog openPicker(Settings s, String key) throws Exception {
		click(s, key);
		settle();
		// After settle lets the folder listing load, the latest dialog is the picker that the
		// preference opened.
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the folder's row in the Dropbox folder picker, then OK. */
	private static void pick(Dialog picker, String folder) {
		// Idling first lets the picker's adapter receive its rows.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) picker.findViewById(R.id.listFolderBackup);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (folder.equals(((ModelFolderBackup) adapter.getItem(i)).getmFolderBackup())) {
				// Taps the matching row, then OK; a folder not listed fails below.
				list.performItemClick(adapter.getView(i, null, list), i, i);
				picker.findViewById(R.id.btnOK).performClick();
				return;
			}
		}
		throw new AssertionError(folder + " not listed");
	}

	/** A tap on the preference's row of the settings list. */
	private static void click(Settings s, String key) {
		PreferenceScreen screen = s.getPreferenceScreen();
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			if (screen.getRootAdapter().getItem(i) == s.findPreference(key)) {
				// Same path as a tap: the screen's item click with the row's position, then an
				// idle so its dialogs and starts happen.
				screen.onItemClick(s.getListView(), null, i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError(key);
	}

	/** A folder Photos with a.jpg and Trip/b.jpg. */
	private File photos() throws Exception {
		File photos = tmp.newFolder("Photos");
		jpeg(new File(photos, "a.jpg"), 8, 8);
		jpeg(new File(photos, "Trip/b.jpg"), 8, 8);
		return photos;
	}

	/** Runs the library's sync task on the folder into "Backup"; the statuses it reported. */
	private List<Integer> sync(SyncTask task, String parent, int flag, File folder) throws Exception {
		List<Integer> statuses = record(REPORT, "EXTRA_STATUS");
		// The base name is always Backup. The task runs on AsyncTask's executor, and settle gives
		// it about a second to report.
		task.setDestination(parent, "Backup", flag).execute(folder);
		settle();
		// A copy, so broadcasts arriving later do not change the returned list.
		return new ArrayList<Integer>(statuses);
	}

	/** The only entry of dir: a folder named by the time of the backup. */
	private static File dated(File dir) {
		String[] names = dir.list();
		assertEquals(1, names.length);
		// The name must match the FORMAT pattern yyyy-MM-dd_HH-mm-ss.
		assertTrue(names[0], names[0].matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d"));
		return new File(dir, names[0]);
	}
}
