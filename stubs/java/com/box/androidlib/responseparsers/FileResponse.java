/*
 * Stand-in for the Box SDK's upload answer (FileResponse): status.
 */
package com.box.androidlib.responseparsers;

public class FileResponse
{
    private final String mStatus;

    public FileResponse(String status)
    {
        mStatus = status;
    }

    public String getStatus()
    {
        return mStatus;
    }
}
