/*
 * Wraps one SQLite database file holding catalog data about apps, handles and handle helpers,
 * along with per-package and per-video download progress, usage log entries and recorded
 * exceptions. The constructor either creates the file with all eight tables or opens an existing
 * one read-write, and every other method works through that one connection. Writers either upsert
 * by a caller-supplied id, insert plainly, or update and delete with caller-built where clauses.
 * Readers return raw Cursors that the caller must close. Each public method first checks the
 * connection field and does nothing, or returns null or false, when it is unset.
 */
package com.ixsario.center.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

/**
 * Table names are public constants so callers can build where clauses and queries against the same
 * names the schema uses.
 */
class XCDatabase {
  public static final String TABLE_DOWNLOAD_PROGRESS = "DownloadProgress";
  public static final String TABLE_DOWNLOADvideo_PROGRESS = "DownloadvideoProgress";
  public static final String TABLE_USER_APPS = "UserApps";
  public static final String TABLE_HANDLEHELPERS = "HandleHelpers";
  public static final String TABLE_HANDLES = "Handles";
  public static final String TABLE_LOGGERS = "loggers";
  public static final String TABLE_EXCEPTIONS = "exceptions";
  public static final String TABLE_APP_NAME_MAPPING = "AppNameMapping";

  /**
   * Assigned once in the constructor; close() does not reset it, so the null checks below only
   * cover a connection that was never set.
   */
  private SQLiteDatabase database = null;

  /**
   * Whether the file exists decides the path. A missing file is created and given the schema,
   * while an existing file is opened as is with no table creation, so its tables must already
   * match what the methods below expect.
   */
  public XCDatabase( String path ) throws Exception {
    if ( ! (new File( path )).exists() ) {
      createDatabase( path );
    } else {
      database = SQLiteDatabase.openDatabase( path, null, SQLiteDatabase.OPEN_READWRITE );
    }
  }

  /**
   * Builds every create statement first, then opens or creates the file and runs them in order; an
   * exception from any execSQL propagates out of the constructor.
   */
  private void createDatabase( String path ) throws Exception {
    // The catalog tables declare _id as "int primary key", so their ids come from the caller,
    // whereas the progress, logger and exception tables let SQLite assign _id through
    // AUTOINCREMENT.
    String sqlCreateTableAppNameMapping = "create table " + TABLE_APP_NAME_MAPPING + 
        " (_id int primary key, name text not null, pkgName text not null, cableKey text not null, icon text not null)";
    String sqlCreateTableUserApps = "create table " + TABLE_USER_APPS + " (_id int primary key, " +
        "name text not null, pkgName text not null, icon text not null, activity_id int default 0, " +
        "handle int not null, percent int default 0, price int default 0, status int default 0, " +
        "boutique_pic text, version_code int not null, version_num text, application text," +
        "configurationFile text, helperPacketUrl text,fileSize text,helpConfigFile text,"+
    	"handleUsages text"+")";
    String sqlCreateTableDownloadProgress = "create table " + TABLE_DOWNLOAD_PROGRESS + "(_id integer PRIMARY KEY AUTOINCREMENT, pkgName text,filesize integer," +
        "compeleteSize integer,url text, paused int)";
    // Each row carries a thread_id with its own start_pos, end_pos and compelete_size, so one
    // videoName can span several rows.
    String sqlCreateTableDownloadVideoProgress = "create table " + TABLE_DOWNLOADvideo_PROGRESS + "(_id integer PRIMARY KEY AUTOINCREMENT, videoName text, thread_id integer, " +
        "start_pos integer, end_pos integer, compelete_size integer," +
        "url text, paused int)";
    String sqlCreateTableHandleHelpers = "create table " + TABLE_HANDLEHELPERS + " (_id int primary key, " +
        "name text not null, picture text not null, overlayPicture text not null, " +
        "handleId int default 0)";
    String sqlCreateTableHandles = "create table " + TABLE_HANDLES + " (_id int primary key, " +
        "name text not null, smallPic text not null, bigPic text not null," +
        "introduce text not null,sort int default 0, feel int default 0," +
        "feelSupport int default 0,price int default 0,mouseSupport int default 0," +
        "type int default 0,keySupport int default 0,id int default 0)";
    String sqlCreateLoggers = "create table " + TABLE_LOGGERS + " (_id integer PRIMARY KEY AUTOINCREMENT, " +
        "pkgName text not null, userId int default 0, " +
        "entryTime text not null, quitTime text not null, boxId int default 0, subType int default 0)";
    String sqlCreateExceptions = "create table " + TABLE_EXCEPTIONS + " (_id integer PRIMARY KEY AUTOINCREMENT, " +
        "pkgName text not null, message text not null, " +
        "hardwareId text not null, version text not null, level int default 0, " +
        "stack text not null, time text not null)";
        
    database = SQLiteDatabase.openOrCreateDatabase( path, null );
    database.execSQL( sqlCreateTableAppNameMapping );
    database.execSQL( sqlCreateTableUserApps );
    database.execSQL( sqlCreateTableDownloadProgress );
    database.execSQL( sqlCreateTableDownloadVideoProgress );
    database.execSQL( sqlCreateTableHandleHelpers );
    database.execSQL( sqlCreateTableHandles );
    database.execSQL( sqlCreateLoggers );
    database.execSQL( sqlCreateExceptions );
  }

