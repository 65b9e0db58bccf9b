/*
 * Downloads one URL into a local file with several threads. Each thread fetches its own byte range
 * with an HTTP Range request and writes it at the matching file offset. getDownloaderInfors must
 * run first. On a first download it reads the content length, pre-sizes the file and splits it
 * into threadcount ranges stored through XCDataUtils; otherwise it reloads the saved ranges and
 * their progress. download then starts one MyThread per range, and each thread saves its progress
 * after every read and posts it to mHandler.
 */
package com.ixsario.center.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.center.classes.DownloadVideoInfo;
import com.ixsario.center.classes.LoadInfo;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.utils.FileNameUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MedDownloader {

	public static final int INIT = 1; // 定义三种下载的状态：初始化状态，正在下载状态，暂停状态
	public static final int DOWNLOADING = 2;
	public static final int PAUSE = 3;
	private Context mContext = null;
	/**
	 * Shared with every MyThread. The threads read it after each chunk, so setting PAUSE stops
	 * them all.
	 */
	private int state = INIT;
	private int fileSize;// 所要下载的文件的大小
	private List<DownloadVideoInfo> infos;// 各线程的下载信息
	/**
	 * Built with the no-argument constructor, so its context, URL, local file and handler are all
	 * null.
	 */
	public static MedDownloader downloaderinstance = new MedDownloader();
	/**
	 * Must be at least 1, because fileSize is divided by it when ranges are first split.
	 */
	private int threadcount = 0;// 线程数
	private Handler mHandler = null;// 更新ui的handler
	private String videoName;
	private String urlstr = null;
	private String localfile = null;

	public MedDownloader(){
	}
	
	public MedDownloader(String videoName, String urlstr, String localfile, int threadcount, Context context, Handler mHandler) {
		this.mContext = context;
		this.videoName = videoName;
		this.urlstr = urlstr;
		this.localfile = localfile;
		this.threadcount = threadcount;
		this.mHandler = mHandler;
	}


	public boolean isDownloading(){
	    return state==DOWNLOADING;
	}

	public int getStatus(){
		return state;
	}
	
	public String getUrlStr(){
		return this.urlstr;
	}
	public String getPackageName(){
		return this.videoName;
	}
	/**
	 * 
	 * 获取下载信息
	 */
	public void getDownloaderInfors(){
		/**
		 * 开启线程进行初始化
		 */
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(isFirst()){//如果没有下载信息下载器存在，则进行初始化，获取文件大小
	                init();
	                // init sets fileSize to -1 on any error, and a missing Content-Length also
	                // gives -1. In either case nothing is saved and infos is left unset, so
	                // download does nothing.
	                if (fileSize <= 0) {
	                    return;
	                }
	                // Each of the first threadcount-1 ranges gets fileSize/threadcount bytes and
	                // the last range takes the remainder; e.g. 1000 bytes over 3 threads gives
	                // 0-332, 333-665 and 666-999.
	                int range=fileSize/threadcount;
	                infos=new ArrayList<DownloadVideoInfo>();
	                for (int i = 0; i <threadcount-1; i++) {
						DownloadVideoInfo info=new DownloadVideoInfo(videoName,i, i*range, (i+1)*range-1,0,urlstr);
						infos.add(info);
					}
	                DownloadVideoInfo info=new DownloadVideoInfo(videoName, threadcount-1, (threadcount-1)*range, fileSize-1,0,urlstr);
					infos.add(info);
					// 保存到数据库						
	                XCDataUtils.saveDownVideoInfos(mContext, infos);
	                @SuppressWarnings("unused")
					LoadInfo loadInfo=new LoadInfo(fileSize, 0, urlstr);
				}else{//已存在则，获取各个线程已下载的长度
					infos=XCDataUtils.getDownloadVideoInfos(mContext,videoName);
                    // Totals are rebuilt from the saved rows: size adds endPos-startPos+1 for each
                    // range, which matches the length the ranges were split from.
                    int size=0;
                    int compeleteSize=0;
                    for (DownloadVideoInfo info:infos) {
                        compeleteSize+=info.compeleteSize;
                        size+=info.endPos-info.startPos+1;
                    }
                    @SuppressWarnings("unused")
					LoadInfo loadInfo=new LoadInfo(size, compeleteSize, urlstr);
				}
				
			}
		}).start();
	}
	
	/**
	 * 
	 * 获取已下载文件大小通过urlstr
	 */
	public int getFilesize(String urlstr){
		// Looks under GlobalConsts.SD_PATH for a file named from the URL, not at localfile, and
		// returns 0 when that file is absent.
		String savepath = GlobalConsts.SD_PATH +  FileNameUtils.extractFileNameFromURL(urlstr);
		File file = new File(savepath);
		if (file.exists() && file.isAbsolute()) {
			return (int) file.length();
		}
	    return 0;
	}
	/**
	 * 初始化
	 */
	private void init() {
		try {
            URL url=new URL(urlstr);
            HttpURLConnection connection=(HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30*1000);
            connection.setRequestMethod("GET");
            // Only the response headers are used here. The length becomes the size the local file
            // is pre-allocated to, so each thread can write its range in place.
            fileSize=connection.getContentLength();
            File file=new File(localfile);
            if(!file.exists()) file.createNewFile();
            // 本地访问文件
            BufferedRandomAccessFile accessFile=new BufferedRandomAccessFile(file, "rwd");
            try {
                accessFile.setLength(fileSize);
            } finally {
                accessFile.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            // Signals failure to getDownloaderInfors, which then stops before splitting the file
            // into ranges.
            fileSize = -1;
            Log.e("MyThread.ERROR1", String.valueOf(e.getMessage()));
        }
	}
	
	/**
	 * 判断是否的第一次下载,本地数据库中是否存在下载信息
	 * 
	 * @return
	 */
	private boolean isFirst() {
		// A download counts as new when the database holds no range rows under videoName.
		return !XCDataUtils.hasDownloadVideoInfo(mContext, videoName);
	}
	
	/**
	 * 开始下载
	 */
	public void download() {
		// Does nothing until the getDownloaderInfors thread has filled infos, and ignores repeat
		// calls while already downloading.
		if (infos != null && state!=DOWNLOADING) {
			state = DOWNLOADING;// 设置成下载状态
			XCDataUtils.setDownloadPauseStatus(mContext,videoName,DOWNLOADING);
			for (DownloadVideoInfo info : infos) {
				// Each thread resumes at startPos plus the compeleteSize held in its info.
				new MyThread(info.threadId, info.startPos, info.endPos, info.compeleteSize, info.url).start();
			}

		}
	}


	public void delete(String pkgname){
		XCDataUtils.deleteDownloadInfo(mContext, pkgname);
	}
	/**
	 * 
	 * 退出XCgameActivity,设置暂停
	 */
	public void exitXCgameVideoPause(){
		// Only sets the flag; running threads stop after their current read. A later download call
		// can start new threads, because state is no longer DOWNLOADING.
		state = PAUSE;
		XCDataUtils.setDownloadvideoPauseStatus(mContext,videoName,false);
	}
	/**
	 * 下载线程
	 */
	public class MyThread extends Thread {
		private int threadId;
		private int startPos, endPos, compeleteSize;
		private String urlstr;
         
		public MyThread(int threadId, int startPos, int endPos, int compeleteSize, String urlstr) {
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = compeleteSize;
			this.urlstr = urlstr;
		}

		@Override
		public void run() {
			HttpURLConnection connection = null;
			BufferedRandomAccessFile randomAccessFile = null;
			InputStream is = null;
			try {
				URL url = new URL(urlstr);
				Log.e("MyThread", urlstr);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(30 * 1000);
				connection.setRequestMethod("GET");
				// 设置获取实体数据的范围
				connection.setRequestProperty("Range","bytes=" + (startPos + compeleteSize) + "-" + endPos);
				// 初始化RandomAccessFile
				randomAccessFile = new BufferedRandomAccessFile(localfile, "rwd");
				// Writes from the same offset the request starts at, so the bytes land in their
				// place in the pre-sized file.
				randomAccessFile.seek(startPos + compeleteSize);// 定位从获取的位置开始写
				is = connection.getInputStream();
				byte[] buffer = new byte[1024 * 64];
				int length = -1;
				// 获取实体数据写入randomAccessFile
				while ((length = is.read(buffer)) != -1) {
					randomAccessFile.write(buffer, 0, length);
					// The running total goes to the database after every chunk, so a restart
					// resumes from it. arg1 carries only this chunk's length for the UI.
					compeleteSize += length;
					XCDataUtils.updataDownloadvideoInfo(mContext, videoName, threadId, compeleteSize);//更新各个线程的下载进度
					// 发送通知，UI进行更新
					Message message = Message.obtain();
					message.what = 1;
					message.obj = MedDownloader.this;
					message.arg1 = length;
					mHandler.sendMessage(message);
					// Checked only after the chunk has been written and saved, so pausing loses no
					// data already received.
					if (state == PAUSE) {// 停止循环
						break;
					}
				}
			} catch (Exception e) {
				Log.e("MyThread.ERROR2", String.valueOf(e.getMessage()));
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * 重置为初始状态
	 */
	public void reset(){
		// Resets only the state field; the saved ranges and progress in the database are kept.
		state = INIT;
	}
	
	public interface LoadInfoCallback{
	    public void onLoadInfoReady(MedDownloader downloaderInstance,LoadInfo loadInfo,Object attachment);
	}
	
}
