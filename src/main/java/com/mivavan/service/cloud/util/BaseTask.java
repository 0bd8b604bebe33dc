package com.mivavan.service.cloud.util;

import android.content.Context;
import android.os.AsyncTask;

/**
 * An AsyncTask whose work reports through a TaskCallBack: a failure recorded with fail() during
 * doInBackground reaches onFail, otherwise the result reaches onSuccess.
 */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
    protected final Context mContext;
    private TaskCallBack<Result> mCallback;
    private Throwable mError;

    public BaseTask(Context context)
    {
        mContext = context;
    }

    public BaseTask<Params, Progress, Result> setCallback(TaskCallBack<Result> callback)
    {
        mCallback = callback;
        return this;
    }

    /**
     * Records the failure of the background work; the callback gets onFail instead of onSuccess.
     */
    protected void fail(Throwable t)
    {
        mError = t;
    }

    @Override
    protected void onPostExecute(Result result)
    {
        if (mCallback == null)
            return;
        if (mError != null)
            mCallback.onFail(mError);
        else
            mCallback.onSuccess(result);
    }

    /**
     * A task without progress reports.
     */
    public static abstract class SimpleTask<Params, Result> extends BaseTask<Params, Void, Result>
    {
        public SimpleTask(Context context)
        {
            super(context);
        }
    }
}
