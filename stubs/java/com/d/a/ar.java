/*
 * Stand-in for the Live SDK's upload progress listener (LiveUploadOperationListener's progress).
 */
package com.d.a;

public interface ar
{
    void onProgress(long totalBytes, long bytesRemaining);
}
