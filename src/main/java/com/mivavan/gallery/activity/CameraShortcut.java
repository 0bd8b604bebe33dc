package com.mivavan.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mivavan.gallery.R;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.utils.Camera;
import com.mivavan.gallery.utils.Util;

import java.io.File;

/**
 * Launcher entry (enabled from Settings) that takes a photo straight into the private camera
 * album, as the unlock screens' camera item does, and closes.
 */
public class CameraShortcut extends Activity {
	private DbHelper mDbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			mDbHelper = DbHelper.getInstance(getApplicationContext());
		} catch (DbException e) {
			Util.handleDbException(this);
			finish();
			return;
		}
		// Recreated while the camera is open: the capture is already under way.
		if (savedInstanceState != null)
			return;
		File output = Camera.prepareCamera(this);
		if (output != null) {
			// The photo goes inside the folder, so the path ends with a separator.
			Camera.startCamera(this, output.getAbsolutePath() + File.separator);
		} else {
			Toast.makeText(this, R.string.cannot_start_camera, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 11) {
			if (resultCode == RESULT_OK)
				Camera.onResultCamera(this, mDbHelper);
			finish();
		}
	}
}
