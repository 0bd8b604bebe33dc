/*
 * Stand-in for the Dropbox SDK's progress listener (ProgressListener): told the bytes sent so
 * far and the total while a file is uploaded.
 */
package com.dropbox.client2;

public abstract class ProgressListener
{
    public abstract void onProgress(long bytes, long total);
}
