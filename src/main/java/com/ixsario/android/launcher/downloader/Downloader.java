/*
 * Coordinates a segmented HTTP download of one URL into one local file, split across
 * DownloadThread workers. getLoadInfos must run first. It either rebuilds the segments and
 * progress from DownloadDatabase or, for a new URL, probes the file size, preallocates the file
 * and splits it into equal ranges. download then starts one thread per segment. The state and
 * progress callback are static, shared by every instance and worker; the constructor resets the
 * state and workers read it to pause or fail.
 */
package com.ixsario.android.launcher.downloader;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.launcher.database.DownloadDatabase;
import com.ixsario.android.launcher.database.DownloadInfo;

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

    private static final String TAG = "Downloader";

    public static final int STATE_INITIAL = 1;

    public static final int STATE_DOWNLOADING = 2;

    public static final int STATE_PAUSE = 3;

    public static final int STATE_FAILED = 11;

    public static final int STATE_SUCCESS = 12;

    public static final String METHOD = "GET";

    public static final String MODE = "rwd";

    public static final int TIMEOUT = 5 * 1000;

    public static final String FIELD = "Range";

    /**
     * This field is static, so all Downloader instances and all worker threads see one state. It
     * is volatile so each write becomes visible to the workers' pause checks.
     */
    private static volatile int mState;

    private int mThreadCount;

    private  List<DownloadInfo> mInfos;

    private  int mFileSize;

    private  String mUrl;

    private  String mLocalFile;

    private  DownloadDatabase mDownloadDB;

    /**
     * Workers reach this callback through getUpdateMethod, and each new Downloader replaces it.
     */
    private static IDownloadApk mUpdate;

    public Downloader(Context context, int threadCount, String url, String localFile,
            IDownloadApk updateMethod) {
        this.mThreadCount = threadCount;
        this.mUrl = url;
        this.mLocalFile = localFile;
        Downloader.mUpdate = updateMethod;
        // Resetting here clears any previous pause, failure or success, so download can start
        // again.
        Downloader.reset();
        this.mDownloadDB = new DownloadDatabase(context);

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
    
    public static void setSuccess(){
        mState = STATE_SUCCESS;
    }

    public static boolean isDownloading() {
        return mState == STATE_DOWNLOADING;
    }

    public static IDownloadApk getUpdateMethod() {
        return mUpdate;
    }
    
    public void delete(String urlstr){
        mDownloadDB.deleteInfo(urlstr);
    }

    public LoadInfo getLoadInfos() {
        LoadInfo loadInfo = null;
        // isFirstDownload is true when the database holds no rows for this URL. Otherwise progress
        // is rebuilt from those rows.
        if (!isFirstDownload(mUrl)) {
            mInfos =  mDownloadDB.getInfos(mUrl);
            int size = 0;
            int completeSize = 0;
            for (DownloadInfo info : mInfos) {
                // Each range is inclusive, hence the +1. For example, ranges 0-332, 333-665 and
                // 666-999 add up to 1000 bytes.
                size += info.getEndPos() - info.getStartPos() + 1;
                completeSize += info.getBlockSize();
            }
            loadInfo = new LoadInfo(size, completeSize, mUrl);
        } else {
            if (init()) {
                // Integer division leaves the remainder to the last segment. For example, 1000
                // bytes over 3 threads gives a range of 333 and segments 0-332, 333-665 and
                // 666-999.
                int range = mFileSize / mThreadCount;
                mInfos = new ArrayList<DownloadInfo>();
                // The loop stops one short so the last segment can be built below, ending at
                // mFileSize-1.
                for (int i = 0; i < mThreadCount-1; i++) {
                    DownloadInfo info = new DownloadInfo(i, i * range, (i + 1) * range - 1, 0, mUrl);
                    mInfos.add(info);
                }

                DownloadInfo info = new DownloadInfo(mThreadCount-1, (mThreadCount-1) *range, mFileSize - 1, 0,
                        mUrl);
                mInfos.add(info);
                // A fresh split starts with zero progress. These segments live in mInfos, and this
                // method writes nothing to the database.
                loadInfo = new LoadInfo(mFileSize, 0, mUrl);
            } else {
                Log.e(TAG, "download init false!!!");
            }
        }
        // Returns null when init fails, and in that case mInfos is not rebuilt.
        return loadInfo;
    }

    public void download(boolean isMulti) {

        // The class lock makes the check and the switch to downloading a single step, so two calls
        // cannot both start workers. A null mInfos means getLoadInfos has produced no segments.
        synchronized (Downloader.class) {
            if (mInfos == null || getState() == STATE_DOWNLOADING) {
                return;
            }
            setDownloading();
        }
        // Every worker shares the same database object and local file, and each writes to its own
        // disjoint range.
        for (DownloadInfo info : mInfos) {
            new DownloadThread(info, mLocalFile,mDownloadDB).start();
        }
    }

    private boolean init() {
        Log.i(TAG, "download init");
        HttpURLConnection connection = null;
        try {
            URL url = new URL(mUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setRequestMethod(METHOD);
            // No Range header is sent for this size probe, so only a plain 200 reply is accepted.
            if (connection.getResponseCode() != 200) {
                Log.e(TAG, "http connection false!!!");
                return false;
            }
            // The reported length becomes both the preallocated file size and the total that gets
            // split into segments.
            mFileSize = connection.getContentLength();
            File file = new File(mLocalFile);
            if (!file.exists()) {
                file.createNewFile();
            }
            RandomAccessFile accessFile = new RandomAccessFile(file, MODE);
            try {
                // Presizing the file lets each worker seek to its own offset and write
                // independently.
                accessFile.setLength(mFileSize);
            } finally {
                accessFile.close();
            }
            connection.disconnect();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return true;
    }

    private boolean isFirstDownload(String url) {
        return mDownloadDB.hasInfos(url);
    }

    /**
     * Runs one segment on the calling thread, using the same ranged request and per-chunk saving
     * as DownloadThread.run but with no pause check. After cleanup it sets the state to success,
     * unless it already returned on a 200 reply.
     */
    private boolean download(DownloadInfo info) {
        HttpURLConnection connection = null;
        RandomAccessFile accessFile = null;
        InputStream inputStream = null;
        int threadId = info.getThreadId();
        int startPos = info.getStartPos();
        int endPos = info.getEndPos();
        int blockSize = info.getBlockSize();

        try {
            URL url = new URL(mUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setRequestMethod(METHOD);
            connection.setRequestProperty(FIELD, "bytes=" + (startPos + blockSize) + "-" + endPos);
            if (connection.getResponseCode() == 200) {
                Log.e(TAG, "downloading connection error!!!");
                setFailed();
                return false;
            }
            accessFile = new RandomAccessFile(mLocalFile, MODE);
            accessFile.seek(startPos + blockSize);
            inputStream = connection.getInputStream();
            byte[] buffer = new byte[1024 << 2];
            int length = -1;
            while ((length = inputStream.read(buffer)) != -1) {
                accessFile.write(buffer, 0, length);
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
                if (inputStream != null) {
                    inputStream.close();
                }
                if (accessFile != null) {
                    accessFile.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
                mDownloadDB.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        setSuccess();
        return true;
    }

    /**
     * Workers call update(1, n) after writing n bytes, so a listener can add n to a running total.
     */
    public interface IDownloadApk {
        void update(int pos, int size);
    }

}
