/*
 * Stand-in for the Live SDK's auth error (LiveAuthException).
 */
package com.d.a;

public class aj extends Exception
{
    public aj(String message)
    {
        super(message);
    }
}
