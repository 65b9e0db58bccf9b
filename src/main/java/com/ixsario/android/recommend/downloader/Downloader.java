/*
 * Coordinates a resumable download split across several threads. Call getLoadInfos first: it
 * either rebuilds segments from progress stored in the database, or asks the server for the file
 * size, sizes the local file and splits it into mThreadCount ranges. download then starts one
 * DownloadThread per segment, and does nothing while mInfos is null. Download state and the
 * progress callback are static, so every instance and thread shares a single value; constructing a
 * new Downloader replaces the callback and resets the state to STATE_INITIAL.
 */
package com.ixsario.android.recommend.downloader;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.database.DownloadDatabase;
import com.ixsario.android.recommend.database.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader {
	private static final   String TAG = "Downloader";
	private String mUrl;
	private String mLocalFile;
	private int mFileSize;
	private int mThreadCount;
	private DownloadDatabase mDownloadDB;
	private List<DownloadInfo> mInfos;
	/**
	 * Connect timeout in milliseconds.
	 */
	public static final int TIMEOUT = 5 * 1000;
	public static final String FIELD = "Range";
	public static final String METHOD ="GET";
	/**
	 * "rwd" makes each write to the file content synchronous with the storage device.
	 */
	public static final String MODE = "rwd";
	
	public static final int STATE_INITIAL = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_PAUSE = 3;
	public static final int STATE_FAILED = 11;
	public static final int STATE_SUCCESS = 12;
	private static int mState;
	
	private static IDownloadApk mUpdate;
	public interface IDownloadApk {

		/**
		 * DownloadThread always passes type 1; bytesWritten is the size of the chunk just written,
		 * not a running total, and calls arrive on download threads.
		 */
		void update(int type, int bytesWritten);

	}
	
	public Downloader(Context context, int count, String url, String localPath, IDownloadApk update) {
		this.mThreadCount = count;
		this.mUrl = url;
		this.mLocalFile = localPath;
		mUpdate = update;
		reset();
		mDownloadDB = new DownloadDatabase(context);
	}

	public static int getState() {
		return mState;
	}
	
	public static void reset() {
		mState = STATE_INITIAL;
	}
	
	public static void setPause() {
		mState = STATE_PAUSE;
	}
	
	public static void setDownloading() {
		mState = STATE_DOWNLOADING;
	}
	
	public static void setFailed() {
		mState = STATE_FAILED;
	}
	
	public static void setSuccess() {
		mState = STATE_SUCCESS;
	}
	
	public static boolean isDownloading() {
		return mState == STATE_DOWNLOADING;
	}
	
	public static IDownloadApk getUpdateMethod() {
		return mUpdate;	
	}
	
	public void delete(String urlstr) {
		mDownloadDB.deleteInfo(urlstr);
	}
	
	/**
	 * For stored progress, the first LoadInfo value is the sum of segment lengths (end - start +
	 * 1) and the second is the sum of bytes done; for a new download they are the file size and 0.
	 * Returns null when init fails.
	 */
	public LoadInfo getLoadInfos() {
		LoadInfo loadInfo = null;
		int dataOfDownload = 0;
		int total = 0;
		
		if (isFirstDownload(mUrl)) {
			mInfos = mDownloadDB.getInfos(mUrl);
			for (DownloadInfo info: mInfos) {
				dataOfDownload += (info.getEndPos() - info.getStartPos() + 1);
				total += info.getBlockSize();
			}
			loadInfo = new LoadInfo(dataOfDownload, total, mUrl);
		
		} else {
			if (init()) {
			// Example: a size of 10 and 3 threads give range 3 and the segments 0-2, 3-5 and 6-9,
			// so the last segment takes the remainder; a thread count of zero throws
			// ArithmeticException here.
			int range = mFileSize / mThreadCount;
			mInfos = new ArrayList<DownloadInfo>();
			for (int i = 0; i < mThreadCount - 1; i++) {
				DownloadInfo info = new DownloadInfo(i, i * range, (i + 1) * range - 1, 0, mUrl);
				mInfos.add(info);
			}
			DownloadInfo info = 
				new DownloadInfo(mThreadCount - 1, (mThreadCount -1) * range, mFileSize - 1, 0, mUrl);
			mInfos.add(info);
			loadInfo = new LoadInfo(mFileSize, 0, mUrl);
		
			} else {
				Log.e(TAG, "download init false!!!");
			}
		}
		return loadInfo;
	}
	
	public void download(boolean isMulti) {
		// The state is set before any thread starts, so a second call while downloading starts no
		// duplicate threads.
		if (mInfos != null && getState() != STATE_DOWNLOADING) {
			setDownloading();
			for (DownloadInfo info: mInfos) {
				new DownloadThread(info, mLocalFile, mDownloadDB).start();
			}
		}
	}

	private boolean init() {
		Log.i(TAG, "download init");
		try {
			URL url = new URL(mUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code == 200) {
				// The length comes from the Content-Length header and is -1 when the server omits
				// it, which the check below rejects.
				mFileSize = conn.getContentLength();
				if (mFileSize <= 0) {
					Log.e(TAG, "invalid content length: " + mFileSize);
					conn.disconnect();
					return false;
				}
				File file = new File(mLocalFile);
				if (!file.exists()) {
					file.createNewFile();
				}
				RandomAccessFile randOut = new RandomAccessFile(file, "rwd");
				try {
					// Setting the full length in advance lets each thread seek to its own offset
					// and write there; the body of this GET is never read.
					randOut.setLength(mFileSize);
				} finally {
					conn.disconnect();
					randOut.close();
				}
			} else {
				Log.e(TAG, "http connection false!!!");
				conn.disconnect();
				return false;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	
	}
	
	// true when the database already holds progress for this url
	private boolean isFirstDownload(String urlstr) {
		return mDownloadDB.hasInfos(urlstr);
	}
	

	/**
	 * Runs, on the calling thread, the same ranged read and write as DownloadThread.run for one
	 * segment, without the pause check; it returns false only when the server answers 200.
	 */
	private boolean download(DownloadInfo info) {
		HttpURLConnection conn = null;
		RandomAccessFile randOut = null;
		InputStream inStream = null;
		int threadId = info.getThreadId();
		int startPos = info.getStartPos();
		int endPos = info.getEndPos();
		int blockSize = info.getBlockSize();
		try {
			URL url = new URL(mUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(Downloader.TIMEOUT);
			conn.setRequestMethod(Downloader.METHOD);
			conn.setRequestProperty(Downloader.FIELD, "bytes=" + (startPos + blockSize) + "-" + endPos);
			// a full 200 response means the Range request was not honoured
			if (conn.getResponseCode() == 200) {
			Log.e(TAG, "downloading connection error!!!");
				setFailed();
				return false;
			}

			randOut = new RandomAccessFile(mLocalFile, Downloader.MODE);
			randOut.seek(startPos + blockSize);
			inStream = conn.getInputStream();
			byte[] buffer = new byte[4096];
			int length = -1;
			while ((length = inStream.read(buffer)) != -1) {
				randOut.write(buffer, 0, length);
				blockSize += length;
				mDownloadDB.updateInfos(threadId, blockSize, mUrl);
				getUpdateMethod().update(1, length);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (randOut != null) {
					randOut.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
				mDownloadDB.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		setSuccess();
		return true;
	}
	

}
