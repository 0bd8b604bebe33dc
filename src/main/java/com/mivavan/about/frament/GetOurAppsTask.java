package com.mivavan.about.frament;

import com.mivavan.util.AsyncTaskCompat;

/**
 * Fetches the our-apps list through {@link FragmentOurApps#send(String)} and hands the JSON
 * (or null on any failure) to the callback on the main thread.
 */
public class GetOurAppsTask extends AsyncTaskCompat<Void, Void, String> {
	final FragmentOurApps fragment;
	private IResult<String> callback;

	public GetOurAppsTask(FragmentOurApps fragment) {
		this.fragment = fragment;
	}

	public void setCallback(IResult<String> callback) {
		this.callback = callback;
	}

	protected String doInBackground(Void... params) {
		try {
			return fragment.send(System.getProperty("ourapps.url", "http://ourapps.example/apps"));
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}

	protected void onPostExecute(String result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
