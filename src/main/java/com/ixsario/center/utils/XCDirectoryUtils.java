/*
 * Lays out the app's working directories and then starts its background services. Constructing an
 * instance runs init, which fills the public static path fields from the package name. init may
 * also enable a parallel tree on external storage, copies the user-info path and the storage flag
 * into XCAPI, and creates the folders. The static fields are shared with the rest of the app and
 * stay null until an instance has been built. Every folder is created through makeDir, which also
 * runs chmod 755 on it.
 */
package com.ixsario.center.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.fensadex.command.RootUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.XCAPI;
import com.ixsario.center.classes.DoTvInfo;
import com.ixsario.center.event.EventService;
import com.ixsario.center.logger.LoggerService;
import com.ixsario.center.service.DownloadService;
import com.ixsario.center.service.InstallService;
import com.ixsario.center.service.UninstallService;

import java.io.File;

public class XCDirectoryUtils {

    Context context;
    /**
     * Compared directly with the value getSpaceSize returns before external storage is used.
     */
    public final long USE_ABLE = 100;

    public XCDirectoryUtils(Context c) {
        context = c;
        init();
    }

    public void init() {
        String path = null;
        // Each directory path built here ends in a slash so child names can be appended directly.
        // For example, package x.y gives /data/data/x.y/files/xc/launcher/apk/.
        PATH_DATA = "/data/data/" + context.getPackageName() + "/files/";
        PATH_BASE = PATH_DATA + "xc/";
        PATH_LAUNCHER = PATH_BASE + "launcher/";
        PATH_UPDATE = PATH_BASE + "version/";
        PATH_LAUNCHER_CFG = PATH_LAUNCHER + "cfg/";
        PATH_LAUNCHER_HELPERCFG = PATH_LAUNCHER + "helpCfgPath/";
        PATH_LAUNCHER_DOWNLOADHANDLEZIP = PATH_LAUNCHER + "downloadhandlezip/";
        PATH_LAUNCHER_DEVICESINFO = PATH_LAUNCHER + "devices.properties/";

        PATH_LAUNCHER__STORETYPE_IMAGES = PATH_LAUNCHER + "gametype/";
        PATH_LAUNCHER_GIFTES_IMAGES = PATH_LAUNCHER + "gitfs/";
        PATH_LAUNCHER_APPDETAIL_BOUTIQUE = PATH_LAUNCHER
                + "appdetailboutique/";
        PATH_LAUNCHER_CARDBIGIMG = PATH_LAUNCHER + "cardbigs/";
        PATH_LAUNCHER_CARDSAMLL = PATH_LAUNCHER + "cardsamlls/";

        PATH_LAUNCHER_imagversioncode = PATH_LAUNCHER + "version.properties";
        PATH_LAUNCHER_BOUTIQUE_s = PATH_LAUNCHER + "boutique/";
        PATH_LAUNCHER_ICON_s = PATH_LAUNCHER + "icon/";
        PATH_LAUNCHER_APK_s = PATH_LAUNCHER + "apk/";
        PATH_LAUNCHER_HANDLEZIP = PATH_LAUNCHER + "handlezip/";
        PATH_LAUNCHER_USERINFO = PATH_LAUNCHER + "ticket.properties/";
        XCAPI.PATH_LAUNCHER_USERINFO = PATH_LAUNCHER_USERINFO;//保存用户key的路径

        PATH_LAUNCHER_DATAORSD = PATH_LAUNCHER + "dataorsd.properties/";

        // External storage is considered only when versonName is set, longer than two characters,
        // and does not start with 32. Otherwise IsSdcard keeps its current value and path stays
        // null.
        if(GlobalConsts.versonName!=null){
        if (GlobalConsts.versonName.length()>2 && !GlobalConsts.versonName.substring(0,2).equals("32")) {

                // 取得SD卡文件路径
                path = Environment.getExternalStorageDirectory().getPath();

                Log.e("IsSdcard>>", "path" + path);
                Log.e("IsSdcard>>", "getSpaceSize(sdcardPath)"
                        + getSpaceSize(path));

                // Requires a non-empty path and a getSpaceSize result of at least USE_ABLE.
                if (path != null && !path.equals("") && path.length() > 0
                        && getSpaceSize(path) >= USE_ABLE) {

                    File dirss = new File(path + "/xc");
                    if (!dirss.exists()) {
                        makeDir(path + "/xc");
                    }

                    // Nothing in this class sets the flag back to false, and being static it
                    // carries over to later instances in the same process.
                    IsSdcard = true;
                }
        }

        }
        // Published only after the check so XCAPI sees the same decision.
        XCAPI.isSdcard = IsSdcard;

        // Internal folders are created whether or not external storage is used. makeDir skips
        // folders that already exist, so the second appdetailboutique call does nothing.
        makeDir(PATH_DATA);
        makeDir(PATH_BASE);
        makeDir(PATH_LAUNCHER);
        makeDir(PATH_LAUNCHER_ICON_s);
        makeDir(PATH_LAUNCHER_CFG);
        makeDir(PATH_LAUNCHER_HELPERCFG);
        makeDir(PATH_LAUNCHER_BOUTIQUE_s);
        makeDir(PATH_LAUNCHER_APK_s);
        makeDir(PATH_LAUNCHER_HANDLEZIP);
        makeDir(PATH_LAUNCHER_DOWNLOADHANDLEZIP);
        makeDir(PATH_LAUNCHER_APPDETAIL_BOUTIQUE);

        // The parent of version.properties is the launcher folder itself, so this creates nothing
        // new once PATH_LAUNCHER exists.
        makeDir(new File(PATH_LAUNCHER_imagversioncode).getParent());
        makeDir(PATH_LAUNCHER_APPDETAIL_BOUTIQUE);
        makeDir(PATH_LAUNCHER__STORETYPE_IMAGES);
        makeDir(PATH_LAUNCHER_GIFTES_IMAGES);
        makeDir(PATH_LAUNCHER_CARDBIGIMG);
        makeDir(PATH_LAUNCHER_CARDSAMLL);


        Log.e("IsSdcard>>", "IsSdcard>>"+IsSdcard);
        if (IsSdcard) {

            // path here is the external storage root found above. Only the zip, boutique, icon and
            // apk folders are mirrored; the ticket.properties path is published to XCAPI but not
            // created.
            SDCARD_LAUNCHER_ZIP_s = path + "/xc/launcher/" + "zip/";
            SDCARD_LAUNCHER_BOUTIQUE_s = path + "/xc/launcher/" + "boutique/";
            SDCARD_LAUNCHER_ICON_s = path + "/xc/launcher/" + "icon/";
            SDCARD_LAUNCHER_APK_s = path + "/xc/launcher/" + "apk/";
            SDCARD_LAUNCHER_USERINFO = path + "/xc/launcher/"
                    + "ticket.properties/";
            XCAPI.SDCARD_LAUNCHER_USERINFO = SDCARD_LAUNCHER_USERINFO;
            makeDir(path + "/xc/launcher/");
            makeDir(SDCARD_LAUNCHER_ZIP_s);
            makeDir(SDCARD_LAUNCHER_BOUTIQUE_s);
            makeDir(SDCARD_LAUNCHER_ICON_s);
            makeDir(SDCARD_LAUNCHER_APK_s);
        }
        // Runs only after every folder above has been created.
        startService(context);
    }

