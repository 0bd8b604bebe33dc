/*
 * Stand-in for the Box SDK's folder (BoxFolder): its id (a()) and name (b()).
 */
package com.b.a.a.a;

public class b_2
{
    private final long mId;
    private final String mName;

    public b_2(long id, String name)
    {
        mId = id;
        mName = name;
    }

    public long a()
    {
        return mId;
    }

    public String b()
    {
        return mName;
    }
}
