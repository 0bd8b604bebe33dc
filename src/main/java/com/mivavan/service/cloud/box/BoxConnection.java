package com.mivavan.service.cloud.box;

import android.content.Context;

import com.mivavan.service.cloud.CloudEntry;
import com.mivavan.service.cloud.db.SyncDatabase;
import com.b.a.a.a.b_2;
import com.b.a.a.a.d_2;
import com.b.a.a.a_2;
import com.b.a.a.c.c_2;
import com.b.a.a.c.e;

import java.io.IOException;

public class BoxConnection
{

    private BoxAuthentication mAuthentication;

    public BoxConnection(Context context)
    {
        mAuthentication = (BoxAuthentication) SyncDatabase.getInstance(context).getAuthentication("BOX");
    }

    /**
     * Exchanges a login ticket for a token; the not-ready status becomes a distinct IOException
     * message that the activity compares against to decide on a retry.
     */
    public static d_2 getAccessToken(String params) throws IOException
    {
        e accessToken = a_2.a("YOUR_BOX_API_KEY", params);

        String status = accessToken.a();
        d_2 response = accessToken.b();
        // A status of get_auth_token_ok with a null response falls through to the generic error.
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
                throw new IOException("Error: " + accessToken.a());
            }
    }

    public static String getTicket() throws IOException
    {
        com.b.a.a.c.d_2 response = a_2.a("YOUR_BOX_API_KEY");
        String status = response.a();
        if (!status.equals("get_ticket_ok"))
        {
            throw new IOException("Error: " + response.a());
        }

        return response.b();
    }

    /**
     * parentId must be a decimal number, otherwise Long.parseLong throws NumberFormatException;
     * the new folder's numeric id becomes its path.
     */
    public CloudEntry createFolder(String parentId, String name) throws IOException
    {
        c_2 response = a_2.a("YOUR_BOX_API_KEY", mAuthentication.getAccessToken(),
                Long.parseLong(parentId), name, true);

        if (!response.a().equals("create_ok"))
        {
            throw new IOException("Error: " + response.a());
        }

        b_2 folder = response.b();

        CloudEntry entry = new CloudEntry();
        entry.name = folder.b();
        entry.path = String.valueOf(folder.a());
        entry.parent = parentId;
        return entry;
    }

    public String getToken()
    {
        return mAuthentication.getAccessToken();
    }

    
}
