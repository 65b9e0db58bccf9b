/*
 * Content provider over an XCDatabase file that routes every insert, query, update and delete by
 * the numeric id at the end of the URI. onCreate opens the database first; insert and query skip
 * all work when it is missing. Ids that match no case fall through each switch and do nothing.
 * Yes/no checks come back as a one-row, one-column cursor holding "TRUE" or "FALSE".
 */
package com.ixsario.center.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class XCDataProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://app.android.applicationxc.data");

	/**
	 * Each code is the last path segment that callers append to CONTENT_URI, read back with
	 * ContentUris.parseId. Values must stay distinct because every method switches on them.
	 */
	public static final int QUERY_USER_APPS = 1;
	public static final int QUERY_APP_NAME_MAPPING = 2;
	public static final int QUERY_DOWNLOAD_PROGRESS = 3;

	public static final int QUERY_DEIVCESHPLER = 9;
	public static final int QUERY_DEIVCES = 10;
	public static final int QUERY_USER_APPS_APPLICATION = 11;

	public static final int QUERY_DOWNLOAD_PROGRESS_IS_FIRST = 31;
	public static final int QUERY_DOWNLOAD_PROGRESS_LIST = 32;
	public static final int QUERY_DOWNLOAD_PAUSED = 33;
	public static final int QUERY_LOGGER = 34;
	public static final int QUERY_EXCEPTION = 35;

	// video download
	public static final int QUERY_DOWNVIDEO_PROGRESS = 8;
	public static final int QUERY_DOWNLOADVIDEO_PROGRESS_IS_FIRST = 41;
	public static final int QUERY_DOWNLOADVIDEO_PAUSED = 43;

	XCDatabase database = null;

	/**
	 * Returns 0 in every case. A URI with no last segment makes parseId return -1, which matches
	 * no case; a non-numeric segment makes it throw.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int id = (int) ContentUris.parseId(uri);
		switch (id) {
		case QUERY_DOWNLOAD_PROGRESS:
			database.deleteDownloadProgress(selection, selectionArgs);
			break;
		case QUERY_LOGGER:
			database.deleteLoggers();
			break;
		case QUERY_EXCEPTION:
			database.deleteException();
			break;
		// video download
		case QUERY_DOWNVIDEO_PROGRESS:
			database.deleteDownloadVideoProgress(selection, selectionArgs);
			break;
		}
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (database != null) {
			int id = (int) ContentUris.parseId(uri);
			switch (id) {
			case QUERY_APP_NAME_MAPPING:
				// Add-or-update cases take their key from the "_id" entry of values.
				database.addOrUpdateAppNameMapping(values.getAsInteger("_id"), values);
				break;
			case QUERY_DOWNLOAD_PROGRESS:
				database.addDownloadProgress(values);
				break;
			case QUERY_LOGGER:
				database.addLoggers(values);
				break;
			case QUERY_EXCEPTION:
				database.addExceptions(values);
				break;
			case QUERY_DEIVCESHPLER:
				database.addOrUpdateHandleHelpers(values.getAsInteger("_id"), values);
				break;
			case QUERY_DEIVCES:
				database.addOrUpdateHandles(values.getAsInteger("_id"), values);
				break;
			case QUERY_USER_APPS:
				database.addOrUpdateUserApp(values.getAsInteger("_id"), values);
				break;
			// video download
			case QUERY_DOWNVIDEO_PROGRESS:
				database.addDownloadVideoProgress(values);
				break;
			}
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		// Creates the databases folder first if it is absent, so the path handed to XCDatabase has
		// an existing parent directory.
		String data_path = "/data/data/" + getContext().getPackageName() + "/databases/";
		File data_path_file = new File(data_path);
		if (!data_path_file.exists()) {
			data_path_file.mkdirs();
		}
		String data_file = data_path + "xcdata3.db";
		boolean ret = false;
		try {
			database = new XCDatabase(data_file);
			ret = true;
		} catch (Exception e) {
			Log.e("XCDataProvider", "Failed to open database " + data_file, e);
		}
		return ret;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int id = (int) ContentUris.parseId(uri);
		Cursor cursor = null;
		if (database != null) {
			switch (id) {
			case QUERY_APP_NAME_MAPPING:
				cursor = database.queryAppNameMapping(selection, selectionArgs);
				break;
			case QUERY_DOWNLOAD_PROGRESS:
				cursor = database.queryDownloadProgress(selection, selectionArgs);
				break;

			case QUERY_USER_APPS:
				cursor = database.queryUserApp(sortOrder);
				break;
			case QUERY_USER_APPS_APPLICATION:
				cursor = database.queryUserAppApplication(selection);
				break;

			case QUERY_DEIVCESHPLER:
				cursor = database.queryHandleHelpers(sortOrder);
				break;
			case QUERY_DEIVCES:
				cursor = database.queryHandles(sortOrder);
				break;

			case QUERY_DOWNLOAD_PAUSED:
				cursor = database.queryDownloadPauseStatus(selection, selectionArgs);
				break;
			case QUERY_DOWNLOAD_PROGRESS_IS_FIRST:
				// The boolean is wrapped in a MatrixCursor with the single column
				// "isHasDownloadInfo" and one string row, so callers compare the text "TRUE"
				// rather than read a number.
				boolean bRet = database.isHasDownloadInfo(selection);
				String[] s = { "isHasDownloadInfo" };
				cursor = new MatrixCursor(s);
				String[] ss = { bRet ? "TRUE" : "FALSE" };
				((MatrixCursor) cursor).addRow(ss);
				break;
			case QUERY_DOWNLOAD_PROGRESS_LIST:
				cursor = database.queryDownloadingPackages();
				break;
			case QUERY_LOGGER:
				cursor = database.queryLoggers(selection, selectionArgs);
				break;
			case QUERY_EXCEPTION:
				cursor = database.queryExceptions(selection, selectionArgs);
				break;
			// video download
			case QUERY_DOWNVIDEO_PROGRESS:
				cursor = database.queryDownloadVideoProgress(selection, selectionArgs);
				break;
			case QUERY_DOWNLOADVIDEO_PROGRESS_IS_FIRST:
				// bRet is the variable declared in the QUERY_DOWNLOAD_PROGRESS_IS_FIRST case. All
				// cases of a switch share one scope, so it is assigned here, not redeclared, and
				// the video check reuses the same column name.
				bRet = database.isHasDownloadVideoInfo(selection);
				String[] s1 = { "isHasDownloadInfo" };
				cursor = new MatrixCursor(s1);
				String[] ss1 = { bRet ? "TRUE" : "FALSE" };
				((MatrixCursor) cursor).addRow(ss1);
				break;
			case QUERY_DOWNLOADVIDEO_PAUSED:
				cursor = database.queryDownloadVideoPauseStatus(selection, selectionArgs);
				break;

			}
		}
		return cursor;
	}

	/**
	 * Returns 0 in every case; each code routes to one database update method.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int id = (int) ContentUris.parseId(uri);
		switch (id) {
		case QUERY_DOWNLOAD_PROGRESS:
			database.updateDownloadProgress(selection, selectionArgs, values);
			break;
		case QUERY_DOWNLOAD_PAUSED:
			database.updateDownloadPauseStatus(selection, selectionArgs, values);
			break;
		case QUERY_LOGGER:
			database.updateLoggers(selection, selectionArgs, values);
			break;

		case QUERY_USER_APPS:
			// Requires selectionArgs to hold at least one element: its first entry is passed as
			// the key, and selection is ignored.
			database.updateUserAppApplication(selectionArgs[0], values);
			break;
		// video download
		case QUERY_DOWNVIDEO_PROGRESS:
			database.updateDownloadVideoProgress(selection, selectionArgs, values);
			break;
		case QUERY_DOWNLOADVIDEO_PAUSED:
			// Paused-status updates for video go through the same method as video progress
			// updates.
			database.updateDownloadVideoProgress(selection, selectionArgs, values);
			break;

		}
		return 0;
	}
}
