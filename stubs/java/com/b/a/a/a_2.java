/*
 * Stand-in for the Box SDK's synchronous API (BoxSynchronous): get a login ticket, exchange it
 * for an auth token, create a folder. Served by the local Box server (LocalBox); answers carry
 * a status string as the Box API does.
 */
package com.b.a.a;

import com.b.a.a.a.b_2;
import com.b.a.a.c.c_2;
import com.b.a.a.c.e;

public final class a_2
{
    private a_2()
    {
    }

    /** A login ticket: status "get_ticket_ok". */
    public static com.b.a.a.c.d_2 a(String apiKey)
    {
        return new com.b.a.a.c.d_2("get_ticket_ok", LocalBox.newTicket());
    }

    /**
     * The user and auth token granted to the ticket: status "get_auth_token_ok", or
     * "get_auth_token_error" for an unknown ticket.
     */
    public static e a(String apiKey, String ticket)
    {
        String[] granted = LocalBox.exchange(ticket);
        if (granted == null)
            return new e("get_auth_token_error", null);
        return new e("get_auth_token_ok", new com.b.a.a.a.d_2(granted[0], granted[1]));
    }

    /**
     * Makes the folder in the parent folder (an existing one of that name is answered as made):
     * status "create_ok", "not_logged_in" for a bad token, "e_create_folder" when the parent is
     * unknown or the name unusable. Sharing is not offered, so share is not used.
     */
    public static c_2 a(String apiKey, String authToken, long parentId, String name, boolean share)
    {
        if (!LocalBox.isValid(authToken))
            return new c_2("not_logged_in", null);
        long id = LocalBox.createFolder(parentId, name);
        if (id < 0)
            return new c_2("e_create_folder", null);
        return new c_2("create_ok", new b_2(id, name));
    }
}
