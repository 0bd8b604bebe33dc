/*
 * Stand-in for the Live SDK sample's user profile (LiveProfile over the "me" answer): id (a())
 * and name (b()).
 */
package com.d.a;

import org.json.JSONObject;

public class be
{
    private final JSONObject mJson;

    public be(JSONObject json)
    {
        mJson = json;
    }

    public String a()
    {
        return mJson.optString("id");
    }

    public String b()
    {
        return mJson.optString("name");
    }
}
