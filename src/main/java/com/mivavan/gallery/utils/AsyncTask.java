package com.mivavan.gallery.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's own task base: execute() runs onPreExecute on the calling (UI) thread,
 * doInBackground on one background thread shared by all these tasks (so they run one after
 * another, in the order they were started), and onProgressUpdate and onPostExecute back on the
 * main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {
	private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	/** Called from doInBackground; values reach onProgressUpdate on the main thread. */
	protected final void publishProgress(final Progress... values) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				onProgressUpdate(values);
			}
		});
	}

	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}
}
