/*
 * Drives the gallery's lock screens end to end under Robolectric and checks what each flow leaves
 * behind. Each test builds MainActivity or a bare Activity, then uses start to build whichever
 * screen that activity last launched, so the tests walk the same chain of screens the app opens.
 * Touches go to the pattern grid and the PIN keypad, and results are checked through DbHelper,
 * Config, default shared preferences, toasts and dialogs. Screens that send mail use the
 * LocalServices mailer, which is given the per-test temporary folder, and stopServices shuts it
 * down after every test.
 */
package com.mivavan.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivavan.gallery.activity.EnterEmailActivity;
import com.mivavan.gallery.activity.HelpUsingActivity;
import com.mivavan.gallery.activity.MainActivity;
import com.mivavan.gallery.activity.PassWordClassic;
import com.mivavan.gallery.activity.PatternUnlocker;
import com.mivavan.gallery.activity.ResetDataActivity;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.utils.Config;
import com.mivavan.gallery.utils.Md5;
import com.mivavan.stubs.LocalServices;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;
import group.pals.android.lib.ui.lockpattern.LockPatternMode;
import group.pals.android.lib.ui.lockpattern.widget.LockPatternView;
import group.pals.android.lib.ui.lockpattern.widget.LockPatternView.Cell;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** First-run setup, unlock by pattern and by PIN, forgot code, reset data. */
public class LockScreensTest extends AppTestBase {

	/**
	 * A fresh folder for each test: forgotCode hands its root to the mailer, and mail(n) reads the
	 * sent messages back from it.
	 */
	@Rule
	public final TemporaryFolder mails = new TemporaryFolder();

	@After
	public void stopServices() {
		// Stopping every local service after each test keeps a running mailer from reaching the
		// next test, which may expect sends to fail.
		LocalServices.stopAll();
	}

	@Test
	public void firstRunSetup() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HelpUsingActivity help = start(main, HelpUsingActivity.class);
		help.findViewById(R.id.btnOk_help).performClick();
		PatternUnlocker lock = start(help, PatternUnlocker.class);
		LockPatternView grid = find(lock.getWindow().getDecorView(), LockPatternView.class);
		grid.enterPattern(cells(1, 2, 3));         // too short
		grid.enterPattern(cells(1, 2, 3, 6));
		grid.enterPattern(cells(1, 2, 3, 9));      // confirmation differs: start over
		grid.enterPattern(cells(1, 2, 3, 6));
		// Once 78's mismatch restarts setup, 79 counts only as a new first draw, so the screen
		// must stay open until 81 repeats it.
		assertFalse(lock.isFinishing());
		grid.enterPattern(cells(1, 2, 3, 6));
		assertTrue(lock.isFinishing());
		// Results are not delivered back on their own here, so PatternUnlocker's code and data go
		// to HelpUsingActivity by hand, which lets it store the pattern and open the email screen.
		shadowOf(help).receiveResult(lock.getIntent(), shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());

		DbHelper db = DbHelper.getInstance(help);
		assertEquals(LockPatternActivity.encodePattern(PATTERN), db.getPassWordPattern());
		assertEquals("Pattern", db.getTypePassWord());
		assertEquals(1, db.getHelpActivity());
		assertEquals("***1234###", db.getCallNumberOpen());
		// The recovery string is the drawn cells' digits in order, so cells(1, 2, 3, 6) gives
		// "1236".
		assertEquals("1236", Config.getPatternRecoveryString(help));

		EnterEmailActivity email = start(help, EnterEmailActivity.class);
		EditText field = (EditText) email.findViewById(R.id.etextEmail);
		View picker = email.findViewById(R.id.btnGetAccount), ok = email.findViewById(R.id.btnConitnue);
		picker.performClick();
		assertEquals(email.getString(R.string.no_email), ShadowToast.getTextOfLatestToast());
		// With no accounts the picker only shows a toast, so accounts are added through the shadow
		// to reach the other branches.
		ShadowAccountManager accounts = shadowOf(AccountManager.get(email.getApplicationContext()));
		accounts.addAccount(new Account("Work phone", "com.example"));   // not an address: left out
		accounts.addAccount(new Account("me@example.com", "com.google"));
		// With one address account the field is filled at once; with two (103) a list dialog
		// appears and item 1 picks the second address.
		picker.performClick();
		assertEquals("me@example.com", field.getText().toString());
		accounts.addAccount(new Account("you@example.com", "com.google"));
		picker.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("you@example.com", field.getText().toString());
		field.setText("");
		ok.performClick();
		assertEquals(email.getString(R.string.please_enter_an_email), ShadowToast.getTextOfLatestToast());
		field.setText("someone");
		ok.performClick();
		assertEquals(email.getString(R.string.wrong_email), ShadowToast.getTextOfLatestToast());
		// Neither an empty entry nor one without an address form saves anything.
		assertNull(db.getEmail());
		field.setText("me@example.com");
		ok.performClick();
		assertEquals("me@example.com", db.getEmail());

