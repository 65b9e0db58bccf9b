/*
 * Exposes one SQLite-backed database through a content provider, choosing the table by the numeric
 * id appended to the URI. onCreate opens the database file under the app's databases directory.
 * query, insert, update and delete each parse that id and forward selection and values to the
 * matching database method. Ids other than the two constants fall through: query returns null and
 * the other methods do nothing.
 */
package com.ixsario.android.recommend.download.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

/**
 * The launcher's download records (XCDatabase, databases/xcdownload.db): CONTENT_URI with id 3 is
 * the download progress table, with id 4 the apps waiting to be downloaded.
 */
public class XCDataProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://app.android.applicationxc.download");

	public static final int DOWNLOAD_PROGRESS = 3;
	public static final int WAIT_DOWNLOAD_APP = 4;

	private XCDatabase database;

	@Override
	public boolean onCreate() {
		// The directory is created first so the database file can be opened inside it. If opening
		// throws, onCreate reports false.
		File dir = new File("/data/data/" + getContext().getPackageName() + "/databases/");
		dir.mkdirs();
		try {
			database = new XCDatabase(new File(dir, "xcdownload.db").getPath());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// parseId reads the last path segment as a number. For example, CONTENT_URI with /3
		// appended gives 3 and selects the progress table.
		switch ((int) ContentUris.parseId(uri)) {
		case DOWNLOAD_PROGRESS:
			return database.queryDownloadProgress(selection, selectionArgs);
		case WAIT_DOWNLOAD_APP:
			return database.queryWaitDownloadApp(selection, selectionArgs);
		}
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch ((int) ContentUris.parseId(uri)) {
		case DOWNLOAD_PROGRESS:
			database.addDownloadProgress(values);
			break;
		case WAIT_DOWNLOAD_APP:
			database.addWaitDownloadAPP(values);
			break;
		}
		// No URI for the new row is returned, whichever table it went to.
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		switch ((int) ContentUris.parseId(uri)) {
		case DOWNLOAD_PROGRESS:
			database.updateDownloadProgress(selection, selectionArgs, values);
			break;
		case WAIT_DOWNLOAD_APP:
			database.updateWaitDownloadApp(selection, selectionArgs, values);
			break;
		}
		// Callers get 0 here, not the number of rows changed.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		switch ((int) ContentUris.parseId(uri)) {
		case DOWNLOAD_PROGRESS:
			database.deleteDownloadProgress(selection, selectionArgs);
			break;
		case WAIT_DOWNLOAD_APP:
			database.deleteWaitDownloadApp(selection, selectionArgs);
			break;
		}
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
