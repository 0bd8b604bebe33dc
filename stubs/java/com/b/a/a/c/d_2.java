/*
 * Stand-in for the Box SDK's get-ticket answer (TicketResponse): status (a()) and ticket (b()).
 */
package com.b.a.a.c;

public class d_2
{
    private final String mStatus;
    private final String mTicket;

    public d_2(String status, String ticket)
    {
        mStatus = status;
        mTicket = ticket;
    }

    public String a()
    {
        return mStatus;
    }

    public String b()
    {
        return mTicket;
    }
}
