/*
 * Stand-in for the Live SDK's operation error (LiveOperationException).
 */
package com.d.a;

public class ba extends Exception
{
    public ba(String message)
    {
        super(message);
    }
}