    public static String PATH_DATA;
    public static String PATH_BASE;
    public static String PATH_LAUNCHER;
    public static String PATH_LAUNCHER_CFG;
    public static String PATH_LAUNCHER_HELPERCFG;
    public static String PATH_UPDATE;

    public static String PATH_LAUNCHER_BOUTIQUE_s;
    public static String PATH_LAUNCHER_ICON_s;
    public static String PATH_LAUNCHER_APK_s;
    public static String PATH_LAUNCHER_HANDLEZIP;
    public static String PATH_LAUNCHER_DOWNLOADHANDLEZIP;
    public static String PATH_LAUNCHER_DEVICESINFO;
    public static String PATH_LAUNCHER_APPDETAIL_BOUTIQUE;
    public static String PATH_LAUNCHER_imagversioncode;
    public static String PATH_LAUNCHER_USERINFO;

    public static String PATH_LAUNCHER__STORETYPE_IMAGES;
    public static String PATH_LAUNCHER_GIFTES_IMAGES;
    public static String PATH_LAUNCHER_CARDBIGIMG;
    public static String PATH_LAUNCHER_CARDSAMLL;
    public static String PATH_LAUNCHER_DATAORSD;

    public static String pathHelperCfgEnd = "_helper.cfg";
    public static String pathCfgEnd = ".properties";
    public static String pathApkEnd = ".apk";
    public static String pathZipEnd = ".zip";
    public static boolean is_nine_keys = false;

