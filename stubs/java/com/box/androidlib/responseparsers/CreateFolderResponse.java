/*
 * Stand-in for the Box SDK's create-folder answer (CreateFolderResponse): status and the folder,
 * null unless the status is "create_ok".
 */
package com.box.androidlib.responseparsers;

import com.box.androidlib.dao.BoxFolder;

public class CreateFolderResponse
{
    private final String mStatus;
    private final BoxFolder mFolder;

    public CreateFolderResponse(String status, BoxFolder folder)
    {
        mStatus = status;
        mFolder = folder;
    }

    public String getStatus()
    {
        return mStatus;
    }

    public BoxFolder getFolder()
    {
        return mFolder;
    }
}
