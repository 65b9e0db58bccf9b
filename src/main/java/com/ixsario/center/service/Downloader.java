/*
 * Runs one package's resumable download. It tracks a state that moves among INIT, WAITDOWNLOAD,
 * DOWNLOADING and PAUSE, saves progress through XCDataUtils, and streams bytes into a local file
 * on a worker thread. getDownloaderInfors loads the saved record into downloadInfo and passes a
 * LoadInfo to a callback. download() needs that record first, because it does nothing while
 * downloadInfo is null. MyThread reports to mHandler with what=2 messages: arg2 is 1 on completion
 * and 2 on failure.
 */
package com.ixsario.center.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import com.fensadex.utils.DownloadUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.pojo.XCAppDetailData;
import com.ixsario.center.classes.DownloadInfo;
import com.ixsario.center.classes.LoadInfo;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.utils.FileNameUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
	//不同状态的宏定义
	public static final int INIT = -1;//初始状态
	public static final int WAITDOWNLOAD = 1;//等待下载
	public static final int DOWNLOADING = 2;//下载状态
	public static final int PAUSE = 3;//暂停下载
	
	/**
	 * Shared instance built by the no-argument constructor, so it has no URL, context, handler or
	 * package name.
	 */
	public static Downloader downloaderinstance = new Downloader();
	/**
	 * Volatile because the copy loop in MyThread reads it while other threads change it; any value
	 * other than DOWNLOADING ends that loop.
	 */
	private volatile int state = INIT;
	/**
	 * Written by init() and read right after it in the same worker thread inside
	 * getWaitDownloaderInfors.
	 */
	private boolean initOk;
	private DownloadInfo downloadInfo = null;
	
	private Handler mHandler;
	/**
	 * Bytes written so far, copied from MyThread after each chunk; setProgressBar reads it
	 * together with fileSize to seed a new bar.
	 */
	public int compeleteSize_s;
	public int fileSize;
	private String urlstr;
	private String localfile;
	private ProgressBar progressBar;
	private String pkgName;
	private Context mContext;
	public XCAppDetailData appData;

	public XCAppDetailData getAppData() {
		return appData;
	}

	/**
	 * callbackObj is handed back unchanged so the caller can tell which view or item the info
	 * belongs to.
	 */
	public static interface LoadInfoCallback {
		public void onLoadInfoReady(Downloader downloader, LoadInfo info, Object callbackObj);
	}
	
	public Downloader() {
		super();
	}
	
	public Downloader(String pkgName, String urlstr, String localfile, Context mContext, ProgressBar progressBar, Handler mHandler, XCAppDetailData appData) {
		this.mContext = mContext;
		this.pkgName = pkgName;
		this.urlstr = urlstr;
		this.localfile = localfile;
		this.mHandler = mHandler;
		this.progressBar = progressBar;
		this.appData = appData;
	}
	
	public boolean isDownloading() {
		return state == DOWNLOADING;
	}
	
	public boolean ispase() {
		return state == PAUSE;
	}
	
	public boolean iswaitdownload() {
		return state == WAITDOWNLOAD;
	}
	
	public int getStatus() {
		return state;
	}
	
	/** 设置进度条，沿用已有进度 */
	public void setProgressBar(ProgressBar bar) {
		Log.e("非断点", "setProgressBar");
		if (bar != null) {
			// The old bar's values are kept only when it already shows progress; otherwise the
			// counters are used, e.g. fileSize 1000 and compeleteSize_s 400 give max 1000 and
			// progress 400. A null bar is ignored and the old bar stays.
			if (progressBar != null && progressBar.getMax() > 0 && progressBar.getProgress() > 0) {
				Log.e("非断点", "this.progressBar.getMax()" + progressBar.getMax());
				Log.e("非断点", "this.progressBar.getProgress()" + progressBar.getProgress());
				bar.setMax(progressBar.getMax());
				bar.setProgress(progressBar.getProgress());
				progressBar = bar;
			}
			else {
				Log.e("非断点", "fileSize" + fileSize);
				Log.e("非断点", "compeleteSize_s" + compeleteSize_s);
				bar.setMax(fileSize);
				bar.setProgress(compeleteSize_s);
				progressBar = bar;
			}
		}
	}
	
	/** 获取进度条 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}
	
	/* 获取下载链接*/
	public String getUrlStr() {
		return urlstr;
	}
	
	/**获取包名*/
	public String getPackageName() {
		return pkgName;
	}
	
	@SuppressLint("HandlerLeak")
	public void getDownloaderInfors(final LoadInfoCallback callback, final Object callbackObj) {

		// Created with no Looper argument, so it binds to the calling thread's looper and the
		// callback runs on that thread.
		Handler hToMainThread = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				switch(what){
				case 1:
					LoadInfo info = (LoadInfo) msg.obj;
					if (callback != null) {
						callback.onLoadInfoReady(Downloader.this, info, callbackObj);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Assigned from the background thread; download() later reads this field, so it
				// must run after the callback arrives.
				downloadInfo = XCDataUtils.getDownloadInfos(mContext, pkgName);
				// With no saved record, the callback is never called; instead any downloader for
				// the same package is deleted, reset and removed from the service list.
				if (downloadInfo == null) {
					
					int flagRemoveId = -1;
					
					if(DownloadService.getInstance().downloaders.size()>0){
						// The loop keeps the last matching index, so if there are duplicates only
						// the last one is removed.
						for(int i = 0;i<DownloadService.getInstance().downloaders.size();i++){
							if(DownloadService.getInstance().downloaders.get(i).getPackageName().equals(pkgName)){
								flagRemoveId = i;
							}
						}
					}
					
					if(flagRemoveId!=-1){
						DownloadService.getInstance().downloaders.get(flagRemoveId).delete(pkgName);
						DownloadService.getInstance().downloaders.get(flagRemoveId).reset();
						DownloadService.getInstance().downloaders.remove(flagRemoveId);//删除下载停止的
					}
					return;
				}
				else {
					// Built from the saved total size and completed byte count, plus this
					// downloader's URL.
					LoadInfo loadInfo = new LoadInfo(downloadInfo.filesize, downloadInfo.compeleteSize, urlstr);
					Log.e("断点", "loadInfo" + loadInfo);
					Log.e("断点", "loadInfo complete" + loadInfo.complete);
					Log.e("断点", "loadInfo filesize" + loadInfo.fileSize);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = loadInfo;
					hToMainThread.sendMessage(msg);
				}
			}
		}).start();
	}
	
	public void getWaitDownloaderInfors() {
		
		new Thread() {
			@Override
			public void run() {
				// If init() fails, nothing is saved and the state stays as it was.
				init();
				if (!initOk) {
					return;
				}
				// A new record starts with 0 completed bytes; fileSize may be -1 if the server
				// sent no length.
				DownloadInfo info = new DownloadInfo(pkgName, fileSize, urlstr, 0);
				XCDataUtils.saveDownloadInfoApp(mContext, info, 1);
				state = WAITDOWNLOAD;
			}
		}.start();
	}
	
	/**
	 * Returns 0 when the file is missing or its path is not absolute.
	 */
	public int getFilesize(String urlstr) {
		String localfile = GlobalConsts.SD_PATH+ FileNameUtils.extractFileNameFromURL(urlstr);
		File file = new File(localfile);
		if (file.exists() && file.isAbsolute()) {
			return (int)file.length();
		}
		return 0;
	}
	
	/**初始化*/ 
	private void init() {
		
		initOk = false;
		HttpURLConnection opened = null;
		try {
			URL url = new URL(urlstr);
			final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			opened = connection;
			connection.setConnectTimeout(30*1000);
			connection.setRequestMethod("GET");
			
			// getContentLength gives -1 when no length header is sent; that value flows into the
			// saved record and later into MyThread's open-ended Range branch.
			fileSize = connection.getContentLength();
			File file = new File(localfile);
			
			if (!file.exists()) {
				file.createNewFile();
			}
			
			//本地访问文件
			RandomAccessFile accessFile = new RandomAccessFile(file,"rwd");
			if (accessFile != null) {
				accessFile.close();
			}
			
			// On API level 19 and above the disconnect runs on its own thread; on older levels it
			// runs inline.
			if (GlobalConsts.currentapiVersion >= 19) {
				new Thread(){
					public void run() {
						if(connection != null){
							connection.disconnect();
						}
					};
				}.start();
			}
			else {
				if(connection != null){
					connection.disconnect();
				}
			}
			// Reached only when every step above succeeded; any exception leaves initOk false.
			initOk = true;
		} catch (Exception e) {
			Log.e("Downloader", "init failed", e);
			if (opened != null) {
				opened.disconnect();
			}
		}
		
	}
	
	/**是否第一次下载*/
	public boolean isFirst() {
		// True when no download record is stored for this package.
		return !XCDataUtils.hasDownloadInfo(mContext, pkgName);
	}
	
	
	public void download() {
		// Repeated calls while downloading start no second thread.
		if (downloadInfo != null && state != DOWNLOADING) {
			state = DOWNLOADING;
			MyThread myThread = new MyThread(downloadInfo.filesize, downloadInfo.compeleteSize,downloadInfo.url);
			myThread.start();
			// The config files are fetched in parallel with the main download, and only when app
			// detail data is present.
			if (appData != null && appData.data != null) {
				downloadConfigurationFileT();
				downloadhelpCfgFileT();
			}
		}
	}
	
    private void downloadhelpCfgFileT(){
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
    			
    			// Requires a non-empty name ending in ".cfg"; the target path is built from the
    			// app's package name under the helper config directory.
    			if(appData.data.helpConfigFile!=null
    				&&!appData.data.helpConfigFile.equals("")
    				&&appData.data.helpConfigFile.endsWith(".cfg")){
    				
    				String urlStr = "http://data.appstore.example/tvstore/"+appData.data.helpConfigFile;
    				String localfile = XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG + appData.data.pkgName + XCDirectoryUtils.pathHelperCfgEnd;
    				// Rejects a target that resolves outside the base directory, e.g. a package
    				// name containing "../".
    				if (!isInsideFolder(String.valueOf(XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG), localfile)) {
    					return;
    				}
    				
    				// Fetches only when the file is absent; an existing absolute path is left
    				// alone.
    				if(!new File(localfile).exists()){
    					DownloadUtils.downloadFile(urlStr, localfile,null);
    				}else{
    					if(new File(localfile).exists() && !new File(localfile).isAbsolute()){
    						DownloadUtils.downloadFile(urlStr, localfile,null);
    					}
    				}
    			}
			}
		}).start();
    }
	
    //下载配置文件
    private void downloadConfigurationFileT(){
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Same flow as the helper config, but for a ".properties" name under the launcher
				// config directory.
				if(appData.data.configurationFile!=null
						&&!appData.data.configurationFile.equals("")
						&&appData.data.configurationFile.endsWith(".properties")){
    				String urlStr = "http://data.appstore.example/tvstore/"+appData.data.configurationFile;
    				String localfile = XCDirectoryUtils.PATH_LAUNCHER_CFG + appData.data.pkgName + ".properties";
    				if (!isInsideFolder(String.valueOf(XCDirectoryUtils.PATH_LAUNCHER_CFG), localfile)) {
    					return;
    				}
    				
    				if(!new File(localfile).exists()){
    					DownloadUtils.downloadFile(urlStr, localfile, null);
    				}else{
    					if(new File(localfile).exists() && !new File(localfile).isAbsolute()){
    						DownloadUtils.downloadFile(urlStr, localfile, null);
    					}
    				}
    			}
			
			}
		}).start();
    }

	/**
	 * Both paths are made canonical, and the prefix check adds a separator, so "/a/cfg2/x" does
	 * not count as inside "/a/cfg". An IOException counts as outside.
	 */
	private static boolean isInsideFolder(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**删除正在下载游戏*/
	public void delete(String pkgName) {
		Log.e("DownloadedFragment", "删除正在下载游戏 pkgName-----" + pkgName);
		XCDataUtils.deleteDownloadInfo(mContext, pkgName);
	}
	/**恢复下载*/
	public void downloading() {
		XCDataUtils.setDownloadPauseStatus(mContext, pkgName, DOWNLOADING);
	}

	/**暂停下载*/
	public void pause() {
		state = PAUSE;
		XCDataUtils.setDownloadPauseStatus(mContext, pkgName, state);
	}
	
	/**切换为暂停状态并清除下载中标记*/
	public void downloadingToPause() {
		Log.e("详情页", "downloadingToPause");
		state = PAUSE;
		XCDataUtils.setDownloadPauseStatus(mContext, pkgName, state);
		GlobalConsts.isDwonloading=false;
		Log.e("详情页", "downloadingToPause end");
	}

	public void waitdownload() {
		state = WAITDOWNLOAD;
		XCDataUtils.setDownloadPauseStatus(mContext, pkgName, state);
	}
	

	public void exitXCgamePause() {
		state = PAUSE;
		XCDataUtils.setDownloadPauseStatus(mContext, pkgName, state);
	}
	/**重置*/
	public void reset() {
		state = INIT;
	}
	
	  /**
	   * Inner class, so it shares state, localfile, mContext and mHandler with the outer
	   * downloader.
	   */
	  public class MyThread extends Thread{
  		 private int compeleteSize;
  		 private String urlstr;
  		private int filesize_s;
  		 
		  
		  /**
		   * Also writes the outer fileSize and compeleteSize_s, so a bar attached later shows the
		   * resume point.
		   */
		  public MyThread(int filesize_S,int compeleteSize,String urlstr){
			  fileSize = filesize_S;
			  filesize_s = filesize_S;
			  this.compeleteSize = compeleteSize;
			  this.urlstr = urlstr;
			  compeleteSize_s = this.compeleteSize;
		  }
	    	
		  public void run(){
			  HttpURLConnection connection = null;
			  RandomAccessFile randomAccessFile = null;
			  InputStream inputStream = null;

			  try{
				  URL url = new URL(urlstr);
				  connection = (HttpURLConnection)url.openConnection();
				  connection.setConnectTimeout(30*1000);
				  connection.setRequestMethod("GET");
				  //设置断点续传的下载范围
				  if (filesize_s > 0) {
					  connection.setRequestProperty("Range", "bytes="+compeleteSize+"-"+(filesize_s-1));
				  } else {
					  connection.setRequestProperty("Range", "bytes="+compeleteSize+"-");
				  }
				  randomAccessFile = new RandomAccessFile(localfile,"rwd");
				  // Seeks to the resume offset so new bytes land after those already on disk.
				  randomAccessFile.seek(compeleteSize);
				  inputStream = connection.getInputStream();
				  byte[] buffer = new byte[65536];
				  int length = -1;
				  // The read happens before the state check, so a chunk read after a pause is
				  // dropped unwritten and the saved count still matches the file.
				  while ((length = inputStream.read(buffer))!=-1 && state == DOWNLOADING) {
					  randomAccessFile.write(buffer, 0, length);
					  compeleteSize +=length;
					  
					  // Saved after every chunk so a later resume starts at exactly the bytes on
					  // disk.
					  XCDataUtils.updataDownloadInfo(mContext, pkgName, compeleteSize);
					  Message message = Message.obtain();
					  message.what = 2;
					  message.obj = Downloader.this;
					  // arg1 carries the chunk length; completion is flagged only when the count
					  // equals the expected size exactly.
					  message.arg1 = length;
					  if (compeleteSize == filesize_s) {
						  message.arg2 = 1;//下载完成
					}
					  mHandler.sendMessage(message);
					  compeleteSize_s = compeleteSize;
				}
				  // With an unknown size, completion is reported only when the stream ended while
				  // still downloading.
				  if (filesize_s <= 0 && length == -1 && state == DOWNLOADING) {
					  Message message = Message.obtain();
					  message.what = 2;
					  message.obj = Downloader.this;
					  message.arg2 = 1;//下载完成
					  mHandler.sendMessage(message);
				  }
			  }
			  catch(Exception e){
				// The failure message uses arg2 2; it is sent only from the DOWNLOADING state,
				// after the state is set to PAUSE.
				Message message = Message.obtain();
				 message.what = 2;
				 message.obj = Downloader.this;
				 message.arg2 = 2;
				 if (state == DOWNLOADING) {// a download paused (by the user or the lost network) is kept, not failed
					 state = PAUSE;
					 mHandler.sendMessage(message);
				 }
			  }finally{
				  
				  // Closes the stream, then the file, then the connection; a failure here is only
				  // printed.
				  try{
					  if (inputStream != null) {
						  inputStream.close();
					  }
					  if (randomAccessFile != null) {
						  randomAccessFile.close();
					  }
					  if (connection != null) {
						  connection.disconnect();
					  }
				  }
				  catch(Exception e){
					  e.printStackTrace();
				  }
			  }
		  }
	  }
}
