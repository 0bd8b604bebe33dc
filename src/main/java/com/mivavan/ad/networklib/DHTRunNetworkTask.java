package com.mivavan.ad.networklib;

import android.content.Context;
import android.os.AsyncTask;

import com.mivavan.ad.MistUtils;
import com.mivavan.util.PrefUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches the app-ads list from the url given and keeps it in the ads cache for a day. */
public class DHTRunNetworkTask extends AsyncTask<String, Void, Void> {
	private static final long EXPIRATION = 24 * 60 * 60 * 1000L;
	private final Context mContext;

	public DHTRunNetworkTask(Context context) {
		mContext = context.getApplicationContext();
	}

	@Override
	protected Void doInBackground(String... urls) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
				in.close();
				MistUtils.saveJsonCache(mContext, out.toString("UTF-8"));
				PrefUtils.setLong(mContext, "pref_expiration_time_key", System.currentTimeMillis() + EXPIRATION);
			}
		} catch (Throwable th) {
			th.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return null;
	}
}
