/*
 * Returns the logged-in user through query as a cursor of at most one row. delete and update
 * return 0, while insert and getType return null. query adds a row only when the ticket file
 * exists and the user has a non-null ID, then stores the cursor in GlobalConsts.Mc. getMC calls
 * query directly and can hold its thread for about five seconds.
 */
package com.ixsario.android.recommend;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.ixsario.MyAccount.ConatantProvider;
import com.ixsario.center.classes.UserInfo;
import com.ixsario.center.utils.GetMac;
import com.ixsario.center.utils.GetUserInfo;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;

/**
 * Exposes the logged-in user's info as a read-only cursor.
 */
public class MyProvider extends ContentProvider {

	UserInfo ut = null;
	GetMac getmac = new GetMac();
	GetUserInfo getUserInfo = new GetUserInfo();
	Uri myUri = ConatantProvider.Notes.CONTENT_URIs;
	boolean isnull;
	Handler mhandler;
	private static final String XC_DATA_PATH = "/data/data/app.android.applicationxc/files/xc/launcher/ticket.properties";

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		return 0;
	}

	@Override
	public String getType(Uri uri) {

		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		return null;

	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {

		Log.e("com.android.appliction.myprovider", "query");
		// The hardware column is filled from UserInfo.getMac.
		MatrixCursor mc = new MatrixCursor(new String[] { "userId", "userName",
				"severId", "hardware" });

		File fTicket = new File(XC_DATA_PATH);

		// With no ticket file, a null user or a null user ID, an empty cursor is returned rather
		// than null.
		if (fTicket.exists()) {
			GetUserInfo ut = new GetUserInfo();
			UserInfo userInfo = ut.getUserInf(XCDirectoryUtils.IsSdcard);	
			if(userInfo!=null){
				if(userInfo.getUserID()!=null){
					mc.addRow(new String[] { userInfo.getUserID(),
							userInfo.getUsername(), userInfo.getServerId(), userInfo.getMac() });
			}
			
			}	
			
		}

		GlobalConsts.Mc = mc;
		return mc;

	}

	public void getMC() {

		final long entertume = System.currentTimeMillis();
		Cursor cursor = query(myUri, null, null, null, null);
		System.currentTimeMillis();
		// For example, if query takes 300 ms and finds no row, the loop spins about 4.7 s; with a
		// row, getMC returns at once.
		if (cursor.getCount() == 0) {
			// busy-wait until about five seconds have passed since entry
			while (System.currentTimeMillis() - entertume < 4999) {
			}
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		return 0;
	}

}
