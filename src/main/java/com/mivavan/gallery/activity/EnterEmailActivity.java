/*
 * Lets the user set a recovery email address. The field is prefilled from the database, and the
 * user can pick from device account names that match the platform email pattern. Continue stores
 * the text through DbHelper.updateEmail and returns RESULT_OK. onCreate must obtain the shared
 * DbHelper before any click, since the handlers read and write through it. If that fails, the
 * activity closes early. Skip closes the screen without setting a result.
 */
package com.mivavan.gallery.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivavan.gallery.R;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.util.LocaleUtil;
import com.mivavan.gallery.utils.Util;

import java.util.ArrayList;

public class EnterEmailActivity extends BaseActivity implements View.OnClickListener {

    private DbHelper mDbHelper;
    EditText etextEnterEmail;
    private Button btnContinue;
    private Button btnSkip;
    private Button btnGetEmail;
    private ActionBar mActionBar;

    /**
     * get list account email.
     */
    private ArrayList getAccountEmail(Context context) {
        ArrayList list = new ArrayList();
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            if (!TextUtils.isEmpty(account.name) && isEmailValid(account.name)) {

                list.add(account.name);
            }
        }
        return list;
    }

    private void showDialogListAccount(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ArrayList arrayList = getAccountEmail(context);
        // Only Strings are added to the list, so toArray with a String array of matching size
        // yields the String[] the cast expects.
        final String[] emailArray = (String[]) arrayList.toArray(new String[arrayList.size()]);
        builder.setTitle(getString(R.string.choose_email));
        // Preselects index 0. Tapping an entry uses which as an index into emailArray, copies that
        // address into the field and dismisses the dialog.
        builder.setSingleChoiceItems(emailArray, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                etextEnterEmail.setText(emailArray[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnGetAccount:

            // One matching account fills the field directly, several open the chooser, and none
            // shows a toast. The account list is rebuilt for each of these checks.
            if (getAccountEmail(getApplicationContext()).size() == 1) {
                etextEnterEmail.setText((CharSequence) getAccountEmail(getApplicationContext()).get(0));
            } else if (getAccountEmail(getApplicationContext()).size() > 1) {
                showDialogListAccount(getApplicationContext());
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.no_email), Toast.LENGTH_LONG).show();
            }

            break;
        case R.id.btnSkip:

            finish();

            break;

        case R.id.btnConitnue:

            // Continue accepts any non-empty text that contains "@", e.g. "x@y". It does not apply
            // the pattern match used for account names.
            if (TextUtils.isEmpty(etextEnterEmail.getText().toString())) {
                Toast.makeText(getApplicationContext(), getString(R.string.please_enter_an_email), Toast.LENGTH_LONG)
                        .show();

            } else if (etextEnterEmail.getText().toString().indexOf("@") == -1) {
                Toast.makeText(getApplicationContext(), getString(R.string.wrong_email), Toast.LENGTH_LONG).show();
            } else {
                // Only this branch saves the address and sets RESULT_OK. Skip finishes without
                // setResult, so the caller gets RESULT_CANCELED.
                mDbHelper.updateEmail(etextEnterEmail.getText().toString());
                setResult(RESULT_OK);
                finish();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtil.setLocale(this);
        setContentView(R.layout.activity_enter_email_recovery);

        try {
            // If the helper cannot be obtained, onCreate returns before any listener is attached,
            // so no click handler can run with a null mDbHelper.
            mDbHelper = DbHelper.getInstance(getApplicationContext());
        } catch (DbException e) {
            Util.handleDbException(this);
            finish();
            return;
        }

        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(getString(R.string.title_actionbar_email));

        etextEnterEmail = (EditText) findViewById(R.id.etextEmail);

        // Restores a previously stored address, leaving the field blank when the stored value is
        // null or empty.
        String temptEmail = mDbHelper.getEmail();

        if (temptEmail != null && !TextUtils.isEmpty(temptEmail)) {
            etextEnterEmail.setText(temptEmail);
        }

        btnContinue = (Button) findViewById(R.id.btnConitnue);
        btnContinue.setOnClickListener(this);
        btnSkip = (Button) findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(this);
        btnGetEmail = (Button) findViewById(R.id.btnGetAccount);
        btnGetEmail.setOnClickListener(this);
    }

}
