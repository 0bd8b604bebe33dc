/*
 * Wraps synchronous Box API calls and turns each non-success status into an IOException. The
 * static ticket and token calls serve sign-in before any account exists. The instance methods use
 * the access token of the BOX account read from SyncDatabase at construction, so that account must
 * already be stored.
 */
package com.mivavan.service.cloud.box;

import android.content.Context;

import com.mivavan.service.cloud.CloudEntry;
import com.mivavan.service.cloud.db.SyncDatabase;
import com.box.androidlib.BoxSynchronous;
import com.box.androidlib.dao.BoxFolder;
import com.box.androidlib.dao.User;
import com.box.androidlib.responseparsers.CreateFolderResponse;
import com.box.androidlib.responseparsers.GetAuthTokenResponse;
import com.box.androidlib.responseparsers.TicketResponse;

import java.io.IOException;

public class BoxConnection
{

    private BoxAuthentication mAuthentication;

    public BoxConnection(Context context)
    {
        // The stored holder is cast to BoxAuthentication; getAuthentication returns null when no
        // BOX row exists.
        mAuthentication = (BoxAuthentication) SyncDatabase.getInstance(context).getAuthentication("BOX");
    }

    /**
     * Returns the user only when the status is get_auth_token_ok and a user is present. The
     * unknown-response-code status is thrown with a bare message that BoxAuthenticationActivity
     * matches in order to retry. Every other case, including an ok status with no user, is thrown
     * as "Error: " plus the status.
     */
    public static User getAccessToken(String params) throws IOException
    {
        GetAuthTokenResponse accessToken = BoxSynchronous.getAuthToken("YOUR_BOX_API_KEY", params);

        String status = accessToken.getStatus();
        User response = accessToken.getUser();
        if (status.equals("get_auth_token_ok") && response != null)
        {
            return response;
        }
        else
            if(status.equals("error_unknown_http_response_code"))
            {
                throw new IOException("error_unknown_http_response_code");
            }
            else
            {
                throw new IOException("Error: " + accessToken.getStatus());
            }
    }

    public static String getTicket() throws IOException
    {
        TicketResponse response = BoxSynchronous.getTicket("YOUR_BOX_API_KEY");
        String status = response.getStatus();
        if (!status.equals("get_ticket_ok"))
        {
            throw new IOException("Error: " + response.getStatus());
        }

        return response.getTicket();
    }

    public CloudEntry createFolder(String parentId, String name) throws IOException
    {
        // parentId must be a decimal folder id; otherwise Long.parseLong throws
        // NumberFormatException before any request is made.
        CreateFolderResponse response = BoxSynchronous.createFolder("YOUR_BOX_API_KEY", mAuthentication.getAccessToken(),
                Long.parseLong(parentId), name, true);

        if (!response.getStatus().equals("create_ok"))
        {
            throw new IOException("Error: " + response.getStatus());
        }

        BoxFolder folder = response.getFolder();

        // The entry's path carries the new folder's numeric id as text, and later calls pass it
        // back as a parent id.
        CloudEntry entry = new CloudEntry();
        entry.name = folder.getFolderName();
        entry.path = String.valueOf(folder.getId());
        entry.parent = parentId;
        return entry;
    }

    public String getToken()
    {
        return mAuthentication.getAccessToken();
    }

    
}
