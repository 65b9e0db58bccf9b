/*
 * Downloads one media file from a URL into a folder, resumes from bytes already on disk, and
 * records completed downloads. The constructor reads the content length, takes the file name from
 * the last URL segment and calls downApk2 directly, so construction blocks until the transfer
 * ends. downApk2 keeps a database row per file name through XCDataUtils and updates its byte count
 * after every read. On success it writes the name to a preferences file and to a Videoinfo.txt
 * list. The thread array and position map only hold bookkeeping; the transfer runs on the calling
 * thread over one connection.
 */
package com.ixsario.center.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.fensadex.utils.FileUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.center.classes.DownloadVideoInfo;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.service.BufferedRandomAccessFile;
import com.ixsario.center.service.FileService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件下载器
 */

public class mediaDownloader {
    private static final String TAG = "FileDownloader";

    private int downloadSize = 0;// 已经下载完成的数据量大小

    private int fileSize = 0;// 要下载文件的大小

    private DownloadThread[] threads;// 下载线程

    private File saveFile;

    private Map<Integer, Integer> data = new ConcurrentHashMap<Integer, Integer>();// 各线程最后下载的位置

    private int block;

    private String downloadUrl;// 下载的地址

    private Context context;// android上下文对象,主要用于访问android资源
    SharedPreferences preferences;// 记录是否有该视频
    SharedPreferences.Editor editor;
    private FileService fileService;

    private File dirss;
    /**
     * getContentLength gives -1 when the server sends no length. If opening the URL throws, the
     * field keeps its default of 0.
     */
    private int File_Total_Size;
    String filepath;

    String app_size;

    String videoName;
    String filename;

    /**
     * 获取线程数
     */
    public int getThreadSize() {
        return threads.length;
    }

    /**
     * 获取文件的大小
     */
    public int getFileSize() {
        return fileSize;
    }

    /**
     * 累计已下载的大小
     */
    protected synchronized void append(int size) {
        // Synchronized so adds from several threads do not lose updates to downloadSize.
        downloadSize += size;
    }

    /**
     * 更新指定线程最后下载的位置
     */
    protected void update(int threadId, int pos) {
        this.data.put(threadId, pos);
    }

    /**
     * 保存记录文件信息
     */
    protected synchronized void saveLogFile() {
        // Hands the whole position map to FileService under the download URL as key.
        this.fileService.update(this.downloadUrl, this.data);
    }

    /**
     * True when XCDataUtils holds no stored download record for videoName.
     */
    private boolean isfirst() {
        return XCDataUtils.hasDownloadVideoInfo(context, videoName) ? false
                : true;
    }

