/*
 * Creates the download-progress database on first open. Its one table holds, per row, an
 * autoincrement id plus the thread id, byte range, completed size and URL.
 */
package com.ixsario.android.launcher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "download.db";

    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "download_info";

    public static final String KEY_THREAD_ID = "thread_id";

    public static final String KEY_START_POS = "start_position";

    public static final String KEY_END_POS = "end_position";

    public static final String KEY_CMPLT_SIZE = "complete_size";

    public static final String KEY_URL = "url";

    /**
     * These column names must match the KEY_ constants and the SQL in DownloadDatabase, which
     * refers to the columns by literal name.
     */
    private static final String DOWNLOAD_TABLE_CREATE = "create table " + TABLE_NAME + "(_id integer PRIMARY KEY AUTOINCREMENT, "
            + "thread_id integer, start_position integer, end_position integer, complete_size integer, url char)";

    public DownloadOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DOWNLOAD_TABLE_CREATE);
    }

    /**
     * With DATABASE_VERSION at 1 this method is not reached. Raising the version would call it and
     * leave the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
