/*
 * Stand-in for the Box SDK's create-folder answer (CreateFolderResponse): status (a()) and the
 * folder (b()), null unless the status is "create_ok".
 */
package com.b.a.a.c;

import com.b.a.a.a.b_2;

public class c_2
{
    private final String mStatus;
    private final b_2 mFolder;

    public c_2(String status, b_2 folder)
    {
        mStatus = status;
        mFolder = folder;
    }

    public String a()
    {
        return mStatus;
    }

    public b_2 b()
    {
        return mFolder;
    }
}