		// The email screen's OK is fed back by hand; help must then finish and pass its result to
		// MainActivity, which stays open.
		shadowOf(help).receiveResult(email.getIntent(), Activity.RESULT_OK, null);
		assertTrue(help.isFinishing());
		shadowOf(main).receiveResult(help.getIntent(), shadowOf(help).getResultCode(), null);
		assertFalse(main.isFinishing());
	}

	@Test
	public void unlockByPattern() throws Exception {
		DbHelper db = completeSetup();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		PatternUnlocker lock = start(controller.get(), PatternUnlocker.class);
		LockPatternView grid = find(lock.getWindow().getDecorView(), LockPatternView.class);
		TextView message = find(lock.getWindow().getDecorView(), TextView.class);
		grid.enterPattern(cells(1, 2, 3, 5));
		assertFalse(lock.isFinishing());
		// A wrong pattern leaves the screen open and shows the error in its first TextView.
		assertTrue(message.getText().toString().contains("Wrong pattern"));
		grid.enterPattern(cells(1, 2, 3, 6));
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());

		db.updateInvisiblePattern(true);
		// Pausing and resuming makes MainActivity launch a new PatternUnlocker, which must now
		// carry the invisible-mode extra.
		controller.pause().resume();   // the screen comes back: unlock again, path hidden
		lock = start(controller.get(), PatternUnlocker.class);
		assertTrue(lock.getIntent().getBooleanExtra(LockPatternActivity._InvisibleMode, false));
		find(lock.getWindow().getDecorView(), LockPatternView.class).enterPattern(PATTERN);
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
	}

	@Test
	public void pinSetupAndChange() throws Exception {
		DbHelper db = completeSetup();
		// A plain host Activity lets the test pick the PIN screen's mode through Config rather
		// than through MainActivity's own flow.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Config.setupClassicPassWord(host);
		PassWordClassic pin = start(host, PassWordClassic.class);
		assertEquals(pin.getString(R.string.password_must_have_4_characters), type(pin, "123"));
		// The long press on delete clears the rejected three digits so the next entry starts
		// empty.
		pin.findViewById(R.id.buttonDel).performLongClick();
		assertEquals(pin.getString(R.string.re_enter_your_pin), type(pin, "1234"));
		// A confirmation that differs from the first PIN restarts setup, so 154 counts as a new
		// first entry and only 156 completes it.
		assertEquals(pin.getString(R.string.wrong_pin_re_setup), type(pin, "5678"));
		type(pin, "1234");
		assertFalse(pin.isFinishing());
		type(pin, "1234");
		assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
		// The PIN is stored as its Md5 hash, not as digits.
		assertEquals(Md5.md5("1234"), db.getPassWordClassic());

		Config.changeClassicPassWord(host);
		pin = start(host, PassWordClassic.class);
		assertEquals(pin.getString(R.string.wrong_pin), type(pin, "4321"));
		pin.findViewById(R.id.buttonDel).performLongClick();   // a wrong old PIN stays in the field
		// Only after the old PIN matches does the screen ask for a new one, which, like setup,
		// must be entered twice (165 and 166).
		assertEquals(pin.getString(R.string.create_your_new_pin), type(pin, "1234"));
		type(pin, "4321");
		type(pin, "4321");
		assertTrue(pin.isFinishing());
		assertEquals(Md5.md5("4321"), db.getPassWordClassic());
	}

	@Test
	public void wrongPinTriesLockKeypad() throws Exception {
		DbHelper db = completeSetup();
		db.updateTypePassWord("Pin");
		db.updatePassWordClassic(Md5.md5("1234"));
		PassWordClassic pin = start(Robolectric.buildActivity(MainActivity.class).setup().get(), PassWordClassic.class);
		// Round r covers wrong tries 3r+1 to 3r+3, and the third try of each round locks the
		// keypad: tries 3, 6 and 9 lock it for 5, 30 and 30 minutes.
		int[] lockMessages = { R.string.wrong_pin_three_times, R.string.wrong_pin_six_times, R.string.wrong_pin_night_times };
		int[] lockMinutes = { 5, 30, 30 };   // the 6th-try lock may not outlast the 9th-try one
		for (int round = 0; round < 3; round++) {
			type(pin, "0000");
			assertEquals(pin.getString(R.string.wrong_pin), type(pin, "0000"));
			assertTrue(keypadEnabled(pin));
			assertEquals(pin.getString(lockMessages[round]), type(pin, "0000"));
			assertFalse(keypadEnabled(pin));
			// Advancing the main looper's clock by that many minutes runs the delayed task that
			// enables the keypad again.
			ShadowLooper.idleMainLooper(lockMinutes[round], TimeUnit.MINUTES);
			assertTrue("unlocked after " + lockMinutes[round] + " minutes", keypadEnabled(pin));
		}
		// Tries 10 and 11 must not lock, and try 12 (192) locks with its own message.
		for (int i = 10; i < 12; i++) {
			type(pin, "0000");
			assertTrue(keypadEnabled(pin));
		}
		assertEquals(pin.getString(R.string.wrong_pin_tw_times), type(pin, "0000"));
		assertFalse(keypadEnabled(pin));
		PassWordClassic reopened = start(Robolectric.buildActivity(MainActivity.class).setup().get(), PassWordClassic.class);
		// A new PIN screen also opens with a disabled keypad, so the lock lives in stored state,
		// not in the activity.
		assertFalse(keypadEnabled(reopened)); // leaving and coming back keeps the lock
		// After an hour the first screen accepts the right PIN again.
		ShadowLooper.idleMainLooper(60, TimeUnit.MINUTES);
		type(pin, "1234");
		assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
		// A correct PIN resets the wrong-try counter to 0; the -1 default tells a missing key
		// apart from a reset one.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(pin).getInt("key_incorrect_pass", -1));
	}

	@Test
	public void forgotCode() throws Exception {
		DbHelper db = completeSetup();
		db.updateEmail("me@example.com");
		LocalServices.startMailer(mails.getRoot());
		PatternUnlocker lock = start(Robolectric.buildActivity(MainActivity.class).setup().get(), PatternUnlocker.class);
		// Three sends that give more than one distinct pattern show that each request draws a new
		// recovery pattern.
		Set<String> patterns = new HashSet<>();
		for (int n = 1; n <= 3; n++) {   // a new random pattern each time, as the mail tells it
			assertEquals(lock.getString(R.string.send_code_ok, "me@example.com"), forgotCode(lock));
			String drawn = Config.getPatternRecoveryString(lock);
			// Mail files are numbered by send order, so send n must be in mail-n.txt and hold a
			// pattern of at least four digits.
			assertTrue(drawn.length() >= 4 && mail(n).contains("Your unlock pattern is " + drawn));
			patterns.add(drawn);
		}
		assertTrue(patterns.size() > 1);
		String last = Config.getPatternRecoveryString(lock);
		// Each character is a digit from 1 to 9, which cells turns into a grid position.
		int[] dots = new int[last.length()];
		for (int i = 0; i < dots.length; i++)
			dots[i] = last.charAt(i) - '0';
		find(lock.getWindow().getDecorView(), LockPatternView.class).enterPattern(cells(dots));
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());

		db.updateTypePassWord("Pin");
		db.updatePassWordClassic(Md5.md5("1234"));
		PassWordClassic pin = start(Robolectric.buildActivity(MainActivity.class).setup().get(), PassWordClassic.class);
		assertEquals(pin.getString(R.string.send_code_ok, "me@example.com"), forgotCode(pin));
		String code = Config.getPINRecoveryString(pin);
		// After three pattern mails, the PIN mail is the fourth send and must be addressed to the
		// saved email.
		assertTrue(mail(4).startsWith("to: me@example.com") && mail(4).contains("Your unlock PIN is " + code));
		type(pin, code);
		assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());

		// With the mailer down, the send fails and the result dialog shows the failure message.
		LocalServices.stopAll();
		assertEquals(pin.getString(R.string.send_code_fail), forgotCode(pin));
		db.updateEmail(null);
		// With no saved email the menu item shows its message dialog at once, so the
		// confirm-and-wait helper is not used.
		shadowOf(pin).clickMenuItem(R.id.menu_forgot_code);
		assertEquals(pin.getString(R.string.send_code_no_email),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void resetDataThenSetupAgain() throws Exception {
		DbHelper db = completeSetup();
		// The album folder, its photo, its thumbnail and .nomedia are created on disk, and the
		// same album and photo are recorded in the database, so the reset can be checked against
		// both.
		File album = new File(db.getSaveToFolder() + "Trip");
		File photo = jpeg(new File(album, "p1.sectos"), 8, 8);
		File thumb = jpeg(new File(album, "Thumb/p1.Thumb"), 8, 8);
		new File(album, ".nomedia").createNewFile();
		int id = (int) db.addNewAlbum("Trip", db.getSaveToFolderNon() + "Trip" + File.separator, 0);
		db.updateAddNewAlbum(id);
		db.AddPhotosToPrivateAlbum("/sdcard/DCIM/p1.jpg", db.getSaveToFolderNon() + "Trip" + File.separator, "p1", ".sectos", id);

		PatternUnlocker lock = start(Robolectric.buildActivity(MainActivity.class).setup().get(), PatternUnlocker.class);
		// The reset item must be visible on the pattern lock screen.
		assertTrue(shadowOf(lock).getOptionsMenu().findItem(R.id.menu_reset_code).isVisible());
		shadowOf(lock).clickMenuItem(R.id.menu_reset_code);
		ResetDataActivity reset = start(lock, ResetDataActivity.class);
		reset.findViewById(R.id.btnConitnue).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// settle lets the work started by the confirm button run before the checks.
		settle();
		assertTrue(reset.isFinishing());
		// The reset must remove the photo, its thumbnail and the album folder, every album row and
		// the stored pattern.
		assertFalse(photo.exists() || thumb.exists() || album.exists());
		assertTrue(db.getArrAlbum().isEmpty());
		assertNull(db.getPassWordPattern());

		// Once the reset result reaches the lock screen, setup starts over: the help screen's OK
		// opens the pattern screen in CreatePattern mode.
		shadowOf(lock).receiveResult(reset.getIntent(), shadowOf(reset).getResultCode(), null);
		HelpUsingActivity help = start(lock, HelpUsingActivity.class);
		help.findViewById(R.id.btnOk_help).performClick();
		assertEquals(LockPatternMode.CreatePattern, shadowOf(help).getNextStartedActivity().getSerializableExtra(LockPatternActivity._Mode));
	}

	/** Starts the screen activity asked for last, checks its class, and returns it. */
	private static <T extends Activity> T start(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Checking the class first makes a wrong or missing launch fail here with a clear message.
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup runs the lifecycle through resume, and visible attaches the window so clicks on
		// views found in the decor view reach them.
		return Robolectric.buildActivity(type, next).setup().visible().get();
	}

	/**
	 * Maps keypad-style digits to grid cells, row (d-1)/3 and column (d-1)%3: 1 gives (0,0), 6
	 * gives (1,2) and 9 gives (2,2).
	 */
	private static List<Cell> cells(int... digits) {
		List<Cell> list = new ArrayList<>();
		for (int d : digits)
			list.add(Cell.of((d - 1) / 3, (d - 1) % 3));
		return list;
	}

	/** Types the digits on the keypad, presses OK and returns the screen's message. */
	private static String type(PassWordClassic pin, String digits) {
		for (char c : digits.toCharArray())
			pin.findViewById(pin.getResources().getIdentifier("button" + c, "id", pin.getPackageName())).performClick();
		pin.findViewById(R.id.buttonOK).performClick();
		return ((TextView) pin.findViewById(R.id.textPass)).getText().toString();
	}

	private static boolean keypadEnabled(PassWordClassic pin) {
		// One digit button and OK stand for the whole keypad's enabled state.
		return pin.findViewById(R.id.button5).isEnabled() && pin.findViewById(R.id.buttonOK).isEnabled();
	}

	/** Forgot-code item, confirm, wait for the send; returns the last dialog's message. */
	private static String forgotCode(Activity screen) throws Exception {
		shadowOf(screen).clickMenuItem(R.id.menu_forgot_code);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polls for up to 200 rounds of 50 ms, about ten seconds, while the confirm dialog or a
		// ProgressDialog is still the latest one, running main-looper tasks so the send's result
		// dialog can appear; on timeout it returns whatever dialog is latest.
		for (int i = 0; i < 200 && (ShadowAlertDialog.getLatestAlertDialog() == confirm
				|| ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private String mail(int n) throws Exception {
		// n counts sends from 1, matching the mailer's mail-n.txt names; the text is read as
		// UTF-8.
		return new String(Files.readAllBytes(new File(mails.getRoot(), "mail-" + n + ".txt").toPath()), StandardCharsets.UTF_8);
	}
}
