package com.mivavan.gallery.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivavan.gallery.activity.MainActivity;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.utils.ComponentUtil;
import com.mivavan.gallery.utils.Config;

/**
 * Outgoing-call receiver: dialling the stored code cancels the call and opens MainActivity, which
 * asks for the unlock; any other number goes through untouched.
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		DbHelper dbHelper;
		try {
			dbHelper = DbHelper.getInstance(context.getApplicationContext());
		} catch (DbException e) {
			return;
		}
		if (number == null || !number.equals(dbHelper.getCallNumberOpen()))
			return;
		setResultData(null);
		// A hidden icon means MainActivity is disabled, and a disabled activity cannot be started:
		// it is enabled again, and the "ShowIconApp" setting follows.
		ComponentUtil.enableComponent(context, MainActivity.class);
		Config.setPreferenceBoolean(context, "ShowIconApp", true);
		Intent open = new Intent(context, MainActivity.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(open);
	}
}
