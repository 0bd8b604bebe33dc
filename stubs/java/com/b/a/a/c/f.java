/*
 * Stand-in for the Box SDK's upload answer (FileResponse): status (a()).
 */
package com.b.a.a.c;

public class f
{
    private final String mStatus;

    public f(String status)
    {
        mStatus = status;
    }

    public String a()
    {
        return mStatus;
    }
}
