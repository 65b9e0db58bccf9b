/*
 * Runs a queue of app downloads in the background. Callers pass tasks to initstartDownload, which
 * creates or reuses a Downloader for each package name and moves it between the waiting,
 * downloading and paused states. A polling thread started in onCreate checks the shared
 * downloaders list every three seconds. While the global isDwonloading flag is clear, it hands the
 * first waiting task to a main-thread handler, which marks the queue busy and starts that task, so
 * one task runs at a time. Each Downloader reports progress and its end through mHandler. A
 * finished or failed task broadcasts its result, is removed from the list and clears the busy
 * flag, so the next poll can start another task.
 */
package com.ixsario.center.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.api.pojo.XCAppDetailData;
import com.ixsario.api.pojo.inner.XCAppDetailInnersoftware;
import com.ixsario.center.classes.LoadInfo;
import com.ixsario.center.utils.GetwdDataOrSd;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;
import java.util.ArrayList;

public class DownloadService extends Service implements Downloader.LoadInfoCallback {
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null while the service is
	 * not running.
	 */
	private static DownloadService _instance;

	public static DownloadService getInstance() {
		return _instance;
	}

	/**
	 * Shared by the polling thread and the main thread. initstartDownload reuses an existing entry
	 * for a package instead of adding a second one.
	 */
	public ArrayList<Downloader> downloaders = new ArrayList<Downloader>();
	/**
	 * Volatile so the polling thread sees onDestroy clear it; the loop ends after its current
	 * sleep.
	 */
	private volatile boolean waitDownloadFlag = true;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		_instance = this;

