/*
 * Shell and system helpers: a check for whether a package is installed, a permission change, and a
 * free-space query on /data. The permission change runs the external chmod command and, if that
 * throws, falls back to a recursive walk through
 * com.ixsario.android.recommend.util.CmdUtil.chmodAndWait. chmodfiles and chmoddirs call each
 * other to cover a whole directory tree.
 */
package tv.ixsario.util.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.List;

public class CmdUtil {
    public static final String TAG = "CmdUtil";

    // 检测用户某个软件是否已经安装本地
    public static boolean isInstalled(Context ct, String pkgName) {

        PackageManager pm = ct.getPackageManager();
        boolean isInstalled = false;

        // Lists every installed package and compares names one by one, so the cost grows with the
        // number of installed apps.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfos) {
            if (packageInfo.packageName.equals(pkgName)) {
                isInstalled = true;
                break;
            }
        }

        return isInstalled;

    }

    /**
     * 发读写修改操作请求，以便获取权限
     * 
     * @param path
     * @param mod
     */
    public static void chmod(String path, int mod) {
        Runtime runtime = Runtime.getRuntime();
        int rs = -1;

        try {
            // rs holds chmod's exit status and stays -1 when exec or waitFor throws.
            rs = runtime.exec(new String[] { "chmod", String.valueOf(mod), path }).waitFor();

        } catch (Exception e) {
            e.printStackTrace();
            // Only an exception leads to the recursive fallback; a non-zero exit status from chmod
            // is just logged.
            chmodfiles(path, mod);
        }

        Log.i(TAG, "chmod -R " + mod + " " + path + ", result = " + rs);
    }

    /**
     * 读写文件修改操作请求。
     * 
     * @param path
     * @param mod
     */
    public static void chmodfiles(String path, int mod) {
        try {
            if (new File(path).exists()) {
                // A directory gets its own mode set first, and then chmoddirs walks its contents.
                if (new File(path).isDirectory()) {
                    com.ixsario.android.recommend.util.CmdUtil.chmodAndWait(path, mod); // 更改自己
                    chmoddirs(path, mod);
                } else {
                    com.ixsario.android.recommend.util.CmdUtil.chmodAndWait(path, mod);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    public static void chmoddirs(String path, int mod) {

        try {
            // listFiles() returns null when the directory cannot be listed, which skips the loop.
            if (new File(path).exists() && new File(path).isDirectory()
                    && new File(path).listFiles() != null) {

                for (File file : new File(path).listFiles()) {
                    if (file.isDirectory()) {
                        com.ixsario.android.recommend.util.CmdUtil.chmodAndWait(file.getAbsolutePath(), mod); // 更改自己
                        chmoddirs(file.getAbsolutePath(), mod);
                    } else {
                        // Plain files go back through chmodfiles, which changes only that file.
                        chmodfiles(file.getAbsolutePath(), mod);
                    }
                }
            }

        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Returns the free space on /data in bytes, as a float, or 0 if StatFs fails.
     */
    public static float dfData() {
         float size=0.0f;
        try {
             StatFs s = new StatFs("/data");
             long blockSize = s.getBlockSize();
             long availableBlocks = s.getAvailableBlocks();
             // Example: 1,000,000 free blocks of 4096 bytes give 4,096,000,000. The product is
             // computed as a long and converted to float only at the end, where precision can be
             // lost.
             size = (availableBlocks) * (blockSize);
        } catch (Exception e) {
            Log.i("AppDetailActivity", "Exception: "+e);
            
        }
        return size;
    }

}
