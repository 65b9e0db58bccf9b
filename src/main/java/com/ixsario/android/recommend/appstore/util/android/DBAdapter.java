/*
 * Keeps a URL-keyed cache of response strings in a SQLite table, where each entry is valid for ten
 * seconds after it was written. getCache returns the fresh entry for a URL, or deletes a stale one
 * and returns null. cache inserts or overwrites the entry, stamping it with the current time. All
 * instances share one static helper; both methods lock on it and open and close the database on
 * each call.
 */
package com.ixsario.android.recommend.appstore.util.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
    public static final String CACHE_URL = "cache_url";

    public static final String CACHE_DATA = "cache_data";

    public static final String CACHE_TIME = "cache_time";

    /**
     * Column order matters: getCache reads data at index 1 and time at index 2.
     */
    public static final String[] CACHE_COLUMNS = new String[] { CACHE_URL,
            CACHE_DATA, CACHE_TIME };

    private static final String TAG = "DBAdapter";

    // 10 seconds
    public static final int TIME_OUT = 10 * 1000;

    private static final String DATABASE_NAME = "appstore.db";

    private static final int DATABASE_VERSION = 3;

    public static final String CACHE_TABLE = "cache";

    /**
     * url is the primary key, so each URL has at most one row.
     */
    public static final String DATABASE_CREATE_CACHE = "CREATE TABLE "
            + CACHE_TABLE + " (" + CACHE_URL + " text primary key," + CACHE_DATA
            + " text," + CACHE_TIME + " INTEGER);";

    private final Context context;

    /**
     * Static and created once by the first constructor; getCache and cache lock on this shared
     * helper.
     */
    private static DatabaseHelper DBHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE_CACHE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // An upgrade drops the whole table, so every cached entry is lost when
            // DATABASE_VERSION is raised.
            db.execSQL("DROP TABLE IF EXISTS " + CACHE_TABLE);
            onCreate(db);
        }
    }

    public DBAdapter(Context ctx) {
        this.context = ctx;
        // Locking on the class keeps two concurrent first constructions from creating separate
        // helpers.
        synchronized (DBAdapter.class) {
            if (DBHelper == null) {
                DBHelper = new DatabaseHelper(context);
            }
        }
    }

    public String getCache(String url) {
        synchronized (DBHelper) {
            SQLiteDatabase database = DBHelper.getReadableDatabase();
            // String.valueOf turns a null url into the string "null" for the lookup.
            String[] args = new String[] { String.valueOf(url) };
            Cursor c = database.query(CACHE_TABLE, CACHE_COLUMNS, CACHE_URL
                    + "=?", args, null, null, null);
            try {
                if (c.moveToNext()) {
                    String data = c.getString(1);
                    long date = c.getLong(2);
                    long current = System.currentTimeMillis();
                    // For an entry written at time t, a read at t+9,999 ms returns it, while a
                    // read at t+10,000 ms deletes the row and returns null.
                    if (current - date < TIME_OUT) {
                        return data;
                    } else {
                        database.delete(CACHE_TABLE, CACHE_URL + "=?", args);
                    }
                }
            } finally {
                // The database is closed after every call; this finally block also runs on the
                // early return above.
                c.close();
                database.close();
            }
            return null;
        }
    }

    public void cache(String url, String data) {
        synchronized (DBHelper) {
            SQLiteDatabase database = DBHelper.getReadableDatabase();
            String[] args = new String[] { String.valueOf(url) };
            Cursor c = database.query(CACHE_TABLE, CACHE_COLUMNS, CACHE_URL
                    + "=?", args, null, null, null);
            try {
                ContentValues cv = new ContentValues();
                cv.put(CACHE_DATA, data);
                cv.put(CACHE_TIME, System.currentTimeMillis());
                // An existing row is updated in place, keeping one row per URL; otherwise the URL
                // is added to the values and a new row is inserted.
                if (c.moveToNext()) {
                    database
                            .update(CACHE_TABLE, cv, CACHE_URL + "=?", args);
                } else {
                    cv.put(CACHE_URL, url);
                    database.insert(CACHE_TABLE, null, cv);
                }

            } finally {
                c.close();
                database.close();
            }
        }
    }
}
