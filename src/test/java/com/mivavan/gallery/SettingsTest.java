package com.mivavan.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.mivavan.gallery.activity.EnterEmailActivity;
import com.mivavan.gallery.activity.PassWordClassic;
import com.mivavan.gallery.activity.PatternUnlocker;
import com.mivavan.gallery.activity.Settings;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbum;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.model.ModelFolderBackup;
import com.mivavan.gallery.utils.Config;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;
import group.pals.android.lib.ui.lockpattern.LockPatternMode;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Settings screen and save to folder. */
public class SettingsTest extends AppTestBase {

	private static final String[] KEYS = { "unlockType", "changePassWord", "invisible_pattern", "recovery_email",
			"defaultTab", "backToAlbum", "seekBarPreference", "saveToFolder", "ShowIconApp", "callNumberToOpenApp",
			"show_camera_shortcut", "keySync", "backup", "restore", "dropbox_auto_backup", "author", "otherApps" };

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void settingsEachPreferenceDoesItsJob() throws Exception {
		DbHelper db = completeSetup();
		Settings s = open().get();
		for (String key : KEYS)
			assertNotNull(key, s.findPreference(key));
		// With shared storage mounted the screen shows the stored settings; backup waits for a Dropbox link.
		assertEquals("Pattern", s.findPreference("unlockType").getSummary());
		assertEquals(db.getSaveToFolder(), s.findPreference("saveToFolder").getSummary());
		assertFalse(s.findPreference("backup").isEnabled());

		// Unlock type to PIN: PIN setup, its result switches the type and drops the pattern.
		change(s, "unlockType", "Pin");
		Intent pin = next(s, PassWordClassic.class, 16);
		assertTrue(pin.hasExtra("key_setup_classic_password"));
		shadowOf(s).receiveResult(pin, Activity.RESULT_OK, null);
		assertEquals("Pin", db.getTypePassWord());
		assertEquals("_NONE_", db.getPassWordPattern());
		// Back to pattern: pattern setup, its result stores the new pattern.
		change(s, "unlockType", "Pattern");
		Intent pattern = next(s, PatternUnlocker.class, 13);
		assertEquals(LockPatternMode.CreatePattern, pattern.getSerializableExtra(PatternUnlocker._Mode));
		shadowOf(s).receiveResult(pattern, Activity.RESULT_OK, patternResult());
		assertEquals("Pattern", db.getTypePassWord());
		assertEquals(LockPatternActivity.encodePattern(PATTERN), db.getPassWordPattern());
		assertEquals("_NONE_", db.getPassWordClassic());
		// Change password with a pattern lock opens pattern setup.
		click(s, "changePassWord");
		next(s, PatternUnlocker.class, 13);

		change(s, "defaultTab", s.getString(R.string.public_photos));
		assertEquals(s.getString(R.string.public_photos), db.getDefaultTab());
		click(s, "backToAlbum");
		assertEquals(0, db.getBackToAlbum());
		click(s, "invisible_pattern");
		assertTrue(db.getInvisiblePattern());
		Preference speed = s.findPreference("seekBarPreference");
		find(speed.getView(null, s.getListView()), SeekBar.class).setProgress(6);
		assertEquals(7, db.getSpeedSlideShow());
		click(s, "recovery_email");
		next(s, EnterEmailActivity.class, 24);

		// The dial code is stored, and hiding the icon shows the stored code.
		change(s, "callNumberToOpenApp", "*#77#");
		assertEquals("*#77#", db.getCallNumberOpen());
		click(s, "ShowIconApp");
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("*#77#"));
	}

	@Test
	public void settingsRules() throws Exception {
		DbHelper db = completeSetup();
		ActivityController<Settings> c = open();
		Settings s = c.get();
		// Choosing the type already set up (a pattern is stored) opens no setup screen.
		change(s, "unlockType", "Pattern");
		assertNull(shadowOf(s).getNextStartedActivityForResult());
		// Cancelling PIN setup keeps the pattern lock.
		change(s, "unlockType", "Pin");
		shadowOf(s).receiveResult(next(s, PassWordClassic.class, 16), Activity.RESULT_CANCELED, null);
		assertEquals("Pattern", db.getTypePassWord());
		assertEquals(LockPatternActivity.encodePattern(PATTERN), db.getPassWordPattern());
		// Cancelling a change of password keeps the type and the pattern.
		click(s, "changePassWord");
		shadowOf(s).receiveResult(next(s, PatternUnlocker.class, 13), Activity.RESULT_CANCELED, null);
		assertEquals("Pattern", db.getTypePassWord());
		assertEquals(LockPatternActivity.encodePattern(PATTERN), db.getPassWordPattern());
		// An empty dial code is ignored.
		change(s, "callNumberToOpenApp", "");
		assertEquals("***1234###", db.getCallNumberOpen());
		// Coming back to the screen asks for the pattern, in invisible mode once it is chosen.
		click(s, "invisible_pattern");
		c.pause().resume();
		Intent unlock = next(s, PatternUnlocker.class, 14);
		assertEquals(LockPatternMode.ComparePattern, unlock.getSerializableExtra(PatternUnlocker._Mode));
		assertTrue(unlock.getBooleanExtra(PatternUnlocker._InvisibleMode, false));
		// The unlock screen's result brings the screen back without asking again.
		c.pause();
		shadowOf(s).receiveResult(unlock, Activity.RESULT_OK, null);
		c.resume();
		assertNull(shadowOf(s).getNextStartedActivityForResult());
	}

	@Test
	public void saveToFolderMovesAlbumsAndTheirFiles() throws Exception {
		DbHelper db = completeSetup();
		File old = album(db, "Trip", "p1");
		Settings s = open().get();
		Dialog picker = openPicker(s);
		picker.findViewById(R.id.createFolder).performClick();
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		find(name.getWindow().getDecorView(), EditText.class).setText("Vault");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		pick(picker, "Vault");
		picker.findViewById(R.id.btnOK).performClick();
		settle();

		File trip = new File(Config.PATH_SDCARD + "/Vault/Trip");
		assertTrue(new File(trip, "p1.sectos").exists());
		assertTrue(new File(trip, "Thumb/p1.Thumb").exists());
		assertTrue(new File(trip, ".nomedia").exists());
		assertFalse(old.getParentFile().exists());
		ModelAlbum a = (ModelAlbum) db.getArrAlbum().get(0);
		assertEquals(trip, new File(a.getmPathAlbum()));
		assertEquals(trip, new File(((ModelAlbumViews) db.getArrAlbumView(a.getmIdAlbum()).get(0)).getmFilePath()));
		assertEquals(new File(Config.PATH_SDCARD, "Vault"), new File(db.getSaveToFolder()));
		assertEquals("internal", db.getStorage());
	}

	@Test
	public void saveToFolderRules() throws Exception {
		DbHelper db = completeSetup();
		album(db, "Trip", "p1");
		album(db, "Empty", null);
		new File(Config.PATH_SDCARD, "Vault").mkdirs();
		String saved = db.getSaveToFolderNon();
		// Storage recorded as external with no card mounted: the picker offers internal only.
		db.updateStorage("external");
		Settings s = open().get();
		Dialog picker = openPicker(s);
		assertFalse(((RadioButton) picker.findViewById(R.id.radExternal)).isEnabled());
		assertTrue(((RadioButton) picker.findViewById(R.id.radInternal)).isChecked());
		// OK with no folder chosen only asks for one.
		picker.findViewById(R.id.btnOK).performClick();
		assertEquals(s.getString(R.string.please_choose_folder_to_save), ShadowToast.getTextOfLatestToast());
		assertTrue(picker.isShowing());
		assertEquals(saved, db.getSaveToFolderNon());
		picker.findViewById(R.id.btnCancel).performClick();

		// Saving twice into the folder already holding the albums keeps them whole.
		db.updateStorage("internal");
		for (int i = 0; i < 2; i++) {
			picker = openPicker(s);
			pick(picker, "Vault");
			if (i == 1) { // a new folder's name asked for, then cancelled: Vault stays chosen
				picker.findViewById(R.id.createFolder).performClick();
				ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				ShadowLooper.idleMainLooper();
			}
			picker.findViewById(R.id.btnOK).performClick();
			settle();
		}
		for (String album : new String[] { "Trip", "Empty" })
			assertTrue(album, new File(Config.PATH_SDCARD + "/Vault/" + album + "/.nomedia").exists());
		for (Object album : db.getArrAlbum())
			assertEquals(new File(Config.PATH_SDCARD + "/Vault/" + ((ModelAlbum) album).getmNameAlbum()), new File(((ModelAlbum) album).getmPathAlbum()));
		assertTrue(new File(Config.PATH_SDCARD + "/Vault/Trip/p1.sectos").exists());
		assertTrue(new File(Config.PATH_SDCARD + "/Vault/Trip/Thumb/p1.Thumb").exists());
	}

	/** An album as the albums screen makes it in the save folder, with one hidden photo and its thumbnail. */
	private static File album(DbHelper db, String name, String photo) throws Exception {
		File dir = new File(db.getSaveToFolder() + name);
		dir.mkdirs();
		new File(dir, ".nomedia").createNewFile();
		int id = (int) db.addNewAlbum(name, db.getSaveToFolderNon() + name + File.separator, 0);
		db.updateAddNewAlbum(id);
		if (photo != null) {
			db.AddPhotosToPrivateAlbum("/DCIM/" + photo + ".jpg", db.getSaveToFolderNon() + name + File.separator, photo, ".sectos", id);
			jpeg(new File(dir, "Thumb/" + photo + ".Thumb"), 8, 8);
			return jpeg(new File(dir, photo + ".sectos"), 64, 64);
		}
		return dir;
	}

	private static Dialog openPicker(Settings s) throws Exception {
		click(s, "saveToFolder");
		settle();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertNotNull(picker.findViewById(R.id.listFolderBackup));
		return picker;
	}

	/** Taps the folder's row in the picker. */
	private static void pick(Dialog picker, String folder) {
		ListView list = (ListView) picker.findViewById(R.id.listFolderBackup);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (folder.equals(((ModelFolderBackup) adapter.getItem(i)).getmFolderBackup())) {
				list.performItemClick(adapter.getView(i, null, list), i, i);
				return;
			}
		}
		fail(folder + " not listed");
	}

	/** The settings screen; the screens started before it (setup) are left out of next(). */
	private static ActivityController<Settings> open() {
		ActivityController<Settings> c = Robolectric.buildActivity(Settings.class).setup();
		while (shadowOf(c.get()).getNextStartedActivityForResult() != null)
			continue;
		return c;
	}

	private static Intent patternResult() {
		return new Intent().putExtra(LockPatternActivity._Pattern, LockPatternActivity.encodePattern(PATTERN))
				.putExtra(LockPatternActivity._PatternPlain, LockPatternActivity.encodePatternPain(PATTERN));
	}

	/** The next screen started for a result: its class and request code. */
	private static Intent next(Activity a, Class<?> type, int requestCode) {
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertNotNull(type.getSimpleName() + " not started", started);
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	private static void change(Settings s, String key, Object value) {
		Preference p = s.findPreference(key);
		p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
	}

	/** Taps the preference's row in the settings list. */
	private static void click(Settings s, String key) {
		ListView list = s.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == s.findPreference(key)) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				return;
			}
		}
		fail(key + " not listed");
	}
}