  public void close() {
    if ( database != null )
      database.close();
  }

  /**
   * Applies cv to every UserApps row whose pkgName equals the argument; despite the name, any
   * columns present in cv are written. The Log.e calls only trace progress and do not affect the
   * result.
   */
  public void updateUserAppApplication( String pkgName, ContentValues cv )
  {
	Log.e("updateUserAppApplication","updateUserAppApplication");
	Log.e("pkgName",pkgName+"");
    if ( database != null ){
  	Log.e("updateUserAppApplication1","updateUserAppApplication1");

      database.update( TABLE_USER_APPS, cv, "pkgName=?",
          new String[]{ pkgName } );
 		 Log.e("updateUserAppApplication2","updateUserAppApplication2");

  }
}
	
  /**
   * Returns a cursor over just the application column of matching rows, or null when there is no
   * connection.
   */
  public Cursor queryUserAppApplication( String pkgName ) {
    Cursor c = null;

    if ( database != null ) {
      c = database.query( TABLE_USER_APPS, new String[] { "application" }, "pkgName=?",
  		    new String[]{ pkgName }, null, null, null);
    }

    return c;
  }

  /**
   * Upserts one UserApps row, with isRecordExists choosing between an update keyed by id and a
   * plain insert of cv. The insert uses cv unchanged, so cv should carry an _id equal to id or a
   * later call with the same id will not find the row. Errors from either branch are caught and
   * logged, so the caller gets no failure signal.
   */
  public void addOrUpdateUserApp( int id, ContentValues cv ) {
    if ( database != null ) {
      try {
        if ( isRecordExists( TABLE_USER_APPS, "_id", id ) ) {
          database.update( TABLE_USER_APPS, cv, "_id=?",
      		    new String[]{ String.valueOf(id) } );
        } else
          database.insert( TABLE_USER_APPS, null, cv );
      } catch ( Exception e ) {
        Log.e( "addOrUpdateUserApp", e.getMessage() );
      }
    }
  }

  /**
   * Same upsert pattern as addOrUpdateUserApp, applied to AppNameMapping; its log tag also reads
   * addOrUpdateUserApp.
   */
  public void addOrUpdateAppNameMapping( int id, ContentValues cv ) {
    if ( database != null ) {
      try {
        if ( isRecordExists( TABLE_APP_NAME_MAPPING, "_id", id ) ) {
          database.update( TABLE_APP_NAME_MAPPING, cv, "_id=?",
      		    new String[]{ String.valueOf(id) } );
        } else
          database.insert( TABLE_APP_NAME_MAPPING, null, cv );
      } catch ( Exception e ) {
        Log.e( "addOrUpdateUserApp", e.getMessage() );
      }
    }
  }

