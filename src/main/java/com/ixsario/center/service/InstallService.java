/*
 * Keeps a queue of pending APK installs and works through it on a background thread. The thread is
 * started in onCreate and loops until onDestroy clears isrun. Callers add entries through either
 * install overload, and the loop only acts on the head entry, and only while isinstallFinjish is
 * true. When GlobalConsts.systemSignFlag is false, it waits three seconds per pass, also needs
 * GlobalConsts.install_flag to be 0, and opens the system installer activity. Otherwise it parses
 * the APK and passes it to CmdUtil.installBySession. Before either path, the head's package name
 * is posted with what 2 to the two stored handlers.
 */
package com.ixsario.center.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import com.fensadex.command.RootUtils;
import com.ixsario.android.recommend.util.CmdUtil;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.center.classes.InstallInfo;
import com.ixsario.center.classes.InstallObserver;
import com.ixsario.center.utils.SystemUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;
import java.util.ArrayList;

public class InstallService extends Service {

	/**
	 * Shared between callers of install and the worker thread. The worker only reads index 0, so
	 * entries are handled in the order they were appended.
	 */
	public ArrayList<InstallInfo> installList = new ArrayList<InstallInfo>();
	/**
	 * Gate for the worker loop: while it is false, the head entry is not dispatched again. Both
	 * startInstall and start_Install_BYSYSTEM set it to false before handing the APK off.
	 */
	public boolean isinstallFinjish = true;
	/**
	 * Holds only the most recently queued entry; each install call overwrites it.
	 */
	private InstallInfo installInfo;
	private static InstallService _instance;
	private boolean isrun = true;
	/**
	 * Set by the long install overload. Each call replaces both handlers, so the latest caller's
	 * handlers receive the notices for every queued entry.
	 */
	private Handler hAppdetail;
	private Handler hMygame;

	/**
	 * Returns null until onCreate has run for the first time.
	 */
	public static InstallService getInstance() {
		return _instance;
	}

	@Override
	public IBinder onBind(Intent intent) {

		// Binding is not supported; callers reach the running service through getInstance instead.
		return null;
	}

