/*
 * Stand-in for the Live SDK's operation listener (LiveOperationListener).
 */
package com.d.a;

public interface bb
{
    void onComplete(ay operation);

    void onError(ba exception, ay operation);
}
