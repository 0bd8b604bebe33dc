/*
 * Stand-in for the Live SDK's finished operation (LiveOperation): the JSON answer (a()).
 */
package com.d.a;

import org.json.JSONObject;

public class ay
{
    private final JSONObject mResult;

    ay(JSONObject result)
    {
        mResult = result;
    }

    public JSONObject a()
    {
        return mResult;
    }
}
