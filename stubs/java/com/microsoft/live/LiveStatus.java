/*
 * Stand-in for the Live SDK's connection status (LiveStatus).
 */
package com.microsoft.live;

public enum LiveStatus
{
    CONNECTED
}
