/*
 * Stand-in for the Live SDK sample's SkyDrive object (SkyDriveObject read from JSON): id,
 * name and parent folder id (null for the root).
 */
package com.microsoft.live.skydrive;

import org.json.JSONObject;

public class SkyDriveObject
{
    private final JSONObject mJson;

    private SkyDriveObject(JSONObject json)
    {
        mJson = json;
    }

    public static SkyDriveObject create(JSONObject json)
    {
        return new SkyDriveObject(json);
    }

    public String getId()
    {
        return mJson.optString("id");
    }

    public String getName()
    {
        return mJson.optString("name");
    }

    public String getParentId()
    {
        return mJson.isNull("parent_id") ? null : mJson.optString("parent_id");
    }
}
