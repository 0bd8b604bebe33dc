package com.mivavan.util;

import android.os.AsyncTask;

/** An AsyncTask whose executeParalel runs it on the shared thread pool, beside other tasks. */
public abstract class AsyncTaskCompat<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public final AsyncTask<Params, Progress, Result> executeParalel(Params... params) {
		return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
