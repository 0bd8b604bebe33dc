/*
 * Stand-in for the Live SDK's operation error (LiveOperationException).
 */
package com.microsoft.live;

public class LiveOperationException extends Exception
{
    public LiveOperationException(String message)
    {
        super(message);
    }
}
