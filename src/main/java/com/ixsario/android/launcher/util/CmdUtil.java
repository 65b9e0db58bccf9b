/*
 * Runs shell commands and framework package calls for the launcher: removing and chmod-ing paths,
 * probing a URL, reading free space on /data, and triggering reboot or system update through
 * /IPCClient. Installing goes install → startInstall → installBySession. The archive is parsed,
 * its package name is mapped to the current on-device name, and the bytes are streamed into a
 * PackageInstaller session whose result comes back as a broadcast to the IInstallObserver. install
 * and uninstall then poll the shared static flags LauncherApplication.installApk and uninstallApk
 * once a second, so another component must set the flag to 0 for them to return early. The _adb
 * variants try the pm command first and fall back to these methods.
 */
package com.ixsario.android.launcher.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.net.Uri;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ixsario.android.launcher.AlreadyLoadAppActivity;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.logger.ApplicationUsage;
import com.ixsario.android.launcher.logger.LoggerService;
import com.ixsario.android.recommend.LauncherApplication;
import com.talrafen.core.util.StreamUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

public class CmdUtil {

	public final static String DISABLE_UNDER = "01";

	public final static String DISABLE_UP = "10";

	public final static String DISABLE_ALL = "11";

	public final static String ENABLE_ALL = "00";

	public static final String TAG = "CmdUtil";