	public void onCreate() {

		super.onCreate();
		_instance = this;
		new Thread() {
			@Override
			public void run() {
				while (isrun) {
					// Unsigned path. The three-second sleep limits how often the queue head is
					// checked and the installer activity is launched.
					if (!GlobalConsts.systemSignFlag) {

						try {
							sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// start_Install_BYSYSTEM sets install_flag to 1 and isinstallFinjish to
						// false. Both gates then keep this branch from relaunching the installer
						// for the same head.
						if ((installList != null) && (installList.size() > 0) && (GlobalConsts.install_flag == 0) && isinstallFinjish) {
							// The package name is sent with what 2. No notice is sent for the
							// launcher's own XCGamePkgName, or for entries without a package name,
							// such as those added by the short install overload.
							if (hAppdetail != null && installList.get(0).pkgName != null && !(installList.get(0).pkgName.equals(TvLauncherActivity.getInstance().XCGamePkgName))) {
								Message msg = new Message();
								msg.obj = installList.get(0).pkgName;
								msg.what = 2;
								hAppdetail.sendMessage(msg);
							}
							if (hMygame != null && installList.get(0).pkgName != null && !(installList.get(0).pkgName.equals(TvLauncherActivity.getInstance().XCGamePkgName))) {
								Message msg = new Message();
								msg.obj = installList.get(0).pkgName;
								msg.what = 2;
								hMygame.sendMessage(msg);
							}

							if (installList.get(0).iszip) {//是壳子apk，移动到指定位置安装

								if (GlobalConsts.swichTv == 2) {// 安装SD卡
									// sdcardFlag is true only when
									// SystemUtils.getsdcardAvailable() returns more than 60. With
									// switchTv 2, start_Install_BYSYSTEM then asks for install
									// location 2, and otherwise 0.
									start_Install_BYSYSTEM(installList.get(0).apkFile, installList.get(0).pkgName, 2, SystemUtils.getsdcardAvailable() > 60);
								} else {
									start_Install_BYSYSTEM(installList.get(0).apkFile, installList.get(0).pkgName, 1, false);
								}
							} else {
								//非壳子apk，从本地进行安装
								if (GlobalConsts.swichTv == 2) {// 安装SD卡
									// The path is looked up from the package name by apkFile,
									// which returns null when no file exists in either directory.
									start_Install_BYSYSTEM(apkFile(installList.get(0).pkgName), installList.get(0).pkgName, 2, SystemUtils.getsdcardAvailable() > 60);
								} else {
									start_Install_BYSYSTEM(apkFile(installList.get(0).pkgName), installList.get(0).pkgName, 1, false);
								}
							}
						}
					} else {
						// System-signed path. There is no sleep and no install_flag check here, so
						// isinstallFinjish alone keeps the same head from starting twice once
						// startInstall has run.
						if ((installList != null) && (installList.size() > 0) && isinstallFinjish) {
							if (hAppdetail != null && installList.get(0).pkgName != null && !(installList.get(0).pkgName.equals(TvLauncherActivity.getInstance().XCGamePkgName))) {
								Message msg = new Message();
								msg.obj = installList.get(0).pkgName;
								msg.what = 2;
								hAppdetail.sendMessage(msg);
							}
							if (hMygame != null && installList.get(0).pkgName != null && !(installList.get(0).pkgName.equals(TvLauncherActivity.getInstance().XCGamePkgName))) {
								Message msg = new Message();
								msg.obj = installList.get(0).pkgName;
								msg.what = 2;
								hMygame.sendMessage(msg);
							}

							if (installList.get(0).iszip) {
								installXCapk(installList.get(0).context, installList.get(0).apkFile, installList.get(0).observer);
							} else {
								installXCapk(installList.get(0).context, apkFile(installList.get(0).pkgName), installList.get(0).observer);
							}
						}
					}
				}

			}
		}.start();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Ends the worker loop after its current pass. The thread is not interrupted, so an
		// unsigned pass can still finish its sleep and dispatch once more.
		isrun = false;
	}

	/**
	 * 安装应用程序 ctx: Service上下文 apkFile: apk 地址
	 * */
	public void install(Context ctx, String apkFile, InstallObserver observer, boolean iszip) {
		// This overload leaves pkgName null, so the worker sends no handler notices for the entry.
		// apkOrZipSavepath starts out equal to apkFile.
		installInfo = new InstallInfo();
		installInfo.apkFile = apkFile;
		installInfo.context = ctx;
		installInfo.observer = observer;
		installInfo.apkOrZipSavepath = apkFile;
		installInfo.iszip = iszip;
		installList.add(installInfo);
	}

	public void install(Context ctx, String apkFile, Handler handlerdetail, Handler handlermygame, String pkgName, String name, InstallObserver observer, boolean iszip) {
		Log.e("install", apkFile);
		installInfo = new InstallInfo();
		installInfo.apkFile = apkFile;
		installInfo.context = ctx;
		installInfo.observer = observer;
		installInfo.pkgName = pkgName;
		installInfo.name = name;
		installInfo.apkOrZipSavepath = apkFile;
		installInfo.iszip = iszip;
		// These replace whatever handlers an earlier call stored, for all entries still queued.
		hAppdetail = handlerdetail;
		hMygame = handlermygame;
		installList.add(installInfo);
		Log.e("install end", apkFile);
	}

	/**
	 * 安装应用程序 ctx: Service上下文 apkFile: apk 地址
	 * */
	public void installXCapk(Context ctx, String apkFile, InstallObserver observer) {
		// Parses the archive to read its declared package name. A null path or a failed parse
		// skips the install and reports failure to the observer.
		PackageParser.Package mPkgInfo = apkFile == null ? null : getPackageInfo(apkFile);
		if (mPkgInfo == null) {
			// reported as a failed install, as installBySession does, which removes the head
			try {
				observer.packageinstall(false);
			} catch (Exception e) {
				e.printStackTrace();
				// The head is removed here only when the observer callback throws, and only if the
				// head still belongs to this observer.
				dropHead(observer);
			}
			return;
		}
		String pkgName = mPkgInfo.packageName;
		PackageManager mPm = ctx.getPackageManager();
		// If the package is installed under an older, renamed name, that current name replaces the
		// canonical one for the install call.
		String[] oldName = mPm.canonicalToCurrentPackageNames(new String[] { pkgName });
		if (oldName != null && oldName.length > 0 && oldName[0] != null) {
			pkgName = oldName[0];
			mPkgInfo.setPackageName(pkgName);
		}

		startInstall(ctx, Uri.fromFile(new File(apkFile)), pkgName, observer);
	}

	private void dropHead(InstallObserver observer) {
		// Matches by observer identity, so a head that has already been replaced by another entry
		// is left alone.
		if (installList.size() > 0 && installList.get(0).observer == observer) {
			installList.remove(0);
		}
	}

	/**
	 * 获取下载的安装包路径
	 * */
	private String apkFile(String pkgName) {
		// Tries pkgName + pathApkEnd in the SD card directory first when XCDirectoryUtils.IsSdcard
		// is set, then in the data directory. So a file that exists only under PATH_LAUNCHER_APK_s
		// is still found when an SD card is present.
		String apkFilepath = null;
		if (XCDirectoryUtils.IsSdcard) {// sd卡完整的文件路径
			// sd卡存在
			apkFilepath = XCDirectoryUtils.SDCARD_LAUNCHER_APK_s + pkgName + XCDirectoryUtils.pathApkEnd;
			if ((new File(apkFilepath).exists()) && new File(apkFilepath).isAbsolute()) {
				return apkFilepath;
			} else {
				apkFilepath = XCDirectoryUtils.PATH_LAUNCHER_APK_s + pkgName+ XCDirectoryUtils.pathApkEnd;
				if ((new File(apkFilepath).exists()) && new File(apkFilepath).isAbsolute()) {
					return apkFilepath;
				}
			}
		} else {//sd卡不存在，取data路径
			apkFilepath = XCDirectoryUtils.PATH_LAUNCHER_APK_s + pkgName + XCDirectoryUtils.pathApkEnd;
			if ((new File(apkFilepath).exists()) && new File(apkFilepath).isAbsolute()) {
				return apkFilepath;
			}
		}
		return null;
	}

	public PackageParser.Package getPackageInfo(String archiveFilePath) {
		final PackageParser packageParser = new PackageParser();
		final File sourceFile = new File(archiveFilePath);
		final DisplayMetrics metrics = new DisplayMetrics();
		metrics.setToDefaults();
		PackageParser.Package pkgInfo = null;
		try {
			// A PackageParserException is caught and turns into a null return, which installXCapk
			// reports as a failed install.
			pkgInfo = packageParser.parsePackage(sourceFile, 0);
		} catch (PackageParser.PackageParserException e) {
			e.printStackTrace();
		}
		return pkgInfo;
	}

	/**
	 * 开始安装程序
	 *
	 * @param mPackageURI
	 * @param installerPackageName
	 */
	private void startInstall(Context ctx, Uri mPackageURI, String installerPackageName, InstallObserver observer) {
		int installFlags = 0;
		final PackageManager pm = ctx.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(installerPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (pi != null) {
			// 已安装则替换安装
			installFlags |= 0x00000002;
		}

		// Marks the queue busy before the session install starts, so the worker loop does not pick
		// up the same head again.
		isinstallFinjish = false;
		CmdUtil.installBySession(ctx, mPackageURI, installerPackageName, observer);
	}

	private static String shellQuote(String arg) {
		// Wraps the argument in single quotes and turns each embedded quote into '\'' so the shell
		// sees one literal word; e.g. a'b becomes 'a'\''b'.
		return "'" + arg.replace("'", "'\\''") + "'";
	}

	/***
	 * 调用系统安装器安装
	 * @param APK_PATH
	 */
	public void start_Install_BYSYSTEM(String APK_PATH,String APK_PKG,int switchTv, boolean sdcardFlag) {
		Log.e("start_Install_BYSYSTEM","APK_PATH" +APK_PATH);
		Log.e("start_Install_BYSYSTEM","switchTv" +switchTv);
		Log.e("start_Install_BYSYSTEM","sdcardFlag" +sdcardFlag);
		
		// Does nothing when the app is system-signed; that case goes through installXCapk instead.
		if (!GlobalConsts.systemSignFlag) {

			if(installList.get(0) != null){
				GlobalConsts.LAST_PKGNAME = APK_PKG ;
				try {
					// Mode 644 makes the APK readable by other users, such as the installer app.
					// Any failure of the command is ignored and the launch goes ahead anyway.
					RootUtils.runCommand("chmod 644 " + shellQuote(APK_PATH), false);
				} catch (Exception e) {
				}
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setDataAndType(Uri.parse("file://" + APK_PATH),"application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// These two settings stop the worker from relaunching while this installer is
				// showing. installtimes counts how many times the head entry has been launched.
				GlobalConsts.install_flag = 1;
				GlobalConsts.operate_pkgname = APK_PKG;
				isinstallFinjish = false;
				installList.get(0).installtimes++;
				// Only switchTv 2 adds the APP_INSTALL_LOCATION extra; switchTv 1 leaves the
				// installer's default location.
				switch (switchTv) {
				case 2:
					if (sdcardFlag) {// sd卡剩余空间大于60MB
						intent.putExtra("APP_INSTALL_LOCATION", 2);
					} else {// sd卡剩余空间不大于60MB
						intent.putExtra("APP_INSTALL_LOCATION", 0);
					}
					break;
				}
				startActivity(intent);
			}
		}
	}

}
