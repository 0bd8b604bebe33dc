/*
 * Keeps one process-wide SQLite database, sync.db, created with account and sync tables, and
 * stores one sign-in record per service name. getInstance builds and opens the instance on its
 * first call, using the context given then, and later calls reuse it. Accounts are written,
 * removed and read by the _service column.
 */
package com.mivavan.service.cloud.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivavan.service.cloud.AuthenHolder;

public class SyncDatabase extends Tables
{
    private DatabaseHelper mHelper;
    private SQLiteDatabase mDb;
    private Context mContext;
    private static SyncDatabase INSTANCE;

    private SyncDatabase(Context ctx)
    {
        mContext = ctx;
    }

    public static SyncDatabase getInstance(Context ctx)
    {
        if (INSTANCE == null)
        {
            INSTANCE = new SyncDatabase(ctx);
            // open must run before any query, since mDb is assigned only there.
            INSTANCE.open();
        }

        return INSTANCE;
    }

    public void open()
    {
        mHelper = new DatabaseHelper(mContext);
        mDb = mHelper.getWritableDatabase();
    }

    public static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context ctx)
        {
            super(ctx, "sync.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            ACCOUNT.setup(db);
            SYNC.setup(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {

        }
    }

    private static void tryClose(Cursor cursor)
    {
        if (cursor != null && !cursor.isClosed())
            cursor.close();
    }

    public void insertAuthentication(AuthenHolder account)
    {
        // Deleting first keeps at most one row per service through this method, so signing in
        // again replaces the old account.
        mDb.delete("AccountTbl", "_service=?", new String[]
        {
            account.getServiceName()
        });
        mDb.insert("AccountTbl", null, AuthenHolder.toContentValues(account));
    }

    public void delete(String serviceName)
    {
        mDb.delete("AccountTbl", "_service=?", new String[]
        {
            serviceName
        });
    }

    public AuthenHolder getAuthentication(String serviceName)
    {
        AuthenHolder account = null;
        String[] columns = new String[]
        {
                "_userId", "_userName", "_extra1", "_extra2", "_extra3",
        };

        Cursor cursor = mDb.query("AccountTbl", columns, "_service=?", new String[]
        {
            serviceName
        }, null, null, null);
        try
        {
            // Only the first matching row is read; no match yields null.
            if (cursor != null && cursor.moveToNext())
            {
                account = AuthenHolder.create(cursor, serviceName);
            }
            return account;
        }
        finally
        {
            // The cursor is closed even when AuthenHolder.create throws.
            tryClose(cursor);
        }
    }
}
