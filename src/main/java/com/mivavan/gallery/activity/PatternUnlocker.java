/*
 * A pattern unlock screen built on LockPatternActivity, adding a database helper, a menu with
 * camera, forgot-code and reset-data items, and its own back handling. While key_reset_data is
 * true, forgot-code replaces the stored pattern with a random one through resetPattern, then
 * starts EmailUtil with the stored email. Reset data runs ResetDataActivity as 25, then on OK runs
 * HelpUsingActivity as 18. An OK from that finishes the screen and sets key_reset_data to false,
 * which hides the reset item and stops later pattern replacement.
 */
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
import group.pals.android.lib.ui.lockpattern.widget.LockPatternView.Cell;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;

public class PatternUnlocker extends LockPatternActivity {
	private DbHelper mDbHelper;

	private void resetPattern() {
		// A random pattern of up to 7 dots, each next to the one before so that it is drawn as
		// mailed; a dot with no free neighbour ends it early, never below 4 dots.
		SecureRandom rand = new SecureRandom();
		ArrayList patterns = new ArrayList();
		Cell cell = Cell.of(rand.nextInt(3), rand.nextInt(3));
		while (cell != null && patterns.size() < 7) {
			patterns.add(cell);
			ArrayList free = new ArrayList();
			// Scans the 3x3 block around the current dot and skips cells off the grid or already
			// used, the dot itself included; e.g. from corner (0,0) the candidates are (0,1),
			// (1,0) and (1,1).
			for (int row = cell.getRow() - 1; row <= cell.getRow() + 1; row++)
				for (int column = cell.getColumn() - 1; column <= cell.getColumn() + 1; column++)
					if (row >= 0 && row < 3 && column >= 0 && column < 3 && !patterns.contains(Cell.of(row, column)))
						free.add(Cell.of(row, column));
			// A random free neighbour becomes the next dot; with none left, cell becomes null and
			// the loop ends.
			cell = free.isEmpty() ? null : (Cell) free.get(rand.nextInt(free.size()));
		}

		String pattern = encodePattern(patterns);
		String encodePain = encodePatternPain(patterns);
		// The pattern encoding goes both to the database and to _CurrentPattern, and the
		// encodePatternPain result is kept as the recovery string.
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
	 * On a database error the screen reports it through Util.handleDbException and finishes,
	 * leaving mDbHelper null.
	 */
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
	
	/**
	 * The reset item is made visible only while key_reset_data is true, which is its default.
	 */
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

	/**
	 * Back always opens the home screen instead of closing the pattern screen, and consumes the
	 * event.
	 */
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