  /**
   * Appends a progress row whose _id comes from AUTOINCREMENT, so repeated calls for one package
   * add separate rows rather than replacing one.
   */
  public void addDownloadProgress( ContentValues cv ) {
    if ( database != null ) {
      try {
        database.insert( TABLE_DOWNLOAD_PROGRESS, null, cv );
      } catch ( Exception e ) {
        Log.e( "addOrUpdateDownloadProgress", e.getMessage() );
      }
    }
  }

  /**
   * Appends one video progress row; its log tag is the same one addDownloadProgress uses.
   */
  public void addDownloadVideoProgress( ContentValues cv ) {
	    if ( database != null ) {
	      try {
	        database.insert( TABLE_DOWNLOADvideo_PROGRESS, null, cv );
	      } catch ( Exception e ) {
	        Log.e( "addOrUpdateDownloadProgress", e.getMessage() );
	      }
	    }
	  }
  
  /**
   * Upserts a HandleHelpers row by id, following the same rules as addOrUpdateUserApp.
   */
  public void addOrUpdateHandleHelpers( int id, ContentValues cv ) {
    if ( database != null ) {
      try {
        if ( isRecordExists( TABLE_HANDLEHELPERS, "_id", id ) ) {
          database.update( TABLE_HANDLEHELPERS, cv, "_id=?",
      		    new String[]{ String.valueOf(id) } );
        } else
          database.insert( TABLE_HANDLEHELPERS, null, cv );
      } catch ( Exception e ) {
        Log.e( "addOrUpdateHandleHelpers", e.getMessage() );
      }
    }
  }

  /**
   * Upserts a Handles row by id, following the same rules as addOrUpdateUserApp.
   */
  public void addOrUpdateHandles( int id, ContentValues cv ) {
    if ( database != null ) {
      try {
        if ( isRecordExists( TABLE_HANDLES, "_id", id ) ) {
          database.update( TABLE_HANDLES, cv, "_id=?",
      		    new String[]{ String.valueOf(id) } );
        } else
          database.insert( TABLE_HANDLES, null, cv );
      } catch ( Exception e ) {
        Log.e( "addOrUpdateHandles", e.getMessage() );
      }
    }
  }

  public void addLoggers( ContentValues cv ) {
	    if ( database != null ) {
	      try {
	    	  database.insert( TABLE_LOGGERS, null, cv );
	      } catch ( Exception e ) {
	        Log.e( "addLoggers", e.getMessage() );
	      }
	    }
	  }
  
  /**
   * Unlike the other insert methods, this also skips a null cv.
   */
  public void addExceptions( ContentValues cv ) {
    if ( database != null && cv != null ) {
      try {
        database.insert( TABLE_EXCEPTIONS, null, cv );
      } catch ( Exception e ) {
        Log.e( "addExceptions", e.getMessage() );
      }
    }
  }

  /**
   * sort is concatenated straight into the ORDER BY clause, so it must name a column; for example
   * "handleId" becomes "handleId desc" and lists the highest values first.
   */
  public Cursor queryHandleHelpers( String sort ) {
    Cursor c = null;

    if ( database != null )
      c = database.query( TABLE_HANDLEHELPERS, null, null,
        null, null, null, sort + " desc" );

    return c;
  }

  public Cursor queryHandles( String sort ) {
    Cursor c = null;

    if ( database != null )
      c = database.query( TABLE_HANDLES, null, null,
        null, null, null, sort + " desc" );

    return c;
  }

  /**
   * Returns every UserApps column, ordered by the given column in descending order, as in
   * queryHandleHelpers.
   */
  public Cursor queryUserApp( String sort ) {
    Cursor c = null;

    if ( database != null )
      c = database.query( TABLE_USER_APPS, null, null,
        null, null, null, sort + " desc" );

    return c;
  }