    public static String SDCARD_LAUNCHER_ZIP_s;
    public static String SDCARD_LAUNCHER_BOUTIQUE_s;
    public static String SDCARD_LAUNCHER_ICON_s;
    public static String SDCARD_LAUNCHER_APK_s;
    public static String SDCARD_LAUNCHER_USERINFO;

    public static boolean IsSdcard = false;
    /**
     * 800 MiB and 80 MiB in bytes, held as floats: 838860800 and 83886080.
     */
    public static final float SD_USE_ABLE = (800 * 1024 * 1024);
    public static final float DATA_USE_ABLE = (80 * 1024 * 1024);

    public static String LAST_PKGNAME = "";

    /**
     * Creates the whole chain with mkdirs, then runs chmod 755 on the quoted path through
     * RootUtils. Only the final folder gets the chmod, an existing folder is left untouched, and
     * the mkdirs result is not checked.
     */
    public void makeDir(String path) {
        File fDir = new File(path);
        if (!fDir.exists()) {
            fDir.mkdirs();
            RootUtils.runCommand("chmod 755 " + shellQuote(path), false);
        }
    }

    private static String shellQuote(String arg) {
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    /**
     * Returns the total size from SystemUtils.getsdcardInfo, or 0 when that info is null. The
     * value depends only on getsdcardInfo, not on path.
     */
    private float getSpaceSize(String path) {
        SystemUtils.DiskInfo info = SystemUtils.getsdcardInfo();
        if (info != null) {
            return info.totalSize;
        }
        return 0.0f;
    }

    /**
     * The four services start immediately and GlobalConsts.systemSignFlag is set synchronously. A
     * separate thread sleeps 30 seconds before starting LoggerService and running DoTvInfo.init,
     * so those two lag and do not block the caller.
     */
    private void startService(Context context) {
        // 1.Install Service
        // 2.Download Service
        // 3.Uninstall Service
        // 4.Event Service
        // 5.Check system signature
        // 6.Logger Service (delayed)
        Intent siService = new Intent(context, InstallService.class);
        context.startService(siService);
        Intent sdService = new Intent(context, DownloadService.class);
        context.startService(sdService);
        Intent suService = new Intent(context, UninstallService.class);
        context.startService(suService);
        Intent seService = new Intent(context, EventService.class);
        context.startService(seService);

        // check whether system sign
        GlobalConsts.systemSignFlag = SystemUtils.isSystemSign(context);

        new Thread() {

            @Override
            public void run() {
                try {
                    Thread.sleep(30 * 1000);
                    Intent slService = new Intent(context, LoggerService.class);
                    context.startService(slService);

                    DoTvInfo dt = new DoTvInfo();
                    dt.init(context);

                } catch (Exception e) {
                    // An interrupt during the sleep lands here and skips both the logger start and
                    // DoTvInfo.
                    e.printStackTrace();
                }
            }

        }.start();
    }
}
