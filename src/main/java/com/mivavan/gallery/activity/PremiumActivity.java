/*
 * A purchase screen: shows purchase_sum as HTML, shows a notice when EXTRA_SHOW_NOTICE is true,
 * and has a button that passes "package_pro" and request code 9001 to mHelper. mHelper is created
 * and b() called in onCreate. onClick and onDestroy act on it only when mHelper.a() returns true,
 * and an OK result for 9001 restarts the app when mHelper.a(data) returns true.
 */
package com.mivavan.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.a_2;
import com.mivavan.gallery.R;
import com.mivavan.gallery.utils.Util;

public class PremiumActivity extends BaseActivity implements View.OnClickListener {
	private a_2 mHelper;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 9001 && resultCode == RESULT_OK) {
			if (mHelper.a(data)) {
				Util.restartApp(getApplicationContext());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(mHelper.a()) {
			mHelper.a("package_pro", PremiumActivity.this, 9001);
		} else {
			// When mHelper.a() is false no request is made and err_play_store_connection is shown
			// instead.
			Toast.makeText(this, R.string.err_play_store_connection, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_go_pro);
		
		findViewById(R.id.btn_go_pro).setOnClickListener(this);

		if (getIntent().getBooleanExtra("EXTRA_SHOW_NOTICE", false)) {
			findViewById(R.id.text_notice).setVisibility(View.VISIBLE);
		}

		((TextView)findViewById(R.id.text_message)).setText(Html.fromHtml(getString(R.string.purchase_sum)));

		mHelper = new a_2 (this);
		mHelper.b();
	}

	@Override
	protected void onDestroy() {
		// c() runs before super.onDestroy, and only when a() is true.
		if(mHelper.a()) mHelper.c();
		super.onDestroy();
	}
}
