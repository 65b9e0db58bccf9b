/*
 * Reads and writes download data through the app's content provider. Waiting-app methods all use
 * XCDataProvider.CONTENT_URI with id 4 appended, and progress methods use it with id 3. setappinfo
 * and setdownloadinfo turn cursor rows into objects, while addWaitDownloadAPP and
 * saveDownloadInfos turn objects back into ContentValues, so the column names in the two
 * directions must stay in step.
 */
package com.ixsario.android.recommend.download.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class XCDataUtils {
    /**
     * Returns an empty list, never null, when the provider gives no cursor or no rows.
     */
    public static  ArrayList<WaitDownloadApp> getWaitDownloadAPP(Context context){
    	ArrayList<WaitDownloadApp> lista=new ArrayList<WaitDownloadApp>();
        Cursor c=context.getContentResolver().
        query(ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 4L), 
        		null, null, null, null);
        if(c!=null){
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                WaitDownloadApp app=new WaitDownloadApp();
                setappinfo(c,app);
                c.moveToNext();
                lista.add(app);
            }
              c.close();
              return lista;
        }
         return lista;
    }
    public static void deleteWaitDownloadAPP(Context context, String pkgname){
        context.getContentResolver().
        delete(ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 4L), 
        		"pkgName=?", new String[]{pkgname});
    }
    /**
     * Skips the insert when a row with the same package name already exists, so adding one app
     * twice stores a single row. The check and the insert are separate provider calls.
     */
    public static void addWaitDownloadAPP(Context context,WaitDownloadApp app){
        ContentValues cv = new ContentValues();
    	cv.put("appid",app.getAppid());
    	cv.put("iconpath",app.getIcon_path());
    	cv.put("pkgName",app.getAppPkgName());
    	// appPacketPath goes into app_name and appName into app_name_cn; setappinfo reads them
    	// back the same way.
    	cv.put("app_name",app.getAppPacketPath());
    	cv.put("cfg_path",app.getCfg_path());
    	cv.put("app_packet",app.getApp_packet());
    	cv.put("version",app.getVersion());
    	cv.put("app_size",app.getAppSize());
    	cv.put("app_name_cn", app.getAppName());
    	cv.put("helperPacket", app.getHelperPacket());
    	cv.put("apkUri", app.getApkUri());
    	cv.put("localpath", app.getLocalpath());
    	WaitDownloadApp temp_app=getWaitAppByPkgname(context,app.getAppPkgName());
    	// getWaitAppByPkgname returns an object whose package name is null when no row matched,
    	// and that is what lets the insert go ahead.
    	if(temp_app==null ||temp_app.appPkgName==null || !temp_app.appPkgName.equals(app.getAppPkgName())){
    	    context.getContentResolver().insert(ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 4L), cv);
    	}
    }

    /**
     * Changes only localpath, for every row with the given package name.
     */
    public static void update_waitapp(Context context,String pkgname,String localpath){
        ContentValues cv = new ContentValues();
    	cv.put("localpath",localpath);
    	context.getContentResolver().update(ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 4L), cv, "pkgName=?", new String[] {pkgname});
    }

    /**
     * Never returns null. With no matching row the fields keep their defaults (localpath ""), and
     * with several matches each row overwrites the same object, so the last row wins.
     */
    public static  WaitDownloadApp getWaitAppByPkgname(Context context,String pkgname){
    	WaitDownloadApp app=new WaitDownloadApp();
        Cursor c=context.getContentResolver().
        query(ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 4L), 
        		null, "pkgName=? ", new String[] {pkgname}, null);
        if(c!=null){
            c.moveToFirst();
            while (!c.isAfterLast()) {
                setappinfo(c,app);
                c.moveToNext();
            }
              c.close();
              return app;
        }
         return app;
    }
    
	/**
	 * Looks up each column by name, so it expects the cursor to carry all twelve names used here.
	 */
	public static void setappinfo(Cursor c, WaitDownloadApp app){
	    app.setAppid(c.getInt(c.getColumnIndex("appid")));
        app.setIcon_path(c.getString(c.getColumnIndex("iconpath")));
        app.setAppPkgName(c.getString(c.getColumnIndex("pkgName")));
        app.setAppPacketPath(c.getString(c.getColumnIndex("app_name")));
        app.setCfg_path(c.getString(c.getColumnIndex("cfg_path")));
        app.setApp_packet(c.getString(c.getColumnIndex("app_packet")));
        app.setVersion(c.getString(c.getColumnIndex("version")));
        app.setAppSize(c.getInt(c.getColumnIndex("app_size")));
        app.setAppName(c.getString(c.getColumnIndex("app_name_cn")));
        app.setHelperPacket(c.getString(c.getColumnIndex("helperPacket")));
        app.setApkUri(c.getString(c.getColumnIndex("apkUri")));
        app.setLocalpath(c.getString(c.getColumnIndex("localpath")));
	
	}
	
	/**
	 * Reads the isHasDownloadInfo column of the first row and returns true only for the exact
	 * string "TRUE", so "true" in lower case gives false.
	 */
	public static boolean hasAppDown(Context context) {
		Cursor c=context.getContentResolver().query(ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 4L), 
        		null, null, null, null);
		c.moveToFirst();
		String sRet = c.getString(c.getColumnIndex("isHasDownloadInfo"));
		c.close();
		return sRet.equals("TRUE");
	}

	/**
	 * Reads at most the first row, because the loop body returns on its first pass; returns null
	 * when the cursor is null or empty.
	 */
	public static DownloadInfo getDownloadingApp(Context context) {
        Cursor c=context.getContentResolver().
        query(ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 3L), 
        		null, null, null, null);
        if(c!=null){
        	c.moveToFirst();
            while (!c.isAfterLast()) {
                DownloadInfo info=new DownloadInfo();
                if(c!=null){
                    setdownloadinfo(c,info);
                    c.close();
                    return info;
                }
            }
              c.close();
              return null;
        } 
		return null;    	
    }

	/**
	 * thread_id is matched as a string argument, and only compelete_size changes.
	 */
	public static void updataDownloadInfo(Context context,String pkgName,int thread_id,int compelete_size) {
		ContentValues cv = new ContentValues();
    	cv.put("compelete_size",compelete_size);
    	context.getContentResolver().update(ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 3L), 
    			cv, "pkgName=? and thread_id=?", new String[] {pkgName,String.valueOf(thread_id)});
	}

	public static void deleteDownloadInfo(Context context,String pkgName) {
	    context.getContentResolver().
	    delete(ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 3L), 
	    		"pkgName=?", new String[]{pkgName});
	}
	
	/**
	 * Assigns the DownloadInfo fields directly, and its column names must match the ones
	 * saveDownloadInfos writes.
	 */
	public static void setdownloadinfo(Cursor c, DownloadInfo app){
		    app.pkgName=c.getString(c.getColumnIndex("pkgName"));
		    app.threadId=c.getInt(c.getColumnIndex("thread_id"));
		    app.startPos=c.getInt(c.getColumnIndex("start_pos"));
		    app.endPos=c.getInt(c.getColumnIndex("end_pos"));
		    app.compeleteSize=c.getInt(c.getColumnIndex("compelete_size"));
		    app.url=c.getString(c.getColumnIndex("url"));
		    app.localpath=c.getString(c.getColumnIndex("localpath"));
	}

	/**
	 * Inserts one row per call, so a download split over several threads needs one call per
	 * thread; paused is left unset.
	 */
	public static void saveDownloadInfos(Context context,DownloadInfo infos) {
	    ContentValues cv = new ContentValues();
	    cv.put("pkgName",infos.pkgName);
	    cv.put("thread_id",infos.threadId);
	    cv.put("start_pos",infos.startPos);
	    cv.put("end_pos",infos.endPos);
	    cv.put("compelete_size",infos.compeleteSize);
	    cv.put("url",infos.url);
	    cv.put("localpath",infos.localpath);
	    context.getContentResolver().insert(ContentUris.withAppendedId(XCDataProvider.CONTENT_URI, 3L), cv);
	}
}