	/**
	 * Passes the arguments as an array, so the path reaches rm as one argument with no shell
	 * parsing. The result is true only when rm exits with 0; a start failure or an interrupted
	 * wait leaves it false.
	 */
	public static boolean rm(String file) {
		Runtime runtime = Runtime.getRuntime();
		boolean rs = false;
		try {
			int result = runtime.exec(new String[] { "rm", "-r", file })
					.waitFor();

			if (result == 0) {
				rs = true;
			} else {
				rs = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "rm -r " + file + " excute result:" + rs);
		return rs;
	}

	public static void setKeyCtrl(String code) {
		// The exit code is not checked: the call only waits for the command and destroys the
		// process, and on success the same line is logged twice.
		ProcessBuilder processBuilder = new ProcessBuilder("xc_cmd", "9", code);
		Process process = null;

		try {
			process = processBuilder.start();
			process.waitFor();
			Log.i(TAG, "xc_cmd 9 " + code);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		Log.i(TAG, "xc_cmd 9 " + code);
	}

	/**
	 * 检测网络是否通顺
	 * 
	 * @param file
	 */
	public static boolean wgetSpider(String file) {
		Runtime runtime = Runtime.getRuntime();
		Process p = null;
		BufferedReader br = null;
		String line;
		int result = -1;

		boolean rs = false;
		try {

			p = runtime.exec(new String[] { "wget", "-s", file });

			br = new BufferedReader(new InputStreamReader(p.getInputStream()));

			line = br.readLine();

			// Only the first output line is read: the result is true when there is no output at
			// all or when that line contains "Connecting", and false for any other first line.
			if (!(line != null && line.indexOf("Connecting") == -1)) {
				rs = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (result == 0) {
				rs = true;
			}
		} finally {
			StreamUtil.close(br);
			if (p != null) {
				p.destroy();
			}
		}
		return rs;
	}

	public static interface DownloadListerner {
		void publishProgress(int value);
	}

	/**
	 * 查询磁盘剩余空间
	 */
	public static float dfData() {
		Runtime runtime = Runtime.getRuntime();
		Process p = null;
		BufferedReader br = null;
		int result = -1;
		try {

			// The single-string form of exec splits the command on whitespace, with no shell
			// involved.
			p = runtime.exec("df /data");
			br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = br.readLine()) != null) {
				// Each output line is scanned for its last 'M' and the 'M' before it, and the text
				// between them is parsed. For "/data 1024.0M 300.5M 723.5M 4096" this gives "
				// 723.5", trimmed to 723.5. A line with only one 'M', or text that is not a
				// number, throws and the method returns 0; it also returns 0 when no line contains
				// 'M'.
				int availLastIdx = line.lastIndexOf('M');
				if (availLastIdx != -1) {
					int availFirstIdx = line.lastIndexOf('M', availLastIdx - 1);
					String content = line.substring(availFirstIdx + 1,
							availLastIdx).trim();
					Log.i(TAG, "Content: " + content);
					return Float.parseFloat(content);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(br);
			if (p != null) {
				p.destroy();
			}
		}
		Log.i(TAG, "df /data result:" + result);
		return 0;
	}

	public static interface IExecuteResult {
		void accept(Process p);
	}

	/**
	 * Told how an install ended (the hidden IPackageInstallObserver is gone): 1 for success,
	 * -1 for failure.
	 */
	public static interface IInstallObserver {
		void packageInstalled(String packageName, int returnCode) throws RemoteException;
	}

	/**
	 * 赋权
	 * 
	 * @param file
	 */
	public static void chmod(String file, int grant) {
		Runtime runtime = Runtime.getRuntime();
		int rs = -1;
		try {
			// The mode is passed as the decimal text of grant, so 755 becomes "755", but the octal
			// literal 0755 equals 493 and becomes "493". Only an exception falls back to
			// chmodfiles; a non-zero exit code is just logged.
			rs = runtime.exec(
					new String[] { "chmod", String.valueOf(grant), file })
					.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			chmodfiles(file, grant);
		}
		Log.i(TAG, "chmod " + grant + " " + file + ", result = " + rs);
	}

	/**
	 * 判断应用是否安装
	 * 
	 * @param pkg
	 */
	public static boolean isInstalled(Context cxt, String pkg) {
		boolean rs = false;
		// Scans every installed package with flags 0 and compares names exactly, so the cost grows
		// with the number of installed apps.
		List<PackageInfo> packageInfos = cxt.getPackageManager()
				.getInstalledPackages(0);
		for (PackageInfo packageInfo : packageInfos) {
			if (packageInfo.packageName.equals(pkg)) {
				rs = true;
				break;
			}
		}
		return rs;
	}

	/**
	 * 判断应用是否安装
	 * 
	 * @param pkg
	 */
	public static boolean isInstalledDatabase(Context cxt, String pkg) {
		boolean rs = false;
		ApplicationInfo info;
		try {
			// True only when the system knows the package and DatabaseUtil also has a row for it.
			// The database query runs only if the lookup succeeds, and NameNotFoundException
			// yields false.
			info = cxt.getPackageManager().getApplicationInfo(pkg, 0);
			boolean databaseFlag = DatabaseUtil.queryAppInfo(pkg);
			if (info != null && databaseFlag) {
				Log.e("检测应用在系统和数据库存在", "检测应用在系统和数据库存在");
				rs = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * 执行系统升级
	 */
	public static boolean callSystemUpdate() {
		int result = -1;
		boolean rs = false;
		Runtime runtime = Runtime.getRuntime();
		try {
			// Both commands always run, with a 5-second pause between them. The returned value
			// reflects only the exit code of "/IPCClient 3"; the result of "/IPCClient 5" is only
			// logged.
			result = runtime.exec("/IPCClient 5").waitFor();

			if (result == 0) {
				rs = true;
			} else {
				rs = false;
			}
			Log.i(TAG, "/IPCClient 5 result:" + rs);
			Thread.sleep(5000);
			if (runtime.exec("/IPCClient 3").waitFor() == 0) {
				rs = true;
			} else {
				rs = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "/IPCClient 3 result:" + rs);
		return rs;
	}

	/**
	 * 下载文件，并保存在指定的路径上
	 */
	public static boolean wget(String file, String p) {
		// No shell command is involved; the download is delegated entirely to HttpUtil.download.
		return HttpUtil.download(file, p);
	}

	/**
	 * 读取校验文件中的校验信息
	 * 
	 * @param file
	 */
	public static String getSumFile(String file) {
		String line = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			// Only the first line is read, and readLine already drops its line terminator. An
			// empty file makes readLine return null, and the resulting exception is caught, as is
			// a missing file; in both cases the method returns null.
			if ((line = reader.readLine().trim()).endsWith("\n")) {
				line = line.substring(0, line.length() - 1);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(reader);
		}
		return line;
	}

	/**
	 * 保存信息到本地
	 * 
	 * @param file
	 * @param sum
	 */
	public static boolean saveSumFile(String file, String sum) {
		boolean rs = false;
		FileWriter fw = null;
		try {
			// FileWriter truncates any existing file, and the sum is written as given, with no
			// trailing newline. True only once close has succeeded.
			fw = new FileWriter(file);
			fw.write(sum);
			fw.close();
			rs = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(fw);
		}
		return rs;
	}

	/**
	 * 重启系统
	 */
	public static void reboot() {
		Log.i(TAG, "System will reboot now  ... ...");

		// The exit code is logged but not returned, so callers cannot tell whether the reboot
		// request failed.
		ProcessBuilder processBuilder = new ProcessBuilder("/IPCClient", "2");
		Process process = null;
		try {
			process = processBuilder.start();
			int rs = process.waitFor();

			Log.i(TAG, "cmd = /IPCClient 2 ; result = " + rs);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	/**
	 * 卸载应用
	 * 
	 * @param context
	 * @param packageName
	 * @param observer
	 */
	public static void uninstall(final Context context, String packageName,
			IPackageDeleteObserver observer) {
		int loop_time = 0;
		// A null name makes the method return at once, without logging or waiting.
		if (packageName != null) {
			boolean Isuninstalled = true;
			final PackageManager mPm = context.getPackageManager();
			ApplicationInfo mAppInfo = null;
			try {
				// GET_UNINSTALLED_PACKAGES lets the lookup also find a package that is uninstalled
				// but still has data kept. If the lookup fails, deletePackage is skipped, yet the
				// usage record is still inserted and the wait loop still runs.
				mAppInfo = mPm.getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mAppInfo != null)
				mPm.deletePackage(mAppInfo.packageName, observer, 0);
			ApplicationUsage record = new ApplicationUsage();
			long tmp = System.currentTimeMillis();
			record.setQuitTime(tmp);
			
			// The removal is logged as a usage record whose entry and quit times are both the same
			// current time. Insert failures are swallowed so that logging never blocks the
			// uninstall.
			ApplicationUsage mApplicationUsage = new ApplicationUsage();
			mApplicationUsage.setQuitTime(tmp);
			mApplicationUsage.setPkgName(packageName);
			mApplicationUsage.setEntryTime(tmp);
			mApplicationUsage.setUserId(2);
			mApplicationUsage.setSubType(3);
			try {
				LoggerService.insert(mApplicationUsage);
			} catch (Exception e) {

			}
			
			// wait up to about 20 seconds for the uninstall to be reported
			while (Isuninstalled) {
				// When the flag is found at 0 it is reset to -1, so the next call waits for a new
				// report. Otherwise loop_time must reach 21 before the method gives up, which
				// takes 21 sleeps of 1000 ms.
				if (LauncherApplication.uninstallApk == 0) {

					LauncherApplication.uninstallApk = -1;

					return;
				} else {
					SystemClock.sleep(1000);
					loop_time++;
					if (loop_time > 20)
						return;
				}
			}
		}
	}

	/**
	 * 安装应用
	 * 
	 * @param context
	 * @param packagefile
	 * @param observer
	 */
	public static void install(final Context context, String packagefile,
			IInstallObserver observer) {
		boolean Isinstall = true;
		int loop_time = 0;
		PackageParser.Package mPkgInfo;

		// If the archive cannot be parsed, the method returns without calling the observer and
		// without waiting.
		mPkgInfo = getPackageInfo(packagefile);
		if (mPkgInfo == null) {
			return;
		}

		String pkgname = mPkgInfo.packageName;

		PackageManager mPm = context.getPackageManager();
		// canonicalToCurrentPackageNames maps a package's original name to the name it was renamed
		// to on this device. When such a name exists, it is used for the install and written back
		// into the parsed package.
		String[] oldName = mPm
				.canonicalToCurrentPackageNames(new String[] { pkgname });

		if ((oldName != null) && (oldName.length > 0) && (oldName[0] != null)) {

			pkgname = oldName[0];
			mPkgInfo.setPackageName(pkgname);

		}

		startInstall(context, Uri.fromFile(new File(packagefile)), pkgname,
				observer);

		// wait up to about 60 seconds for the install to be reported
		while (Isinstall) {
			// Same polling as in uninstall, but here loop_time must pass 60, so the wait lasts up
			// to 61 sleeps. The -1 reset keeps a stale success from ending a later install early.
			if (LauncherApplication.installApk == 0) {

				LauncherApplication.installApk = -1;

				return;
			} else {
				SystemClock.sleep(1000);
				loop_time++;
				if (loop_time > 60)
					return;
			}
		}

	}

	/**
	 * Despite its name, installerPackageName is the package being installed. The lookup and the
	 * replace flag only decide whether a warning is logged; installBySession is called the same
	 * way in both cases.
	 */
	private static void startInstall(Context context, Uri mPackageURI,
			String installerPackageName, IInstallObserver observer) {

		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		int installFlags = 0;

		try {
			pi = pm.getPackageInfo(installerPackageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			pi = null;
		}
		if (pi != null) {
			installFlags |= PackageManager.INSTALL_REPLACE_EXISTING;
		}

		if ((installFlags & PackageManager.INSTALL_REPLACE_EXISTING) != 0) {

			Log.w(TAG, "Replacing package:" + installerPackageName);
		}

		installBySession(context, mPackageURI, installerPackageName, observer);

	}

	/**
	 * Silent install of a system-signed program through a PackageInstaller session (the hidden
	 * PackageManager.installPackage is gone). The session's status comes back as a broadcast and
	 * is handed to the observer as before: 1 for success, -1 for failure.
	 */
	private static void installBySession(final Context ctx, Uri mPackageURI, final String pkgName, final IInstallObserver observer) {
		// The whole file is copied into a single session entry named "base.apk". A length of -1
		// tells the session the size is not known in advance.
		PackageInstaller.Session session = null;
		InputStream in = null;
		OutputStream out = null;
		BroadcastReceiver receiver = null;
		try {
			PackageInstaller installer = ctx.getPackageManager().getPackageInstaller();
			PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
			params.setAppPackageName(pkgName);
			int sessionId = installer.createSession(params);
			session = installer.openSession(sessionId);
			in = new FileInputStream(mPackageURI.getPath());
			out = session.openWrite("base.apk", 0, -1);
			byte[] buffer = new byte[65536];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// fsync flushes the written bytes to storage before the stream closes and the session
			// is committed.
			session.fsync(out);
			out.close();
			in.close();
			// The action and the PendingIntent request code both include the session id. That way,
			// separate installs get separate pending intents and each receiver sees only its own
			// session's result.
			String action = "com.ixsario.android.launcher.INSTALL_RESULT." + sessionId;
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The receiver unregisters on its first delivery. Any status other than
					// STATUS_SUCCESS, including a missing extra, is reported as -1.
					ctx.unregisterReceiver(this);
					int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
					try {
						observer.packageInstalled(pkgName, status == PackageInstaller.STATUS_SUCCESS ? 1 : -1);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			};
			// The receiver is not exported, and the result intent is limited to this app's
			// package, so the broadcast stays inside the app. FLAG_MUTABLE is needed so the
			// installer can add the status extras to the intent.
			ctx.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
			Intent result = new Intent(action).setPackage(ctx.getPackageName());
			session.commit(PendingIntent.getBroadcast(ctx, sessionId, result,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
			session.close();
		} catch (Exception e) {
			// Any failure before or during commit closes both streams, unregisters the receiver if
			// it was registered, abandons the session, and reports -1 to the observer, so callers
			// always get a result.
			e.printStackTrace();
			StreamUtil.close(out);
			StreamUtil.close(in);
			if (receiver != null) {
				try {
					ctx.unregisterReceiver(receiver);
				} catch (IllegalArgumentException e2) {
					e2.printStackTrace();
				}
			}
			if (session != null) {
				session.abandon();
			}
			try {
				observer.packageInstalled(pkgName, -1);
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Parses the archive with flags 0. A parse error yields null, which install treats as a reason
	 * to stop.
	 */
	public static PackageParser.Package getPackageInfo(String archiveFilePath) {
		PackageParser packageParser = new PackageParser();
		File sourceFile = new File(archiveFilePath);
		DisplayMetrics metrics = new DisplayMetrics();
		metrics.setToDefaults();
		PackageParser.Package pkgInfo = null;
		try {
			pkgInfo = packageParser.parsePackage(sourceFile, 0);
		} catch (PackageParser.PackageParserException e) {
			e.printStackTrace();
		}

		return pkgInfo;
	}

	/** 改文件权限 **/
	public static void chmodfiles(String file, int grant) {
		try {
			File rom = new File(file);
			if (rom.exists()) {
				if (rom.isDirectory()) {
					com.ixsario.android.recommend.util.CmdUtil.chmodAndWait(file, grant);

					chmoddirs(file, grant);
				} else {
					com.ixsario.android.recommend.util.CmdUtil.chmodAndWait(file, grant);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 改文件夹权限 **/
	public static void chmoddirs(String path, int grant) {

		try {
			File mfile;
			File rom = new File(path);
			// listFiles returns null for a directory that cannot be read, and such a directory is
			// skipped.
			if (rom.exists() && rom.isDirectory() && rom.listFiles() != null) {

				for (File file : rom.listFiles()) {
					mfile = file;
					if (mfile.isDirectory()) {
						com.ixsario.android.recommend.util.CmdUtil.chmodAndWait(mfile.getAbsolutePath(), grant);

						chmoddirs(mfile.getAbsolutePath(), grant);
					} else {

						chmodfiles(mfile.getAbsolutePath(), grant);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Tries "pm install" first. The entity is saved and installApk is set to 0 only when pm exits
	 * with 0 and the package is then found installed. Every other outcome falls back to install,
	 * which blocks for up to about a minute. The method returns false on every path.
	 */
	public boolean installApk_adb(Context context, String packagefile,
			IInstallObserver observer, ApplicationEntity applicationEntity) {
		int i = -1;
		try{
		       i = Runtime.getRuntime().exec(
		    		   new String[] { "pm", "install", packagefile }).waitFor();
		}catch(Exception e){
			if (isInstalled(context, applicationEntity.getPackageName())) {
				LauncherApplication.installApk = 0;
				DatabaseUtil.saveUserApp(applicationEntity);
				return false;
			} else {
				install(context, packagefile, observer);
				return false;
			}
		}
		if (i == 0) {
			if (isInstalled(context, applicationEntity.getPackageName())) {
				LauncherApplication.installApk = 0;
				DatabaseUtil.saveUserApp(applicationEntity);
			} else {
				install(context, packagefile, observer);
			}

		} else {
			install(context, packagefile, observer);

		}
		return false;
	}

	/**
	 * An exit code of 0 from "pm uninstall" sets uninstallApk to 0 without re-checking that the
	 * package is gone; any other code falls back to uninstall. The method returns false on every
	 * path.
	 */
	public boolean uninstallApk_adb(Context context, String packagename,
			IPackageDeleteObserver observer, ApplicationEntity applicationEntity) {
		int i = -1;
		try{
		       i = Runtime.getRuntime().exec(
		    		   new String[] { "pm", "uninstall", packagename })
				.waitFor();
		}catch(Exception e){
			if (!(isInstalled(context, packagename))) {
				LauncherApplication.uninstallApk = 0;
				return false;
			} else {
				uninstall(context, packagename, observer);
				return false;
			}
		}
		if (i == 0) {
			LauncherApplication.uninstallApk = 0;

		} else {
			uninstall(context, packagename, observer);

		}
		return false;
	}
	
	
	/**
	 * With a null PackageManager, the one from AlreadyLoadAppActivity.getInstance() is used
	 * instead. True requires all three: the system knows the package, DatabaseUtil has a row for
	 * it, and LauncherApplication.includeApps has it as a key. Any exception, including a missing
	 * activity instance, only logs a warning and returns false.
	 */
	public static boolean isInstalledDatabase(PackageManager packageManagers,
			String pkg) {
		boolean rs = false;
		ApplicationInfo info;
		try {
			PackageManager pm;
			if (packageManagers == null) {
				AlreadyLoadAppActivity appLoadActivity = AlreadyLoadAppActivity
						.getInstance();
				pm = appLoadActivity.getPackageManager();
			} else {
				pm = packageManagers;
			}
			info = pm.getApplicationInfo(pkg, 0);
			boolean databaseFlag = DatabaseUtil.queryAppInfo(pkg);
			if (info != null && databaseFlag) {
				if(LauncherApplication.includeApps.size()>0 &&  LauncherApplication.includeApps.containsKey(pkg)){
					rs = true;
				}
			}
		} catch (Exception e) {
			try {
				Log.w(TAG,"isInstalledDatabase Exception: "+e.toString());
			} catch (Exception e2) {
			}
		}

		return rs;
	}
}
