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
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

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
import com.mivavan.service.cloud.db.SyncDatabase;
import com.mivavan.service.cloud.dropbox.DropboxAuthenticationActivity;
import com.mivavan.service.cloud.dropbox.DropboxConnection;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 17: Dropbox link, unlink, folder pickers, backup, restore, auto-backup and the status broadcasts. */
public class DropboxTest extends AppTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private File dropbox;

	@Before
	public void freshDropbox() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		System.setProperty("dropbox.root", tmp.getRoot().getPath());
		dropbox = new File(tmp.getRoot(), "files/Apps/" + app.getString(com.mivavan.service.cloud.R.string.dropbox_app_key));
		// The library's singletons would keep the previous test's app and database.
		for (Class<?> c : new Class<?>[] { SyncDatabase.class, DropboxConnection.class }) {
			java.lang.reflect.Field f = c.getDeclaredField("INSTANCE");
			f.setAccessible(true);
			f.set(null, null);
		}
		app.getSharedPreferences("billing", Context.MODE_PRIVATE).edit().putBoolean("package_pro", true).commit();
	}

	@Test
	public void linkStoresTheAccountAndUnlinkForgetsIt() throws Exception {
		completeSetup();
		app.getSharedPreferences("billing", Context.MODE_PRIVATE).edit().clear().commit();
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		// Unpaid: the switch opens the premium screen, not the sign-in.
		click(s, "keySync");
		assertEquals(PremiumActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertFalse(Config.getLinkToDropbox(app));

		app.getSharedPreferences("billing", Context.MODE_PRIVATE).edit().putBoolean("package_pro", true).commit();
		link(s);
		Properties account = new Properties();
		try (FileInputStream in = new FileInputStream(new File(tmp.getRoot(), "account.properties"))) {
			account.load(in);
		}
		AuthenHolder stored = SyncDatabase.getInstance(app).getAuthentication("DROPBOX");
		assertEquals(account.getProperty("uid"), stored.getUserId());
		assertEquals(account.getProperty("name"), stored.userName);
		assertTrue(((CheckBoxPreference) s.findPreference("keySync")).isChecked());
		assertTrue(s.findPreference("backup").isEnabled());

		click(s, "keySync");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(SyncDatabase.getInstance(app).getAuthentication("DROPBOX"));
		assertFalse(((CheckBoxPreference) s.findPreference("keySync")).isChecked());
		assertFalse(s.findPreference("backup").isEnabled());
		assertFalse(Config.getLinkToDropbox(app));
	}

	@Test
	public void backupPutsTheAlbumsIntoTheChosenFolder() throws Exception {
		DbHelper db = completeSetup();
		album(db, "Trip", "p1");
		album(db, "Home", "p2");
		new File(dropbox, "Old").mkdirs();
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		link(s);
		List<Integer> reports = record("com.mivavan.service.cloud.REPORT", "EXTRA_STATUS");

		Dialog picker = openPicker(s, "backup");
		assertTrue(listed(picker).contains("Old"));
		picker.findViewById(R.id.createFolder).performClick();
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		find(name.getWindow().getDecorView(), EditText.class).setText("Vault");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		pick(picker, "Vault");
		picker.findViewById(R.id.btnOK).performClick();
		settle();
		runService();

		for (String file : new String[] { "Trip/p1.sectos", "Trip/Thumb/p1.Thumb", "Home/p2.sectos" })
			assertTrue(file, new File(dropbox, "Vault/" + file).isFile());
		assertEquals(Arrays.asList(202, 200), reports);
		assertFalse(Settings.IS_BACKUPING);
	}

	@Test
	public void restoreBringsTheAlbumsBackIntoAFreshInstall() throws Exception {
		// What a backup of an earlier install left in the Dropbox folder.
		jpeg(new File(dropbox, "Vault/Trip/p1.sectos"), 64, 64);
		jpeg(new File(dropbox, "Vault/Home/p2.sectos"), 64, 64);
		DbHelper db = completeSetup();
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		link(s);
		List<Integer> statuses = record("action_status_restore", "key_status_restore");

		Dialog picker = openPicker(s, "restore");
		pick(picker, "Vault");
		picker.findViewById(R.id.btnOK).performClick();
		runService();

		assertEquals(Arrays.asList(1, 0), statuses);
		assertFalse(Settings.IS_RESTORING);
		for (String name : new String[] { "Trip", "Home" }) {
			ModelAlbum album = album(db, name);
			assertNotNull(name, album);
			File dir = new File(album.getmPathAlbum());
			assertEquals(new File(db.getSaveToFolder() + name), dir);
			String photo = "Trip".equals(name) ? "p1" : "p2";
			assertTrue(new File(dir, photo + ".sectos").isFile());
			assertTrue(new File(dir, "Thumb/" + photo + ".Thumb").isFile());
			ModelAlbumViews row = (ModelAlbumViews) db.getArrAlbumView(album.getmIdAlbum()).get(0);
			assertEquals(photo, row.getmNamePhoto());
			assertEquals(dir, new File(row.getmFilePath()));
		}
	}

	@Test
	public void autoBackupUploadsANewlyHiddenPhoto() throws Exception {
		DbHelper db = completeSetup();
		album(db, "Trip", null);
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		link(s);
		click(s, "dropbox_auto_backup");
		settle();
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.createFolder).performClick();
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		find(name.getWindow().getDecorView(), EditText.class).setText("Auto");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		pick(picker, "Auto");
		picker.findViewById(R.id.btnOK).performClick();
		assertTrue(Config.getDropboxAutoBackup(app));

		ModelAlbum trip = album(db, "Trip");
		PrivateAlbumView view = Robolectric.buildActivity(PrivateAlbumView.class, new Intent(app, PrivateAlbumView.class)
				.putExtra("key_id_album_private", trip.getmIdAlbum()).putExtra("key_path_album", trip.getmPathAlbum())
				.putExtra("key_name_album", "Trip").putExtra("key_position_album", 0)).setup().get();
		shadowOf(view).clickMenuItem(R.id.menu_add_photo);
		Intent pick = shadowOf(view).getNextStartedActivity();
		ModelAlbumViews item = new ModelAlbumViews();
		item.setmIdPhotos(1);
		item.setmFilePath(jpeg(new File(Config.PATH_SDCARD + "/DCIM/Trip/beach.jpg"), 400, 300).getPath());
		ArrayList<ModelAlbumViews> picked = new ArrayList<ModelAlbumViews>(Arrays.asList(item));
		shadowOf(view).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key_path_album", picked));
		settle();
		runService();

		assertTrue(new File(dropbox, "Auto/Trip/beach.sectos").isFile());
	}

	@Test
	public void settingsControlsFollowTheStatusBroadcasts() throws Exception {
		completeSetup();
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		link(s);
		Preference backup = s.findPreference("backup"), restore = s.findPreference("restore");
		broadcast("com.mivavan.service.cloud.REPORT", "EXTRA_STATUS", 202);
		assertFalse(backup.isEnabled() || restore.isEnabled() || s.findPreference("keySync").isEnabled());
		assertEquals(s.getString(R.string.backuping), backup.getSummary());
		broadcast("com.mivavan.service.cloud.REPORT", "EXTRA_STATUS", 204);
		assertTrue(backup.isEnabled() && restore.isEnabled() && s.findPreference("dropbox_auto_backup").isEnabled());
		assertNull(backup.getSummary());
		broadcast("action_status_restore", "key_status_restore", 1);
		assertFalse(backup.isEnabled() || restore.isEnabled() || s.findPreference("keySync").isEnabled());
		assertEquals(s.getString(R.string.restoring), restore.getSummary());
		broadcast("action_status_restore", "key_status_restore", 0);
		assertTrue(backup.isEnabled() && restore.isEnabled() && s.findPreference("keySync").isEnabled());
		assertNull(restore.getSummary());
	}

	/** Turns the Dropbox switch on and runs the sign-in screen Settings opens, handing its result back. */
	private void link(Settings s) throws Exception {
		click(s, "keySync");
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(DropboxAuthenticationActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(12, started.requestCode);
		DropboxAuthenticationActivity auth = Robolectric.buildActivity(DropboxAuthenticationActivity.class, started.intent)
				.setup().get();
		settle();
		assertTrue(auth.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
		shadowOf(s).receiveResult(started.intent, Activity.RESULT_OK, null);
	}

	/** Runs the SectosService start Settings (or the album screen) asked for, until it stops itself. */
	private void runService() throws Exception {
		Intent intent = shadowOf(app).getNextStartedService();
		assertNotNull(intent);
		SectosService service = Robolectric.buildService(SectosService.class, intent).create().startCommand(0, 1).get();
		for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++)
			settle();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/** The values of extra in the broadcasts of action, in order. */
	private List<Integer> record(String action, final String extra) {
		final List<Integer> values = new ArrayList<Integer>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				values.add(intent.getIntExtra(extra, -1));
			}
		}, new IntentFilter(action));
		return values;
	}

	private void broadcast(String action, String extra, int value) {
		app.sendBroadcast(new Intent(action).putExtra(extra, value));
		ShadowLooper.idleMainLooper();
	}

	/** An album in the save folder, with one hidden photo and its thumbnail. */
	private static void album(DbHelper db, String name, String photo) throws Exception {
		File dir = new File(db.getSaveToFolder() + name);
		dir.mkdirs();
		int id = (int) db.addNewAlbum(name, db.getSaveToFolderNon() + name + File.separator, 0);
		db.updateAddNewAlbum(id);
		if (photo != null) {
			db.AddPhotosToPrivateAlbum("/DCIM/" + photo + ".jpg", db.getSaveToFolderNon() + name + File.separator, photo, ".sectos", id);
			jpeg(new File(dir, "Thumb/" + photo + ".Thumb"), 8, 8);
			jpeg(new File(dir, photo + ".sectos"), 64, 64);
		}
	}

	private static ModelAlbum album(DbHelper db, String name) {
		for (Object o : db.getArrAlbum())
			if (name.equals(((ModelAlbum) o).getmNameAlbum()))
				return (ModelAlbum) o;
		return null;
	}

	private static Dialog openPicker(Settings s, String key) throws Exception {
		click(s, key);
		settle();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertNotNull(picker.findViewById(R.id.listFolderBackup));
		return picker;
	}

	private static List<String> listed(Dialog picker) {
		ListAdapter adapter = ((ListView) picker.findViewById(R.id.listFolderBackup)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((ModelFolderBackup) adapter.getItem(i)).getmFolderBackup());
		return names;
	}

	/** Taps the folder's row in the picker. */
	private static void pick(Dialog picker, String folder) {
		ListView list = (ListView) picker.findViewById(R.id.listFolderBackup);
		int i = listed(picker).indexOf(folder);
		assertTrue(folder + " not listed", i >= 0);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** A tap on the preference's row of the settings list. */
	private static void click(Settings s, String key) {
		PreferenceScreen screen = s.getPreferenceScreen();
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			if (screen.getRootAdapter().getItem(i) == s.findPreference(key)) {
				screen.onItemClick(s.getListView(), null, i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError(key);
	}
}
