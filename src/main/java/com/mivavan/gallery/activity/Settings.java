/*
 * Builds the app's settings screen from a preference resource, and stores most choices in DbHelper
 * or Config rather than in the preference store. onCreate finds each preference and attaches this
 * activity as its listener, then init copies the stored values into the widgets. Dropbox linking,
 * backup and restore run through nested AsyncTasks that show folder-picking dialogs and then start
 * SectosService with action intents. ReceiverStatus listens for status broadcasts to enable or
 * disable those controls. A static flag set in onPause and cleared in onActivityResult decides
 * whether onResume asks for the unlock password again.
 */
package com.mivavan.gallery.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mivavan.about.About;
import com.mivavan.gallery.PhotoApplication;
import com.mivavan.gallery.R;
import com.mivavan.gallery.adapter.FolderBackupAdapter;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.service.SectosService;
import com.mivavan.gallery.model.ModelAlbum;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.model.ModelFolderBackup;
import com.mivavan.gallery.utils.Ad;
import com.mivavan.gallery.utils.ComponentUtil;
import com.mivavan.gallery.utils.Config;
import com.mivavan.gallery.utils.ExternalStorage;
import com.mivavan.gallery.utils.Intents;
import com.mivavan.util.LocaleUtil;
import com.mivavan.gallery.utils.Util;
import com.mivavan.gallery.view.SeekBarPreference;
import com.mivavan.gallery.view.SingleChoiceDialog;
import com.mivavan.service.cloud.BackupHelper;
import com.mivavan.service.cloud.CloudEntry;
import com.mivavan.service.cloud.dropbox.DropboxConnection;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Settings extends PreferenceActivity implements OnSharedPreferenceChangeListener, OnPreferenceChangeListener, OnPreferenceClickListener, OnItemClickListener{

	private Preference mPreChangePass;
	private ListPreference mListDefaultToOpen;
	private CheckBoxPreference mCBoxShowIconApp;
	private EditTextPreference mEtextCallToOpen;
	CheckBoxPreference mCBoxSync;
	private CheckBoxPreference mCBoxBackToAlbum;
	private CheckBoxPreference mPrefShowCamera;
	CheckBoxPreference mCboxAutoBackup;
	private CheckBoxPreference mCBoxInvisiblePattern;
	
	/**
	 * Static, so it outlives a single instance: onPause sets it, each handled result in
	 * onActivityResult clears it, and onResume asks for the unlock password only while it is still
	 * true.
	 */
	private static boolean IS_START_ACTIVITY = false;
	/**
	 * Set when the change-password entry is clicked; a cancelled lock-setup result then leaves the
	 * stored unlock type alone instead of reverting it.
	 */
	private static boolean IS_CHANGE_PASS = false;
	
	DbHelper mDbHelper;
	
	private ListPreference mListUnlockType;
	
	private Preference mPreOtherApps, mPreRecoveryEmail;
	
	private SeekBarPreference mSeekBarPreference;
	private Preference mPreAuthor;
	
	Preference mPreBackup, mPreRestore;
	/**
	 * Public static flags read by init, so that reopening the screen during a running job keeps
	 * the backup and restore controls disabled; nothing in this class sets them.
	 */
	public static boolean IS_BACKUPING = false, IS_RESTORING = false;
	/**
	 * Passed as the isBackup argument of BackupRestoreTask, so false means restore and true means
	 * backup.
	 */
	private boolean RESTORE = false;
	private boolean BACKUP = true;
	
	/**
	 * Registered in onCreate through receiverStatusBackup and unregistered in onDestroy.
	 */
	private ReceiverStatus mReceiverStatus;
	Preference mPreSaveToFolder;
	
	/**
	 * When the device already has photos, the user picks whether duplicates are overridden.
	 * Otherwise a restore from the chosen Dropbox folder starts at once with overriding on.
	 * BackupRestoreTask passes false exactly when DbHelper reports zero albums.
	 */
	@TargetApi(11)
	final void checkExistsPhotoOnDevice(boolean isExists, String nameFolderBackup, DropboxConnection dropboxConnection){
		if(isExists){
			showDiloagConfigSync(false, nameFolderBackup, dropboxConnection);
		}else{
			Intent intent = new Intent(Settings.this, SectosService.class);
			intent.setAction("com.mivavan.gallery.action.restore.dropbox");
			intent.putExtra("key_name_folder_backup", nameFolderBackup);
			intent.putExtra("key_override_restore", true);
			startService(intent);
		}
	}

	/**
	 * Copies stored state into the widgets and runs after all preferences are found. When the SD
	 * card is not readable it returns before any of them is set, so they keep the values from the
	 * XML resource.
	 */
	private void init(){
		
		if(!Util.isSdReadable())
			return;
		
		// Backup and restore are usable only while a Dropbox link is recorded in Config.
		if(Config.getLinkToDropbox(this.getApplicationContext())){
			mPreBackup.setEnabled(true);
			mPreRestore.setEnabled(true);
		}else{
			mPreBackup.setEnabled(false);
			mPreRestore.setEnabled(false);
		}
		// Both the hidden-icon option and its dial code are disabled on devices where Util reports
		// no dialing support.
		if(!Util.isDialSupport(this.getApplicationContext())){
			mCBoxShowIconApp.setEnabled(false);
			mEtextCallToOpen.setEnabled(false);
		}
		
		// The type string from the database is compared with the constant "Pattern"; any other
		// value, including null, is treated as a PIN.
		if(Pattern.equals(mDbHelper.getTypePassWord())){
			mListUnlockType.setValue(Pattern);
			mListUnlockType.setSummary(mDbHelper.getTypePassWord());
		}else{
			mListUnlockType.setValue(mPin);
			mListUnlockType.setSummary(mDbHelper.getTypePassWord());
		}
		
		if(mDbHelper.getBackToAlbum() == 1){
			mCBoxBackToAlbum.setChecked(true);
		}else{
			mCBoxBackToAlbum.setChecked(false);
		}
		
		if(getString(R.string.private_photos).equalsIgnoreCase(mDbHelper.getDefaultTab())){
			mListDefaultToOpen.setSummary(getString(R.string.private_photos));
		}else{
			mListDefaultToOpen.setSummary(getString(R.string.public_photos));
		}
		
		// With auto backup off, the stored target folder is reset to "_NONE_". With it on, the
		// summary shows the saved folder, for example the auto_backup_to text followed by a space
		// and the folder name.
		if(!Config.getDropboxAutoBackup(getApplicationContext())){
			mCboxAutoBackup.setChecked(false);
			Config.setValueDropboxAutoBackup(getApplicationContext(), "_NONE_");
		}else{
			mCboxAutoBackup.setChecked(true);
			Config.setValueDropboxAutoBackup(getApplicationContext(), Config.getValueDropboxAutoBackup(getApplicationContext()));
			mCboxAutoBackup.setSummary(getString(R.string.auto_backup_to)+" "+Config.getValueDropboxAutoBackup(getApplicationContext()));
		}
		
		mEtextCallToOpen.setText(mDbHelper.getCallNumberOpen());
		
		if(mDbHelper.getInvisiblePattern())
			mCBoxInvisiblePattern.setChecked(true);
		else
			mCBoxInvisiblePattern.setChecked(false);
		
		// A running backup or restore also locks the sync and auto-backup boxes, so the link
		// cannot be changed while a job started from here is in progress.
		if(IS_BACKUPING){
			mCBoxSync.setEnabled(false);
			mPreBackup.setEnabled(false);
			mPreBackup.setSummary(getString(R.string.backuping));
			mPreRestore.setEnabled(false);
			mCboxAutoBackup.setEnabled(false);
		}
		
		if(IS_RESTORING){
			mCBoxSync.setEnabled(false);
			mPreBackup.setEnabled(false);
			mPreRestore.setSummary(getString(R.string.restoring));
			mPreRestore.setEnabled(false);
			mCboxAutoBackup.setEnabled(false);
		}
		
		mPreSaveToFolder.setSummary(mDbHelper.getSaveToFolder());
	}
	
	private void onUpgrade(){
		startActivity(new Intent(this, PremiumActivity.class));
	}
	
	/**
	 * Both constants are compared with the unlock type stored by DbHelper and used as values of
	 * the unlock-type list.
	 */
	private static final String mPin = "Pin";
	private static final String Pattern = "Pattern";
	/**
	 * Subscribes to backup reports and restore status, both handled by ReceiverStatus; onCreate
	 * wraps the call so a failed registration does not stop the screen from opening.
	 */
	private void receiverStatusBackup(){
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.mivavan.service.cloud.REPORT");
		mIntentFilter.addAction("action_status_restore");
		mReceiverStatus = new ReceiverStatus(Settings.this);
		registerReceiver(mReceiverStatus, mIntentFilter);
	}
	
	private void showDialogCallOpen(Context mContext, String title){
		AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mContext);
		mAlertDialog.setTitle(title);
		// Shows the secret dial code the user must call to open the app once its launcher icon is
		// hidden, as stored in the database (seeded at setup, changed by callNumberToOpenApp).
		mAlertDialog.setMessage(getString(R.string.number_to_open_app, mDbHelper.getCallNumberOpen()));
		// The OK button only dismisses the dialog; the icon is disabled by the caller whatever the
		// user does here.
		mAlertDialog.setPositiveButton(getString(R.string.ok), new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		mAlertDialog.show();
	}
	
	/**
	 * Asks for confirmation before unlinking. OK deletes the stored account, clears the link and
	 * auto-backup settings in Config, and disables every control that needs the link. Cancel ticks
	 * the sync box again, so it still shows that the link exists.
	 */
	private void showDialogUnLinkDropbox(Context context){
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(Settings.this);
		mBuilder.setMessage(getString(R.string.do_you_want_unlink));
		mBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BackupHelper.deleteAccount(getApplicationContext(), "DROPBOX");
				Config.setLinkToDropbox(getApplicationContext(), false);
				
				mCBoxSync.setChecked(false);
				mCBoxSync.setSummary(null);
				mPreBackup.setEnabled(false);
				mPreRestore.setEnabled(false);
				mCboxAutoBackup.setEnabled(false);
				mCboxAutoBackup.setChecked(false);
				mCboxAutoBackup.setSummary(null);
				Config.setDropboxAutoBackup(getApplicationContext(), false);
				Config.setValueDropboxAutoBackup(getApplicationContext(), "_NONE_");
			}
		});
		mBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mCBoxSync.setChecked(true);
			}
		});
		mBuilder.show();
	}
	
	/**
	 * Asks whether duplicates should be overridden, then starts SectosService. The chosen row is
	 * matched against the override_duplicate_photos label: that row sends the override extra as
	 * true, and every other row sends false. isShowBackup selects either the backup action with
	 * key_override_backup or the restore action with key_override_restore.
	 */
	final void showDiloagConfigSync(boolean isShowBackup, final String nameFolderBackup, final DropboxConnection dropboxConnection){
		
		final String[] array = getResources().getStringArray(R.array.listConfigSync);
		if(isShowBackup){
			SingleChoiceDialog.show(this, array, 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(array[which].equals(getString(R.string.override_duplicate_photos))){
								Intent intent = new Intent(Settings.this, SectosService.class);
								intent.setAction("com.mivavan.gallery.action.backup.dropbox");
								intent.putExtra("key_name_folder_backup", nameFolderBackup);
								intent.putExtra("key_override_backup", true);
								startService(intent);
							}else{
								Intent intent = new Intent(Settings.this, SectosService.class);
								intent.setAction("com.mivavan.gallery.action.backup.dropbox");
								intent.putExtra("key_name_folder_backup", nameFolderBackup);
								intent.putExtra("key_override_backup", false);
								startService(intent);
							}
						}
					}, 
					getString(R.string.config_to_backup));
		}else{
			SingleChoiceDialog.show(this, array, 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(array[which].equals(getString(R.string.override_duplicate_photos))){
								Intent intent = new Intent(Settings.this, SectosService.class);
								intent.setAction("com.mivavan.gallery.action.restore.dropbox");
								intent.putExtra("key_name_folder_backup", nameFolderBackup);
								intent.putExtra("key_override_restore", true);
								startService(intent);
							}else{
								Intent intent = new Intent(Settings.this, SectosService.class);
								intent.setAction("com.mivavan.gallery.action.restore.dropbox");
								intent.putExtra("key_name_folder_backup", nameFolderBackup);
								intent.putExtra("key_override_restore", false);
								startService(intent);
							}
						}
					}, 
					getString(R.string.config_to_restore));
		}
		
	}
	
	/**
	 * Every handled request code except 14 clears IS_START_ACTIVITY, and 14 clears it only on
	 * RESULT_OK. This callback runs before onResume, so coming back from these screens does not
	 * ask for the password again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result of the Dropbox sign-in started with code 12 in onPreferenceChange; the link flag
		// and the backup controls follow its outcome.
		case 12:
			if(resultCode == Activity.RESULT_OK){
				Config.setLinkToDropbox(getApplicationContext(), true);
				mPreBackup.setEnabled(true);
				mPreRestore.setEnabled(true);
				mCboxAutoBackup.setEnabled(true);
				mCBoxSync.setChecked(true);
			}else{
				mCBoxSync.setChecked(false);
				Config.setLinkToDropbox(getApplicationContext(), false);
				mPreBackup.setEnabled(false);
				mPreRestore.setEnabled(false);
				mCboxAutoBackup.setEnabled(false);
			}
			IS_START_ACTIVITY = false;
			break;
		// On success the new pattern replaces any classic password, which is reset to "_NONE_",
		// and the plain pattern is kept in Config for recovery. If the user cancels while
		// switching types rather than changing the password, the type falls back to PIN.
		case 13:
			if(resultCode == Activity.RESULT_OK){
				mDbHelper.updatePassWordPattern(data.getStringExtra(LockPatternActivity._Pattern));
				mDbHelper.updatePassWordClassic("_NONE_");
				mDbHelper.updateTypePassWord("Pattern");
				mListUnlockType.setValue(getString(R.string.pattern_password));
				mListUnlockType.setSummary(getString(R.string.pattern_password));
				Config.setPreferenceString(getApplicationContext(), "key_summary_type_pass", getString(R.string.pattern_password));
				Config.setPatternRecoveryString(this, data.getStringExtra(LockPatternActivity._PatternPlain));
			}else{
				if(!IS_CHANGE_PASS){
					mListUnlockType.setValue(mPin);
					mDbHelper.updateTypePassWord(mPin);
					Log.e("1111111", "2222222");
				}
			}
			IS_START_ACTIVITY = false;
			break;
		case 14:
			if(resultCode == Activity.RESULT_OK){
				IS_START_ACTIVITY = false;
			}
			break;
		// On success the pattern is cleared and the type becomes PIN. On cancel, unless the
		// password was being changed, the type returns to Pattern.
		case 16:
			if(resultCode == RESULT_OK){
				mDbHelper.updatePassWordPattern("_NONE_");
				mDbHelper.updateTypePassWord(mPin);
				mListUnlockType.setValue(getString(R.string.classic_password));
				mListUnlockType.setSummary(getString(R.string.classic_password));
			}else{
				if(!IS_CHANGE_PASS){
					mListUnlockType.setValue(Pattern);
					mDbHelper.updateTypePassWord(Pattern);
				}
			}
			IS_START_ACTIVITY = false;
			break;
		case 17:
			IS_START_ACTIVITY = false;
			break;
		// On success the pattern is cleared and the summary reads PIN. A cancel outside the
		// change-password flow restores the Pattern type, the same as code 16.
		case 23:
			if(resultCode == RESULT_OK){
				mDbHelper.updatePassWordPattern("_NONE_");
				mListUnlockType.setSummary(mPin);
			}else{
				if(!IS_CHANGE_PASS){
					mListUnlockType.setValue(Pattern);
					mDbHelper.updateTypePassWord(Pattern);
				}
			}
			IS_START_ACTIVITY = false;
			break;
		// Result of EnterEmailActivity, started with code 24 from the recovery-email entry.
		case 24:
			IS_START_ACTIVITY = false;
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before the window content exists, so the system blocks screenshots of this screen
		// and hides it in the recent-apps preview.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		addPreferencesFromResource(R.xml.preference);
		LocaleUtil.locale(this);
		// Show the Up button in the action bar.
		if(PhotoApplication.API11)
		   getActionBar().setDisplayHomeAsUpEnabled(true);
		try {
			receiverStatusBackup();
		} catch (Throwable e) {
		}
		
		// Static flags keep their values from an earlier instance, so each new screen starts with
		// no pending relock and no password change.
		IS_START_ACTIVITY = false;
		IS_CHANGE_PASS = false;
		
		mCBoxSync = (CheckBoxPreference) getPreferenceScreen().findPreference("keySync");
		mCBoxSync.setOnPreferenceChangeListener(this);
		
		// If the database cannot be opened, the screen closes before any other preference is found
		// or init runs.
		try{
			mDbHelper = DbHelper.getInstance(getApplicationContext());
		} catch (DbException e) {
			Util.handleDbException(this);
			finish();
			return;
		}
		
		mListUnlockType = (ListPreference) getPreferenceScreen().findPreference("unlockType");
		mListUnlockType.setOnPreferenceChangeListener(this);
		
		mPreChangePass = getPreferenceScreen().findPreference("changePassWord");
		mPreChangePass.setOnPreferenceChangeListener(this);
		mPreChangePass.setOnPreferenceClickListener(this);
		
		mListDefaultToOpen = (ListPreference) getPreferenceScreen().findPreference("defaultTab");
		mListDefaultToOpen.setOnPreferenceChangeListener(this);
		
		mCBoxShowIconApp = (CheckBoxPreference) getPreferenceScreen().findPreference("ShowIconApp");
		mCBoxShowIconApp.setOnPreferenceChangeListener(this);
		
		mEtextCallToOpen = (EditTextPreference) getPreferenceScreen().findPreference("callNumberToOpenApp");
		// The dial code can only be entered with the phone keypad.
		mEtextCallToOpen.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		mEtextCallToOpen.setOnPreferenceChangeListener(this);
		
		mSeekBarPreference = (SeekBarPreference) getPreferenceScreen().findPreference("seekBarPreference");
		// The seek bar is persisted through SharedPreferences rather than through the change
		// callback, so its value reaches onSharedPreferenceChanged.
		mSeekBarPreference.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		mPreAuthor = getPreferenceScreen().findPreference("author");
		mPreAuthor.setOnPreferenceClickListener(this);
		
		mPreOtherApps = getPreferenceScreen().findPreference("otherApps");
		mPreOtherApps.setOnPreferenceClickListener(this);
		
		mCBoxBackToAlbum = (CheckBoxPreference) getPreferenceScreen().findPreference("backToAlbum");
		mCBoxBackToAlbum.setOnPreferenceChangeListener(this);
		
		mPreBackup = getPreferenceScreen().findPreference("backup");
		mPreBackup.setOnPreferenceClickListener(this);
		
		mPreRestore = getPreferenceScreen().findPreference("restore");
		mPreRestore.setOnPreferenceClickListener(this);
		
		mPrefShowCamera = (CheckBoxPreference) findPreference("show_camera_shortcut");
		mPrefShowCamera.setOnPreferenceClickListener(this);
		
		mCboxAutoBackup = (CheckBoxPreference) findPreference("dropbox_auto_backup");
		mCboxAutoBackup.setOnPreferenceChangeListener(this);
		
		mCBoxInvisiblePattern = (CheckBoxPreference) findPreference("invisible_pattern");
		mCBoxInvisiblePattern.setOnPreferenceChangeListener(this);
		
		mPreRecoveryEmail = findPreference("recovery_email");
		mPreRecoveryEmail.setOnPreferenceClickListener(this);
		
		mPreSaveToFolder = findPreference("saveToFolder");
		mPreSaveToFolder.setOnPreferenceClickListener(this);
		
		init();
	}
	
	
	@Override
	protected void onDestroy() {
		// Failures are swallowed so that a receiver that was never registered, which makes
		// unregisterReceiver throw, cannot stop super.onDestroy from running.
		try {
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
			unregisterReceiver(mReceiverStatus);
		} catch (Throwable e) {
		}
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar Up button closes this screen.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Any pause, including leaving the app, arms the relock that onResume checks.
		IS_START_ACTIVITY = true;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// When Ad.hasAd reports true, the premium screen opens and the link and auto-backup flags
		// are cleared. Otherwise ticking the box starts Dropbox sign-in with request code 12, and
		// unticking it asks for confirmation first.
		if(preference.getKey().equals("keySync")){
			if(Ad.hasAd(this)){
				onUpgrade();
				Config.setLinkToDropbox(this, false);
				Config.setDropboxAutoBackup(this, false);
			}else{
				if((Boolean) newValue){
					BackupHelper.startDropboxAuthenActivity(Settings.this, 12);
				}else{
					showDialogUnLinkDropbox(getApplicationContext());
				}
			}
		}else if(preference.getKey().equals("unlockType")){
			// A setup flow starts only when the chosen kind has no stored password, which is
			// marked by "_NONE_". The result handlers in onActivityResult store the new type or
			// revert it.
			if(newValue.toString().equals(mPin)){
				if("_NONE_".equals(mDbHelper.getPassWordClassic()))
					Config.setupClassicPassWord(this);
			}else{
				if("_NONE_".equals(mDbHelper.getPassWordPattern()))
					Config.setupLockPattern(this);
			}
		}else if(preference.getKey().equals("defaultTab")){
			mListDefaultToOpen.setValue(newValue.toString());
			// Only the public_photos label selects the public tab; any other value is stored as
			// private photos.
			if(newValue.equals(getString(R.string.public_photos))){
				mDbHelper.updateDefaultTab(getString(R.string.public_photos));
				mListDefaultToOpen.setSummary(getString(R.string.public_photos));
			}else{
				mDbHelper.updateDefaultTab(getString(R.string.private_photos));
				mListDefaultToOpen.setSummary(getString(R.string.private_photos));
			}
		}else if(preference.getKey().equals("ShowIconApp")){
			// Unticking shows the dial code first and then disables MainActivity through
			// ComponentUtil; ticking enables it again.
			if(!(Boolean) newValue){
				showDialogCallOpen(this, getString(R.string.call_number_to_open_app));
				ComponentUtil.disableComponent(this, MainActivity.class);
				mCBoxShowIconApp.setChecked(false);
			}else{
				ComponentUtil.enableComponent(this, MainActivity.class);
				mCBoxShowIconApp.setChecked(true);
			}
		}else if(preference.getKey().equals("callNumberToOpenApp")){
			String mCallNumber = (String) newValue;
					
			// An empty entry is ignored and the earlier dial code is kept.
			if(!TextUtils.isEmpty(mCallNumber)){
				mDbHelper.updateCallNumberOpen(mCallNumber);
				mEtextCallToOpen.setText(mCallNumber);
			}
			
		}else if(preference.getKey().equals("backToAlbum")){
			if((Boolean) newValue){
				mDbHelper.updateBackToAlbum(1);
				mCBoxBackToAlbum.setChecked(true);
			}else{
				mDbHelper.updateBackToAlbum(0);
				mCBoxBackToAlbum.setChecked(false);
			}
		}else if(preference.getKey().equals("dropbox_auto_backup")){
			// Ticking only opens the folder picker of an auto-mode BackupRestoreTask; Config
			// records auto backup as on only after a folder is confirmed there.
			if((Boolean) newValue){
				mCboxAutoBackup.setChecked(true);
				new BackupRestoreTask(this, BACKUP, true).execute();
			}else{
				Config.setDropboxAutoBackup(getApplicationContext(), false);
				mCboxAutoBackup.setChecked(false);
				
			}
		}else if(preference.getKey().equals("invisible_pattern")){
			boolean value = (Boolean) newValue;
			mCBoxInvisiblePattern.setChecked(value);
			mDbHelper.updateInvisiblePattern(value);
		}
		// Returning false stops the framework from persisting newValue, so every branch above sets
		// its own widget state and storage.
		return false;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Marks a password change in progress, then opens the setup for the current unlock type;
		// onActivityResult reads the mark if the user cancels.
		if(preference.getKey().equals("changePassWord")){
			IS_CHANGE_PASS = true;
			if(Pattern.equals(mDbHelper.getTypePassWord()))
				Config.setupLockPattern(this);
			else
				Config.changeClassicPassWord(this);
			
		}else if(preference.getKey().equals("author")){
			About.show(this, Ad.hasAd(this) && Build.VERSION.SDK_INT != 18);
			
		}else if(preference.getKey().equals("otherApps")){
			Intents.openMivaVanStore(this);
			
		}else if(preference.getKey().equals("backup")){
			new BackupRestoreTask(this, BACKUP, false).execute();
			
		}else if(preference.getKey().equals("restore")){
			new BackupRestoreTask(this, RESTORE, false).execute();
		}else if("show_camera_shortcut".equals(preference.getKey())){
			// The click listener runs after the checkbox has toggled, so isChecked already holds
			// the new state that decides whether the camera shortcut component is enabled or
			// disabled.
			if(mPrefShowCamera.isChecked()){
				ComponentUtil.enableComponent(this, CameraShortcut.class);
			}else{
				ComponentUtil.disableComponent(this, CameraShortcut.class);
			}
		}else if(preference.getKey().equals("recovery_email")){
			startActivityForResult(new Intent(this, EnterEmailActivity.class), 24);
		}else if(preference.getKey().equals("saveToFolder")){
			// Lists folders off the UI thread and then shows the chooser dialog.
			new LoadFolderToSave(this).execute();
		}
		// Returning true tells the framework the click was handled.
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The unlock screen matches the stored type; any type other than "Pattern" uses the
		// classic password screen.
		if(IS_START_ACTIVITY){
			if(Pattern.equals(mDbHelper.getTypePassWord())){
				Config.startUnlockPattern(this);
			}else{
				Config.UnlockClassicPassWord(this);
			}
		}
		
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Other keys in the shared store are ignored. The value is read with a default of 0 and
		// copied to the database; for 5 the summary becomes the speed_slide text, then "5", then
		// the seconds text.
		if(key.equals("seekBarPreference")){
			int value = sharedPreferences.getInt("seekBarPreference", 0);
			mDbHelper.updateSpeedSlideShow(value);
			mSeekBarPreference.setSummary(getString(R.string.speed_slide)+ " "  + value + " " +getString(R.string.seconds));
		}
	}
	
	/**
	 * Lets the user pick or create the folder where photos are saved. doInBackground fills
	 * mArrFolder, and onPostExecute shows a dialog with storage radio buttons over that list. The
	 * click and item handlers record the choice, and OK saves it and starts UpdateSaveToFolder.
	 * One instance serves one dialog.
	 */
	static class LoadFolderToSave extends AsyncTask<Void, Void, Void> implements OnClickListener, OnItemClickListener, OnCheckedChangeListener{

		final Settings settings;
		
		public LoadFolderToSave(Settings settings) {
			this.settings = settings;
		}
		
		/**
		 * Backs the adapter directly, so it is cleared and refilled in place and the adapter is
		 * then notified.
		 */
		ArrayList mArrFolder = new ArrayList<ModelFolderBackup>();
		
		/**
		 * Returns the visible subdirectories directly under pathFolder as name and absolute-path
		 * models. When the path cannot be listed, listFiles returns null and the loop throws, so
		 * callers wrap it in try/catch.
		 */
		private ArrayList getmArrFolder(String pathFolder){
			ArrayList<ModelFolderBackup> arrFolder = new ArrayList<ModelFolderBackup>();
			
			for(File mFile : new File(pathFolder).listFiles()){
				if(mFile.isDirectory() && !mFile.isHidden()){
					ModelFolderBackup mModelFolderBackup = new ModelFolderBackup();
					mModelFolderBackup.setmFolderBackup(mFile.getName());
					mModelFolderBackup.setmPathFolder(mFile.getAbsolutePath());
					arrFolder.add(mModelFolderBackup);
				}
			}
			
			return arrFolder;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Starts from the storage stored in the database; when listing external storage
			// throws, internal storage is listed instead, and when that throws too the list
			// stays empty.
			try {
				if("internal".equals(settings.mDbHelper.getStorage())){
					mArrFolder = getmArrFolder(Config.PATH_SDCARD);
				}else{
					try {
						mArrFolder = getmArrFolder(Config.PATH_EXTERNAL);
					} catch (Throwable e) {
						mArrFolder = getmArrFolder(Config.PATH_SDCARD);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return null;
		}
		
		RadioButton radInternal, radExternal;
		private Dialog mDialog;
		/**
		 * Absolute path of the row last tapped; empty means nothing has been chosen, and OK then
		 * only shows a toast.
		 */
		private String pathFolder = "";
		String nameFolder = "";
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.radInternal:
				// Internal storage is reloaded only when ExternalStorage reports it available and
				// writable.
				if(isChecked && ExternalStorage.isAvailable() && ExternalStorage.isWritable()){
					mArrFolder.clear();
					mArrFolder.addAll(getmArrFolder(Config.PATH_SDCARD));
					mFolderBackupAdapter.notifyDataSetChanged();
				}
				
				break;
			case R.id.radExternal:
				if(isChecked){
					try {
						mArrFolder.clear();
						mArrFolder.addAll(getmArrFolder(Config.PATH_EXTERNAL));
						mFolderBackupAdapter.notifyDataSetChanged();
					} catch (Throwable e) {
						Toast.makeText(settings.getApplicationContext(), settings.getString(R.string.sdcard_unmounted),Toast.LENGTH_LONG).show();
						mArrFolder.clear();
						mFolderBackupAdapter.notifyDataSetChanged();
						radExternal.setChecked(false);
						radInternal.setChecked(true);
					}
					
				}
				break;

			default:
				break;
			}
		}
		
		@Override
		public void onClick(View view) {
			
			switch (view.getId()) {
			case R.id.btnCancel:
				mDialog.dismiss();
				break;
			case R.id.createFolder:
				final EditText mEditText = new EditText(settings);
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(settings);
				mBuilder.setView(mEditText);
				mBuilder.setTitle(settings.getString(R.string.enter_name_folder_to_save));
				mBuilder.setPositiveButton(settings.getString(R.string.ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The new folder is created on disk right away and put at the top of the
						// list, but it is not selected: pathFolder changes only when a row is
						// tapped.
						ModelFolderBackup mModelFolderBackup = new ModelFolderBackup();
						mModelFolderBackup.setmFolderBackup(mEditText.getText().toString());
						
						File newFolder ;
						if(radInternal.isChecked()){
							newFolder = new File(Config.PATH_SDCARD + File.separator + mEditText.getText().toString());
							mModelFolderBackup.setmPathFolder(Config.PATH_SDCARD + 
									File.separator + mEditText.getText().toString());
							
						}else{
							newFolder = new File(Config.PATH_EXTERNAL + File.separator + mEditText.getText().toString());
							mModelFolderBackup.setmPathFolder(Config.PATH_EXTERNAL + 
									File.separator + mEditText.getText().toString());
						}
						mArrFolder.add(0, mModelFolderBackup);
						if(!newFolder.exists())
							newFolder.mkdirs();
						mFolderBackupAdapter.notifyDataSetChanged();
					}
				});
				
				mBuilder.setNegativeButton(settings.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The folder chosen before stays chosen.
					}
				});
				
				mBuilder.show();
				break;
				
			case R.id.btnOK:
				if(TextUtils.isEmpty(pathFolder)){
					Toast.makeText(settings.getApplicationContext(), settings.getString(R.string.please_choose_folder_to_save),
							Toast.LENGTH_LONG).show();
				}else{
					// The summary shows the full path. The database gets the path relative to its
					// storage root: PATH_SDCARD plus "/Photos" is stored as "/Photos/".
					settings.mPreSaveToFolder.setSummary(pathFolder);
					mDialog.dismiss();
					if(pathFolder.indexOf(Config.PATH_SDCARD) != -1){
						pathFolder = pathFolder.replace(Config.PATH_SDCARD, "");
					}
					if(pathFolder.indexOf(Config.PATH_EXTERNAL) != -1){
						pathFolder = pathFolder.replace(Config.PATH_EXTERNAL, "");
					}
						
					settings.mDbHelper.updateSaveToFolder(pathFolder + File.separator);
					//Update DB
					if(radInternal.isChecked())
						new UpdateSaveToFolder(settings, nameFolder, true).execute();
					else if(radExternal.isChecked())
						new UpdateSaveToFolder(settings, nameFolder, false).execute();
					
				}
				
				break;

			default:
				break;
			}
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The path is saved for OK, and the name is what UpdateSaveToFolder uses to build
			// album paths.
			pathFolder = ((ModelFolderBackup) mArrFolder.get(position)).getmPathFolder();
			nameFolder = ((ModelFolderBackup) mArrFolder.get(position)).getmFolderBackup();
			mFolderBackupAdapter.setSelected(position);
		}
		FolderBackupAdapter mFolderBackupAdapter;
		
		private ListView mListView;
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				LayoutInflater mLayoutInflater = (LayoutInflater)
		   				 settings.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = mLayoutInflater.inflate(R.layout.dialog_list_folder_backup, null);
				LinearLayout linearRad = (LinearLayout) view.findViewById(R.id.linearRad);
				linearRad.setVisibility(View.VISIBLE);
				mListView = (ListView) view.findViewById(R.id.listFolderBackup);
				mListView.setOnItemClickListener(this);
				ImageView createFolderImage = (ImageView) view.findViewById(R.id.createFolder);
				createFolderImage.setOnClickListener(this);
				TextView title = (TextView) view.findViewById(R.id.title);
				Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
				btnCancel.setOnClickListener(this);
				Button btnOK = (Button) view.findViewById(R.id.btnOK);
				btnOK.setOnClickListener(this);
				radInternal = (RadioButton) view.findViewById(R.id.radInternal);
				radExternal = (RadioButton) view.findViewById(R.id.radExternal);
				
				// Without external storage the external radio is disabled and internal storage is
				// forced; otherwise the stored storage kind picks the radio.
				if(!new File(Config.PATH_EXTERNAL).exists()){
					radExternal.setEnabled(false);
					radInternal.setEnabled(true);
					radInternal.setChecked(true);
				}else{
					radExternal.setEnabled(true);
					if("internal".equals(settings.mDbHelper.getStorage())){
						radInternal.setChecked(true);
						radExternal.setChecked(false);
					}else{
						radExternal.setChecked(true);
						radInternal.setChecked(false);
					}
				}
				// Listeners are attached after the initial setChecked calls, so setting the
				// starting state does not reload the list.
				radInternal.setOnCheckedChangeListener(this);
				radExternal.setOnCheckedChangeListener(this);
				
				mFolderBackupAdapter = new FolderBackupAdapter(settings, mArrFolder);
				mListView.setAdapter(mFolderBackupAdapter);
				
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(settings);
				title.setText(settings.getString(R.string.choose_folder_to_save_photo));
				
				mBuilder.setView(view);
				mBuilder.create();
				// The shown dialog is kept so that Cancel and OK can dismiss it.
				mDialog = mBuilder.show();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Moves every album into the chosen save folder and records the new paths. For nameFolder
	 * "Photos" and album "Trip", the database path is "/Photos/Trip/" and the files go to the
	 * storage root plus "/Photos/Trip". onPostExecute then stores which storage was used.
	 */
	static class UpdateSaveToFolder extends com.mivavan.gallery.utils.AsyncTask<Void, Void, Void>{
		
		ProgressDialog mProgressDialog;
		final Settings settings;
		
		public UpdateSaveToFolder(Settings settings, String nameFolder, boolean isInternal) {
			this.settings = settings;
			this.nameFolder = nameFolder;
			this.isInternal = isInternal;
		}
		
		private String nameFolder;
		private boolean isInternal;

		@Override
		protected Void doInBackground(Void... params) {
			
			ArrayList<ModelAlbum> arrAlbum = settings.mDbHelper.getArrAlbum();
			if(arrAlbum != null){
				for(ModelAlbum album : arrAlbum){
					
					String pathAlbum = File.separator+nameFolder + File.separator+album.getmNameAlbum()+File.separator;
					settings.mDbHelper.updatePathAlbum(album.getmIdPosition(), pathAlbum);
					String newPathAlbum, newPathThumb;
					
					if(isInternal){
						newPathAlbum = Config.PATH_SDCARD + File.separator+nameFolder + File.separator+album.getmNameAlbum();
						newPathThumb = Config.PATH_SDCARD + File.separator+nameFolder + File.separator+album.getmNameAlbum() + File.separator + "Thumb";
					}else{
						newPathAlbum = Config.PATH_EXTERNAL + File.separator+nameFolder + File.separator+album.getmNameAlbum();
						newPathThumb = Config.PATH_EXTERNAL + File.separator+nameFolder + File.separator+album.getmNameAlbum() + File.separator + "Thumb";
					}
					
					File dirAlbum = new File(newPathAlbum);
					File dirThumb = new File(newPathThumb);
					// A .nomedia file hides the album folder from the Android media scanner; if it
					// already exists, createNewFile just returns false.
					File nomediaFile = new File(newPathAlbum + File.separator + ".nomedia");
					
					if(!dirAlbum.exists())
						dirAlbum.mkdirs();
					
					try {
						nomediaFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					if(!dirThumb.exists())
						dirThumb.mkdirs();
					
					ArrayList<ModelAlbumViews> arrAlbumViews = settings.mDbHelper.getArrAlbumView(album.getmIdAlbum());
					if(arrAlbumViews != null){
						for(ModelAlbumViews mAlbumViews : arrAlbumViews){
							File fileOld = new File(mAlbumViews.getmFilePath() + mAlbumViews.getmNamePhoto() + mAlbumViews.getmExetension());
							File fileThumbOld = new File(mAlbumViews.getmFilePath() + File.separator +"Thumb" + File.separator + mAlbumViews.getmNamePhoto() + ".Thumb");
							File fileNew = new File(newPathAlbum + File.separator + mAlbumViews.getmNamePhoto() + mAlbumViews.getmExetension());
							File fileThumbNew = new File(newPathAlbum + File.separator +"Thumb" + File.separator + mAlbumViews.getmNamePhoto() + ".Thumb");
							// move file thumb
							boolean movedOrCopiedThumb = false;
							boolean movedOrCopied = false;
							
							// Each file is renamed first and copied only when renaming fails, for
							// example across storage volumes. The old copy is deleted only when
							// the copy reports success and the new file exists.
							if(fileThumbOld.exists()){
								movedOrCopiedThumb = fileThumbOld.renameTo(fileThumbNew);
								if(!movedOrCopiedThumb){
									movedOrCopiedThumb = Util.copyFile(fileThumbOld.getAbsolutePath(), fileThumbNew.getAbsolutePath());
									if(movedOrCopiedThumb && fileThumbNew.exists()){
										fileThumbOld.delete();
									}
								}
							}
							
							movedOrCopied = fileOld.renameTo(fileNew);
							if(movedOrCopied){
								// A photo's database path changes only when its main file reached
								// the new folder; a photo that could not be moved keeps its old
								// path.
								settings.mDbHelper.updatePathPhotosToPrivateAlbum(mAlbumViews.getmId(), pathAlbum);
							}else{
								movedOrCopied = Util.copyFile(fileOld.getAbsolutePath(), fileNew.getAbsolutePath());
								if(movedOrCopied && fileNew.exists()){
									fileOld.delete();
									settings.mDbHelper.updatePathPhotosToPrivateAlbum(mAlbumViews.getmId(), pathAlbum);
								}
							}
						}
						// Delete album old, unless it is the new one (saved into the folder it is in).
						if(dirAlbum.equals(new File(album.getmPathAlbum())))
							continue;
						File fileOldAlbumThumb = new File(album.getmPathAlbum() + File.separator + "Thumb");
						Log.e("fileOldAlbumThumb", fileOldAlbumThumb.getAbsolutePath());
						// File.delete removes a directory only when it is empty, so leftover files
						// keep the old Thumb and album folders in place.
						fileOldAlbumThumb.delete();
						
						File fileNomedia = new File(album.getmPathAlbum() + File.separator + ".nomedia");
						Log.e("fileNomedia", fileNomedia.getAbsolutePath());
						fileNomedia.delete();
						
						File fileOldAlbum = new File(album.getmPathAlbum());
						fileOldAlbum.delete();
						Log.e("fileOldAlbum", fileOldAlbum.getAbsolutePath());
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The storage kind is updated only after all albums were processed, and the progress
			// dialog shown in onPreExecute is then dismissed.
			if(isInternal)
				settings.mDbHelper.updateStorage("internal");
			else
				settings.mDbHelper.updateStorage("external");
			mProgressDialog.dismiss();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(settings, null, settings.getString(R.string.waiting_change_folder_to_save));
		}
	}
	
	/**
	 * Lists the folders at the Dropbox root and lets the user pick one for a backup, a restore, or
	 * the auto-backup target. doInBackground fills mArrFolderBackup, and onPostExecute shows the
	 * dialog. On OK, a backup goes through checkExistsPhotosOnDropbox, and a restore goes through
	 * checkExistsPhotoOnDevice. In auto mode the pick is only saved in Config.
	 */
	public static class BackupRestoreTask extends AsyncTask<Void, Void, Void> implements OnClickListener, OnItemClickListener{

		final Settings settings;
		
		public BackupRestoreTask(Settings settings, boolean isBackup, boolean isAutoBackup) {
			this.settings = settings;
			this.isBackup = isBackup;
			this.isAutoBackup = isAutoBackup;
		}
		
		private boolean isBackup, isAutoBackup;
		ArrayList mArrFolderBackup;
		private DropboxConnection mDropboxConnection;
		private ProgressDialog mProgressDialog;
		@Override
		protected Void doInBackground(Void... params) {
			// Created before the try, so any failure while listing leaves an empty list and the
			// dialog still opens.
			mArrFolderBackup = new ArrayList<ModelFolderBackup>();
			try {
				mDropboxConnection = DropboxConnection.getInstance(settings.getApplicationContext());
				if(mDropboxConnection != null){
					CloudEntry mEntry = new CloudEntry();
					mEntry.path = "/";
					
					ArrayList<CloudEntry> entrys = mDropboxConnection.getChilds(mEntry);
						
					for(CloudEntry e : entrys){
						ModelFolderBackup mModelFolderBackup = new ModelFolderBackup();
						mModelFolderBackup.setmFolderBackup(e.name);
						mModelFolderBackup.setmPathFolder(e.path);
						mArrFolderBackup.add(mModelFolderBackup);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			return null;
		}

			/**
			 * Name of the row last tapped; null means nothing has been chosen yet.
			 */
			String nameFolderBackup = null;
			private Dialog mDialogListFolderBackup;
			FolderBackupAdapter mFolderBackupAdapter;
			private ListView mListView;
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.btnCancel:
					// Cancelling in auto mode clears the stored target and unticks the box.
					if(isAutoBackup){
						Config.setValueDropboxAutoBackup(settings.getApplicationContext(), "_NONE_");
						Config.setDropboxAutoBackup(settings.getApplicationContext(), false);
						settings.mCboxAutoBackup.setChecked(false);
					}
						
					mDialogListFolderBackup.dismiss();
					break;
				case R.id.createFolder:
					final EditText mEditText = new EditText(settings);
					AlertDialog.Builder mBuilder = new AlertDialog.Builder(settings);
					mBuilder.setView(mEditText);
					mBuilder.setTitle(settings.getString(R.string.enter_name_folder_backup));
					mBuilder.setPositiveButton(settings.getString(R.string.ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ModelFolderBackup mModelFolderBackup = new ModelFolderBackup();
							mModelFolderBackup.setmFolderBackup(mEditText.getText().toString());
							// Only a list entry with a name is added; no folder is created on
							// Dropbox here, and the name is used once the user taps the entry and
							// confirms.
							mArrFolderBackup.add(0, mModelFolderBackup);
							mFolderBackupAdapter.notifyDataSetChanged();
						}
					});
					
					mBuilder.setNegativeButton(settings.getString(R.string.cancel), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							nameFolderBackup = null;
						}
					});
					
					mBuilder.show();
					break;
				case R.id.btnOK:
					if(isAutoBackup){
						if(TextUtils.isEmpty(nameFolderBackup)){
							Toast.makeText(settings.getApplicationContext(), settings.getString(R.string.please_choose_folder_to_backup), 
									Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(settings.getApplicationContext(), settings.getString(R.string.auto_backup_to)+
									" "+nameFolderBackup, Toast.LENGTH_LONG).show();
							settings.mCboxAutoBackup.setSummary(settings.getString(R.string.auto_backup_to)+" "+nameFolderBackup);
							Config.setDropboxAutoBackup(settings.getApplicationContext(), true);
							Config.setValueDropboxAutoBackup(settings.getApplicationContext(), nameFolderBackup);
							mDialogListFolderBackup.dismiss();
						}
						settings.mCboxAutoBackup.setChecked(true);
					}else{
						if(isBackup){
							if(nameFolderBackup == null){
								Toast.makeText(settings.getApplicationContext(), settings.getString(R.string.please_choose_folder_to_backup), 
										Toast.LENGTH_LONG).show();
							}else{
								new checkExistsPhotosOnDropbox(settings, nameFolderBackup, mDropboxConnection).execute();
								mDialogListFolderBackup.dismiss();
							}
						}else{
							if(nameFolderBackup == null){
								Toast.makeText(settings.getApplicationContext(), settings.getString(R.string.please_choose_folder_to_restore), 
										Toast.LENGTH_LONG).show();
							}else{
								// Zero albums on the device means a restore can override without
								// asking; any other count lets the user decide.
								if(settings.mDbHelper.getNumberAlbum() == 0){
									settings.checkExistsPhotoOnDevice(false, nameFolderBackup, mDropboxConnection);
								}else{
									settings.checkExistsPhotoOnDevice(true, nameFolderBackup, mDropboxConnection);
								}
									
								mDialogListFolderBackup.dismiss();
							}
						}
					}
					break;

				default:
					break;
				}
			}
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the folder name is kept; the Dropbox requests build paths from it.
				nameFolderBackup = ((ModelFolderBackup) mArrFolderBackup.get(position)).getmFolderBackup();
				mFolderBackupAdapter.setSelected(position);
			}

		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// The network check comes after listing, so with no connection the user sees only a
			// toast, and an auto-backup request is unticked.
			if(Util.isNetworkConnected(settings.getApplicationContext())){
				LayoutInflater mLayoutInflater = (LayoutInflater)
		   				 settings.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = mLayoutInflater.inflate(R.layout.dialog_list_folder_backup, null);
				mListView = (ListView) view.findViewById(R.id.listFolderBackup);
				mListView.setOnItemClickListener(this);
				ImageView createFolderImage = (ImageView) view.findViewById(R.id.createFolder);
				createFolderImage.setOnClickListener(this);
				TextView title = (TextView) view.findViewById(R.id.title);
				Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
				btnCancel.setOnClickListener(this);
				Button btnOK = (Button) view.findViewById(R.id.btnOK);
				btnOK.setOnClickListener(this);
				if(!isBackup)
					createFolderImage.setVisibility(View.GONE);
						
				mFolderBackupAdapter = new FolderBackupAdapter(settings, mArrFolderBackup);
				mListView.setAdapter(mFolderBackupAdapter);
				
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(settings);
				
				if(isBackup){
					createFolderImage.setVisibility(View.VISIBLE);
					title.setText(settings.getString(R.string.backup_to));
				}
				else{
					createFolderImage.setVisibility(View.GONE);
					title.setText(settings.getString(R.string.restore_from));
				}
				
				// Backing out of the dialog in auto mode with no folder picked leaves the
				// auto-backup box unticked.
				mBuilder.setOnCancelListener(new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if(isAutoBackup && nameFolderBackup == null){
							settings.mCboxAutoBackup.setChecked(false);
						}
					}
				});
				
				mBuilder.setView(view);
				mBuilder.create();
				mDialogListFolderBackup = mBuilder.show();
			}else{
				Toast.makeText(settings.getApplicationContext(), settings.getString(R.string.not_connect_interner),
						Toast.LENGTH_LONG).show();
				if(isAutoBackup){
					settings.mCboxAutoBackup.setChecked(false);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isBackup){
				mProgressDialog = ProgressDialog.show(settings, null, settings.getString(R.string.load_older_backup));
			}else{
				mProgressDialog = ProgressDialog.show(settings, null, settings.getString(R.string.load_backup));
			}
		}
	}
	
	/**
	 * Decides how a backup starts. Listing "/name/" on Dropbox, such as "/Gallery/", succeeds only
	 * when the folder exists, and then the user chooses whether duplicates are overridden. An
	 * IOException means no such folder, so the backup starts at once without overriding. A null
	 * connection keeps isExists true, which shows the choice dialog.
	 */
	static class checkExistsPhotosOnDropbox extends AsyncTask<Void, Void, Void>{

		final Settings settings;
		
		public checkExistsPhotosOnDropbox(Settings settings, String nameFolderBackup, DropboxConnection mDropboxConnection) {
			this.settings = settings;
			this.nameFolderBackup = nameFolderBackup;
			this.mDropboxConnection = mDropboxConnection;
		}
		
		private String nameFolderBackup;
		private DropboxConnection mDropboxConnection;
		private boolean isExists = true;
		
		@Override
		protected Void doInBackground(Void... params) {
			if(mDropboxConnection != null){
				CloudEntry mEntry = new CloudEntry();
				ArrayList arr = new ArrayList<CloudEntry>();
				mEntry.path = "/" + nameFolderBackup + "/";
				try {
					mDropboxConnection.getChilds(mEntry);
				} catch (IOException e) {
					e.printStackTrace();
					isExists = false;
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(isExists){
				settings.showDiloagConfigSync(true, nameFolderBackup, mDropboxConnection);
			}else{
				Intent intent = new Intent(settings, SectosService.class);
				intent.setAction("com.mivavan.gallery.action.backup.dropbox");
				intent.putExtra("key_name_folder_backup", nameFolderBackup);
				intent.putExtra("key_override_backup", false);
				settings.startService(intent);
			}
		}
	}

	/**
	 * Updates the backup and restore controls from broadcasts. A report with status 200 or 204
	 * enables everything, and any other status shows the backing-up summary and disables the
	 * controls. A restore status of 1 shows the restoring summary and disables them, and any other
	 * value, including a missing extra read as 0, enables them again.
	 */
	static class ReceiverStatus extends BroadcastReceiver{
		final Settings settings;
		ReceiverStatus(Settings settings) {
			this.settings = settings;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.mivavan.service.cloud.REPORT")){
				int status = intent.getExtras().getInt("EXTRA_STATUS");
				if(status == 200 || status == 204){
					settings.mPreBackup.setEnabled(true);
					settings.mPreBackup.setSummary(null);
					settings.mPreRestore.setEnabled(true);
					settings.mPreRestore.setSummary(null);
					settings.mCBoxSync.setEnabled(true);
					settings.mCboxAutoBackup.setEnabled(true);
				}else{
					settings.mPreBackup.setEnabled(false);
					settings.mPreBackup.setSummary(settings.getString(R.string.backuping));
					settings.mPreRestore.setEnabled(false);
					settings.mPreRestore.setSummary(null);
					settings.mCBoxSync.setEnabled(false);
					settings.mCboxAutoBackup.setEnabled(false);
				}
			}else if(intent.getAction().equals("action_status_restore")){
				int status = intent.getExtras().getInt("key_status_restore");
				if(status != 1){
					settings.mPreBackup.setEnabled(true);
					settings.mPreBackup.setSummary(null);
					settings.mPreRestore.setEnabled(true);
					settings.mPreRestore.setSummary(null);
					settings.mCBoxSync.setEnabled(true);
					settings.mCboxAutoBackup.setEnabled(true);
				}else{
					settings.mPreBackup.setEnabled(false);
					settings.mPreBackup.setSummary(null);
					settings.mPreRestore.setEnabled(false);
					settings.mPreRestore.setSummary(settings.getString(R.string.restoring));
					settings.mCBoxSync.setEnabled(false);
					settings.mCboxAutoBackup.setEnabled(false);
				}
			}
		}
	}
}
