/*
 * Stand-in for the Box SDK's folder (BoxFolder): its id and name.
 */
package com.box.androidlib.dao;

public class BoxFolder
{
    private final long mId;
    private final String mName;

    public BoxFolder(long id, String name)
    {
        mId = id;
        mName = name;
    }

    public long getId()
    {
        return mId;
    }

    public String getFolderName()
    {
        return mName;
    }
}
