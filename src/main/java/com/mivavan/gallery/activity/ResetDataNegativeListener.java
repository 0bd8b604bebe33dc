/*
 * Handles the dialog's cancel button; it does no work, so the reset screen stays open.
 */
package com.mivavan.gallery.activity;

import android.content.DialogInterface;

class ResetDataNegativeListener implements DialogInterface.OnClickListener {
	final ResetDataActivity activity;

	ResetDataNegativeListener(ResetDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
