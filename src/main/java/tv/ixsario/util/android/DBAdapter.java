/*
 * A small SQLite cache of strings keyed by URL. All instances share one static DatabaseHelper
 * created by the first constructor call, and both public methods lock on it, so cache reads and
 * writes from any instance are serialized. cache() inserts or refreshes an entry stamped with the
 * current time. getCache() returns an entry only while it is younger than TIME_OUT and deletes it
 * otherwise.
 */
package tv.ixsario.util.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
	/**
	 * Cache lifetime in milliseconds, compared against differences of System.currentTimeMillis();
	 * 10000 ms is 10 seconds.
	 */
	public static final int TIME_OUT = 10000;
	private static final String TAG = "DBAdapter";

	private static final String DATABASE_NAME = "appstore.db";

	private final Context context;

	// Database open/upgrade helper
	private static DatabaseHelper DBHelper;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		// The class lock stops two constructors from building two helpers; the helper keeps the
		// first Context it was given.
		synchronized (DBAdapter.class) {
			if (DBHelper == null) {
				DBHelper = new DatabaseHelper(context);
			}
		}
	}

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
			// The table holds only cached data, so an upgrade drops and recreates it.
			db.execSQL("DROP TABLE IF EXISTS cache");
			onCreate(db);
		}
	}

	private static final int DATABASE_VERSION = 3;
	// cache
	public static final String CACHE_TABLE = "cache";
	public static final String CACHE_URL = "cache_url";
	public static final String CACHE_DATA = "cache_data";
	public static final String CACHE_TIME = "cache_time";
	public static final String DATABASE_CREATE_CACHE = "CREATE TABLE "
			+ CACHE_TABLE + " (" + CACHE_URL + " text primary key," + CACHE_DATA
			+ " text," + CACHE_TIME + " INTEGER);";

	public static final String[] CACHE_COLUMNS = { CACHE_URL, CACHE_DATA,
			CACHE_TIME };

	public String getCache(String url) {
		synchronized (DBHelper) {
			SQLiteDatabase db = DBHelper.getReadableDatabase();
			Cursor c = db.query(CACHE_TABLE, CACHE_COLUMNS, CACHE_URL + "=?",
					new String[] { url }, null, null, null);
			try {
				if (c.moveToNext()) {
					String data = c.getString(1);
					long time = c.getLong(2);
					long dt = System.currentTimeMillis() - time;
					// Example: for an entry stored at time t, a read at t + 9999 returns the data,
					// while a read at t + 10000 deletes the row and returns null.
					if (dt >= TIME_OUT) {
						db.delete(CACHE_TABLE, CACHE_URL + "=?",
								new String[] { url });
					} else {
						return data;
					}
				}

			} finally {
				c.close();
				// The database is closed after every call and reopened by the next, so no
				// connection is held between calls.
				db.close();
			}
			return null;
		}

	}

	public void cache(String url, String data) {
		synchronized (DBHelper) {
			SQLiteDatabase db = DBHelper.getReadableDatabase();
			Cursor c = db.query(CACHE_TABLE, CACHE_COLUMNS, CACHE_URL + "=?",
					new String[] { url }, null, null, null);
			try {
				ContentValues initialValues = new ContentValues();
				initialValues.put(CACHE_DATA, data);
				long time = System.currentTimeMillis();
				initialValues.put(CACHE_TIME, time);
				// An existing row is updated in place; otherwise the URL is added and a new row
				// inserted, because cache_url is the primary key.
				if (c.moveToNext()) {
					db.update(CACHE_TABLE, initialValues, CACHE_URL + "=?",
							new String[] { url });
				} else {
					initialValues.put(CACHE_URL, url);
					db.insert(CACHE_TABLE, null, initialValues);
				}
			} finally {
				c.close();
				db.close();
			}

		}

	}
}
