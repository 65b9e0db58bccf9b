/*
 * Keeps per-thread download ranges in the download_info table, keyed by url, using the database
 * opened through DownloadOpenHelper. saveDownloadInfos inserts one row per DownloadInfo,
 * updateInfos overwrites one thread's completed size, getInfos reads the rows back in column
 * order, and deleteInfo removes every row for a url. hasInfos reports whether a url has no rows
 * yet, and close() closes the shared helper.
 */
package com.ixsario.android.recommend.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储应用下载的进度和完成状态
 *
 */
public class DownloadDatabase {
    private static final String TAG = "DownloadDatabase";
    /**
     * Shared by every method here; each call asks it for a database, and close() closes it.
     */
    public DownloadOpenHelper mDatabaseOpenHelper;
    
    public DownloadDatabase(Context context) {
        mDatabaseOpenHelper = new DownloadOpenHelper(context, DownloadOpenHelper.DATABASE_NAME, null, DownloadOpenHelper.DATABASE_VERSION);
    }
    
    /**
     * Returns true only when count(*) is zero, so an unknown url gives true and a url with two
     * saved rows gives false.
     */
    public boolean hasInfos(String url) {
        SQLiteDatabase db = mDatabaseOpenHelper.getReadableDatabase();
        String sql = "select count(*) from download_info where url=?";
        String[] selectionArgs = { url };
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        // count(*) always yields exactly one row, so moving to the first row always succeeds.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count == 0;
    }
    
    public void saveDownloadInfos(List<DownloadInfo> infos) {
        Log.i(TAG, "save download info");
        SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
        String sql = "insert into download_info(thread_id, start_position, end_position, complete_size, url) values (?, ?, ?, ?, ?)";
        // Each row is inserted by its own execSQL with no surrounding transaction, and the block
        // size goes into complete_size.
        for (DownloadInfo info : infos) {
            Object[] bindargs = { info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getBlockSize(), info.getUrl() };
            db.execSQL(sql, bindargs);
        }
    }
    
    public List<DownloadInfo> getInfos(String urlstr) {
        Log.i(TAG, "get infos");
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        SQLiteDatabase db = mDatabaseOpenHelper.getReadableDatabase();
        String sql = "select thread_id, start_position, end_position, complete_size, url from download_info where url=?";
        String[] selectionArgs = { urlstr };
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        while (cursor.moveToNext()) {
            // Columns are read by position, so this order must match the select list: thread_id,
            // start, end, complete size, url.
            DownloadInfo info = new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4));
            list.add(info);
        }
        cursor.close();
        return list;
    }
    
    public void updateInfos(int threadId, int compeleteSize, String urlstr) {
        Log.i(TAG, "update infos");
        SQLiteDatabase db = mDatabaseOpenHelper.getReadableDatabase();
        // Only complete_size changes; a thread id with no row for this url updates nothing.
        String sql = "update download_info set complete_size=? where thread_id=? and url=?";
        Object[] bindArgs = { compeleteSize, threadId, urlstr };
        db.execSQL(sql, bindArgs);
    }
    
    public void deleteInfo(String urlstr) {
        Log.i(TAG, "delete info");
        SQLiteDatabase db = mDatabaseOpenHelper.getReadableDatabase();
        db.delete(DownloadOpenHelper.TABLE_NAME, DownloadOpenHelper.KEY_URL + "=?", new String[] { urlstr });
        // Closes the connection right after the delete.
        db.close();
    }
    
    public void close() {
        Log.i(TAG, "close database");
        mDatabaseOpenHelper.close();
    }
}
