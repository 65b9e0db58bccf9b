/*
 * Downloads one byte range of a remote file into a shared local file on its own thread, resuming
 * from the progress stored for that range. It takes its thread id, range and completed bytes from
 * a DownloadInfo and requests only the remaining bytes. Each chunk is written at the matching file
 * offset, its new total is stored in DownloadDatabase, and the chunk is reported to the Downloader
 * callback. It reads Downloader's static state to stop on pause, and sets that state to failed on
 * a 200 reply or an I/O error.
 */
package com.ixsario.android.launcher.downloader;

import android.util.Log;

import com.ixsario.android.launcher.database.DownloadDatabase;
import com.ixsario.android.launcher.database.DownloadInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadThread extends Thread {

    private static final String TAG = "DownloadThread";

    private int mThreadId;

    private int mStartPos;

    private int mEndPos;

    /**
     * Counts the bytes of this range already written. It starts from the stored value and grows as
     * chunks arrive.
     */
    private int mBlockSize;

    private String mUrl;

    private String mLocalFile;

    private DownloadDatabase mDownloadDB;

    public DownloadThread(DownloadInfo info, String localFile,DownloadDatabase downloadDB) {
        this.mThreadId = info.getThreadId();
        this.mStartPos = info.getStartPos();
        this.mEndPos = info.getEndPos();
        this.mBlockSize = info.getBlockSize();
        this.mUrl = info.getUrl();
        this.mLocalFile = localFile;
        this.mDownloadDB = downloadDB;
        Log.i(TAG, "threadId=" + mThreadId + ", startPos=" + mStartPos + ", endPos=" + mEndPos
                + ", completeSize=" + mBlockSize);
        Log.i(TAG, "url=" + mUrl);
        Log.i(TAG, "localFile=" + mLocalFile);
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        RandomAccessFile accessFile = null;
        InputStream inputStream = null;

        try {
            URL url = new URL(mUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestMethod("GET");
            // Requests only what is left of the range. For example, start 333 with 100 bytes done
            // and end 665 gives bytes=433-665.
            connection.setRequestProperty("Range", "bytes=" + (mStartPos + mBlockSize) + "-"
                    + mEndPos);
            // A 200 reply means the range was not honoured, so the thread marks the whole download
            // failed instead of writing. Any other code, 206 included, goes on to read the stream.
            if (connection.getResponseCode() == 200) {
                Log.e(TAG, "downloading connection error!!!");
                Downloader.setFailed();
                return;
            }
            // rwd mode writes content through to storage on each write. Seeking to the same offset
            // as the Range start keeps each byte at its own position in the file.
            accessFile = new RandomAccessFile(mLocalFile, Downloader.MODE);
            accessFile.seek(mStartPos + mBlockSize);
            inputStream = connection.getInputStream();
            byte[] buffer = new byte[1024 << 2];
            int length = -1;
            while ((length = inputStream.read(buffer)) != -1) {
                accessFile.write(buffer, 0, length);
                mBlockSize += length;
                // Progress is saved after every chunk of up to 4096 bytes, so a restart resumes
                // just after the last stored chunk.
                mDownloadDB.updateInfos(mThreadId, mBlockSize, mUrl);
                Downloader.getUpdateMethod().update(1, length);
                // A pause only takes effect between chunks, and the stored total already includes
                // the chunk just written.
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
                if (inputStream != null) {
                    inputStream.close();
                }
                if (accessFile != null) {
                    accessFile.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
                // The cleanup also closes the database helper that was passed in at construction.
                mDownloadDB.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

}
