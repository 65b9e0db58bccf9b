/*
 * Persists the progress of segmented downloads in one SQLite table, with rows keyed by URL and
 * thread id. It uses the helper that creates that table. A new download is detected by counting
 * the rows for its URL. Its segments are inserted once, and each worker then rewrites its own
 * complete_size as bytes arrive. A resume reads the rows back as DownloadInfo objects, and
 * finished or abandoned downloads are deleted by URL.
 */
package com.ixsario.android.launcher.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DownloadDatabase {
    private static final String TAG = "DownloadDatabase";

    public DownloadOpenHelper mDatabaseOpenHelper;

    public DownloadDatabase(Context context) {
        mDatabaseOpenHelper = new DownloadOpenHelper(context, DownloadOpenHelper.DATABASE_NAME, null,
                DownloadOpenHelper.DATABASE_VERSION);
    }

    /**
     * Returns true when no rows exist for the URL, so true means nothing has been saved yet. A
     * count(*) query always yields exactly one row, which is why reading the first row without a
     * check works here.
     */
    public boolean hasInfos(String url) {
        SQLiteDatabase db = mDatabaseOpenHelper.getReadableDatabase();
        String sql = "select count(*) from " + DownloadOpenHelper.TABLE_NAME + " where url=?";
        String[] bindArgs = { url };
        Cursor cursor = db.rawQuery(sql, bindArgs);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return (count == 0);
    }

    public void saveDownloadInfos(List<DownloadInfo> infos) {
        Log.i(TAG, "save download info");
        SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
        // Inserts one row per segment and stores the current block size as complete_size. For
        // example, a list of three segments produces three rows that share the same URL.
        for (DownloadInfo info : infos) {
            String sql = "insert into " + DownloadOpenHelper.TABLE_NAME
                    + "(thread_id, start_position, end_position, complete_size, url) values" + " (?, ?, ?, ?, ?)";
            Object[] bindArgs = { info.getThreadId(), info.getStartPos(),
                    info.getEndPos(), info.getBlockSize(), info.getUrl() };
            db.execSQL(sql, bindArgs);
        }
    }

    public List<DownloadInfo> getInfos(String url) {
        Log.i(TAG, "get infos");
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        SQLiteDatabase db = mDatabaseOpenHelper.getReadableDatabase();
        String sql = "select thread_id, start_position, end_position,complete_size,url from "
                + DownloadOpenHelper.TABLE_NAME + " where url=?";
        String[] bindArgs = { url };
        Cursor cursor = db.rawQuery(sql, bindArgs);
        // The column order in the select fixes these indexes: 0 is the thread id, 1 the start, 2
        // the end, 3 the completed bytes and 4 the URL. An unknown URL yields an empty list.
        while (cursor.moveToNext()) {
            DownloadInfo info = new DownloadInfo(cursor.getInt(0),
                    cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
                    cursor.getString(4));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Overwrites complete_size for one thread of one URL rather than adding to it. Callers pass
     * the running total, for example 100 after two reads of 60 and 40 bytes.
     */
    public void updateInfos(int threadId, int compeleteSize, String url) {
        Log.i(TAG, "update infos");
        SQLiteDatabase db = mDatabaseOpenHelper.getReadableDatabase();
        String sql = "update " + DownloadOpenHelper.TABLE_NAME
                + " set complete_size=? where thread_id=? and url=?";
        Object[] bindArgs = { compeleteSize, threadId, url };
        db.execSQL(sql, bindArgs);
    }

    public void deleteInfo(String url) {
        Log.i(TAG, "delete info");
        // Removes every segment row for the URL, then closes the database handle obtained here.
        SQLiteDatabase database = mDatabaseOpenHelper.getReadableDatabase();
        database.delete(DownloadOpenHelper.TABLE_NAME, "url=?", new String[]{url});
        database.close();
    }

    public void close() {
        Log.i(TAG, "close database");
        mDatabaseOpenHelper.close();
    }

}
