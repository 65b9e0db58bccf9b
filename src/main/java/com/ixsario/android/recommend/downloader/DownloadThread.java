/*
 * Downloads one byte range of a remote file on its own thread and writes it into the shared local
 * file at the matching offset, resuming after any bytes already done. After each chunk it stores
 * the new progress in the database and reports the chunk size through Downloader's static
 * callback. It then checks Downloader's static state so that a pause stops it. A 200 reply or an
 * I/O error marks the whole download as failed through Downloader.setFailed.
 */
package com.ixsario.android.recommend.downloader;

import android.util.Log;

import com.ixsario.android.recommend.database.DownloadDatabase;
import com.ixsario.android.recommend.database.DownloadInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadThread extends Thread {
	private static final   String TAG = "DownloadThread";
	private DownloadDatabase mDownloadDB;
	private String mUrl;
	private String mLocalFile;
	private int mThreadId;
	/**
	 * mStartPos and mEndPos are inclusive bounds of this segment; mBlockSize counts bytes already
	 * written from mStartPos, so the resume offset is mStartPos + mBlockSize.
	 */
	private int mStartPos;
	private int mEndPos;
	private int mBlockSize;

	public DownloadThread(DownloadInfo info, String localPath,
			DownloadDatabase sqlDB) {
		mThreadId = info.getThreadId();
		mStartPos = info.getStartPos();
		mEndPos = info.getEndPos();
		mBlockSize = info.getBlockSize();
		mUrl = info.getUrl();
		mLocalFile = localPath;
		mDownloadDB = sqlDB;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		RandomAccessFile randOut = null;
		InputStream inStream = null;
		try {
			URL url = new URL(mUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod(Downloader.METHOD);
			// Example: start 0, end 999 and 300 bytes done give the header bytes=300-999.
			conn.setRequestProperty("Range", "bytes=" + (mStartPos + mBlockSize) + "-" + mEndPos);
			// a full 200 response means the Range request was not honoured
			if (conn.getResponseCode() == 200) {
				Log.e(TAG, "downloading connection error!!!");
				Downloader.setFailed();
				return;
			}

			randOut = new RandomAccessFile(mLocalFile, Downloader.MODE);
			// Seeks to the same offset the Range header starts at, so bytes land in their place in
			// the file that Downloader.init sized in advance.
			randOut.seek(mStartPos + mBlockSize);
			inStream = conn.getInputStream();
			byte[] buffer = new byte[4096];
			int length = -1;
			while ((length = inStream.read(buffer)) != -1) {
				randOut.write(buffer, 0, length);
				mBlockSize += length;
				// Progress is saved after every read, so a later getLoadInfos resumes from the
				// last byte actually written.
				mDownloadDB.updateInfos(mThreadId, mBlockSize, mUrl);
				Downloader.getUpdateMethod().update(1, length);
				// Pause is only seen after a chunk has been written and saved; returning here
				// still runs the finally block that closes the streams and the database.
				if (Downloader.getState() == Downloader.STATE_PAUSE) {
					return;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Downloader.setFailed();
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
	}
}
