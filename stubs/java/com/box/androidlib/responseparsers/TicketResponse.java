/*
 * Stand-in for the Box SDK's get-ticket answer (TicketResponse): status and ticket.
 */
package com.box.androidlib.responseparsers;

public class TicketResponse
{
    private final String mStatus;
    private final String mTicket;

    public TicketResponse(String status, String ticket)
    {
        mStatus = status;
        mTicket = ticket;
    }

    public String getStatus()
    {
        return mStatus;
    }

    public String getTicket()
    {
        return mTicket;
    }
}
