/*
 * Stand-in for the Live SDK's auth error (LiveAuthException).
 */
package com.microsoft.live;

public class LiveAuthException extends Exception
{
    public LiveAuthException(String message)
    {
        super(message);
    }
}
