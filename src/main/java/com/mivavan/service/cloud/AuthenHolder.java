package com.mivavan.service.cloud;

import android.content.ContentValues;
import android.database.Cursor;

import com.mivavan.service.cloud.box.BoxAuthentication;
import com.mivavan.service.cloud.dropbox.DropboxAuthentication;
import com.mivavan.service.cloud.skydrive.SkyDriveAuthentication;

/**
 * A signed-in cloud account as kept in AccountTbl: the user and up to two service secrets
 * (authen1, authen2), stored in the _extra1 and _extra2 columns.
 */
public abstract class AuthenHolder
{
    public String userId;
    public String userName;
    public String authen1;
    public String authen2;

    /**
     * The key the account is stored under in the _service column.
     */
    public abstract String getServiceName();

    public String getUserId()
    {
        return userId;
    }

    public static ContentValues toContentValues(AuthenHolder account)
    {
        ContentValues values = new ContentValues();
        values.put("_service", account.getServiceName());
        values.put("_userId", account.userId);
        values.put("_userName", account.userName);
        values.put("_extra1", account.authen1);
        values.put("_extra2", account.authen2);
        return values;
    }

    /**
     * Reads the current row (columns _userId, _userName, _extra1, _extra2) into the holder of the
     * given service; null for a service this library does not know.
     */
    public static AuthenHolder create(Cursor cursor, String service)
    {
        String userId = cursor.getString(cursor.getColumnIndexOrThrow("_userId"));
        String userName = cursor.getString(cursor.getColumnIndexOrThrow("_userName"));
        String extra1 = cursor.getString(cursor.getColumnIndexOrThrow("_extra1"));
        String extra2 = cursor.getString(cursor.getColumnIndexOrThrow("_extra2"));

        if ("DROPBOX".equals(service))
            return new DropboxAuthentication(userId, userName, extra1, extra2);
        if ("BOX".equals(service))
            return new BoxAuthentication(userId, userName, extra1);
        if ("SKYDRIVE".equals(service))
            return new SkyDriveAuthentication(userId, userName, extra1);
        return null;
    }
}
