/*
 * A numeric PIN screen that runs in one of three modes, chosen from the launching intent: set a
 * new 4-digit PIN (typed twice), change it (check the current PIN, then switch to setup), or enter
 * it to unlock. The keys build strPassWord, which is mirrored in etextPass, and OK compares the
 * MD5 of it with the hash from DbHelper. Failed unlocks are counted in a preference, and growing
 * lockouts start at 3, 6, 9 and 12 or more failures. The lock's end time is also stored, so a
 * relaunched screen stays locked. The menu offers camera, forgot-code and reset-data actions, and
 * reset chains requests 25 then 18 through onActivityResult.
 */
package com.mivavan.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivavan.gallery.R;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.utils.Camera;
import com.mivavan.gallery.utils.Config;
import com.mivavan.gallery.utils.EmailUtil;
import com.mivavan.util.LocaleUtil;
import com.mivavan.util.PrefUtils;
import com.mivavan.gallery.utils.Md5;
import com.mivavan.gallery.utils.Util;

import java.io.File;
import java.security.SecureRandom;

public class PassWordClassic extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Digits typed so far, in order; each change is copied into etextPass with the cursor moved to
	 * its end.
	 */
	private String strPassWord = "";
	private Button button0, button1, button2, button3, button4, button5,
			button6, button7, button8, button9;
	private ImageButton buttonDel;
	private Button buttonOK;
	private EditText etextPass;
	TextView textPass;

	private DbHelper mDbHelper;
    /**
     * Number of first entries held during setup: 0 before the first OK, 1 while waiting for the
     * re-entry.
     */
    private int count = 0;
	/**
	 * First PIN typed in setup; "_NONE_" can never equal a string of digits, so the OK that
	 * follows it is always taken as a first entry.
	 */
	protected String TmpPass = "";
	LinearLayout mLinearLayout;

	/**
	 * Mode flags, 0 or 1: onCreate sets one of the first three to 1 from the intent, and a
	 * verified current PIN moves CHANGE_PASS over to SETUP; INCORRECT only holds the failure count
	 * read back after a wrong PIN.
	 */
	private int SETUP = 0;
	private int ENTER_PASS = 0;
	private int CHANGE_PASS = 0;
	private int INCORRECT = 0;
	/**
	 * Runs the delayed unlock; onDestroy clears its callbacks so no unlock fires after the screen
	 * is gone.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * Switches the ten digit keys, delete and OK together; the input field is not touched here.
	 */
	final void enableButton(boolean status) {
		button0.setEnabled(status);
		button1.setEnabled(status);
		button2.setEnabled(status);
		button3.setEnabled(status);
		button4.setEnabled(status);
		button5.setEnabled(status);
		button6.setEnabled(status);
		button7.setEnabled(status);
		button8.setEnabled(status);
		button9.setEnabled(status);
		buttonDel.setEnabled(status);
		buttonOK.setEnabled(status);
	}

	/**
	 * Locks for time milliseconds: stores the end instant, then after the delay re-enables the
	 * keys, restores the prompt and the normal background; e.g. time 300000 at now T stores
	 * T+300000.
	 */
	private void enableButtonWithTime(long time) {
		// Kept until it ends, so a screen opened again meanwhile stays locked too.
		PrefUtils.setLong(getApplicationContext(), "key_locked_until", System.currentTimeMillis() + time);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				enableButton(true);
				textPass.setText(getString(R.string.enter_your_pin));
				mLinearLayout.setBackgroundColor(getResources().getColor(R.color.color_soil_tab));
			}

		}, time);
	}

	/**
	 * Chains the reset flow: an OK from ResetDataActivity (25) calls updateHelpActivity(0) and
	 * opens HelpUsingActivity as 18; an OK from that closes this screen and sets key_reset_data to
	 * false, which then hides the reset item and stops forgot-code from replacing the PIN.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			// An OK result for 11 goes to Camera.onResultCamera together with the database helper.
			case 11: {
				if(resultCode == RESULT_OK) {
					Camera.onResultCamera(this, mDbHelper);
				}
			} break;

			case 25:
				if (resultCode == RESULT_OK) {
					mDbHelper.updateHelpActivity(0);
					startActivityForResult(
						new Intent(this, HelpUsingActivity.class),
						18
					);
				}
				break;

			case 18:
				if(resultCode == RESULT_OK) {
					finish();
					Config.setPreferenceBoolean(
						getApplicationContext(), "key_reset_data", false
					);
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Digit keys append one character and delete drops the last; only OK acts on the typed PIN, in
	 * the branch of the current mode.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button1: {
				strPassWord = strPassWord + "1";
				etextPass.setText(strPassWord);
				etextPass.setSelection(strPassWord.length());
			}
			break;
			case R.id.button2: {
				strPassWord = strPassWord + "2";
				etextPass.setText(strPassWord);
				etextPass.setSelection(strPassWord.length());
			}
			break;
			case R.id.button3: {
				strPassWord = strPassWord + "3";
				etextPass.setText(strPassWord);
				etextPass.setSelection(strPassWord.length());
			}
			break;
			case R.id.button4: {
				strPassWord = strPassWord + "4";
				etextPass.setText(strPassWord);
				etextPass.setSelection(strPassWord.length());
			}
			break;
			case R.id.button5: {
				strPassWord = strPassWord + "5";
				etextPass.setText(strPassWord);
				etextPass.setSelection(strPassWord.length());
			}
			break;
			case R.id.button6: {
				strPassWord = strPassWord + "6";
				etextPass.setText(strPassWord);
				etextPass.setSelection(strPassWord.length());
			}
			break;
			case R.id.button7: {
				strPassWord = strPassWord + "7";
				etextPass.setText(strPassWord);
				etextPass.setSelection(strPassWord.length());
			}
			break;
			case R.id.button8: {
				strPassWord = strPassWord + "8";
				etextPass.setText(strPassWord);
				etextPass.setSelection(strPassWord.length());
			}
			break;
			case R.id.button9: {
				strPassWord = strPassWord + "9";
				etextPass.setText(strPassWord);
				etextPass.setSelection(strPassWord.length());
			}
			break;
			case R.id.button0: {
				strPassWord = strPassWord + "0";
				etextPass.setText(strPassWord);
				etextPass.setSelection(strPassWord.length());
			}
			break;
			case R.id.buttonDel: {
				// An empty PIN is left as is, so substring is never called with a negative end.
				if (strPassWord.length() > 0) {
					strPassWord = strPassWord.substring(0,
							strPassWord.length() - 1);
					etextPass.setText(strPassWord);
					etextPass.setSelection(strPassWord.length());
				}
			}
			break;
			case R.id.buttonOK: {
				// Change mode: the MD5 of the typed PIN must match the stored hash before setup of
				// a new PIN starts with a cleared field.
				if (CHANGE_PASS == 1) {
					String NewPw = Md5.md5(strPassWord);
					String OldPw = mDbHelper.getPassWordClassic();

					if (NewPw.equals(OldPw)) {
						CHANGE_PASS = 0;
						SETUP = 1;
						textPass.setText(getString(R.string.create_your_new_pin));
						strPassWord = "";
						etextPass.setText("");
					} else {
						textPass.setText(getString(R.string.wrong_pin));
						mLinearLayout.setBackgroundColor(getResources().getColor(R.color.color_wrong_pass));
					}

				} else {
					if (SETUP == 1) {
						if (TextUtils.isEmpty(strPassWord)) {
							textPass.setText(getString(R.string.wrong_pin));
							break;
						}
						// Setup takes exactly four digits; e.g. "123" or "12345" shows the length
						// message and keeps the typed digits for editing.
						if (strPassWord.length() > 4 || strPassWord.length() < 4) {
							textPass.setText(getString(R.string.password_must_have_4_characters));
							break;
						}

						// Second entry matches the first: only the MD5 goes to the database, the
						// plain digits are kept as the PIN recovery string, and the caller gets
						// RESULT_OK.
						if (TmpPass.equals(strPassWord)) {
							String place = Md5.md5(strPassWord);
							mDbHelper.updatePassWordClassic(place);
							String recoveryString = strPassWord;
							Config.setPINRecoveryString(PassWordClassic.this, recoveryString);
							setResult(RESULT_OK);
							finish();

						} else {
							// Example: 1234 then OK stores TmpPass 1234 and asks again; 1243 then
							// OK lands in the else branch, clearing everything so the next OK is a
							// first entry again.
							if (count < 1) {
								TmpPass = strPassWord;
								textPass.setText(getString(R.string.re_enter_your_pin));
								strPassWord = "";
								etextPass.setText("");
								count++;
							} else {
								textPass.setText(getString(R.string.wrong_pin_re_setup));
								mLinearLayout.setBackgroundColor(getResources().getColor(R.color.color_wrong_pass));
								strPassWord = "";
								etextPass.setText("");
								count = 0;
								TmpPass = "_NONE_";
							}
						}

					} else {
						// Unlock mode: a match resets the failure counter and returns RESULT_OK. A
						// miss adds one to the counter kept in preferences, so it survives leaving
						// and reopening the screen.
						if (ENTER_PASS == 1) {
							// enter pass => compare
							String snewPass = Md5.md5(strPassWord);
							String spass = mDbHelper.getPassWordClassic();

							if (snewPass.equals(spass)) {
								setResult(RESULT_OK);
								Config.setPreferenceInt(
									getApplicationContext(), "key_incorrect_pass", 0
								);
								finish();
							} else {
								int times = Config.getPreferenceIntWithDefaultValue(
										getApplicationContext(), "key_incorrect_pass"
								);

								Config.setPreferenceInt(
										getApplicationContext(),
										"key_incorrect_pass",
										times + 1);

								textPass.setText(getString(R.string.wrong_pin));
								mLinearLayout.setBackgroundColor(getResources().getColor(R.color.color_wrong_pass));
								strPassWord = "";
								etextPass.setText("");

								// The counter read back picks the lockout: exactly 3 locks for 5
								// minutes, 6 for 15, 9 for 30, 12 or more for 60; other counts
								// such as 4 only show the wrong-PIN text.
								INCORRECT = Config.getPreferenceIntWithDefaultValue(
										getApplicationContext(), "key_incorrect_pass");
								if (INCORRECT == 3) {
									textPass.setText(getString(R.string.wrong_pin_three_times));
									etextPass.setEnabled(false);
									enableButton(false);
									// 5 mins
									enableButtonWithTime(5 * 60 * 1000);

								} else {
									if (INCORRECT == 6) {
										textPass.setText(getString(R.string.wrong_pin_six_times));
										etextPass.setEnabled(false);
										enableButton(false);
										enableButtonWithTime(15 * 60 * 1000);
									} else {
										if (INCORRECT == 9) {
											textPass.setText(getString(R.string.wrong_pin_night_times));
											etextPass.setEnabled(false);
											enableButton(false);
											// 30 mins
											enableButtonWithTime(30 * 60 * 1000);
										} else {
											if (INCORRECT >= 12) {
												textPass.setText(getString(R.string.wrong_pin_tw_times));
												etextPass.setEnabled(false);
												enableButton(false);
												// 60 mins
												enableButtonWithTime(60 * 60 * 1000);

												// Setting the counter back to 9 means each later run
												// of three failures reaches 12 again and brings
												// another 60-minute lock.
												Config.setPreferenceInt(
														getApplicationContext(), "key_incorrect_pass", 9);
											}
										}
									}
								}


							}

						}

					}

				}
			}
			break;
			default:
				break;
		}

	}

	/**
	 * Finishes at once if the database helper can't be obtained. Otherwise the extras choose the
	 * mode: key_setup_classic_password wins over key_change_pass_classic_password, and with
	 * neither the screen unlocks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		setContentView(R.layout.activity_classic_password);

		etextPass = (EditText) findViewById(R.id.etextPass);
		// The field only displays the PIN; input comes from the on-screen keys.
		etextPass.setEnabled(false);
		
		mLinearLayout = (LinearLayout) findViewById(R.id.bgtextPass);

		try {
			mDbHelper = DbHelper.getInstance(getApplicationContext());
		} catch (DbException e) {
			Util.handleDbException(this);
			finish();
			return;
		}

		textPass = (TextView) findViewById(R.id.textPass);
		button0 = (Button) findViewById(R.id.button0);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		button4 = (Button) findViewById(R.id.button4);
		button5 = (Button) findViewById(R.id.button5);
		button6 = (Button) findViewById(R.id.button6);
		button7 = (Button) findViewById(R.id.button7);
		button8 = (Button) findViewById(R.id.button8);
		button9 = (Button) findViewById(R.id.button9);
		buttonOK = (Button) findViewById(R.id.buttonOK);
		buttonDel = (ImageButton) findViewById(R.id.buttonDel);

		button0.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		button7.setOnClickListener(this);
		button8.setOnClickListener(this);
		button9.setOnClickListener(this);
		buttonOK.setOnClickListener(this);
		buttonDel.setOnClickListener(this);
		// A long press on delete clears the whole entry.
		buttonDel.setOnLongClickListener(this);

		Intent intent = this.getIntent();

		if (intent.getExtras() != null
				&& intent.hasExtra("key_setup_classic_password")) {
			textPass.setText(getString(R.string.create_your_new_pin));

			SETUP = 1;
			ENTER_PASS = CHANGE_PASS = 0;

			TmpPass = "_NONE_";

		} else if (intent.getExtras() != null
				&& intent.hasExtra("key_change_pass_classic_password")) {
			textPass.setText(getString(R.string.enter_current_pin));
			SETUP = ENTER_PASS = 0;
			CHANGE_PASS = 1;

		} else {
			textPass.setText(getString(R.string.enter_your_pin));

			SETUP = 0;
			ENTER_PASS = 1;
			CHANGE_PASS = 0;

			// Remaining lock time: with the end stored at T+300000 and now at T+120000, 180000 ms
			// remain and the keys stay off that long; a missing key reads as 0, giving a negative
			// value and no lock.
			long locked = PrefUtils.getLong(getApplicationContext(), "key_locked_until", 0) - System.currentTimeMillis();
			if (locked > 0) {
				textPass.setText(getString(R.string.wrong_pin));
				mLinearLayout.setBackgroundColor(getResources().getColor(R.color.color_wrong_pass));
				enableButton(false);
				enableButtonWithTime(locked);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Shows the reset item only while key_reset_data is true, which is its default when unset.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_pattern_unlocker, menu);
		MenuItem resetM = menu.findItem(R.id.menu_reset_code);
		boolean isNotUseData = Config.getPreferenceBooleanWithDefaultValue(
				getApplicationContext(),
				"key_reset_data", true);
		if (isNotUseData) {
			resetM.setVisible(true);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Back cancels setup or change with RESULT_CANCELED, but in unlock mode it opens the home
	 * screen instead of finishing, so this screen stays in the task; the back event is consumed in
	 * every mode.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CHANGE_PASS == 1 || SETUP == 1) {
				setResult(RESULT_CANCELED);
				finish();
			} else if (ENTER_PASS == 1) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_MAIN)
						.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(i);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns false, so the long press is reported as not consumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
			case R.id.buttonDel:
				strPassWord = "";
				etextPass.setText("");
			break;

			default:
			break;
		}

		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if(itemId == R.id.menu_camera) {
			File output = Camera.prepareCamera(this);
			if(output != null) {
				startCamera(output.getAbsolutePath());
			} else {
				Toast.makeText(this, R.string.cannot_start_camera, Toast.LENGTH_LONG).show();
			}
		} else if (itemId == R.id.menu_forgot_code) {
			// Forgot code: while key_reset_data is true, a random PIN from 1000 to 9999
			// (nextInt(9000) gives 0 to 8999) replaces both the stored hash and the recovery
			// string before EmailUtil starts with the stored email; otherwise only EmailUtil
			// starts and the PIN is unchanged.
			String email = mDbHelper.getEmail();
			boolean isNotUseData = Config.getPreferenceBooleanWithDefaultValue(
				getApplicationContext(),
				"key_reset_data", true
			);

			if(isNotUseData) {
				// Random 4 numbers
				SecureRandom rand = new SecureRandom();
				int  n = 1000 + rand.nextInt(9000);
				String recoveryString = String.valueOf(n);

				// Save
				Config.setPINRecoveryString(getApplicationContext(), recoveryString);
				mDbHelper.updatePassWordClassic(Md5.md5(recoveryString));

				new EmailUtil(this, email)
					.start();
			} else {
				new EmailUtil(this, email)
					.start();
			}
		} else if (itemId == R.id.menu_reset_code) {
			// Reset data goes through request 25, handled in onActivityResult.
			Intent nextIntent = new Intent(this, ResetDataActivity.class);
			startActivityForResult(nextIntent, 25);
		}

		return super.onOptionsItemSelected(item);
	}
}