    /**
     * downloader构造方法
     */
    public mediaDownloader(Context context, String downloadUrl, File dirss,
                           int threadNum) {
        this.context = context;
        preferences = context.getSharedPreferences("nodownloadInfo",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
        this.downloadUrl = downloadUrl;
        fileService = new FileService(context);
        this.dirss = dirss;
        threads = new DownloadThread[threadNum];
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            File_Total_Size = conn.getContentLength();//获取到文件大小
            Log.e("File_Total_Size=", File_Total_Size + "");
            conn.disconnect();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        filename = this.downloadUrl.substring(this.downloadUrl.lastIndexOf('/') + 1);
        filepath = dirss.getPath() + "/" + filename;
        this.context = context;
        videoName = filename;
        this.downloadUrl = downloadUrl;
        app_size = File_Total_Size + "";
        // The download runs here, inside the constructor, and its boolean result is discarded.
        downApk2(context, filename, downloadUrl, app_size, filepath);

    }

    /**
     * 断点续传下载文件
     */

    private boolean downApk2(Context mContext, String filename, String uripath,
                             String app_size, String filepath) {
        // endPos is exclusive; the Range header below asks for compeleteSize through endPos - 1.
        int endPos = File_Total_Size;
        int compeleteSize = 0;//已经下载的大小


        List<DownloadVideoInfo> df = new ArrayList<DownloadVideoInfo>();
        df = XCDataUtils.getDownloadVideoInfos(
                mContext, filename);
        DownloadVideoInfo dvf = null;
        // If several rows match, the last one wins.
        if (df != null && df.size() > 0) {
            for (int i = 0; i < df.size(); i++) {
                if (df.get(i).videoName.equals(filename)) {
                    dvf = df.get(i);

                }
            }
        }
        DownloadVideoInfo downloadinfo = null;
        if (dvf != null && dvf.videoName != null
                && dvf.videoName.equals(filename)) {

            // When the file exists its length, not the stored count, sets the resume point. For
            // example, a total of 1000 with 400 bytes on disk sends bytes=400-999 and seeks to
            // 400.
            compeleteSize = dvf.compeleteSize;
            try {
                if (new File(filepath).exists()) {
                    //获取文件的大小
                    long localfile_size = new File(filepath).length();
                    //获取到现在本地下载的数据的大小
                    compeleteSize = (int) localfile_size;
                }
            } catch (Exception e) {
                Log.e("creatfile=", "fail");
            }
        } else {
            // 重新下载-清掉以前的数据库记录
            if (dvf != null && dvf.videoName != null
                    && !dvf.videoName.equals(filename)) {
                XCDataUtils.deleteDownloadVideoInfo(
                        mContext, dvf.videoName);
            }
            // 初始化下载
            compeleteSize = 0;
            // The new row holds filename, 1, 0, endPos, 0 and the URL. It is appended to the list
            // just loaded and the list is saved.
            downloadinfo = new DownloadVideoInfo(filename, 1, 0,
                    endPos, compeleteSize, uripath);
            df.add(downloadinfo);
            XCDataUtils.saveDownVideoInfos(mContext, df);
        }
        InputStream is = null;
        HttpURLConnection connection = null;
        BufferedRandomAccessFile localRandomAccessFile = null;
        try {
            connection = (HttpURLConnection) new URL(
                    uripath).openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Range", "bytes="
                    + compeleteSize + "-" + (endPos - 1));
            localRandomAccessFile = new BufferedRandomAccessFile(filepath, "rwd");
            // Seeking to compeleteSize makes the new bytes follow the part already on disk.
            localRandomAccessFile.seek(compeleteSize);
            is = connection.getInputStream();
            int length = 0;
            byte[] buffer = new byte[64 * 1024];
            // MEDIONUM stays 1 while bytes flow and is reset to 0 on both success and failure.
            GlobalConsts.MEDIONUM = 1;//标示媒体库视频下载
            while ((length = is.read(buffer)) != -1) {
                localRandomAccessFile.write(buffer, 0, length);
                compeleteSize += length;
                // The row is updated after every buffer of up to 64 KiB, so the stored count
                // tracks the bytes written.
                XCDataUtils.updataDownloadvideoInfo(
                        mContext, filename, 1, compeleteSize);
            }
            GlobalConsts.MEDIONUM = 0;
            //记录已经下载好的视频
            editor.putString(filename + "", uripath);
            // The preference key is the file name and the value is the URL. commit writes
            // synchronously.
            editor.commit();
            //向Viedeoinfo中存储视频名
            setViedoAlreadyInfo(filename);
            //下载完毕后删除数据库中的记录
            XCDataUtils.deleteDownloadVideoInfo(mContext, filename);
            return true;
        } catch (Exception e) {
            GlobalConsts.MEDIONUM = 0;
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                localRandomAccessFile.close();
                connection.disconnect();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Any exception in the try ends here, including one from setViedoAlreadyInfo after all
        // bytes arrived. The partial file and its row are then deleted, so the next attempt starts
        // from zero.
        if (new File(filepath).exists()) {
            new File(filepath).delete();
        }
        XCDataUtils.deleteDownloadVideoInfo(mContext,
                filename);
        return false;
    }

    public int getThreadsNum() {
        return threads.length;
    }

    /**
     * Uses /sdcard/xcviedo/ when external storage is mounted, otherwise the app's databases
     * folder. Existing lines are copied into temp; if fileName is absent the list is rebuilt with
     * it appended, and if it is present the file stays unchanged. When the file is missing, the
     * folder and file are created holding only this name.
     */
    public void setViedoAlreadyInfo(String fileName) throws IOException {
        String path = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? "/sdcard/xcviedo/"
                : "/data/data/" + context.getPackageName()
                + "/databases/xcviedo";
        StringBuffer temp = new StringBuffer();
        boolean flag = false;
        List<String> listVideoName = new ArrayList<String>();
        if (new File(path + "/Videoinfo.txt").exists()) {
            listVideoName = FileUtils.readFile(path + "/Videoinfo.txt");
            for (int i = 0; i < listVideoName.size(); i++) {
                temp.append(listVideoName.get(i) + "\n");
                if (listVideoName.get(i).equals(fileName)) {
                    flag = true;
                }
            }
            if (!flag) {
                temp.append(fileName + "\n");

                FileUtils.deleteFile(path);
                FileUtils.createFile(path + "/Videoinfo.txt", temp.toString());
            }
        } else {
            FileUtils.mkdir(path);
            temp.append(fileName + "\n");
            FileUtils.createFile(path + "/Videoinfo.txt", temp.toString());
        }
    }

}