  /**
   * Passes selection and args through unchanged, so a null selection returns every row.
   */
  public Cursor queryAppNameMapping( String selection, String[] args ) {
    Cursor c = null;

    if ( database != null ) {
      c = database.query( TABLE_APP_NAME_MAPPING, null, selection,
  		    args, null, null, null);
    }

    return c;
  }

  /**
   * The projection order fixes each field's cursor index: _id 0, boxId 1, userId 2, pkgName 3,
   * entryTime 4, quitTime 5, subType 6.
   */
  public Cursor queryLoggers(String selection, String[] args) {
    Cursor c = null;

    if ( database != null )
      c = database.query(TABLE_LOGGERS, new String[]{"_id", "boxId", "userId", "pkgName", "entryTime", "quitTime", "subType"}, selection,
  		    args, null, null, null);

    return c;
  }

  /**
   * The projection order fixes cursor indexes from _id at 0 through version at 7, which callers
   * reading by position depend on.
   */
  public Cursor queryExceptions(String selection, String[] args) {
      Cursor c = null;

      if ( database != null )
        c = database.query(TABLE_EXCEPTIONS, new String[]{"_id", "hardwareId", "time", "level", "message", "stack", "pkgName", "version"}, selection,
    		    args, null, null, null);

      return c;
    }
  
  /**
   * Reports whether any row has idField equal to id; for id 7 it queries "_id=?" with "7", and the
   * loop sets ret on the first row it visits. Unlike the public methods it does not check the
   * connection, so its callers check it first.
   */
  private boolean isRecordExists( String tableName, String idField, int id ) {
    Cursor c = database.query( tableName, new String[] { idField }, idField + "=?",
        new String[]{ String.valueOf( id ) }, null, null, null);

    boolean ret = false;
    if ( c != null ) {
      c.moveToFirst();

      for ( ; !c.isAfterLast(); c.moveToNext() )
        ret = true;

      c.close();
    }

    return ret;
  }
  
  /**
   * 是否存在下载记录
   */
  public boolean isHasDownloadInfo( String pkgName ) {
    int count = 0;
    
    if ( database != null ) {
      // count(*) yields exactly one row even when nothing matches, which is why the result is read
      // at index 0 without checking what moveToFirst returns.
      String sql = "select count(*) from DownloadProgress where pkgName=?";
      Cursor cursor = database.rawQuery( sql, new String[] { pkgName } );
      cursor.moveToFirst();
      count = cursor.getInt( 0 );
      cursor.close();
    }
    
    // True when at least one progress row exists for the package, and false when there is none or
    // no connection.
    return !(count == 0);
  }

  /**
   * 是否存在视频下载记录
   */
  public boolean isHasDownloadVideoInfo( String videoName ) {
    int count = 0;
    
    if ( database != null ) {
      // The table name here differs in letter case from the constant, but SQLite table names are
      // case-insensitive, so this reads the same table.
      String sql = "select count(*) from DownloadVideoProgress where videoName=?";
      Cursor cursor = database.rawQuery( sql, new String[] { videoName } );
      cursor.moveToFirst();
      count = cursor.getInt( 0 );
      cursor.close();
    }
    
    return !(count == 0);
  }

  /**
   * where and whereArgs go unchanged to delete, so a null where removes every row.
   */
  public void deleteDownloadProgress( String where, String[] whereArgs ) {
    if ( database != null )
      database.delete( TABLE_DOWNLOAD_PROGRESS, where, whereArgs );
  }

  public void deleteDownloadVideoProgress( String where, String[] whereArgs ) {
    if ( database != null )
      database.delete( TABLE_DOWNLOADvideo_PROGRESS, where, whereArgs );
  }
  
  public void updateDownloadVideoProgress( String where, String[] whereArgs, ContentValues values ) {
    if ( database != null ) {
      database.update( TABLE_DOWNLOADvideo_PROGRESS, values, where, whereArgs );
    }
  }

