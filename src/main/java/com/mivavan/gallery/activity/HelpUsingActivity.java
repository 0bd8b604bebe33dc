/*
 * Shows a help screen whose OK button either starts lock-pattern setup, when no pattern is stored
 * yet, or copies the stored pattern into preferences and closes. A RESULT_OK with request code 13
 * saves the new pattern to preferences and the database, seeds default settings, then opens
 * EnterEmailActivity with code 24. When that screen returns, this one finishes. Code 16 with
 * RESULT_OK also finishes with success. Back sends the user to the home screen instead of closing
 * this screen.
 */
package com.mivavan.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.mivavan.gallery.R;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.utils.Config;
import com.mivavan.util.LocaleUtil;
import com.mivavan.gallery.utils.Util;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

public class HelpUsingActivity extends BaseActivity implements View.OnClickListener {

    Button btnOk;
    private DbHelper mDbHelper;

    private void startActivityRecovery(Context context) {
        Intent intent = new Intent(HelpUsingActivity.this, EnterEmailActivity.class);

        // Request code 24 is matched in onActivityResult, which finishes this activity whatever
        // the email screen reports.
        startActivityForResult(intent, 24);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case 13:

            if (resultCode == RESULT_OK) {

                // The returned intent carries the pattern twice. The _PatternPlain extra goes to
                // the recovery setting, while the _Pattern extra goes to preferences and the
                // pattern table.
                Config.setPatternRecoveryString(this, data.getStringExtra(LockPatternActivity._PatternPlain));

                Config.setPreferenceString(getApplicationContext(), "key_values_password",
                        data.getStringExtra(LockPatternActivity._Pattern));
                mDbHelper.insertPassPattern(data.getStringExtra(LockPatternActivity._Pattern));
                // The calls from here seed defaults for a first setup, e.g. PIN "_NONE_", lock
                // type "Pattern", slide speed 4, no stored email and internal storage.
                mDbHelper.insertPassPIN("_NONE_");
                mDbHelper.insertHelpActivity(1);
                mDbHelper.insertTypePass("Pattern");
                mDbHelper.insertViewStyle(0);
                mDbHelper.insertCallNumberToOpen("***1234###");
                mDbHelper.insertDefaultTab(getString(R.string.private_photos));
                mDbHelper.insertSpeedSilde(4);
                mDbHelper.insertBackToAlbum(1);
                mDbHelper.insertInvisiblePattern(false);
                mDbHelper.insertEmail(null);
                mDbHelper.insertSaveToFolder(Config.PATH_OUT_SDCARD);
                mDbHelper.insertStorage("internal");

                Config.setDropboxAutoBackup(getApplicationContext(), false);
                Config.setValueDropboxAutoBackup(getApplicationContext(), "_NONE_");
                Config.setLinkToDropbox(getApplicationContext(), false);

                Config.setPreferenceBoolean(getApplicationContext(), "key_first_open_app", true);

                // Success is set before the email step starts. When code 24 later finishes this
                // activity, the caller sees RESULT_OK even if the email was skipped.
                setResult(RESULT_OK);
                startActivityRecovery(getApplicationContext());
            }
            break;
        case 16:

            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
            break;
        case 24:

            // Ends the setup flow whether the email step saved an address or was skipped. Control
            // then falls into default, which only breaks.
            finish();

        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnOk_help:

            // The help-seen flag is written before branching, so it is set on both paths.
            Config.setPreferenceString(getApplicationContext(), "key_is_start_help_activity", "ok");

            String pass = mDbHelper.getPassWordPattern();
            // A null pattern means none is stored, so setup starts. Otherwise the stored value is
            // copied into preferences and the screen finishes without a result code.
            if (pass == null) {
                Config.setupLockPattern(this);
            } else {
                Config.setPreferenceString(getApplicationContext(), "key_values_password",
                        mDbHelper.getPassWordPattern());
                finish();
            }
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtil.setLocale(this);
        setContentView(R.layout.activity_help_using);
        try {
            mDbHelper = DbHelper.getInstance(getApplicationContext());
        } catch (DbException e) {
            Util.handleDbException(this);
            finish();
            return;
        }
        btnOk = (Button) findViewById(R.id.btnOk_help);
        btnOk.setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the home screen in a new task and consumes the key, so this activity is not
        // finished and the flow resumes here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
