/*
 * Wraps shell commands and platform package APIs for a launcher. Most helpers start an external
 * process (rm, mv, chmod, pm, df, xc_cmd, /IPCClient) with Runtime.exec or ProcessBuilder, block
 * on waitFor, and turn the exit code into a boolean or a log line, printing rather than throwing
 * exceptions. Installing goes through install: it parses the APK with PackageParser and maps its
 * name through canonicalToCurrentPackageNames, then startInstall and installBySession stream the
 * file into a PackageInstaller session whose result comes back to an InstallObserver by a
 * per-session broadcast. Remote-controller and keyboard settings go to SocketClient instead of a
 * process. The class keeps no state between calls apart from its constants.
 */
package com.ixsario.android.recommend.util;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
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
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.center.classes.InstallObserver;
import com.ixsario.launcher.event.socket.SocketClient;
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

/**
 * All members are static, so the class is used without an instance.
 */
public class CmdUtil {
    public static final String TAG = "CmdUtil";
    /**
     * Two-character codes; setxccmd sends DISABLE_UNDER and DISABLE_ALL as the value with socket
     * command "2".
     */
    public static final String ENABLE_ALL = "00";  
    public static final String DISABLE_UNDER = "01";  
    public static final String DISABLE_UP = "10";  
    public static final String DISABLE_ALL = "11";

    /**
     * Receives the started Process before the caller waits on it, as in uninstallApk(Context,
     * String, IExecuteResult); it runs on the calling thread, so a slow accept delays the wait.
     */
    public interface IExecuteResult {
        void accept(Process process);
    }

    /**
     * Deletes recursively with rm -r and no -f. Returns true only when rm exits 0, and false on a
     * nonzero exit or when exec or waitFor throws. Passing the path as its own array element means
     * no shell is involved, so spaces in it are not split.
     */
    public static boolean rm(String str) {
        Runtime runtime = Runtime.getRuntime();
        boolean rs = false;
        try {
            Process proc = runtime.exec(new String[] { "rm", "-r", str });
            int d = proc.waitFor();
            if (d == 0)
                rs = true;
            else
                rs = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "rm -r " + str + " excute result:" + rs);
        return rs;
    }

    public static boolean isRCtrollerConnected() {
        return SocketClient.isRCtrollerConnected();
    }

    public static void controlHome(int mode) {
        // Any nonzero mode is folded to 1, so only "0" or "1" reaches SocketClient; for example,
        // mode 5 sends ("8", "1").
        mode = (mode != 0 ? 1 : 0);
        int command = 8;
        SocketClient.SocketMethod(String.valueOf(command), String.valueOf(mode));
    }

