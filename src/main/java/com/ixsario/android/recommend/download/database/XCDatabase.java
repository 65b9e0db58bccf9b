/*
 * Opens or creates a SQLite file at a given path holding two tables: DownloadProgress for
 * per-package thread ranges and pause state, and WaitDownloadApp for queued apps. The constructor
 * decides whether to build the schema. Every other method checks that a connection exists and then
 * runs one insert, update, delete or query against one table. Query methods hand back the cursor,
 * which the caller must close.
 */
package com.ixsario.android.recommend.download.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

public class XCDatabase {

    	public static final String TABLE_DOWNLOAD_PROGRESS = "DownloadProgress";
    	public static final String TABLE_WAIT_DOWNLOAD_APP = "WaitDownloadApp";
    	
    	private SQLiteDatabase database = null;

	/**
	 * The schema is built only when no file exists at the path; an existing file is opened as it
	 * is, so it must already hold both tables.
	 */
	public XCDatabase(String path) throws Exception {

		File dbfile = new File(path);
		if (!dbfile.exists()) {
			createDatabase(path);
		} else {
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		

	}

	private void createDatabase(String path) throws Exception {
        // These column names must match the ones XCDataUtils reads and writes, such as start_pos,
        // compelete_size and localpath.
        String sqlCreateTableDownloadProgress =
        	"create table "+ TABLE_DOWNLOAD_PROGRESS+
                    "(_id integer PRIMARY KEY AUTOINCREMENT"+
                    ", pkgName text"+
                    ", thread_id integer"+
                    ", start_pos integer"+
                    ", end_pos integer"+
                    ", compelete_size integer"+
                    ",url text"+
                    ", paused int"+
                    ",localpath text)";
	
        String sqlCreateTableWaitDownloadApp =
        	"create table "+ TABLE_WAIT_DOWNLOAD_APP+
                    "(_id integer PRIMARY KEY AUTOINCREMENT"+
                    ", appid integer"+
                    ", iconpath text"+
                    ", pkgName text"+
                    ", app_name text"+
                    ", cfg_path text"+
                    ",app_packet text"+
                    ",version text"+
                    ", app_size integer"+
                    ", app_name_cn text"+
                    ", helperPacket text"+
                    ", apkUri text"+
                    ", localpath text)";

		// Both tables are created right after opening, and an exception from either execSQL
		// propagates out of the constructor.
		database = SQLiteDatabase.openOrCreateDatabase(path, null);
		database.execSQL(sqlCreateTableDownloadProgress);
		database.execSQL(sqlCreateTableWaitDownloadApp);
	}
	

	
	/**
	 * Does not clear the field, so later calls still find a non-null but closed database.
	 */
	public void close(){
		if(database != null)
			database.close();
	}
	

	public void addDownloadProgress(ContentValues cv){
		
		// All methods here check the connection first, so with no connection writes do nothing and
		// queries return null.
		if(database != null){
			try {
				database.insert(TABLE_DOWNLOAD_PROGRESS,null,cv);
			} catch (Exception ex) {
			  Log.e("addOrUpdateDownloadProgress", ex.getMessage());
			}
		}
	}
	
	/**
	 * Returns true when at least one progress row has the package name, and false when there is no
	 * connection.
	 */
	public boolean isHasDownloadInfo(String pkgName){
		int count=0;
		if(database != null){
			String sql = "select count(*) from " + TABLE_DOWNLOAD_PROGRESS
					+ " where pkgName=?";
			String [] selectionArgs = { pkgName };
			Cursor cursor = database.rawQuery(sql, selectionArgs);
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}
		return count!=0;
		
	}
	
	public void deleteDownloadProgress(String whereClause,String[] whereArgs){
		if(database != null){
			database.delete(TABLE_DOWNLOAD_PROGRESS,whereClause,whereArgs);
		  }
	}
	
	public void updateDownloadProgress(String whereClause,String[] whereArgs,ContentValues cv){
		if(database != null){
			database.update(TABLE_DOWNLOAD_PROGRESS,cv,whereClause,whereArgs);
		}
	}
	
	/**
	 * Returns null when there is no connection; a non-null cursor belongs to the caller, who must
	 * close it.
	 */
	public Cursor queryDownloadProgress(String where,String[] whereArgs){
		Cursor c = null;
		if(database != null){
			c = database.query(TABLE_DOWNLOAD_PROGRESS,null,where,whereArgs,null,null,null);
		}

		return c;
	}
	public Cursor queryWaitDownloadApp(String where,String[] whereArgs){
		Cursor c = null;
		if(database != null){
			c = database.query(TABLE_WAIT_DOWNLOAD_APP,null,where,whereArgs,null,null,null);
		}
		return c;
	}
	
	public Cursor queryDownloadingPackages(){
		Cursor c = null;
		if(database != null){
			// distinct is true, so each package appears once however many thread rows it has.
			c = database.query(true,TABLE_DOWNLOAD_PROGRESS,new String[]{"pkgName"},
					null,null,null,null,null,null);
		}
		return c;
	}
	
	
	public void updateDownloadPauseStatus(String whereClause, String[] whereArgs, ContentValues cv){
		if (database != null) {
			database.update(TABLE_DOWNLOAD_PROGRESS, cv, whereClause,
					whereArgs);
		}
	}
	
	public Cursor queryDownloadPauseStatus(String whereClause, String[] whereArgs){
		Cursor c = null;
		if (database != null) {
			// Returns only the paused, compelete_size, end_pos and pkgName columns of the matching
			// rows.
			c = database.query(TABLE_DOWNLOAD_PROGRESS, new String[]{"paused","compelete_size","end_pos","pkgName"}, whereClause,
					whereArgs, null, null,null);
		}
		return c;
	}

	public void addWaitDownloadAPP(ContentValues cv){
		if (database != null) {
			try {
				database.insert(TABLE_WAIT_DOWNLOAD_APP, null, cv);
			} catch (Exception ex) {
				Log.e("TABLE_WAIT_DOWNLOAD_APP", ex.getMessage());
			}
		}
	}
	public void deleteWaitDownloadApp(String whereClause,
			String[] whereArgs){
		if (database != null){
			database.delete(TABLE_WAIT_DOWNLOAD_APP, whereClause, whereArgs);
		}
	}
	public void updateWaitDownloadApp(String whereClause,
			String[] whereArgs, ContentValues cv){
		if (database != null){
			database.update(TABLE_WAIT_DOWNLOAD_APP,cv,whereClause,whereArgs);
		}
	}
}
