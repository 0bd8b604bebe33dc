/*
 * Shows a confirmation screen for wiping all stored albums. Continue opens a warning dialog whose
 * positive button starts ResetDataTask, which deletes the files and database rows and then
 * finishes this activity with RESULT_OK. Cancel closes the screen with RESULT_CANCELED.
 */
package com.mivavan.gallery.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mivavan.gallery.R;
import com.mivavan.util.LocaleUtil;

public class ResetDataActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btnCancel;
	private Button btnContinue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		setContentView(R.layout.activity_reset_data);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnContinue = (Button) findViewById(R.id.btnConitnue);
		btnCancel.setOnClickListener(this);
		btnContinue.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Continue does not reset anything directly; the work starts only if the user also
		// confirms in the dialog.
		case R.id.btnConitnue:
			// hiển thị dialog hỏi User có muốn reset data
			showDialogWarring();
			break;
		case R.id.btnCancel:
			finish();
			setResult(RESULT_CANCELED);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * Hiển thị dialog yêu cầu User xác lập có muốn reset data hay không
	 * **/
	private void showDialogWarring() {

		// Both button listeners get this activity, so the positive one can pass it on to
		// ResetDataTask, which shows its progress over it and finishes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(ResetDataActivity.this);
		builder.setTitle(getString(R.string.title_dialog_reset_data));
		builder.setMessage(getString(R.string.message_dialog_reset_data));
		builder.setPositiveButton(getString(R.string.continue_),
				new ResetDataPositiveListener(this));

		builder.setNegativeButton(getString(R.string.cancel),
				new ResetDataNegativeListener(this));
		builder.show();
	}

}
