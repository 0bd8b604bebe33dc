/*
 * Stand-in for the Live SDK's auth listener (LiveAuthListener).
 */
package com.d.a;

public interface ak
{
    void onAuthComplete(bc status, av session, Object userState);

    void onAuthError(aj exception, Object userState);
}
