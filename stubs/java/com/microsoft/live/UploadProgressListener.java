/*
 * Stand-in for the Live SDK's upload progress listener (LiveUploadOperationListener's progress).
 */
package com.microsoft.live;

public interface UploadProgressListener
{
    void onProgress(long totalBytes, long bytesRemaining);
}