  /**
   * Returns all columns of the matching video progress rows, or every row when where is null.
   */
  public Cursor queryDownloadVideoProgress( String where, String[] whereArgs ) {
    Cursor cursor = null;
    
    if ( database != null )
      cursor = database.query( TABLE_DOWNLOADvideo_PROGRESS, null, where, whereArgs, null, null, null );
    
    return cursor;
  }

  /**
   * The distinct flag collapses the several thread rows of one video into a single videoName
   * entry.
   */
  public Cursor queryDownloadingVideoPackages( ) {
    Cursor cursor = null;
    
    if ( database != null )
      cursor = database.query( true, TABLE_DOWNLOADvideo_PROGRESS, 
          new String[] { "videoName" }, null, null, null, null, null, null );
    
    return cursor;
  }
  
  public void updateDownloadVideoPauseStatus( String where, String[] whereArgs, ContentValues values ) {
    if ( database != null )
      database.update( TABLE_DOWNLOADvideo_PROGRESS, values, where, whereArgs );
  }
  
  /**
   * The projection order fixes cursor indexes: paused 0, compelete_size 1, end_pos 2, videoName 3.
   */
  public Cursor queryDownloadVideoPauseStatus( String where, String[] whereArgs ) {
    Cursor cursor = null;
    
    if ( database != null ) {
      cursor = database.query( TABLE_DOWNLOADvideo_PROGRESS, new String[] { "paused", "compelete_size", "end_pos", "videoName" }, 
          where, whereArgs, null, null, null );
    }
    
    return cursor;
  }
  
  /**
   * Deletes the rows whose _id compares >= the bound string argument.
   */
  public void deleteLoggers( ) {
	    if ( database != null )
	      database.delete( TABLE_LOGGERS, " _id >= ?", new String[] { " 0 " } );
	  }
  
  /**
   * Deletes the rows whose _id compares >= the bound string argument, as deleteLoggers does for
   * its table.
   */
  public void deleteException( ) {
    if ( database != null )
      database.delete( TABLE_EXCEPTIONS, " _id >= ?", new String[] { "0 " } );
  }

  public void updateDownloadProgress( String where, String[] whereArgs, ContentValues values ) {
    if ( database != null )
      database.update( TABLE_DOWNLOAD_PROGRESS, values, where, whereArgs );
  }

  public void updateLoggers( String where, String[] whereArgs, ContentValues values ) {
	    if ( database != null )
	      database.update( TABLE_LOGGERS, values, where, whereArgs );
	  }

  public Cursor queryDownloadProgress( String where, String[] whereArgs ) {
    Cursor cursor = null;
    
    if ( database != null )
      cursor = database.query( TABLE_DOWNLOAD_PROGRESS, null, where, whereArgs, null, null, null );
    
    return cursor;
  }

  /**
   * Lists each package name that has progress rows once, however many rows it has.
   */
  public Cursor queryDownloadingPackages( ) {
    Cursor cursor = null;
    
    if ( database != null )
      cursor = database.query( true, TABLE_DOWNLOAD_PROGRESS, 
          new String[] { "pkgName" }, null, null, null, null, null, null );
    
    return cursor;
  }

  public void updateDownloadPauseStatus( String where, String[] whereArgs, ContentValues values ) {
    if ( database != null )
      database.update( TABLE_DOWNLOAD_PROGRESS, values, where, whereArgs );
  }
  
  /**
   * The projection order fixes cursor indexes: paused 0, compeleteSize 1, filesize 2, pkgName 3.
   */
  public Cursor queryDownloadPauseStatus( String where, String[] whereArgs ) {
    Cursor cursor = null;
    
    if ( database != null ) {
      cursor = database.query( TABLE_DOWNLOAD_PROGRESS, new String[] { "paused", "compeleteSize", "filesize", "pkgName" }, 
          where, whereArgs, null, null, null );
    }
    
    return cursor;
  }

}
