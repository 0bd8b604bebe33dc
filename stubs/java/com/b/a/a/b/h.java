/*
 * Stand-in for the Box SDK's upload listener (FileUploadListener): told the bytes sent so far.
 */
package com.b.a.a.b;

public interface h
{
    void onProgress(long current);
}
