/*
 * Stand-in for the Live SDK's finished operation (LiveOperation): the JSON answer.
 */
package com.microsoft.live;

import org.json.JSONObject;

public class LiveOperation
{
    private final JSONObject mResult;

    LiveOperation(JSONObject result)
    {
        mResult = result;
    }

    public JSONObject getResult()
    {
        return mResult;
    }
}