    /**
     * Runs xc_cmd 9 with str and waits, ignoring the exit code; destroy in finally releases the
     * process even when waitFor is interrupted.
     */
    public static void setKeyCtrl(String str) {

        String cmd[] = { "xc_cmd", "9", str };

        ProcessBuilder processBuilder = new ProcessBuilder(cmd);
        Process process = null;

        try {
            process = processBuilder.start();
            process.waitFor();
            Log.i(TAG, "xc_cmd 9 " + str);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null)
                process.destroy();
        }
        Log.i(TAG, "xc_cmd 9 " + str);
    }

    public static boolean wget(String str, String targetFile, IExecuteResult executeResult) {
        // Delegates to HttpUtil.download and returns its result.
        return HttpUtil.download(str, targetFile);
    }

    /**
     * Runs df /data and reads its output line by line, returning the first value parsed. If no
     * line contains an 'M', or anything throws, it returns 0.0f. Closing the reader and destroying
     * the process in finally also runs after the early return inside the loop.
     */
    public static float dfData() {
        Runtime runtime = Runtime.getRuntime();
        int d = -1;
        Process proc = null;
        BufferedReader reader = null;
        try {
            proc = runtime.exec("df /data");
            reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String str = null;
            int index = 0;

            // the free space is the value between the last two 'M' units of the line
            while ((str = reader.readLine()) != null) {
                index = str.lastIndexOf('M');
                if (index == -1)
                    continue;

                // Searching backwards from just before the last 'M' finds the one before it. For
                // "tmpfs 1024.0M 300.5M 723.5M 4096" the last M follows 723.5 and the previous one
                // follows 300.5, so the trimmed text between them is "723.5". With a single M on
                // the line prevIndex is -1 and the substring starts at the beginning of the line;
                // if that text is not a number, parseFloat throws and the method returns 0.0f.
                int prevIndex = str.lastIndexOf('M', index - 1);
                String tmp = str.substring(prevIndex + 1, index).trim();
                Log.i(TAG, "Content: " + tmp);
                return Float.parseFloat(tmp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(reader);
            if (proc != null)
                proc.destroy();
        }
        Log.i(TAG, "df /data result:" + d);

        return 0.0f;
    }

    /**
     * Runs pm uninstall and hands the running process to executeResult before waiting, so the
     * callback can read its streams. Returns true only for exit code 0. A null executeResult
     * throws inside the try; that is caught and yields false.
     */
    public static boolean uninstallApk(Context context, String apkPkgName, IExecuteResult executeResult) {

        String[] cmd = { "pm", "uninstall", apkPkgName };

        ProcessBuilder processBuilder = new ProcessBuilder(cmd);
        Process process = null;

        try {
            process = processBuilder.start();

            executeResult.accept(process);

            int result = process.waitFor();
            Log.i(TAG, "pm uninstall " + apkPkgName + " result = " + (result == 0 ? true : false));
            return result == 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null)
                process.destroy();
        }

        Log.i(TAG, "pm uninstall " + apkPkgName);
        return false;
    }

    /**
     * Runs the same pm uninstall but only logs the exit code. The result comes from asking
     * PackageManager afterwards, so it is true whenever the package is absent, including when it
     * was never installed or pm failed to start.
     */
    public static boolean uninstallApk(Context context, String apkPkgName) {

        String[] cmd = { "pm", "uninstall", apkPkgName };

        ProcessBuilder processBuilder = new ProcessBuilder(cmd);
        Process process = null;

        try {
            process = processBuilder.start();

            int result = process.waitFor();
            Log.i(TAG, "pm uninstall " + apkPkgName + " result = " + (result == 0 ? true : false));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null)
                process.destroy();
        }

        return !isInstalled(context, apkPkgName);
    }

    /**
     * Variant without a Context or return value. It waits for pm, then sleeps one second before
     * logging. Interruption during either wait is caught and printed.
     */
    public static void uninstallApk(String apkPkgName) {
        Runtime runtime = Runtime.getRuntime();
        int rs = 0;
        try {
            Process proc = runtime.exec(new String[] { "pm", "uninstall", apkPkgName });
            rs = proc.waitFor();
            Thread.sleep(1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "pm uninstall " + apkPkgName + ",rs = " + rs);
    }

    /**
     * mode is passed as its decimal digits, so callers write the octal permission as a decimal
     * int; for example, 777 becomes the argument "777". Only an exception from exec or waitFor
     * triggers the fallback to chmodfiles, which also walks directories; a nonzero exit is only
     * logged.
     */
    public static void chmod(String targetFile, int mode) {
        Runtime runtime = Runtime.getRuntime();
        int rs = -1;
        try {
            Process proc = runtime.exec(new String[] { "chmod", String.valueOf(mode), targetFile });
            rs = proc.waitFor();
        } catch (Exception e) {
            Log.i("chmod", "chmod Exception: " + e);
            CmdUtil.chmodfiles(targetFile, mode);
        }
        Log.i(TAG, "chmod " + mode + " " + targetFile + ", result = " + rs);
    }

    /**
     * Returns true only when mv exits 0; exceptions are printed and give false.
     */
    public static boolean mv(String sourceFile, String targetFile) {

        Runtime runtime = Runtime.getRuntime();
        boolean rs = false;
        try {
            Process proc = runtime.exec(new String[] { "mv", sourceFile, targetFile });

            int result = proc.waitFor();

            if (result == 0)
                rs = true;
            else
                rs = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "mv " + sourceFile + " " + targetFile + " result:" + rs);
        return rs;
    }

    /**
     * Reads the package name from an APK file without installing it; returns null when
     * PackageManager cannot parse the archive.
     */
    public static String getPkgName(Context ctx, String filePath) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);

        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            return appInfo.packageName;
        } else {
            return null;
        }

    }

    /**
     * Installs by running pm install on the given path. Returns true only on exit 0, and false on
     * a nonzero exit or any exception.
     */
    public static boolean installApk(Context context, String apkFile) {
        String[] cmd = { "pm", "install", apkFile };

        ProcessBuilder processBuilder = new ProcessBuilder(cmd);
        Process process = null;

        try {
            process = processBuilder.start();

            int result = process.waitFor();
            Log.i(TAG, "pm install " + apkFile + " result = " + result);
            return result == 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null)
                process.destroy();
        }
        Log.i(TAG, "pm install " + apkFile + " failure!");
        return false;
    }

    /**
     * Scans every installed package and compares names exactly; a null apkPkgName gives false
     * because equals(null) is false.
     */
    public static boolean isInstalled(Context context, String apkPkgName) {
        PackageManager p = context.getPackageManager();
        List<PackageInfo> installedPackages = p.getInstalledPackages(0);
        boolean found = false;
        for (PackageInfo packageInfo : installedPackages) {
            if (packageInfo.packageName.equals(apkPkgName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Runs /IPCClient 5, waits five seconds, then runs /IPCClient 3. The value returned reflects
     * only the second command, because rs is overwritten. If the first exec throws, the second
     * command is skipped and false is returned.
     */
    public static boolean callSystemUpdate() {
        Runtime runtime = Runtime.getRuntime();
        boolean rs = false;
        String cmd = "/IPCClient 5";
        try {
            Process proc = runtime.exec(cmd);
            int result = proc.waitFor();
            if (result == 0)
                rs = true;
            else
                rs = false;
            Log.i(TAG, "/IPCClient 5 result:" + rs);
            Thread.sleep(5000L);
            proc = runtime.exec("/IPCClient 3");
            result = proc.waitFor();
            if (result == 0)
                rs = true;
            else
                rs = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "/IPCClient 3 result:" + rs);
        return rs;
    }

    /**
     * Downloads only when targetFile does not exist yet. An existing file is not fetched again; it
     * gets chmod 777 instead, and the method then returns false, so false does not mean the file
     * is absent.
     */
    public static boolean wget(String str, String targetFile) {
        boolean rs = false;
        File filePath = new File(targetFile);
        if (!filePath.exists()) {
            rs = HttpUtil.download(str, targetFile);
        } else {
            chmod(targetFile, 777);
        }

        return rs;
    }

    /**
     * Returns the first line of targetFile, trimmed. Returns null if the file is missing or
     * unreadable, or if it is empty, since readLine then gives null and the trim throws inside the
     * try.
     */
    public static String getSumFile(String targetFile) {
        BufferedReader reader = null;
        String sum = null;
        try {
            reader = new BufferedReader(new FileReader(targetFile));
            sum = reader.readLine().trim();
            if (sum.endsWith("\n"))
                sum = sum.substring(0, sum.length() - 1);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(reader);
        }
        return sum;

    }

    /**
     * save the FileSum
     * 
     * @param targetFile
     *            destination file
     * @param sumValue
     *            file sum
     */
    public static boolean saveSumFile(String targetFile, String sumValue) {
        // FileWriter truncates any existing file, so sumValue replaces earlier content with no
        // trailing newline, and getSumFile reads it back as the first line. rs becomes true only
        // after close succeeds; StreamUtil.close in finally is the close on the path where the
        // constructor or write throws.
        boolean rs = false;
        FileWriter fw = null;
        try {
            fw = new FileWriter(targetFile);
            fw.write(sumValue);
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
     * Starts /IPCClient 2 and waits; cmd only feeds the log line. The exit code is logged, not
     * returned.
     */
    public static void reboot() {
        String cmd = "/IPCClient 2";
        Log.i(TAG, "System will reboot now  ... ...");
        ProcessBuilder processBuilder = new ProcessBuilder("/IPCClient", "2");
        Process process = null;
        try {
            process = processBuilder.start();

            int result = process.waitFor();
            Log.i(TAG, "cmd = " + cmd + " ; result = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null)
                process.destroy();
        }
    }

    /**
     * Uninstalls through PackageManager.deletePackage instead of a shell, and the platform calls
     * the observer. A null name, or a name unknown to PackageManager even with
     * GET_UNINSTALLED_PACKAGES, returns silently, and the observer is then never called.
     */
    public static void uninstall(Context context, String packageName, IPackageDeleteObserver observer) {
        if (packageName != null) {
            PackageManager mPm = context.getPackageManager();
            ApplicationInfo mAppInfo = null;
            try {
                mAppInfo = mPm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (mAppInfo != null) {
                mPm.deletePackage(mAppInfo.packageName, observer, 0);
            }
        }
    }

    /**
     * Parses the APK first; if parsing fails, the observer gets a null name and -1 at once.
     * Otherwise the parsed name is mapped through canonicalToCurrentPackageNames, so a renamed
     * package keeps its current name. That name is then passed on as the session's app package
     * name.
     */
    public static void install(Context context, String apkFile, InstallObserver observer) {

        PackageParser.Package mPkgInfo = getPackageInfo(apkFile);
        if (mPkgInfo == null) {
            try {
                observer.packageInstalled(null, -1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }
        String fileLocation = apkFile;
        String installAppName = mPkgInfo.packageName;
        PackageManager mPm = context.getPackageManager();
        String[] oldName = mPm.canonicalToCurrentPackageNames(new String[] { installAppName });
        if (oldName != null && oldName.length > 0 && oldName[0] != null) {
            installAppName = oldName[0];
            mPkgInfo.setPackageName(installAppName);
        }
        startInstall(context, Uri.fromFile(new File(fileLocation)), installAppName, observer);
    }

    /**
     * The INSTALL_REPLACE_EXISTING flag, set when installerPackageName is already known to
     * PackageManager, only decides the warning log and is not passed to installBySession.
     */
    private static void startInstall(Context context, Uri mPackageURI, String installerPackageName,
            InstallObserver observer) {
        PackageManager pm = context.getPackageManager();
        int installFlags = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(installerPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (pi != null) {
                installFlags |= PackageManager.INSTALL_REPLACE_EXISTING;
            }
        } catch (PackageManager.NameNotFoundException e) {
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
    public static void installBySession(final Context ctx, Uri mPackageURI, final String pkgName, final InstallObserver observer) {
        try {
            PackageInstaller installer = ctx.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setAppPackageName(pkgName);
            int sessionId = installer.createSession(params);
            PackageInstaller.Session session = installer.openSession(sessionId);
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(mPackageURI.getPath());
                // The APK is written as one entry named base.apk, starting at offset 0; the length
                // -1 means the size is not declared in advance.
                out = session.openWrite("base.apk", 0, -1);
                byte[] buffer = new byte[65536];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // fsync persists the written bytes in the session before the streams close and
                // commit runs.
                session.fsync(out);
            } catch (Exception e) {
                // On a copy failure the session handle is closed and the exception is rethrown to
                // the outer catch, which reports -1 to the observer.
                session.close();
                throw e;
            } finally {
                // The nested finally closes the input even when closing the output throws.
                try {
                    if (out != null)
                        out.close();
                } finally {
                    if (in != null)
                        in.close();
                }
            }
            // Appending sessionId gives each install its own action, so concurrent installs do not
            // receive each other's results.
            String action = "com.ixsario.android.recommend.INSTALL_RESULT." + sessionId;
            // Registered before commit, so a receiver already exists when the result arrives;
            // RECEIVER_NOT_EXPORTED together with setPackage keeps the broadcast inside this app.
            ctx.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering on the first broadcast means each session reports once. Any
                    // status other than STATUS_SUCCESS, including STATUS_PENDING_USER_ACTION, is
                    // reported as -1.
                    ctx.unregisterReceiver(this);
                    int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                    try {
                        observer.packageInstalled(pkgName, status == PackageInstaller.STATUS_SUCCESS ? 1 : -1);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
            Intent result = new Intent(action).setPackage(ctx.getPackageName());
            // Using sessionId as the request code keeps the PendingIntents of different sessions
            // apart. FLAG_MUTABLE lets the installer add EXTRA_STATUS to the intent it sends.
            session.commit(PendingIntent.getBroadcast(ctx, sessionId, result,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
            // Closing after commit only releases this handle; the install goes on and reports
            // through the broadcast.
            session.close();
        } catch (Exception e) {
            // Failures in creating the session, copying or committing all end here and report -1
            // with pkgName.
            e.printStackTrace();
            try {
                observer.packageInstalled(pkgName, -1);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Parses the archive with PackageParser and flags 0; returns null when parsing throws
     * PackageParserException.
     */
    public static PackageParser.Package getPackageInfo(String archiveFilePath) {
        final PackageParser packageParser = new PackageParser();
        final File sourceFile = new File(archiveFilePath);
        final DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        PackageParser.Package pkg = null;
        try {
            pkg = packageParser.parsePackage(sourceFile, 0);
        } catch (PackageParser.PackageParserException e) {
            e.printStackTrace();
        }
        return pkg;
    }

    public static interface DownloadListerner {
        public void publishProgress(int progress);
    }

    /**
     * Applies mode to the path and, for a directory, to everything beneath it through chmoddirs. A
     * missing path is ignored, and errors are printed.
     */
    public static void chmodfiles(String targetFile, int mode) {
        try {
            if (new File(targetFile).exists()) {
                if (new File(targetFile).isDirectory()) {
                    chmodAndWait(targetFile, mode);
                    CmdUtil.chmoddirs(targetFile, mode);
                } else
                    chmodAndWait(targetFile, mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Runs chmod on one path, waits for it and frees the process. */
    public static void chmodAndWait(String targetFile, int mode) throws Exception {
        // The exit code is discarded, and exceptions from exec or waitFor go to the caller;
        // destroy still runs.
        Process proc = Runtime.getRuntime().exec(new String[] { "chmod", String.valueOf(mode), targetFile });
        try {
            proc.waitFor();
        } finally {
            proc.destroy();
        }
    }

    /**
     * Walks the tree depth first: each subdirectory is chmodded and then recursed into, and each
     * file goes through chmodfiles. A null listFiles stops the walk at that level, and any
     * exception ends this call's walk without a trace.
     */
    public static void chmoddirs(String path, int mod) {
        try {
            if (!new File(path).exists())
                return;
            if (!new File(path).isDirectory())
                return;
            if (new File(path).listFiles() == null)
                return;
            for (File file : new File(path).listFiles()) {
                if (file.isDirectory()) {
                    chmodAndWait(file.getAbsolutePath(), mod);
                    CmdUtil.chmoddirs(file.getAbsolutePath(), mod);
                } else
                    CmdUtil.chmodfiles(file.getAbsolutePath(), mod);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Free space on /data in bytes, computed as block size times available blocks, unlike dfData,
     * which parses df text. For example, 4096-byte blocks with 100000 available give 409600000.0.
     * Any exception gives 0.0f.
     */
    public static float dfData_recom() {
        try {
            StatFs util = new StatFs("/data");
            long blcoSize = util.getBlockSize();
            long availaBlocks = util.getAvailableBlocks();
            return (blcoSize * availaBlocks);
        } catch (Exception e) {
            Log.i("AppDetailActivity", "Exception: " + e);
            return 0.0f;
        }
    }

    /**
     * Runs xc_cmd 2 with flag and returns true only when the exit code is 1, not 0 as in the other
     * helpers here.
     */
    public static boolean setMacConf(String flag) {

        String cmd[] = { "xc_cmd", "2", flag };

        ProcessBuilder processBuilder = new ProcessBuilder(cmd);
        Process process = null;

        try {
            process = processBuilder.start();
            int d = process.waitFor();
            Log.i(TAG, "xc_cmd 7,d = " + d);
            int rs =1;
            return d == rs ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null)
                process.destroy();
        }
        Log.i(TAG, "xc_cmd 7");
        return false;
    }
    /**
     * Sends socket command "2" with a value chosen by wifi_number and
     * LauncherApplication.is_nine_keys. With the flag set, 0 sends "01" and 1 sends "11"; without
     * it, 0 sends "02" and 1 sends "12". A value of 2 sends "2" in both branches, other numbers
     * send nothing, and exceptions from SocketClient are dropped.
     */
    public static void setxccmd(int wifi_number){
		 //模块键盘
			if(LauncherApplication.is_nine_keys){
				try {
					switch(wifi_number){
						case 0:
							SocketClient.SocketMethod("2", CmdUtil.DISABLE_UNDER);
							break;
						case 1:
							SocketClient.SocketMethod("2", CmdUtil.DISABLE_ALL);
							break;
						case 2:
							SocketClient.SocketMethod("2", "2");
							break;
					  default:
						  break;
					 }
				} catch (Exception e) {
				}
			}else{
				 //一体化
				try {
					switch(wifi_number){
						case 0:
							SocketClient.SocketMethod("2", "02");
							break;
						case 1:
							SocketClient.SocketMethod("2",  "12");
							break;
						case 2:
							SocketClient.SocketMethod("2", "2");
							break;	
					  default:
					break;
			}
		} catch (Exception e) {
		}	
			}
	  }
     public static boolean wget_tvlauncher(String url, String filepath) {
    		// Delegates to HttpUtil.download_tvlauncher and returns its result.
    		return HttpUtil.download_tvlauncher(url, filepath);
    	 
     }
    /**
     * Returns the top activity of the first task from getRunningTasks(1). When the list is null or
     * empty it returns ComponentName("", "") instead of null, so callers always get an object.
     */
    public static ComponentName getTopProcess(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && tasks.size() > 0) {
            ActivityManager.RunningTaskInfo taskInfo = am.getRunningTasks(1).get(0);
            if (taskInfo != null)
                return taskInfo.topActivity;
        }
        Log.i(TAG, "getTopProcess is null !");
        return new ComponentName("", "");
    }

}
