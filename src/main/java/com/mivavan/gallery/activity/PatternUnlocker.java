package com.mivavan.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.mivavan.gallery.R;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.utils.Camera;
import com.mivavan.gallery.utils.Config;
import com.mivavan.gallery.utils.EmailUtil;
import com.mivavan.util.LocaleUtil;
import com.mivavan.gallery.utils.Util;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;
import group.pals.android.lib.ui.lockpattern.widget.c_2;

import java.io.File;
import java.util.ArrayList;

public class PatternUnlocker extends LockPatternActivity {
	private DbHelper mDbHelper;

	private void resetPattern() {
		ArrayList patterns = new ArrayList();
		patterns.add(c_2.a(0, 0));
		patterns.add(c_2.a(0, 1));
		patterns.add(c_2.a(0, 2));
		patterns.add(c_2.a(1, 2));
		patterns.add(c_2.a(2, 2));
		patterns.add(c_2.a(2, 1));
		patterns.add(c_2.a(1, 1));

		String pattern = encodePattern(patterns);
		String encodePain = encodePatternPain(patterns);
		mDbHelper.updatePassWordPattern(pattern);
		_CurrentPattern = pattern;
		Config.setPatternRecoveryString(getApplicationContext(), encodePain);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		try {
			mDbHelper = DbHelper.getInstance(getApplicationContext());
		} catch (DbException e) {
			Util.handleDbException(this);
			finish();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(i);
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
			String email = mDbHelper.getEmail();
			boolean isNotUseData = Config.getPreferenceBooleanWithDefaultValue(
				getApplicationContext(),
				"key_reset_data", true
			);

			if(isNotUseData) {
				// Reset pattern
				resetPattern();

				new EmailUtil(this, email)
					.start();
			} else {
				new EmailUtil(this, email)
					.start();
			}
		} else if (itemId == R.id.menu_reset_code) {
			Intent nextIntent = new Intent(this, ResetDataActivity.class);
			startActivityForResult(nextIntent, 25);
		}

		return super.onOptionsItemSelected(item);
	}
}
