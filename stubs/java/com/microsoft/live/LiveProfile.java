/*
 * Stand-in for the Live SDK sample's user profile (LiveProfile over the "me" answer): id
 * and name.
 */
package com.microsoft.live;

import org.json.JSONObject;

public class LiveProfile
{
    private final JSONObject mJson;

    public LiveProfile(JSONObject json)
    {
        mJson = json;
    }

    public String getId()
    {
        return mJson.optString("id");
    }

    public String getName()
    {
        return mJson.optString("name");
    }
}
