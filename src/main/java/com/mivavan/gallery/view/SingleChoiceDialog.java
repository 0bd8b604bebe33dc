package com.mivavan.gallery.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/** A titled list of choices; tapping one closes the dialog and reports its index to listener. */
public class SingleChoiceDialog {

	public static void show(Context context, String[] items, final OnClickListener listener, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setSingleChoiceItems(items, -1, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				listener.onClick(dialog, which);
			}
		});
		builder.show();
	}
}
