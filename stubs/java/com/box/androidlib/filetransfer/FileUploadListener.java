/*
 * Stand-in for the Box SDK's upload listener (FileUploadListener): told the bytes sent so far.
 */
package com.box.androidlib.filetransfer;

public interface FileUploadListener
{
    void onProgress(long current);
}
