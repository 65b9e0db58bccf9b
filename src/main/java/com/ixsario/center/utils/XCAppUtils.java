/*
 * Checks, installs and removes Android packages. Install and uninstall choose a route by
 * signature. When this app's signature matches com.android.settings, a pm shell command runs
 * through RootUtils, and its error text decides success. Otherwise the system installer or
 * uninstaller screen opens and true is returned at once, before the user has acted. The query
 * helpers only ask PackageManager and map lookup failures to a fallback value instead of throwing.
 */
package com.ixsario.center.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fensadex.command.CommandResult;
import com.fensadex.command.RootUtils;
import com.fensadex.utils.DeviceUtilsLite;

import java.io.File;

public class XCAppUtils {

    /**
     * Returns 0 when the package is installed at newVer or later, 1 when an older build is
     * installed, and 2 when it is absent or the lookup throws. For example, installed code 5 with
     * newVer 7 gives 1.
     */
    public static int getAppStatus(Context context, String pkgName, int newVer) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    pkgName, 0);
            if (ai == null) {
                return 2;
            } else {
                int currentVer = DeviceUtilsLite.getAppVersionCode(context, ai);

                if (currentVer >= newVer) {
                    return 0;
                } else {
                    return 1;
                }
            }
        } catch (Exception e) {
            return 2;
        }
    }

    public static boolean installApk(Context context, String packagePath, boolean replace) {
        if (isSystemSignature(context)) {
            return installApkByCmd(packagePath, replace);
        } else {
            installApkByIntent(context, packagePath);
            return true;
        }
    }

    public static boolean uninstallApk(Context context, String packageName) {
        if (isSystemSignature(context)) {
            return uninstallApkByCmd(packageName);
        } else {
            uninstallApkByIntent(context, packageName);
            return true;
        }
    }

    /**
     * True only for SIGNATURE_MATCH. Every other result from checkSignatures gives false,
     * including the one for an unknown package.
     */
    private static boolean isSystemSignature(Context context) {
        int checkRet = context.getPackageManager().checkSignatures(
                context.getPackageName(), "com.android.settings");
        if (checkRet == PackageManager.SIGNATURE_MATCH) {
            return true;
        } else {
            return false;
        }
    }

    private static void installApkByIntent(Context context, String packagePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(packagePath)),
                "application/vnd.android.package-archive");
        // NEW_TASK is required when the context is not an Activity, such as a service or the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void uninstallApkByIntent(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds a command such as pm install -r '/x/a.apk'. Success is judged only by ret.error being
     * an empty string.
     */
    public static boolean installApkByCmd(String filePath, boolean reinstall) {
        String cmdInstall = "pm install ";
        if (reinstall) {
            cmdInstall += "-r ";
        }
        cmdInstall += shellQuote(filePath);
        CommandResult ret = RootUtils.runCommand(cmdInstall, false, null);
        return ret.error.equals("") ? true : false;
    }

    public static boolean uninstallApkByCmd(String packageName) {
        String cmdUninstall = "pm uninstall " + shellQuote(packageName);
        CommandResult ret = RootUtils.runCommand(cmdUninstall, false, null);
        return ret.error.equals("") ? true : false;
    }

    /**
     * Wraps the argument in single quotes and turns each embedded ' into '\'' so the shell
     * receives one literal word. For example, a'b becomes 'a'\''b', and a null argument becomes
     * 'null'.
     */
    private static String shellQuote(String arg) {
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    public static String getPackageNameFromFile(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo gives null for an archive it cannot parse, and the method then
        // returns an empty string rather than null.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, 0);
        String pkgName = "";
        if (packageInfo != null) {
            pkgName = packageInfo.packageName;
        }
        return pkgName;
    }

    public static boolean isInstalled(Context context, final String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
