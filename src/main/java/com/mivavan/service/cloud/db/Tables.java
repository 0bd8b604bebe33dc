/*
 * Holds the schema of two SQLite tables as Table constants; a caller passes its open database to
 * each constant's setup, which creates that table from its stored name and column definitions.
 */
package com.mivavan.service.cloud.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The tables of sync.db: ACCOUNT keeps one signed-in account per service, SYNC records files
 * synced with a service.
 */
public abstract class Tables
{
    public static final Table ACCOUNT = new Table("AccountTbl",
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, _service TEXT NOT NULL, _userId TEXT, "
                    + "_userName TEXT, _extra1 TEXT, _extra2 TEXT, _extra3 TEXT");

    public static final Table SYNC = new Table("SyncTbl",
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, _service TEXT NOT NULL, _local TEXT, "
                    + "_remote TEXT");

    public static class Table
    {
        private final String mName;
        private final String mColumns;

        Table(String name, String columns)
        {
            mName = name;
            mColumns = columns;
        }

        public void setup(SQLiteDatabase db)
        {
            // IF NOT EXISTS lets setup run on every open: a table that already exists is left as
            // it is, so edited column definitions never reach it.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + mName + " (" + mColumns + ")");
        }
    }
}
