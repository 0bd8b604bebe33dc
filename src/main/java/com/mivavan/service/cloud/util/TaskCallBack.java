package com.mivavan.service.cloud.util;

/**
 * Receives the outcome of a BaseTask on the main thread.
 */
public interface TaskCallBack<Result>
{
    void onSuccess(Result result);

    void onFail(Throwable t);

    /**
     * The callback screens extend for a task's result.
     */
    abstract class SimpleTaskCallback<Result> implements TaskCallBack<Result>
    {
    }
}
