/*
 * Stand-in for the Live SDK sample's SkyDrive object (SkyDriveObject read from JSON): id (a()),
 * name (b()) and parent folder id (c(), null for the root).
 */
package com.d.a.a;

import org.json.JSONObject;

public class c_2
{
    private final JSONObject mJson;

    private c_2(JSONObject json)
    {
        mJson = json;
    }

    public static c_2 a(JSONObject json)
    {
        return new c_2(json);
    }

    public String a()
    {
        return mJson.optString("id");
    }

    public String b()
    {
        return mJson.optString("name");
    }

    public String c()
    {
        return mJson.isNull("parent_id") ? null : mJson.optString("parent_id");
    }
}