		traversalDwonloadInfo();// 轮询遍历等待队列
	}

	private final int WAITDOWNLOAD = 1;

	/**
	 * The task the polling thread picked for the handler to start; it is written on that thread
	 * and read on the main thread.
	 */
	public Downloader downloaderContune = null;
	/**
	 * Limits each polling pass to a single start message.
	 */
	private boolean isFlag = false;
	/**
	 * Set when initstartDownload builds a new Downloader, so the task joins the list only after
	 * its state change has been applied.
	 */
	private boolean isNewObjet = false;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread. It marks the queue busy first so later polls skip the
			// search, then starts the task and requests its loader info. It passes this service,
			// the LoadInfoCallback whose onLoadInfoReady casts the callback object to a
			// ProgressBar, together with the task's bar.
			if (msg.what == WAITDOWNLOAD) {
				GlobalConsts.isDwonloading = true;
				downloaderContune.downloading();

				downloaderContune.getDownloaderInfors(_instance,
						downloaderContune.getProgressBar());
				// Publishes the started package name and notifies any registered grid and detail
				// handlers.
				GlobalConsts.XCGridPkgName = downloaderContune.appData.data.pkgName;
				GlobalConsts.appdetailPkgName = downloaderContune.appData.data.pkgName;
				if (GlobalConsts.handlerinstalledAppdetail != null) {
					GlobalConsts.handlerinstalledAppdetail.sendEmptyMessage(201);
				}

				if (GlobalConsts.handlerAppGrid != null) {
					GlobalConsts.handlerAppGrid.sendEmptyMessage(203);
				}
			}
		}
	};

	private void traversalDwonloadInfo() {

		new Thread() {
			@Override
			public void run() {
				while (waitDownloadFlag) {
					try {
						// Polls every three seconds; an interrupt is only logged and the loop
						// keeps going.
						this.sleep(3000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

					if (!GlobalConsts.isDwonloading && downloaders.size() > 0) {
						// Iterates a copy so that the main thread adding or removing tasks does
						// not disturb this loop.
						for (Downloader downloader : new ArrayList<Downloader>(downloaders)) {
							if (!isFlag && downloader != null) {
								// 状态 1：等待下载
								if (downloader.getStatus() == 1) {
									// 为了只加入了一个，防止传递了多个
									isFlag = true;
									downloaderContune = null;
									downloaderContune = downloader;
									handler.sendEmptyMessage(WAITDOWNLOAD);
								}
							}
						}
						// Reset after each pass so the next poll may choose again; once the
						// handler has set isDwonloading, later passes skip the whole search.
						isFlag = false;
					} else {
						// Clears a leftover busy flag when no tasks remain, so a later task can
						// still be started.
						if (GlobalConsts.isDwonloading
								&& downloaders.size() == 0) {
							GlobalConsts.isDwonloading = false;
							isFlag = false;
						}
					}
				}
			};
		}.start();
	}

	@Override
	public void onDestroy() {
		// Stops the poll loop and pauses every task through exitXCgamePause before the instance is
		// cleared.
		waitDownloadFlag = false;
		if (downloaders != null && downloaders.size() > 0) {
			for (Downloader downloader : downloaders) {
				downloader.exitXCgamePause();
			}
		}
		_instance = null;
		super.onDestroy();
	}

	public interface DownloadServiceI {
		public void GetDownloadService();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final int finish = 2;
			// arg1 is the amount to add to the bar. arg2 picks the case: 2 means a failure handled
			// by downloadFailSD, 1 means completion, and any other value means progress only. obj
			// is the sending Downloader.
			if (msg.what == finish) {
				try {

					Downloader downloader = (Downloader) msg.obj;
					int length = msg.arg1;
					String pkgName = downloader.getPackageName();

					if (msg.arg2 == 2) {
						downloadFailSD(pkgName);
					} else {
						ProgressBar progressbar = downloader.getProgressBar();
						if (progressbar != null) {
							progressbar.incrementProgressBy(length);
							progressbar.postInvalidate();
							if (msg.arg2 == 1) {
								downloadSucees(pkgName);
							}
						} else {
							// Without a bar, completion is still processed. The loop runs while i
							// is below a list size that shrinks once the first call removes the
							// task, so later calls find no match and only clear isDwonloading.
							if (msg.arg2 == 1) {
								for (int i = 0; i < downloaders.size(); i++) {
									downloadSucees(pkgName);
								}
							}
						}

					}
				} catch (Exception e) {
					// If handling a completion or failure message throws, the task is still
					// dropped and the busy flag cleared so the queue does not stall.
					Log.e("DownloadService", "handle download message failed", e);
					if (msg.arg2 == 1 || msg.arg2 == 2) {
						downloaders.remove(msg.obj);
						GlobalConsts.isDwonloading = false;
					}
				}
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Broadcasts a result with no application to the detail and game screens and deletes the
	 * package's files through downloadFail. It then pauses, deletes, resets and removes the
	 * matching task and its stored record. flag keeps the last matching index, and isDwonloading
	 * is cleared even when nothing matches.
	 */
	private void downloadFailSD(String pkgName) {
		int flag = -1;
		if (downloaders.size() > 0) {
			for (int i = 0; i < downloaders.size(); i++) {
				if (downloaders.get(i).getPackageName().equals(pkgName)) {
					flag = i;
					XCAppDetailData data = downloaders.get(i).getAppData();
					Intent intentDetal = new Intent(
							"com.ixsario.download.finish_detail");
					Intent intentMygame = new Intent(
							"notificationDownloadFinished");
					intentDetal.putExtra("applicationisnull",
							"applicationisnull");
					intentDetal.putExtra("pkgName", pkgName);
					intentMygame.putExtra("applicationisnull",
							"applicationisnull");
					intentMygame.putExtra("name", data.data.name);
					getApplicationContext().sendBroadcast(intentMygame);
					getApplicationContext().sendBroadcast(intentDetal);
					downloadFail(pkgName);
				}
			}
			if (flag != -1) {
				downloaders.get(flag).pause();
				downloaders.get(flag).delete(pkgName);
				downloaders.get(flag).reset();
				downloaders.remove(flag);

				GetwdDataOrSd getwdDataOrSd = new GetwdDataOrSd();
				getwdDataOrSd.removeDataOrSDInfo(pkgName);
			}
		}
		GlobalConsts.isDwonloading = false;
	}

	/**
	 * A finished task whose application name is null or empty is reported like a failure and its
	 * files are deleted. Otherwise one broadcast carries the package, application and name. In
	 * both cases the task is stopped, removed and its stored record dropped, and isDwonloading is
	 * cleared so the poll can start the next waiting task.
	 */
	private void downloadSucees(String pkgName) {
		int flag = -1;
		if (downloaders.size() > 0) {

			for (int i = 0; i < downloaders.size(); i++) {
				if (downloaders.get(i).getPackageName().equals(pkgName)) {
					flag = i;
					XCAppDetailData data = downloaders.get(i).getAppData();
					if (data.data.application == null
							|| data.data.application.length() <= 0) {
						Intent intentDetal = new Intent(
								"com.ixsario.download.finish_detail");
						Intent intentMygame = new Intent(
								"notificationDownloadFinished");
						intentDetal.putExtra("applicationisnull",
								"applicationisnull");
						intentDetal.putExtra("pkgName", pkgName);
						intentMygame.putExtra("applicationisnull",
								"applicationisnull");
						intentMygame.putExtra("name", data.data.name);
						getApplicationContext().sendBroadcast(intentMygame);
						getApplicationContext().sendBroadcast(intentDetal);

						downloadFail(pkgName);
					} else {
						Intent intent = new Intent(
								"Alloperations_downloadFinishinfo");
						intent.putExtra("pkgName", pkgName);
						intent.putExtra("application", data.data.application);
						intent.putExtra("name", data.data.name);
						getApplicationContext().sendBroadcast(intent);
					}
				}
			}

			if (flag != -1) {
				downloaders.get(flag).pause();
				downloaders.get(flag).delete(pkgName);
				downloaders.get(flag).reset();
				downloaders.remove(flag);
				GetwdDataOrSd getwdDataOrSd = new GetwdDataOrSd();
				getwdDataOrSd.removeDataOrSDInfo(pkgName);
			}
		}
		GlobalConsts.isDwonloading = false;
	}

	/**
	 * 下载地址为商店地址加上 application（完整的文件名）；localfile 为本地文件路径，
	 * pkgName 作为本地文件的文件名
	 */
	public void initstartDownload(XCSoftwareItemLocal softwareItemdata,
			XCAppDetailData data_s, ProgressBar pb, boolean isContinue) {
		// Takes either a list item or full detail data; detail data wins when both are given, and
		// a list item is converted by transformationObject.
		if (softwareItemdata == null && data_s == null) {
			return;
		}

		String localfile = null;
		XCAppDetailData data;

		if (data_s == null) {
			data = new XCAppDetailData();
			data = transformationObject(softwareItemdata);

		} else {
			data = data_s;
		}
		if (data == null || data.data == null || data.data.pkgName == null) {
			return;
		}
		String urlstr;
		// Ordinary packages download from the store base address plus the file name; the one
		// package name treated specially uses application as its full address.
		if (!data.data.pkgName.equals("app.android.applicationxc")) {
			urlstr = "http://data.tvstore.example/tvstore/" + data.data.application;

		} else {
			urlstr = data.data.application;
		}

		if (data.data == null || data.data.pkgName == null
				|| data.data.pkgName.equals("app.android.applicationxc")) {
			// The specially treated package always saves to the internal APK path.
			localfile = XCDirectoryUtils.PATH_LAUNCHER_APK_s + data.data.pkgName
					+ XCDirectoryUtils.pathApkEnd;

		} else if (GlobalConsts.allwaitDownLoadApps != null
				&& GlobalConsts.allwaitDownLoadApps.size() > 0) {
			// Looks the package up in the global wait table, where 1 selects SD card storage and 2
			// internal storage. If the lookup throws, flag stays -1 and nothing is started. When
			// the table is null or empty, localfile stays null.
			int flag = -1;
			try {
				flag = GlobalConsts.allwaitDownLoadApps.get(data.data.pkgName);

			} catch (Exception e) {
			}
			if (flag == -1) {
				return;
			}
			// Example with an SD card present: flag 1 and a name ending in .apk gives
			// SDCARD_LAUNCHER_APK_s + pkgName + pathApkEnd, while flag 2 gives the internal APK
			// path. Combinations not listed, such as a .zip with flag 2, leave localfile null.
			if (XCDirectoryUtils.IsSdcard) {
				if (data.data.application.endsWith(".zip")) {
					if (XCDirectoryUtils.IsSdcard && flag == 1) {
						localfile = XCDirectoryUtils.SDCARD_LAUNCHER_ZIP_s
								+ data.data.pkgName
								+ XCDirectoryUtils.pathZipEnd;
					}
				} else if (data.data.application.endsWith(".apk")) {
					if (XCDirectoryUtils.IsSdcard && flag == 1) {
						localfile = XCDirectoryUtils.SDCARD_LAUNCHER_APK_s
								+ data.data.pkgName
								+ XCDirectoryUtils.pathApkEnd;
					}
					if (XCDirectoryUtils.IsSdcard && flag == 2) {
						localfile = XCDirectoryUtils.PATH_LAUNCHER_APK_s
								+ data.data.pkgName
								+ XCDirectoryUtils.pathApkEnd;
					}
				}
			} else {
				if (flag == 2) {
					localfile = XCDirectoryUtils.PATH_LAUNCHER_APK_s
							+ data.data.pkgName + XCDirectoryUtils.pathApkEnd;
				}
			}
		}

		Log.e("startDownload", urlstr + "|" + localfile);

		// Reuses the last task in the list with this package name and only updates its bar.
		Downloader downloader = null;
		for (int i = 0; i < downloaders.size(); i++) {
			if (downloaders.get(i).getPackageName().equals(data.data.pkgName)) {
				downloader = downloaders.get(i);
			}
		}
		if (downloader == null) {
			isNewObjet = true;
			downloader = new Downloader(data.data.pkgName, urlstr, localfile,
					this, pb, mHandler, data);

		} else {
			downloader.setProgressBar(pb);
		}
		// Each call toggles the task: downloading becomes paused unless isContinue is set, paused
		// becomes waiting, and waiting goes through pause(). A new task loads its info and joins
		// the wait queue, and a resumable one becomes waiting.
		switch (downloader.getStatus()) {
		case 2:

			if (!isContinue) {
				Log.e("详情页", " 状态转化：正在下载变成暂停下载");

				downloader.downloadingToPause();

			}
			break;
		case 3:
			Log.e("详情页", " 状态转化：暂停下载变成等待下载");
			downloader.waitdownload();
			break;
		case 1:
			Log.e("详情页", " 状态转化：等待下载变成继续下载");
			downloader.pause();
			break;
		default:
			Log.e("详情页", " 状态转化：default");
			if (downloader.isFirst()) {
				Log.e("详情页", " 状态转化：初始化数据，加入等待下载队列");
				downloader.getWaitDownloaderInfors();
			} else {
				Log.e("详情页", " 状态转化：断点 等待下载");
				downloader.waitdownload();
			}
			break;
		}

		// The new task joins the list only after its state is set, and isNewObjet is reset for the
		// next call.
		if (isNewObjet) {
			Log.e("断点", "downloaderTest" + downloader);
			downloaders.add(downloader);
			isNewObjet = false;
		}
	}

	/**
	 * Copies the list item's fields into a new detail object so both kinds of input reach
	 * Downloader in the same form.
	 */
	private XCAppDetailData transformationObject(XCSoftwareItemLocal softwareItemdata) {
		XCAppDetailData data = new XCAppDetailData();
		XCAppDetailInnersoftware inner = new XCAppDetailInnersoftware();
		data.data = inner;
		data.data.id = softwareItemdata.id;
		data.data.icon = softwareItemdata.icon;
		data.data.pkgName = softwareItemdata.pkgName;
		data.data.handle = softwareItemdata.handle;
		data.data.percent = softwareItemdata.percent;
		data.data.price = softwareItemdata.price;
		data.data.status = softwareItemdata.status;
		data.data.boutiquePic = softwareItemdata.boutiquePic;
		data.data.name = softwareItemdata.name;
		data.data.typeId = softwareItemdata.typeId;
		data.data.versionNum = softwareItemdata.versionNum;
		data.data.versionCode=softwareItemdata.versionCode;
		data.data.application = softwareItemdata.application;
		return data;
	}

	/**
	 * 暂停下载
	 */
	public void pauseDownload(String pkgName) {
		// Applies to every task with this package name, not only the first.
		for (Downloader denloader : downloaders) {
			if (denloader.getPackageName().equals(pkgName)) {
				denloader.downloadingToPause();
			}
		}
	}

	public void waittopauseDownload(String pkgName) {
		// Calls pause() on matching tasks, the same call initstartDownload makes for a waiting
		// task.
		for (Downloader denloader : downloaders) {
			if (denloader.getPackageName().equals(pkgName)) {
				denloader.pause();
			}
		}
	}

	/** 等待下载
	 * @param pkgName */
	public void waitDownload(String pkgName) {
		// Marks matching tasks as waiting; the poll thread starts them once no download is
		// running.
		for (Downloader downloaderTest : downloaders) {
			if (downloaderTest.getPackageName().equals(pkgName)) {
				downloaderTest.waitdownload();
			}
		}
	}

	/**
	 * 返回包名对应的下载任务，没有则返回 null
	 */
	public Downloader getDownloadTaskStatus(String pkgName) {
		if (downloaders != null && downloaders.size() > 0) {
			for (Downloader dwn : downloaders) {
				if (dwn.getPackageName().equals(pkgName)) {
					return dwn;
				}
			}
		}
		return null;
	}

	private void showProgress(LoadInfo loadInfo, String url, ProgressBar pb) {
		Log.e("断点", "showProgress1");
		if (pb != null) {
			Log.e("断点", "showProgress2");
			// Example: fileSize 1000 and complete 250 show the bar a quarter full.
			pb.setMax(loadInfo.fileSize);
			pb.setProgress(loadInfo.complete);
		}
	}

	@Override
	public void onLoadInfoReady(Downloader downloader, LoadInfo loadInfo,
			Object callbackObj) {
		// Receives the bar that the main handler passed as the callback object, sets it from the
		// loaded info, then starts the transfer.
		ProgressBar pb = (ProgressBar) callbackObj;
		showProgress(loadInfo, loadInfo.urlstring, pb);
		downloader.download();
	}

	private void downloadFail(String pkgName) {

		// Deletes the package's config and helper config. On an SD card it also deletes the ZIP
		// and SD APK paths, and otherwise the internal APK path.
		File fileCfg = new File(XCDirectoryUtils.PATH_LAUNCHER_CFG
				+ pkgName + XCDirectoryUtils.pathCfgEnd);
		if (fileCfg.exists()) {
			fileCfg.delete();
		}

		File fileHelper = new File(XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG
				+ pkgName + XCDirectoryUtils.pathHelperCfgEnd);
		if (fileHelper.exists()) {
			fileHelper.delete();
		}

		if (XCDirectoryUtils.IsSdcard) {
			File fileZip = new File(XCDirectoryUtils.SDCARD_LAUNCHER_ZIP_s
					+ pkgName + XCDirectoryUtils.pathZipEnd);

			if (fileZip.exists()) {
				fileZip.delete();
			}

			File fileSDCardApk = new File(XCDirectoryUtils.SDCARD_LAUNCHER_APK_s
					+ pkgName + XCDirectoryUtils.pathApkEnd);
			if (fileSDCardApk.exists()) {
				fileSDCardApk.delete();
			}
		} else {
			File fileTv = new File(XCDirectoryUtils.PATH_LAUNCHER_APK_s
					+ pkgName + XCDirectoryUtils.pathApkEnd);
			// 如果在Tv上存在同名的文件filename，我们就删除该文件
			if (fileTv.exists()) {
				fileTv.delete();
			}
		}

	}
}
