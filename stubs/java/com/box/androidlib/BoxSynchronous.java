/*
 * Stand-in for the Box SDK's synchronous API (BoxSynchronous): get a login ticket, exchange it
 * for an auth token, create a folder. Served by the local Box server (LocalBox); answers carry
 * a status string as the Box API does.
 */
package com.box.androidlib;

import com.box.androidlib.dao.BoxFolder;
import com.box.androidlib.dao.User;
import com.box.androidlib.responseparsers.CreateFolderResponse;
import com.box.androidlib.responseparsers.GetAuthTokenResponse;
import com.box.androidlib.responseparsers.TicketResponse;

public final class BoxSynchronous
{
    private BoxSynchronous()
    {
    }

    /** A login ticket: status "get_ticket_ok". */
    public static TicketResponse getTicket(String apiKey)
    {
        return new TicketResponse("get_ticket_ok", LocalBox.newTicket());
    }

    /**
     * The user and auth token granted to the ticket: status "get_auth_token_ok", or
     * "get_auth_token_error" for an unknown ticket.
     */
    public static GetAuthTokenResponse getAuthToken(String apiKey, String ticket)
    {
        String[] granted = LocalBox.exchange(ticket);
        if (granted == null)
            return new GetAuthTokenResponse("get_auth_token_error", null);
        return new GetAuthTokenResponse("get_auth_token_ok", new User(granted[0], granted[1]));
    }

    /**
     * Makes the folder in the parent folder (an existing one of that name is answered as made):
     * status "create_ok", "not_logged_in" for a bad token, "e_create_folder" when the parent is
     * unknown or the name unusable. Sharing is not offered, so share is not used.
     */
    public static CreateFolderResponse createFolder(String apiKey, String authToken, long parentId, String name, boolean share)
    {
        if (!LocalBox.isValid(authToken))
            return new CreateFolderResponse("not_logged_in", null);
        long id = LocalBox.createFolder(parentId, name);
        if (id < 0)
            return new CreateFolderResponse("e_create_folder", null);
        return new CreateFolderResponse("create_ok", new BoxFolder(id, name));
    }
}
