/*
 * Stand-in for the Live SDK's connection status (LiveStatus).
 */
package com.d.a;

public enum bc
{
    CONNECTED
}
