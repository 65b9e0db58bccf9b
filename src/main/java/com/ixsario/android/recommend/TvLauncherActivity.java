/*
 * Runs the TV launcher screen that starts the game center: it reads its own version and default
 * controller data, sets device flags from the version name, loads sounds and the driver version,
 * and five seconds later reads the MAC address, which sends message 4 to start the client init
 * request. Results from helper classes come back as numbered messages to handler, which drives the
 * update check, the paused-download dialog, the register screens and the delayed game start. When
 * an "apk_pkg" extra is present, replaceFragment switches on dsf mode, which ends in launching
 * that package, through a controller help screen when its usages match. Network callbacks swap the
 * title-bar icons and pause or resume the self-update, and static maps and instance are shared
 * with other screens until doExitXCGameCenter kills the process.
 */
package com.ixsario.android.recommend;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.zallalio.InfoService;
import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.devlib.base.BaseLandActivity;
import com.fensadex.utils.DevicesImageLoader;
import com.fensadex.utils.DownloadUtils;
import com.fensadex.utils.FileUtils;
import com.fensadex.utils.UIUtils;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.api.pojo.XCAppDetailData;
import com.ixsario.api.pojo.XCDeviceInformation;
import com.ixsario.api.pojo.XCUpdate;
import com.ixsario.api.pojo.inner.PosterConfigs;
import com.ixsario.api.pojo.inner.PosterContents;
import com.ixsario.api.pojo.inner.XCCategory;
import com.ixsario.api.pojo.inner.XCHandleHelpers;
import com.ixsario.api.pojo.inner.XCHands;
import com.ixsario.api.pojo.inner.XCSoftwareAnaly;
import com.ixsario.api.pojo.inner.XCSoftwareItem;
import com.ixsario.center.classes.ConnBroadcastReceiver;
import com.ixsario.center.classes.DoGetAppDetailInfo;
import com.ixsario.center.classes.DoclientInitial;
import com.ixsario.center.classes.DownloadDevicesImages;
import com.ixsario.center.classes.DownloadInfo;
import com.ixsario.center.classes.GetExitXCGameCenterInfo;
import com.ixsario.center.classes.GetUpdateInfo;
import com.ixsario.center.classes.GetXCgameCenterTime;
import com.ixsario.center.classes.UpdateDialog;
import com.ixsario.center.classes.UserInfo;
import com.ixsario.center.classes.XCAppInfoPaused;
import com.ixsario.center.component.XCShopTitle;
import com.ixsario.center.component.XCTitleBar;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.event.EventService;
import com.ixsario.center.event.socket.SocketClient;
import com.ixsario.center.fragment.MainFragment;
import com.ixsario.center.fragment.MainMygameFragment;
import com.ixsario.center.loader.SelectHandlers;
import com.ixsario.center.logger.LoggerService;
import com.ixsario.center.service.DownloadService;
import com.ixsario.center.service.InstallService;
import com.ixsario.center.service.UninstallService;
import com.ixsario.center.unzip.HandleUnipFileUtil;
import com.ixsario.center.utils.DeviceUtils;
import com.ixsario.center.utils.DialogUtils;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.GetDefaultDevice;
import com.ixsario.center.utils.GetHandleInfo;
import com.ixsario.center.utils.GetMac;
import com.ixsario.center.utils.GetUserInfo;
import com.ixsario.center.utils.GetwdDataOrSd;
import com.ixsario.center.utils.IsDatebaseiDelectUtils;
import com.ixsario.center.utils.Log;
import com.ixsario.center.utils.NetworkUtils;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.SoundPlayXCGame;
import com.ixsario.center.utils.XCAppUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipException;

/**
 * Listens for network changes through two interfaces with separate callback pairs, for the
 * device-information loader, the download service, the device image loader and key events from
 * EventService.
 */
@SuppressLint("UseSparseArrays")
public class TvLauncherActivity extends BaseLandActivity implements NetworkUtils.OnNetworkStatusChange, Loader.OnLoadCompleteListener<XCDeviceInformation>, DownloadService.DownloadServiceI,
        DevicesImageLoader.loadFinishImageLoaderHashMap,

        EventService.getKeyCodeInter,ConnBroadcastReceiver.OnNetworkStatusChangeCommon
{

    /**
     * Icon resource taken from the shared utils library's R, not from this app's R, for the base
     * landscape activity.
     */
    @Override
    public int getIcon() {

        return com.fensadex.utils.R.drawable.icon96;
    }
    /**
     * Static handle to the activity, set in init; getInstance and the bitmap caches' decoding rely
     * on it, so it is null until init has run.
     */
    public static TvLauncherActivity instance;
    /**
     * Filled by getXCGamgeVersion; after a second failed lookup it holds a fixed fallback, and
     * initTvFlag reads its first two characters.
     */
    public String versonName;
    public int versonCode;
    public XCDeviceInformation deviceInformation;
    public List<DownloadInfo> downloadInfoList;
    /**
     * Set by message 1001 and GetDownloadService; the connect callbacks only re-run getAppspaused
     * for an interrupted self-update when this and isInUpdateProgress are both true.
     */
    private boolean updateNetworkFlag = false;
    /**
     * Set in dsf mode when the controller check succeeds; getintegerslist then looks up handle id
     * 10 instead of the current DEVICESID.
     */
    public boolean isxcFlag=false;
    /**
     * 判断是否为xcmidware机器
     */
    public static  boolean isXcmidwareFlag =false;

    /**
     * When true, getAppspaused reloads pausedhasp after deleting stray files, so later steps see
     * the list as it is after cleanup.
     */
    public boolean getApusedAppsRe = false;
    /**
     * Checked on reconnect together with GlobalConsts.USERMONERY == -100; both true make the
     * connect callbacks repeat the client init request.
     */
    public boolean NotnetWorkFalg = false;
    /**
     * 判断无网络时是否去取数据
     */
    public boolean getDataForNotnetWor = false;
    public static HashMap<Integer, Bitmap> typeImages = new HashMap<Integer, Bitmap>();// 游戏类型图标
    public static HashMap<String, Bitmap> typeImagesSTR = new HashMap<String, Bitmap>();// 游戏类型图标
    /**
     * Filled either from the server lists by saveDeviceSInfo or from the devices properties file
     * by getHandleDefautInfo; getintegerslist matches a game's usages against the list stored for
     * one handle id.
     */
    public static HashMap<Integer, ArrayList<Integer>> handleHashMap = null;// 手柄id对应的用法id列表
    public static HashMap<String,Bitmap> hashMapBt = new HashMap<String,Bitmap>();//添加bitmap

    /**
     * 暂停下载
     */
    public  HashMap<String, XCAppInfoPaused> pausedhasp = new HashMap<String, XCAppInfoPaused>();
    public static HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
    public List<XCSoftwareItem> listGameToAppspaused;
    public static List<List<XCSoftwareItem>> listGame;
    public List<XCSoftwareItem> listGameInit;
    public static List<XCSoftwareAnaly> listscore;
    public static int screenWidth;//屏幕宽
    public static int screenHeigh;//屏幕高
    public static int Fragmentindex = -1;
    public static int enterId=0;
    public static int serverIdClientFail = 0;
    public String MacAddress;
    public NetworkUtils networkUtils;
    private boolean netWorkIsshowing =false;
    /**
     * Created afresh each time message 103 arrives.
     */
    private IsDatebaseiDelectUtils isDelectUtils;//是否删除数据库
    public static List<String> categoryJsonList = new ArrayList<String>();
    private SelectHandlers selectHandlers;
    /**
     * Starts true; setAppPauseDialog then deletes the paused downloads' records instead of asking
     * the user, and only a false value shows the dialog.
     */
    public boolean isSdcardOrDatanull = true;
    public boolean dsfFlag = false;//是否由外部传入包名启动
    /**
     * Keeps the five-second timestamp thread of ExitXCGameCenter looping; doExitXCGameCenter
     * clears it so the loop stops after its current sleep.
     */
    public  boolean whileFlag = true;
    public UpdateDialog updateDialog;
    /**
     * Set by getAppspaused when the paused downloads include this program's own package, which
     * makes it look for a saved update dialog.
     */
    private boolean isUpdateXCGamecenter = false;
    /**
     * The MyHandler instance created in init; each message posted to it records one user row.
     */
    public MyHandler handler2;
    public boolean AppdetailLevel=false;

    /**
     * 网络状态，用于切换网络图标
     */
    private int isNetworkFlag = 0;
    /**
     * Message 6 sets this and updateState 1, message 5 clears it; while set, a disconnect moves
     * updateState to 2 and pauses the self-update download, and the next connect moves 2 to 3 and
     * runs getAppspaused again.
     */
    public boolean isInUpdateProgress = false;
    public int updateState = 0;

    public boolean Isnotnet = true;
    /** Whether the network is up, for the launcher's screen (set with Isnotnet). */
    public boolean network = true;
    /** How many apps the TV maker's store (huan) lists, from its app list's appcount. */
    public static int huanCount;
    public boolean TvLauncherInitData = false;
    /**
     * 统计进入游戏的次数
     */
    public int enterGameTimes = 0;
    /**
     * 设备图片
     */
    public HashMap<Integer, Bitmap> hDevicesImages = new HashMap<Integer, Bitmap>();

    public int xcappinstallsucceesize = 0;

    public HashMap<Integer, PosterContents> hashMapTVContents = new HashMap<Integer, PosterContents>();
    public ArrayList<PosterConfigs> tvConfigsList = new ArrayList<PosterConfigs>();

    /**
     * XCGameCenter的包名
     */
    public String XCGamePkgName = "app.android.applicationxc";
    /**
     * 解压列表中找到的下标
     */
    public int iZip = 0;
    /**
     * Same action string that onCreate registers mReceiver for and that the receiver checks.
     */
    private final String ACTION_SUPER_MAIN = "app.android.applicationxc.1";
    @SuppressLint("HandlerLeak")
    public   Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                // The XCUpdate reply to the update request; when it or its data is null no update
                // dialog is possible, so the paused-download dialog is offered straight away.
                case 2: {
                    XCUpdate xcUpdate = (XCUpdate) msg.obj;
                    if (xcUpdate == null || xcUpdate.data == null) {
                        setAppPauseDialog();
                        break;
                    }
                    // Seven lines joined by newlines: desc, VersionCode, downloadUrl, versionName,
                    // size, forced, needUpdate, at list indexes 0 to 6; getAppspaused later reads
                    // indexes 0, 3 and 5 and only uses a file with more than six lines.
                    String updateStr = xcUpdate.data.desc + "\n" + xcUpdate.data.VersionCode + "\n"
                            + xcUpdate.data.downloadUrl + "\n" + xcUpdate.data.versionName + "\n"
                            + xcUpdate.data.size + "\n" + xcUpdate.data.forced + "\n"
                            + xcUpdate.data.needUpdate;
                    // 保存升级信息
                    try {
                        // Written before the dialog decision so that a later start, finding the
                        // self-update paused, can rebuild the dialog without asking the server; an
                        // IOException is only printed.
                        FileUtils.mkdir("data/data/app.android.applicationxc/xc/launcher");
                        FileUtils.createFile("data/data/app.android.applicationxc/xc/launcher/update.txt", updateStr);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.i(TvLauncherActivity.class, "updateurl: " + xcUpdate.data.downloadUrl);
                    // Only a status 200 answer with needUpdate shows the dialog; forced selects
                    // mode 2 and an optional update mode 1, both with the nextTime label and the
                    // download URL, and the description split on '@' by getDescribe. Any other
                    // answer falls through to the paused-download dialog.
                    if (xcUpdate != null && xcUpdate.status == 200 && xcUpdate.data != null && xcUpdate.data.needUpdate) {
                        ArrayList<String> updateDes = getDescribe(xcUpdate.data.desc);
                        updateDialog = new UpdateDialog();
                        if (!xcUpdate.data.forced) {
                            updateDialog.showUpdateDialog(TvLauncherActivity.this, TvLauncherActivity.this, "发现新版本 " + xcUpdate.data.versionName, updateDes, R.string.nextTime, null, 1, xcUpdate.data.downloadUrl);
                        } else {
                            updateDialog.showUpdateDialog(TvLauncherActivity.this, TvLauncherActivity.this, "发现新版本 " + xcUpdate.data.versionName, updateDes, R.string.nextTime, null, 2, xcUpdate.data.downloadUrl);
                        }
                        break;
                    }
                    setAppPauseDialog();
                    break;
                }
                // Starts the device-information loader; its result arrives in onLoadComplete.
                case 101:
                    // 获取设备信息
                    getXCDeviceInformation();
                    break;
                case 102:
                    //设置暂停下载应用dialog
                    setAppPauseDialog();
                    break;
                // Lets IsDatebaseiDelectUtils decide whether the local database is deleted.
                case 103:
                    isDelectUtils = new IsDatebaseiDelectUtils();
                    isDelectUtils.whetherDeleteData(TvLauncherActivity.this);
                    break;
                // Codes 400 and 630 both open RegisterOrRetrieveActivity with the code as its
                // "type" extra; RegisterLogin sends 400.
                case 400:
                    Intent intentIdentify = new Intent(TvLauncherActivity.this, RegisterOrRetrieveActivity.class);
                    intentIdentify.putExtra("type", 400);
                    startActivity(intentIdentify);
                    break;
                case 630:
                    Intent intentRegix = new Intent(TvLauncherActivity.this, RegisterOrRetrieveActivity.class);
                    intentRegix.putExtra("type", 630);
                    startActivity(intentRegix);
                    break;
                // Marks that the network callbacks may resume the self-update and then runs
                // getAppspaused, which ends either in a saved update dialog or in a fresh update
                // request.
                case 1001:
                    //获取暂停的下载并检查升级
                    updateNetworkFlag = true;
                    getAppspaused();
                    break;
                // Retry path for the client init, allowing three retries. Example: counter 2
                // becomes 3, 3 <= 3 so ClientVersion runs; the next message 3 makes it 4 and
                // nothing happens, as for every later one.
                case 3:
                    questClientVersionTimes++;
                    if (questClientVersionTimes <= 3)
                        ClientVersion();
                    break;
                // Sent by getMac once the MAC address is read; it starts the first client init
                // without touching the retry counter.
                case 4:
                    ClientVersion();
                    break;
                case 1000:
                    dialogUtils.blacklistDialog(TvLauncherActivity.this, TvLauncherActivity.this,
                            R.string.notice, R.string.copyright, R.string.Ensure);
                    break;
                // Marks the start of the self-update; updateState 1 means running and not yet
                // interrupted.
                case 6:
                    TvLauncherActivity.this.updateState = 1;
                    isInUpdateProgress = true;
                    break;
                // Closes the update progress screen through its static instance.
                case 5:
                    isInUpdateProgress = false;
                    MyShowUpdateProgressDialog.instance.finish();
                    break;
                // DoGetAppDetailInfo found the package: its detail is stored locally and, three
                // seconds later, startGameTime case 2000 fetches config files and launches it.
                case 2000:
                    Log.e(TvLauncherActivity.class,"请求详情页接口 成功");
                    XCAppDetailData xcAppDetailData = (XCAppDetailData) msg.obj;
                    savedatedetail(xcAppDetailData);//保存detaildata数据
                    new startGameTime(3000, 1000, 2000, xcAppDetailData).start();
                    break;
                // No detail could be fetched: after three seconds the package named in the
                // "apk_pkg" extra is launched directly.
                case 2001:
                    Log.e(TvLauncherActivity.class,"请求详情页接口 失败");
                    //没有找到或者网络出错就走原来的流程
                    new startGameTime(3000, 1000, 2001, null).start();
                    break;
                // Sent by init in dsf mode after the controller check; four seconds later
                // startGameTime case 2002 chooses between the detail page and launching.
                case 2002:
                    new startGameTime(4000, 1000, 2002, null).start();
                    break;
                // Shows the exit hint toast built by ToastExitGame.
                case 3000:
                    ToastExitGame(R.string.clickExitXCgame, TvLauncherActivity.this);
                    break;
            }
        }
    };
    /**
     * Switches the controller picture in the title bars and on the device-choice screen; every
     * message is dropped while UninstallService has no instance, since the chosen picture number
     * is stored on that instance.
     */
    @SuppressLint("HandlerLeak")
    public Handler handlerDevices = new Handler() {
        public void handleMessage(Message msg) {
            if(UninstallService.getInstance()!=null){
                switch (msg.what) {
                    // Cases 1 and 3 redraw XCTitleBar and differ only in the value 1 or 2 stored
                    // in switchBitmap_XCTitleBar; cases 2 and 4 do the same for XCShopTitle and
                    // also make its device layout visible. loadEnd sends 3 when
                    // GlobalConsts.IsDeviceFlag is set and 1 otherwise.
                    case 1://更换手柄
                        if (XCTitleBar.ivDevice != null) {
                            XCTitleBar.setDevices();
                            UninstallService.getInstance().switchBitmap_XCTitleBar = 1;
                        }

                        break;
                    case 2:
                        if (XCShopTitle.ivDevice != null) {
                            XCShopTitle.layMyDevice.setVisibility(View.VISIBLE);
                            XCShopTitle.setDevices();
                            UninstallService.getInstance().switchBitmap_XCShopTitle = 1;

                        }
                        break;
                    case 3:
                        if (XCTitleBar.ivDevice != null) {
                            XCTitleBar.setDevices();
                            UninstallService.getInstance().switchBitmap_XCTitleBar = 2;
                        }

                        break;
                    case 4:
                        if (XCShopTitle.ivDevice != null) {
                            XCShopTitle.layMyDevice.setVisibility(View.VISIBLE);
                            XCShopTitle.setDevices();
                            UninstallService.getInstance().switchBitmap_XCShopTitle = 2;
                        }
                        break;
                    // Cases 7 and 8 only act while the devices screen is open: they store 1 or 2
                    // and broadcast the choice action with an "xcdevices" or "HWdevices" extra,
                    // sent through instance.
                    case 7:
                        if (GlobalConsts.inMyDevices == true) {

                            UninstallService.getInstance().switchBitmapMorefeature = 1;
                            Intent i_music = new Intent("com.ixsario.devices.choice");
                            i_music.putExtra("xcdevices", "xcdevices");
                            instance.sendBroadcast(i_music);

                        }
                        break;
                    case 8:
                        if (GlobalConsts.inMyDevices == true) {

                            UninstallService.getInstance().switchBitmapMorefeature = 2;
                            Intent i_music = new Intent("com.ixsario.devices.choice");
                            i_music.putExtra("HWdevices", "HWdevices");
                            instance.sendBroadcast(i_music);

                        }
                        break;
                }
            }
        }
    };

    /**
     * Same file that handler case 2 writes; getAppspaused reads it and prepareToGetUpdateInfo
     * deletes it before asking the server again.
     */
    public String updateFilePath = "data/data/app.android.applicationxc/xc/launcher/update.txt";

    public String updateFolderPath = "data/data/app.android.applicationxc/xc/launcher";


    /**
     * 记录用户信息
     *
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        public MyHandler() {
        }

        /**
         * Any message, whatever its code, reads the stored user info and adds one row of user id,
         * user name, server id and MAC address to GlobalConsts.Mc; nothing is added when no user
         * info is found.
         */
        public void handleMessage(Message msg) {
            GetUserInfo getUserInfo = new GetUserInfo();

            UserInfo ut = getUserInfo.getUserInf((XCDirectoryUtils.IsSdcard));
            if (ut != null) {
                GlobalConsts.Mc.addRow(new String[]{ut.getUserID(),
                        ut.getUsername(), String.valueOf(GlobalConsts.SERVER_ID),
                        getmac.getMacAddress()});
            }
        }
    }

    /**
     * 得到mac地址
     */
    private void getMac() {
        // Reads the MAC address off the UI thread, then sends message 4 to start the client init;
        // the initData timer calls this five seconds after init.
        new Thread() {
            @Override
            public void run() {
                MacAddress = getmac.getMacAddress();
                handler.sendEmptyMessage(4);
            }

        }.start();
    }

    /**
     * Started by messages 3 and 4 and by a reconnect when data must be refreshed; it is given the
     * application context rather than the activity.
     */
    private void ClientVersion() {

        new DoclientInitial().init(getApplicationContext());

    }

    private void getXCDeviceInformation() {

        // Loader id 0 with this activity as listener; a new SelectHandlers is made on each message
        // 101.
        selectHandlers = new SelectHandlers(this);
        selectHandlers.registerListener(0, this);
        selectHandlers.startLoading();

    }

    /**
     * 设备信息加载完成
     */
    @Override
    public void onLoadComplete(Loader<XCDeviceInformation> loader,
                               XCDeviceInformation data) {


        // A null result or one without data leaves the old device state. Otherwise the server's
        // defaultHandle becomes both the current and default controller id and is saved, handle
        // usages are written to file, small pictures go into hDevicesImages, and controller zip
        // packages are handled on a background thread.
        if (data != null && data.data != null) {

            deviceInformation = data;
            GlobalConsts.DEVICESID = deviceInformation.data.defaultHandle;
            GlobalConsts.DEVICESID_DEFAULT  = deviceInformation.data.defaultHandle;
            Log.e(TvLauncherActivity.class,"eviceInformation.data.defaultHandle"+GlobalConsts.DEVICESID );
            new GetDefaultDevice().saveDefault(this, GlobalConsts.DEVICESID);
            saveDeviceSInfo(deviceInformation);
            // 下载硬件图片
            new DownloadDevicesImages().downloadImages(getDevicesHMap(),
                    TvLauncherActivity.this, hDevicesImages);
            //下载并解压手柄数据包
            new Thread() {

                @Override
                public void run() {

                    // For each handle in the list: when its zip is already downloaded it is
                    // unpacked unless the unpacked marker path exists; otherwise the zip is
                    // downloaded and unpacked. A failing unzip only prints its exception and the
                    // loop goes on with the next handle.
                    if (deviceInformation.data.xHandleslist != null
                            && deviceInformation.data.xHandleslist.size() > 0) {
                        for (int i = 0; i < deviceInformation.data.xHandleslist.size(); i++) {
                            // Because the first test already needs the zip to exist, z comes out
                            // true exactly when the zip exists and its path is absolute.
                            boolean z=
                                    new File(XCDirectoryUtils.

                                            PATH_LAUNCHER_DOWNLOADHANDLEZIP + deviceInformation.data.xHandleslist.get(i).id + ".zip").exists()
                                    && (!new File(XCDirectoryUtils.
                                            PATH_LAUNCHER_DOWNLOADHANDLEZIP + deviceInformation.data.xHandleslist.get(i).id + ".zip").exists()
                                    || new File(XCDirectoryUtils.
                                            PATH_LAUNCHER_DOWNLOADHANDLEZIP + deviceInformation.data.xHandleslist.get(i).id + ".zip").isAbsolute());
                            if (z) {
                                // Marker path made of the id followed by "zip" inside the unpack
                                // folder; when it exists the zip is not unpacked again.
                                File hfiles =  new File(XCDirectoryUtils.
                                        PATH_LAUNCHER_HANDLEZIP +"/" + deviceInformation.data.xHandleslist.get(i).id + "zip");
                                boolean mhfiles = hfiles.exists();
                                if (!mhfiles) {

                                    try {
                                        new HandleUnipFileUtil().upZipFile(
                                                XCDirectoryUtils.
                                                        PATH_LAUNCHER_DOWNLOADHANDLEZIP + deviceInformation.data.xHandleslist.get(i).id + ".zip",
                                                XCDirectoryUtils.PATH_LAUNCHER_HANDLEZIP,
                                                deviceInformation.data.xHandleslist.get(i).id);

                                    } catch (ZipException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                // Downloads the handle's helpConfigFile from the server folder
                                // into the zip path, then unpacks that path once the download call
                                // returns.
                                Log.e(TvLauncherActivity.class, "数据包http://data.vendor.example/tvstore/" + deviceInformation.data.xHandleslist.get(i).helpConfigFile);
                                DownloadUtils.downloadFile("http://data.vendor.example/tvstore/" + deviceInformation.data.xHandleslist.get(i).helpConfigFile,
                                        XCDirectoryUtils.PATH_LAUNCHER_DOWNLOADHANDLEZIP + deviceInformation.data.xHandleslist.get(i).id + ".zip",
                                        null);
                                try {
                                    new HandleUnipFileUtil().upZipFile(
                                            XCDirectoryUtils.PATH_LAUNCHER_DOWNLOADHANDLEZIP + deviceInformation.data.xHandleslist.get(i).id + ".zip",
                                            XCDirectoryUtils.PATH_LAUNCHER_HANDLEZIP,
                                            deviceInformation.data.xHandleslist.get(i).id);

                                } catch (ZipException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    }
                }

            }.start();
        }
    }

    /**
     * 保存手柄信息
     */
    private void saveDeviceSInfo(XCDeviceInformation deviceInformation) {
        // Rebuilds handleHashMap from scratch, so an answer missing either list leaves it empty
        // and nothing is written. Example: handles 3 and 10 with helpers (id 7, handle 3) and (id
        // 8, handle 3) give {3=[7, 8], 10=[]}, written as the properties 3=7,8 and 10 with an
        // empty value.
        GetHandleInfo handleInfo = new GetHandleInfo();
        handleHashMap = new HashMap<Integer, ArrayList<Integer>>();
        if (deviceInformation.data.xHandleslist != null
                && deviceInformation.data.xHandleslist.size() > 0
                && deviceInformation.data.Handlehelperlist != null
                && deviceInformation.data.Handlehelperlist.size() > 0) {

            // Every handle gets an entry, even with no matching helper, so getintegerslist finds
            // an empty list rather than null for it.
            for (XCHands xcHands : deviceInformation.data.xHandleslist) {
                ArrayList<Integer> arrayList = new ArrayList<Integer>();
                for (XCHandleHelpers handleHelpers : deviceInformation.data.Handlehelperlist) {

                    if (handleHelpers.handleId == xcHands.id) {
                        arrayList.add(handleHelpers.id);
                    }

                }
                handleHashMap.put(xcHands.id, arrayList);
            }
        }

        if (handleHashMap != null && handleHashMap.size() > 0) {
            // The file is deleted and created again when it exists, so keys of handles no longer
            // in the answer do not survive.
            if (!(new File(XCDirectoryUtils.PATH_LAUNCHER_DEVICESINFO))
                    .exists()) {
                try {
                    new File(XCDirectoryUtils.PATH_LAUNCHER_DEVICESINFO)
                            .createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                new File(XCDirectoryUtils.PATH_LAUNCHER_DEVICESINFO).delete();
                try {
                    new File(XCDirectoryUtils.PATH_LAUNCHER_DEVICESINFO)
                            .createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Iterator<?> iter = handleHashMap.keySet().iterator();

            while (iter.hasNext()) {
                int key = (Integer) iter.next();// id
                ArrayList<Integer> integersList = handleHashMap.get(key);
                String value = "";
                // Joins usage ids with commas and no trailing comma: [7] gives "7", [7, 8, 9]
                // gives "7,8,9", an empty list gives "".
                if (integersList != null && integersList.size() > 0) {
                    if (integersList != null && integersList.size() == 1) {
                        value = String.valueOf(integersList.get(0));
                    } else {
                        int size = integersList.size();
                        for (int i = 0; i < size; i++) {

                            if (i < size - 1) {
                                value += integersList.get(i) + ",";
                            } else {
                                value += String.valueOf(integersList.get(i));
                            }
                        }
                    }
                }
                handleInfo
                        .writeProperties(
                                XCDirectoryUtils.PATH_LAUNCHER_DEVICESINFO, key
                                        + "", value);
            }
        }
    }

    /**
     * 获取手柄id对应的小图地址
     *
     * @return
     */
    private HashMap<Integer, String> getDevicesHMap() {
        // Maps each handle id to its small picture path, only for handles that at least one helper
        // refers to and that have a non-empty smallPic; a handle hit by several helpers is put
        // again with the same value. Any failed check, a status other than 200 included, returns
        // the empty map, so no images are downloaded.
        HashMap<Integer, String> hashMap = new HashMap<Integer, String>();

        if (deviceInformation != null
                && deviceInformation.status == 200
                && deviceInformation.data != null
                && deviceInformation.data.Handlehelperlist != null
                && deviceInformation.data.Handlehelperlist.size() > 0
                && deviceInformation.data.xHandleslist != null
                && deviceInformation.data.xHandleslist.size() > 0) {

            for (XCHandleHelpers handleHelpers : deviceInformation.data.Handlehelperlist) {

                int hanlersId = handleHelpers.handleId;
                for (XCHands xcHands : deviceInformation.data.xHandleslist) {

                    if (xcHands.id == hanlersId) {
                        if (xcHands.smallPic != null
                                && !xcHands.smallPic.equals("")) {
                            hashMap.put(xcHands.id, xcHands.smallPic);
                        }
                    }
                }

            }
            return hashMap;
        } else {
            return hashMap;
        }

    }


    /**
     * 加入正在解压的包名
     *
     * @param pkString
     */
    public void addItemTOFilesList(String pkString) {
        // No duplicate check: a name added twice needs two removals before cursorZip reports
        // false.
        decompressingFilesList.add(pkString);
    }

    /**
     * 从正在解压的列表中移除包名
     *
     * @param pkString
     */
    public void removeItemFromFilesList(String pkString) {
        // Removes one entry per call, the last match. Example: [a, b, a] with "a" sets iZip to 2
        // and leaves [a, b]; a name not in the list leaves iZip at -1 and the list unchanged.
        iZip = -1;
        if (decompressingFilesList != null && decompressingFilesList.size() > 0) {
            for (int i = 0; i < decompressingFilesList.size(); i++) {
                if (decompressingFilesList.get(i) != null && decompressingFilesList.get(i).equals(pkString)) {
                    iZip = i;
                }
            }

            if (iZip != -1 && decompressingFilesList.size() >= iZip) {
                if (decompressingFilesList.get(iZip) != null) {
                    decompressingFilesList.remove(iZip);
                }
            }
        }
    }

    /**
     * 查看包名是否正在解压
     *
     * @param pkString
     * @return
     */
    public boolean cursorZip(String pkString) {
        // Exact, case-sensitive comparison of each entry with pkString; an empty or null list
        // gives false.
        boolean isZip = false;
        if (decompressingFilesList != null && decompressingFilesList.size() > 0) {
            for (String str : decompressingFilesList) {
                if (str.equals(pkString)) {
                    return isZip = true;
                }
            }
        }
        return isZip;
    }

    /**
     * Fills GlobalConsts.integerslist with the game's usage ids that the current controller
     * supports and reports whether any matched; the controller's ids come from handleHashMap at 10
     * when isxcFlag is set, else at DEVICESID. Example: "7,9,8" with supported [7, 8] gives [7, 8]
     * and true. A piece such as " 7" that is not a plain integer throws, the catch swallows it and
     * the result is false even if ids were added before it.
     */
    private boolean getintegerslist(String gameHandles) {
        boolean ishandlev = false;
        Log.e(TvLauncherActivity.class, "getintegerslist");
        try {
            if (GlobalConsts.integerslist != null && GlobalConsts.integerslist.size() > 0) {
                GlobalConsts.integerslist.clear();
            }
            String[] handlesStr = gameHandles.split(",");
            ArrayList<Integer> handleList = null;
            if (handleHashMap != null && handleHashMap.size() > 0) {
                Log.e(TvLauncherActivity.class, "getintegerslist1");
                if (isxcFlag) {
                    handleList = handleHashMap.get(10);
                } else {
                    handleList = handleHashMap.get(GlobalConsts.DEVICESID);
                }

            }
            if (handlesStr != null && handlesStr.length > 0 && handleList != null && handleList.size() > 0) {
                Log.e(TvLauncherActivity.class, "getintegerslist2");
                for (String str : handlesStr) {
                    if (str != null && !str.equals("")) {
                        for (Integer integer : handleList) {
                            if (Integer.valueOf(str).equals(integer)) {
                                GlobalConsts.integerslist.add(integer);
                                Log.e(TvLauncherActivity.class, "用法" + integer);
                            }
                        }
                    }
                }
            }
            if (GlobalConsts.integerslist != null && GlobalConsts.integerslist.size() > 0) {
                ishandlev = true;
            }

        } catch (Exception e) {
        }
        return ishandlev;
    }

    /**
     * Clears dsf mode and opens the help screen with the usages and the package's help config
     * path; request code 1 brings its result back to onActivityResult.
     */
    private void EnterHelpActivity(Context context, String pkgName, String handleUsages) {
        dsfFlag = false;
        String helpCfgPath = XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG
                + pkgName + XCDirectoryUtils.pathHelperCfgEnd;
        Intent inApp = new Intent(context, HandleHelpActivityTest.class);
        inApp.putExtra("handle", handleUsages);
        inApp.putExtra("config", helpCfgPath);
        inApp.putExtra("pkgName", pkgName);
        startActivityForResult(inApp, 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts: RESULT_OK launches the package from the "apk_pkg" extra
        // (dsfPkgName), any other result does nothing.
        switch (resultCode) {
            case RESULT_OK:
                GlobalConsts.START_GAME_BY_XC(TvLauncherActivity.this, dsfPkgName);

                break;
            default:
                break;
        }
    }

    /**
     * 下载帮助配置文件
     *
     * @param helpConfigFile
     * @param local
     */
    private void downloadhelpCfgFileT(final String helpConfigFile, final String local) {
        // On a background thread, downloads only a name ending ".cfg" and only to a target that
        // isInFolder places inside the helper config folder; otherwise the call does nothing.
        new Thread(new Runnable() {

            @Override
            public void run() {

                if (helpConfigFile != null && !helpConfigFile.equals("") && helpConfigFile.endsWith(".cfg")
                        && isInFolder(XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG, local)) {

                    String url = "http://data.vendor.example/tvstore/" + helpConfigFile;
                    DownloadUtils.downloadFile(url, local, null);

                }
            }
        }).start();
    }

    /**
     * 下载游戏配置文件
     *
     * @param configurationFile
     * @param local
     */
    private void downloadConfigurationFileT(final String configurationFile, final String local) {
        // Same rule as downloadhelpCfgFileT, for ".properties" names and the game config folder.
        new Thread(new Runnable() {

            @Override
            public void run() {

                if (configurationFile != null && !configurationFile.equals("") && configurationFile.endsWith(".properties")
                        && isInFolder(XCDirectoryUtils.PATH_LAUNCHER_CFG, local)) {

                    String url = "http://data.vendor.example/tvstore/" + configurationFile;
                    DownloadUtils.downloadFile(url, local, null);

                }
            }
        }).start();
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links, and the separator added to the base
     * keeps a sibling such as ".../cfg2/x" from passing for ".../cfg". Example: folder /a/cfg and
     * path /a/cfg/../b.cfg resolve to /a/cfg and /a/b.cfg, so false; the folder itself is false
     * too, and any IOException gives false.
     */
    private static boolean isInFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds a short toast from the toast_prompt layout with its text centered vertically; message
     * 3000 uses it for the exit hint.
     */
    public void ToastExitGame(int string,Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.toast_prompt, (ViewGroup) findViewById(R.id.toast_prompt));
        TextView textView = (TextView) view.findViewById(R.id.toast_prompt_text);
        textView.setText(getString(string));
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * Copies the detail fields into an XCSoftwareItemLocal and stores it with syncUserAppsDetail
     * before the game starts; it expects data.data to be set.
     */
    private void savedatedetail(XCAppDetailData data) {

        XCSoftwareItemLocal item=new XCSoftwareItemLocal();
        item.id = data.data.id;// 游戏id
        item.activityId = data.data.activityId;
        item.icon = data.data.icon;
        item.pkgName = data.data.pkgName;// 包名
        item.handle = data.data.handle;
        item.percent = data.data.percent;
        item.price = data.data.price;
        item.status = data.data.status;
        item.application = data.data.application;
        item.boutiquePic = data.data.boutiquePic;
        item.name = data.data.name;// 游戏名字
        item.versionNum = data.data.versionNum;
        item.versionCode = data.data.versionCode;
        item.typeId = data.data.typeId;
        item.configurationFile = data.data.configurationFile;
        item.helperPacketUrl = data.data.helperPacketUrl;
        item.fileSize = data.data.fileSize;
        item.helpConfigFile = data.data.helpConfigFile;
        item.handleUsages = data.data.handleUsages;
        XCDataUtils.syncUserAppsDetail(TvLauncherActivity.this, item);

    }

    /**
     * 向服务端发送log
     */
    public void setLog(int switchStatus, String pkgName) {

        // Codes 3, 4 and 5 log an uninstall, a finished download and a finished install for
        // pkgName; other codes, or no LoggerService instance, log nothing.
        if (LoggerService.getInstance() != null) {
            switch (switchStatus) {

                case 3:
                    ((LoggerService) LoggerService.getInstance())
                            .add_uninstall(pkgName);
                    break;
                case 4:
                    ((LoggerService) LoggerService.getInstance())
                            .add_downloadSuceess(pkgName);
                    break;
                case 5:
                    ((LoggerService) LoggerService.getInstance())
                            .add_installSuceess(pkgName);
                    break;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the exit dialog in both branches unless a dialog is already showing, in which
        // case the call goes to super.onKeyUp. Only when Whichone is 2 do arrow and center presses
        // reach the game shop fragment found by its tag, as a "keyGameShop" argument; every other
        // path returns false.
        if (GlobalConsts.Whichone != 2) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (GlobalConsts.dialog != null && GlobalConsts.dialog.isShowing()) {
                    return super.onKeyUp(keyCode, event);
                }
                GlobalConsts.showExitDialog(this, this, R.string.exitXCGameTitle, R.string.exitXCGameText, R.string.exitXCGame, R.string.notexitXCGame, null, 1);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (GlobalConsts.dialog != null && GlobalConsts.dialog.isShowing()) {
                return super.onKeyUp(keyCode, event);
            }
            GlobalConsts.showExitDialog(this, this, R.string.exitXCGameTitle, R.string.exitXCGameText, R.string.exitXCGame, R.string.notexitXCGame, null, 1);
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            BaseFragment bf = (BaseFragment) getFragmentManager().findFragmentByTag(getString(R.tag.fragment_main_gameshop_tag));
            if (bf != null) {
                Bundle bn = new Bundle();
                bn.putInt("keyGameShop", keyCode);
                bf.setNewArguments(bn);
            }
            return false;
        }
        return false;
    }

    public static List<XCCategory> category = new ArrayList<XCCategory>();


    /**
     * 正在解压的包名列表
     */
    private ArrayList<String> decompressingFilesList = new ArrayList<String>();
    private DialogUtils dialogUtils = new DialogUtils();
    /**
     * Count calls so that the second failed version or driver lookup switches to a fallback
     * instead of failing again.
     */
    private int getVersionTimes = 0;
    private int getDriverTimes = 0;
    private DeviceUtils deviceUtils = new DeviceUtils();
    private GetMac getmac = new GetMac();
    /**
     * Package from the "apk_pkg" extra, set in replaceFragment; startGameTime and onActivityResult
     * launch it.
     */
    private String dsfPkgName = null;
    public String DADASTR = "/data/data/";

    /**
     * 请求客户端版本的次数
     */
    public int questClientVersionTimes = 0;
    /**
     * Index 0 holds the connected picture and index 1 the disconnected one, decoded once by
     * addBimaps in init.
     */
    private Bitmap[] bitmaps = new Bitmap[2];
    /**
     * Kept for onResume, the broadcast receiver and the start timers, which read its Index and its
     * welcome view.
     */
    private MainFragment mainFragment = null;
    /**
     * 芯片平台类型
     */
    private String valueType = null;



    @Override
    public void GetDownloadService() {

        // Called back by DownloadService; it lets the network callbacks resume an interrupted
        // self-update.
        updateNetworkFlag = true;

    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK level goes into GlobalConsts first. init is skipped when dsfFlag is already set,
        // the case in which replaceFragment runs init itself; otherwise both scene ids are reset
        // to 1 before it. The receiver registered here is unregistered in onDestroy, and the full
        // app scan is scheduled last.
        super.onCreate(savedInstanceState);

        try {
            GlobalConsts.currentapiVersion = Build.VERSION.SDK_INT;
        } catch (Exception e) {
        }

        if (!dsfFlag) {
            GlobalConsts.SCENE_ID = 1;
            GlobalConsts.PRE_SCENE_ID = 1;
            init();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.android.applicationxc.1");
        registerReceiver(mReceiver, intentFilter);

        init_all_app();
    }

    private void getHaierType() {
        // Reads the ChipPlatform value through InfoService with the application context into
        // valueType; a null value makes initTvFlag set isSkyFlag.
        InfoService is = new InfoService(getApplicationContext());
        valueType = is.getValueByKey("ChipPlatform");
    }

    /**
     * Order matters: the default controller and handle map load first, instance is set before any
     * thread posts back, and getXCGamgeVersion runs before initTvFlag because initTvFlag reads
     * versonName. The initData timer starts last and, five seconds later, leads through getMac to
     * the first client init.
     */
    private void init() {
        getHandleDefautInfo();// 获取默认的手柄信息

        addBimaps();

        screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽
        screenHeigh = getWindowManager().getDefaultDisplay().getHeight(); // 屏幕高
        instance = this;
        /**
         * 判断是否内置
         */
        isXcmidwareFlag = deviceUtils.isXcmidware(this);

        if (isXcmidwareFlag) {
            // In dsf mode on an xcmidware box a thread checks the controller; when it answers,
            // isxcFlag is set and DEVICESID becomes 10. Message 2002 follows whether or not the
            // check succeeded; otherwise no 2002 is sent here.
            if (dsfFlag){
                new Thread() {
                    @Override
                    public void run() {
                        // 检查控制器是否在线
                        if (new DeviceUtils().checkController(TvLauncherActivity.this)) {
                            isxcFlag = true;
                            GlobalConsts.DEVICESID = 10;
                        }
                        handler.sendEmptyMessage(2002);
                    }
                }.start();
            }
        }



        // A second call only follows a failed first one; two failures leave the fallback code
        // 1022001 and name "102.20.01", so versonName is not null after this line.
        if(!getXCGamgeVersion()){
            getXCGamgeVersion();
        }
        initTvFlag();
        UIUtils.initDisplayMetrics(this, getWindowManager(), false);
        ResourceUtils.init(this);
        new XCDirectoryUtils(this);// 文件夹的创建

        handler2 = new MyHandler();

        // 初始化声音并获取驱动版本
        getDriverThread();

        NoXcmidwarePromptBox(isXcmidwareFlag);
        initData data = new initData(5000, 1000);
        data.start();

    }

    /**
     * swichTv is 2 for names starting "25" and 1 otherwise. Names starting "07" read ChipPlatform:
     * "MST6A918" sets isHerFlag and anything else isSkyFlag; "25" names set isSkyFlag too. A name
     * must be longer than two characters: "25" alone gives swichTv 1 and no flag, and the fallback
     * "102.20.01" sets no flag either.
     */
    private void initTvFlag() {
        if ((versonName != null && versonName.length() > 2 && versonName.substring(0, 2).equals("25"))) {
            GlobalConsts.swichTv = 2;
        } else {
            GlobalConsts.swichTv = 1;
        }
        if ((versonName != null && versonName.length() > 2 && versonName.substring(0, 2).equals("07"))) {
            getHaierType();
            if (valueType != null && valueType.equals("MST6A918")) {
                GlobalConsts.isHerFlag = true;
            } else {
                GlobalConsts.isSkyFlag = true;
            }
        } else if ((versonName != null && versonName.length() > 2 && versonName.substring(0, 2).equals("25"))) {
            GlobalConsts.isSkyFlag = true;
        }
    }

    /**
     * 启动线程初始化声音并获取驱动版本
     */
    private void getDriverThread() {
        // Sound loading and the driver query run one after the other on one background thread,
        // keeping the socket call off the UI thread.
        new Thread() {
            @Override
            public void run() {
                initSoundPlay();
                getDriver();
            }
        }.start();

    }
    /**
     * 初始化播放声音
     */
    private void initSoundPlay() {
        // Loads three effects under the FLOP, MOVE and POPUPBOX ids that other screens play.
        GlobalConsts.soundPlayXCGame = new SoundPlayXCGame();
        GlobalConsts.soundPlayXCGame.initSounds(this);
        GlobalConsts.soundPlayXCGame.loadSfx(this, R.raw.flop, GlobalConsts.FLOP);
        GlobalConsts.soundPlayXCGame.loadSfx(this, R.raw.move,  GlobalConsts.MOVE);
        GlobalConsts.soundPlayXCGame.loadSfx(this, R.raw.pop_up_box,  GlobalConsts.POPUPBOX);
    }

    /**
     * A first failure or empty answer returns false and keeps Driver as it was; any later failed
     * call sets Driver to "" and returns true, and a non-empty answer returns true at once.
     */
    public boolean getDriver() {
        boolean flag = false;
        getDriverTimes++;
        try {
            GlobalConsts.Driver = SocketClient.sendVersion();
        } catch (Exception e) {
            Log.e(TvLauncherActivity.class,
                    "get the versonName fail");
        }
        if (GlobalConsts.Driver == null
                || GlobalConsts.Driver.equals("")) {
            if (getDriverTimes > 1) {
                GlobalConsts.Driver = "";
                flag = true;
            }
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 以root权限执行命令
     *
     * @param command
     */
    public void runCommand(String command) {
        // Starts "su", writes the command followed by "exit", flushes and waits for the shell to
        // end. Any exception returns quietly, and the finally block still closes the stream and
        // destroys the process; output and exit code are not read.
        Process process = null;
        DataOutputStream toProcess = null;
        try {
            process = Runtime.getRuntime().exec("su");
            toProcess = new DataOutputStream(process.getOutputStream());
            toProcess.writeBytes(command + "\n");
            toProcess.writeBytes("exit\n");

            toProcess.flush();
            process.waitFor();
        } catch (Exception e) {
            return;
        } finally {
            if (toProcess != null) {
                try {
                    toProcess.close();
                } catch (IOException e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * 是否内置
     *
     * @param isXcmidwareFlag
     */

    public void NoXcmidwarePromptBox(boolean isXcmidwareFlag) {
    }

    /**
     * 获取手柄的默认信息，需要默认的手柄ID
     */
    private void getHandleDefautInfo() {
        // Only runs while DEVICESID is still -1: the saved default controller id is read, and
        // handleHashMap is filled from the devices properties path under this package's files
        // folder when the map is still null and that path exists.
        if (GlobalConsts.DEVICESID == -1) {
            GlobalConsts.DEVICESID = new GetDefaultDevice()
                    .getdefaultdevice(TvLauncherActivity.this);
            String PATH_DATA =  DADASTR + this.getPackageName() + "/files/";
            String PATH_BASE = PATH_DATA + "xc/";
            String PATH_LAUNCHER = PATH_BASE + "launcher/";
            String PATH_LAUNCHER_DEVICESINFO = PATH_LAUNCHER
                    + "devices.properties/";

            if (handleHashMap == null
                    && (new File(PATH_LAUNCHER_DEVICESINFO).exists())) {

                handleHashMap = new HashMap<Integer, ArrayList<Integer>>();
                new GetHandleInfo().getDevicesInf(PATH_LAUNCHER_DEVICESINFO,
                        handleHashMap);

            }
        }
    }

    /**
     * 删除不属于暂停下载应用的apk和zip
     */
    private void removeApkORZip() {
        // Deletes every file in the zip and apk download folders whose name contains none of the
        // paused package names; the sd card folders are only scanned when IsSdcard is set, the
        // data apk folder always. Example: with com.a.game paused, com.a.game.apk stays and
        // com.b.apk goes; an empty pausedhasp deletes all. It must run after pausedhasp is loaded.
        if (XCDirectoryUtils.IsSdcard) {
            File fizeZipsd = new File(XCDirectoryUtils.SDCARD_LAUNCHER_ZIP_s);
            if (fizeZipsd.exists()) {
                File[] fileListsd = fizeZipsd.listFiles();
                if (fileListsd != null) {
                    for (int i = 0; i < fileListsd.length; i++) {
                        boolean isnotDeleteZip = false;
                        if (fileListsd[i].exists()) {
                            if (pausedhasp.size() > 0) {
                                Iterator<String> iter = pausedhasp.keySet().iterator();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    if (fileListsd[i].getName().contains(key)) {
                                        isnotDeleteZip = true;
                                    }
                                }
                            }
                            if (!isnotDeleteZip) {
                                fileListsd[i].delete();
                            }
                        }
                    }
                }
            }
            File fizeApksd = new File(XCDirectoryUtils.SDCARD_LAUNCHER_APK_s);
            if (fizeApksd.exists()) {
                File[] fileList = fizeApksd.listFiles();
                if (fileList != null) {
                    for (int i = 0; i < fileList.length; i++) {
                        boolean isnotDeleteApk = false;
                        if (fileList[i].exists()) {
                            if (pausedhasp.size() > 0) {
                                Iterator<String> iter = pausedhasp.keySet().iterator();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    if (fileList[i].getName().contains(key)) {
                                        isnotDeleteApk = true;
                                    }
                                }
                            }
                            if (!isnotDeleteApk) {
                                fileList[i].delete();
                            }
                        }
                    }
                }
            }
        }
        File fizeApk = new File(XCDirectoryUtils.PATH_LAUNCHER_APK_s);
        if (fizeApk.exists()) {
            File[] fileList = fizeApk.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    boolean isnotDeleteApk = false;
                    if (fileList[i].exists()) {
                        if (pausedhasp.size() > 0) {
                            Iterator<String> iter = pausedhasp.keySet().iterator();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                if (fileList[i].getName().contains(key)) {
                                    isnotDeleteApk = true;
                                }
                            }
                        }
                        if (!isnotDeleteApk) {
                            fileList[i].delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取游戏中心的版本号和版本名
     *
     * @return
     */
    public boolean getXCGamgeVersion() {
        // Reads versionCode and versionName of the program's own package; the counter lives on the
        // instance, so it is the activity's second call that falls back.
        boolean flag = false;
        getVersionTimes++;
        try {
            versonCode = getPackageManager().getPackageInfo(
                    XCGamePkgName, 0).versionCode;
            versonName = getPackageManager().getPackageInfo(
                    XCGamePkgName, 0).versionName;
            GlobalConsts.versonName = versonName;
        } catch (Exception e) {
            Log.e(TvLauncherActivity.class,
                    "get the versonName fail");
        }
        if (versonName == null
                || versonName.equals("")) {
            if (getVersionTimes > 1) {
                versonCode = 1022001;
                versonName = "102.20.01";
                GlobalConsts.versonName = versonName;
                flag = true;
            }
        } else {
            flag = true;
        }

        return flag;
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before doExitXCGameCenter, which ends the process.
        super.onDestroy();
        unregisterReceiver(mReceiver);
        doExitXCGameCenter();
    }

    /**
     * Saves exit state 2, which makes the next start skip the quick-restart check, stops the
     * timestamp loop and the network timer, releases global state, stops five services, finishes
     * and kills its own process, so all static fields start fresh next time.
     */
    private void doExitXCGameCenter() {
        new GetExitXCGameCenterInfo().saveExitinfo(this, 2);
        whileFlag = false;
        if (networkUtils != null && networkUtils.timer != null) {
            networkUtils.timer.cancel();
        }
        GlobalConsts.releaseStatus();
        stopService();
        if (this != null) {
            this.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onResume() {
        // Restores the scene id from the fragment index, one higher: index 1 gives SCENE_ID 2; a
        // negative index leaves it as it is.
        if (mainFragment != null && mainFragment.Index >= 0)
            GlobalConsts.SCENE_ID = mainFragment.Index + 1;
        super.onResume();
        }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 上次退出的状态
     */
    public int exitInfo = 0;
    /**
     * Last saved timestamp, read by ExitXCGameCenter to time the previous run's end.
     */
    private long currentTimeMillis = 0;

    /**
     * State 1 is saved at each start and state 2 only by doExitXCGameCenter, so finding 1 means
     * the last run did not go through that exit. A timestamp then less than ten seconds old,
     * refreshed every five seconds while running, makes this start exit the process at once: a
     * stamp 4 s old exits, 30 s old goes on, 0 means no earlier run. Otherwise state 1 and the
     * time are saved and the five-second stamp loop starts.
     */
    private void ExitXCGameCenter() {
        exitInfo = new GetExitXCGameCenterInfo().getExittnfo(this);
        if (exitInfo != 0) {
            if (exitInfo == 1) {
                Log.e(TvLauncherActivity.class, "nomal exit xcGamecenter");
                currentTimeMillis = GetXCgameCenterTime.getTime(this);
                if (currentTimeMillis > 0) {
                    if (System.currentTimeMillis() - currentTimeMillis < 10000) {
                        Log.e(TvLauncherActivity.class,
                                "abnormal exit xcGamecenter less than ten seconds");
                        GetXCgameCenterTime.saveTime(this,
                                System.currentTimeMillis());
                        new GetExitXCGameCenterInfo().saveExitinfo(this,
                                1);
                        doExitXCGameCenter();
                    } else {
                        GetXCgameCenterTime.saveTime(this,
                                System.currentTimeMillis());
                        Log.e(TvLauncherActivity.class,
                                "nomal exit xcGamecenter the time is more than ten seconds");
                    }

                } else {
                    Log.e(TvLauncherActivity.class,
                            "first time enter XCGameCenter");
                    GetXCgameCenterTime.saveTime(this,
                            System.currentTimeMillis());
                }

            }
        }
        new GetExitXCGameCenterInfo().saveExitinfo(this, 1);
        GetXCgameCenterTime.saveTime(this, System.currentTimeMillis());

        new Thread() {
            @Override
            public void run() {
                // 每5秒记录一次当前时间
                while (whileFlag) {

                    try {
                        // An interrupt only prints and the loop keeps going until whileFlag is
                        // cleared.
                        sleep(5000);
                        GetXCgameCenterTime.saveTime(TvLauncherActivity.this,
                                System.currentTimeMillis());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }.start();
    }

    /**
     * 创建fragment
     *
     * @return
     */
    @Override
    public Fragment replaceFragment() {
        // 检查上次退出状态并记录时间
        ExitXCGameCenter();

        // ExitXCGameCenter runs first and may end the process before anything else. A non-empty
        // "apk_pkg" extra turns on dsf mode and runs init with dsfFlag set, which is what sends
        // message 2002 on xcmidware boxes. The new MainFragment is kept in mainFragment.
        Intent intent = getIntent();
        if (intent.hasExtra("apk_pkg")) {
            dsfPkgName = intent.getStringExtra("apk_pkg");
            if (dsfPkgName != null && dsfPkgName.length() > 0) {
                dsfFlag = true;
                init();
            }
        }
        mainFragment = new MainFragment();

        return mainFragment;
    }


    /**
     * 停止服务
     */
    public void stopService() {

        // Stops the five services the program uses; called from doExitXCGameCenter.
        stopService(new Intent(TvLauncherActivity.this, UninstallService.class));
        stopService(new Intent(TvLauncherActivity.this, DownloadService.class));
        stopService(new Intent(TvLauncherActivity.this, InstallService.class));
        stopService(new Intent(TvLauncherActivity.this, EventService.class));
        stopService(new Intent(TvLauncherActivity.this, LoggerService.class));
    }



    /**
     * 变换网络的图标
     *
     * @param isNetwork
     */
    private void changeIvNetworkStatus(boolean isNetwork) {
        // The title bars' network image views are static and may not exist yet, so each is set
        // only when present; isNetworkFlag then records 1 for the connected picture and 2 for the
        // disconnected one, starting from 0 before any callback.
        if (isNetwork) {
            if (XCTitleBar.ivNetwork != null) {
                XCTitleBar.ivNetwork.setImageBitmap(bitmaps[0]);
            }
            if (XCShopTitle.ivNetwork != null) {
                XCShopTitle.ivNetwork.setImageBitmap(bitmaps[0]);
            }
            isNetworkFlag = 1;
        } else {
            if (XCTitleBar.ivNetwork != null) {
                XCTitleBar.ivNetwork.setImageBitmap(bitmaps[1]);
            }
            if (XCShopTitle.ivNetwork != null) {
                XCShopTitle.ivNetwork.setImageBitmap(bitmaps[1]);
            }
            isNetworkFlag = 2;
        }
    }

    private void addBimaps() {
        // Decoded once in init from drawable resources; changeIvNetworkStatus reuses them on each
        // network change.
        bitmaps[0] = GetBitmapUtils.readBitMap(TvLauncherActivity.this, R.drawable.icon_connect, null, 1);
        bitmaps[1] = GetBitmapUtils.readBitMap(TvLauncherActivity.this, R.drawable.icon_disconnect, null, 1);
    }

    @Override
    public void onConnected() {
        // The icon changes only when isNetworkFlag is 0 or 2, that is when it did not already show
        // connected. The disconnect dialog is closed and may show again; an update cut off by a
        // disconnect (state 2) becomes state 3 and getAppspaused asks again; and when USERMONERY
        // is -100 with NotnetWorkFalg set, the client init runs again to refresh data.
        Isnotnet = true;
        network = true;
        if (isNetworkFlag == 0 || (isNetworkFlag != 0 && isNetworkFlag == 2)) {
            changeIvNetworkStatus(true);
        }
        networkUtils.isshowing = false;

        if (DialogUtils.showNetworkDialog != null
                && DialogUtils.showNetworkDialog.isShowing()) {
            dialogUtils.closeNetworkDialog();
        }
        if (updateNetworkFlag && isInUpdateProgress) {
            if (updateState == 2) {//判断如果升级过程中断网则再次获取一次增量更新
                updateState = 3;
                getAppspaused();
            }
        }
        if (GlobalConsts.USERMONERY == -100 && NotnetWorkFalg) {
            Log.e(TvLauncherActivity.class, "刷数据.................");
            getDataForNotnetWor = true;
            ClientVersion();
        }

    }
    @Override
    public void onDisconnected() {
        // The dialog shows once until onConnected clears networkUtils.isshowing, so repeated
        // disconnects do not stack dialogs. A running self-update is marked state 2, its download
        // paused by package name and its dialog closed.
        Isnotnet = false;
        network = false;
        if (isNetworkFlag == 0 || (isNetworkFlag != 0 && isNetworkFlag == 1)) {
            changeIvNetworkStatus(false);
        }
        if (!networkUtils.isshowing) {
            networkUtils.isshowing = true;
            new DialogUtils().showNetworkDialog(TvLauncherActivity.this,
                    TvLauncherActivity.this, R.string.notice,
                    R.string.networkDisconnect_one,
                    R.string.networkDisconnect_two, R.string.Ensure);
        }

        if (isInUpdateProgress) {
            updateState = 2;
            DownloadService.getInstance().pauseDownload(XCGamePkgName);

            updateDialog.closeDialog();
        }
    }

    /**
     * 获取AppsPaused的信息
     */
    private void getAppspaused() {
        // Steps run in this order: load the paused downloads, prepare the data or sd card info,
        // delete stray apk and zip files, reload if getApusedAppsRe, then set each paused entry to
        // status 3. When the program's own package is among them with a url and update.txt holds
        // more than six lines, the saved dialog is rebuilt; every other path deletes update.txt
        // and asks the server.
        pausedhasp = XCDataUtils
                .getDownloadPausePkg(TvLauncherActivity.this, true);
        // 处理SDCard不可用的情况
        new GetwdDataOrSd().initDataOrSDInfo();
        // 删除非暂停包的apk||zip
        removeApkORZip();

        if (getApusedAppsRe) {
            pausedhasp = null;
            pausedhasp = new HashMap<String, XCAppInfoPaused>();
            pausedhasp = XCDataUtils.getDownloadPausePkg(TvLauncherActivity.this, true);
        }

        if (pausedhasp.size() > 0) {
            Iterator<String> iter;
            iter = pausedhasp.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                XCDataUtils.setDownloadPauseStatus(TvLauncherActivity.this, key,
                        3);
                if (key.equals(XCGamePkgName)) {
                    isUpdateXCGamecenter = true;
                }

            }
            if (isUpdateXCGamecenter) {
                DownloadInfo item = XCDataUtils.getDownloadInfos(
                        getInstance(), XCGamePkgName);
                if (item != null && item.url != null
                        && !"".equals(item.url)) {
                    File file = new File(updateFilePath);
                    if (file.exists()) {
                        List<String> list = new ArrayList<String>();
                        try {
                            list = FileUtils.readFile(file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        updateDialog = new UpdateDialog();
                        if (list.size() > 6) {
                            if (list.get(5).equals("false")) {
                                updateDialog.showUpdateDialog(this, this, "发现新版本 " + list.get(3), getDescribe(list.get(0)), R.string.nextTime, null, 1, item.url);
                            } else {
                                updateDialog.showUpdateDialog(this, this, "发现新版本 " + list.get(3), getDescribe(list.get(0)), R.string.nextTime, null, 2, item.url);
                            }
                        } else {
                            prepareToGetUpdateInfo();
                        }
                    } else {
                        prepareToGetUpdateInfo();
                    }
                } else {
                    prepareToGetUpdateInfo();
                }
            } else {
                prepareToGetUpdateInfo();
            }
        } else {
            prepareToGetUpdateInfo();
        }
    }

    private void prepareToGetUpdateInfo() {
        // The old saved answer is removed first so it cannot outlive a new request; the reply goes
        // to handler, whose case 2 handles XCUpdate results.
        FileUtils.deleteFile(updateFilePath);
        new GetUpdateInfo().init(handler);
    }

    /**
     * 处理暂停下载的应用：提示继续下载或删除下载信息
     */

    private void setAppPauseDialog() {
        // 处理异常暂停
        if (pausedhasp != null && pausedhasp.size() > 0) {
            // Nothing happens for a null or empty map. When isSdcardOrDatanull is false the user
            // gets a dialog naming the number of paused apps; otherwise the download record of
            // every paused package is deleted without asking.
            if (!isSdcardOrDatanull) {
                dialogUtils.appsPauseDialog(TvLauncherActivity.this, TvLauncherActivity.this, R.string.notice,
                        ResourceUtils.getString(R.string.pausedAppone)
                                + pausedhasp.size()
                                + ResourceUtils.getString(R.string.pausedApptwo),
                        R.string.pausedAppthree, R.string.pausedAppBtSure, R.string.Cancel, pausedhasp);

            } else {
                Iterator<String> iter = pausedhasp.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    XCDataUtils.deleteDownloadInfo(TvLauncherActivity.this, key);

                }
            }
        }
    }


    /**
     * 升级描述
     *
     * @param text
     * @return
     */
    private ArrayList<String> getDescribe(String text) {
        // Splits on '@' into dialog lines; null or empty text gives an empty list. Example:
        // "fix@new" gives [fix, new], and split drops trailing empty pieces, so "a@@" gives [a].
        ArrayList<String> updateDes = new ArrayList<String>();
        if (text != null && !"".equals(text)) {
            String[] des;
            des = text.split("\\@");
            for (int i = 0; i < des.length; i++) {
                updateDes.add(des[i]);
            }
            return updateDes;
        } else {
            return updateDes;
        }
    }

    /**
     * 单例模式
     *
     * @return
     */
    public static TvLauncherActivity getInstance() {
        // Returns null until init has run in this process.
        return instance;
    }

    // ---- Members the older app store screens (tv.ixsario.appstore, recommend.appstore) call.

    /** Set by the store's detail page when it was opened for another app's game (the "dsf" extra). */
    public static boolean DSFFlag = false;
    /** The last toast ToastPromptAll showed; the store screens cancel it before a download starts. */
    public Toast toastAll;
    /** Bitmaps decoded from files for the store screens, by owner (127: the detail page) and path. */
    private static HashMap<Integer, HashMap<String, Bitmap>> storeBitmaps = new HashMap<Integer, HashMap<String, Bitmap>>();

    /** Shows a prompt text over whichever screen of the program is in front. */
    public void ToastPromptAll(int string) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.toast_prompt, (ViewGroup) findViewById(R.id.toast_prompt));
        TextView textView = (TextView) view.findViewById(R.id.toast_prompt_text);
        textView.setText(getString(string));
        toastAll = new Toast(this);
        toastAll.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toastAll.setDuration(Toast.LENGTH_SHORT);
        toastAll.setView(view);
        toastAll.show();
    }

    /** A store screen found no account on this box: the program's register screen opens, as when the server answers 400. */
    public void RegisterLogin() {
        handler.sendEmptyMessage(400);
    }

    /** The picture file at path, decoded once and kept for owner until cleanBitmapCache(owner); null if it can't be read. */
    public static Bitmap getBitmap(String path, int owner) {
        // The lock makes lookup and insertion one step for callers on different threads; the
        // owner's map is created on first use, and a bitmap recycled elsewhere is decoded again.
        synchronized (storeBitmaps) {
            HashMap<String, Bitmap> cache = storeBitmaps.get(owner);
            if (cache == null) {
                cache = new HashMap<String, Bitmap>();
                storeBitmaps.put(owner, cache);
            }
            Bitmap bit = cache.get(path);
            if (bit == null || bit.isRecycled()) {
                // Decodes with instance as the context, so it depends on init having run; a failed
                // decode is not cached, so the next call tries again.
                bit = GetBitmapUtils.readBitMap(instance, 0, path, 2);
                if (bit != null) {
                    cache.put(path, bit);
                }
            }
            return bit;
        }
    }

    /** Recycles and forgets the bitmaps kept for owner (the detail page clears its own before it loads). */
    public static void cleanBitmapCache(int owner) {
        synchronized (storeBitmaps) {
            // Bitmaps are recycled before the map is cleared, so a caller still holding one must
            // not draw it afterwards.
            HashMap<String, Bitmap> cache = storeBitmaps.get(owner);
            if (cache != null) {
                for (Bitmap bit : cache.values()) {
                    if (bit != null && !bit.isRecycled()) {
                        bit.recycle();
                    }
                }
                cache.clear();
            }
        }
    }

    // ---- Members the older recommend classes (update.UpdateService, util.ImageUtil) call.

    /** True while UpdateService installs the TV launcher's update; no version request meanwhile. */
    public static boolean is_init_launcher_flag = false;
    /** True while UpdateService installs the store's update; no version request meanwhile. */
    public static boolean is_init_store_flag = false;
    /** Pictures decoded from files for the store's lists, by their place in the list. */
    private static HashMap<Integer, Bitmap> indexBitmaps = new HashMap<Integer, Bitmap>();

    /** The picture file at path, decoded once and kept for the list place index; null if it can't be read. */
    public static Bitmap getBitmap2(String path, int index) {
        synchronized (indexBitmaps) {
            // Keyed by index alone: once a picture is cached, a call with the same index and
            // another path returns the cached picture until clear() runs.
            Bitmap bit = indexBitmaps.get(index);
            if (bit == null || bit.isRecycled()) {
                bit = GetBitmapUtils.readBitMap(instance, 0, path, 2);
                if (bit != null) {
                    indexBitmaps.put(index, bit);
                }
            }
            return bit;
        }
    }

    /** Forgets every picture kept for the store screens (when memory runs short); they are decoded again when asked for. */
    public void clear() {
        // Unlike cleanBitmapCache this only drops the references and recycles nothing; each map is
        // cleared under its own lock.
        synchronized (storeBitmaps) {
            storeBitmaps.clear();
        }
        synchronized (indexBitmaps) {
            indexBitmaps.clear();
        }
    }

    @Override
    public void loadEnd() {
        if (GlobalConsts.IsDeviceFlag) {
            handlerDevices.sendEmptyMessage(3);
        } else {
            handlerDevices.sendEmptyMessage(1);
        }
    }

    class startGameGone extends CountDownTimer {

        @Override
        public void onFinish() {
            // Hides the welcome waiting view once the timer ends; each use here runs 1.5 seconds,
            // and mainFragment must already exist.
            if (mainFragment.welcome_wating != null) {
                mainFragment.welcome_wating.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        public startGameGone(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

    }

    class initData extends CountDownTimer {

        @Override
        public void onFinish() {
            // Five seconds after init the MAC lookup starts, which then sends message 4.
            getMac();

        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        public initData(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

    }

    /**
     * Delay timer whose only work is in onFinish, run on the thread that started it; flag is the
     * handler code 2000, 2001 or 2002 that created it, and xcAppDetailData is only used for 2000.
     */
    class startGameTime extends CountDownTimer {
        int flag;
        XCAppDetailData xcAppDetailData;

        public startGameTime(long millisInFuture, long countDownInterval, int switchFlag, XCAppDetailData appDetailData) {
            super(millisInFuture, countDownInterval);
            this.flag = switchFlag;
            this.xcAppDetailData = appDetailData;
        }

        @Override
        public void onFinish() {

        // Detail request failed: the package launches directly and the welcome view hides 1.5
        // seconds later.
        switch (flag) {
            case 2001:
                GlobalConsts.START_GAME_BY_XC(TvLauncherActivity.this, dsfPkgName);
                dsfFlag = false;
                startGameGone g= new startGameGone(1500, 1000);
                g.start();
                break;
            case 2000:
                // A null detail does nothing here, not even hiding the welcome view.
                if (xcAppDetailData != null && xcAppDetailData.data != null) {
                    if (xcAppDetailData.data.helpConfigFile != null && !xcAppDetailData.data.helpConfigFile.equals("")) {
                        // Local help config path for the package: a missing file, or one whose
                        // path is not absolute, is downloaded in the background, and the game
                        // starts without waiting for it; the game config below follows the same
                        // rule.
                        String local = XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG + xcAppDetailData.data.pkgName + XCDirectoryUtils.pathHelperCfgEnd;
                        // 文件不存在时下载
                        if (!(new File(local).exists())) {
                            downloadhelpCfgFileT(xcAppDetailData.data.helpConfigFile, local);
                        } else if (new File(local).exists() && !(new File(local).isAbsolute())) {
                            downloadhelpCfgFileT(xcAppDetailData.data.helpConfigFile, local);
                        }

                    }
                    if (xcAppDetailData.data.configurationFile != null && !xcAppDetailData.data.configurationFile.equals("")) {
                        String localCfg = XCDirectoryUtils.PATH_LAUNCHER_CFG + xcAppDetailData.data.pkgName + ".properties";
                        // 文件不存在时下载
                        if (!(new File(localCfg).exists())) {
                            downloadConfigurationFileT(xcAppDetailData.data.configurationFile, localCfg);
                        } else if (new File(localCfg).exists() && !(new File(localCfg).isAbsolute())) {
                            downloadConfigurationFileT(xcAppDetailData.data.configurationFile, localCfg);
                        }
                    }
                    // The help screen comes first only on an xcmidware box, with pkgName,
                    // helpConfigFile and handleUsages all non-empty and at least one usage the
                    // controller supports; otherwise the game starts directly.
                    if (isXcmidwareFlag && (xcAppDetailData != null && xcAppDetailData.data.pkgName != null && !xcAppDetailData.data.pkgName.equals("") && xcAppDetailData.data.helpConfigFile != null && !xcAppDetailData.data.helpConfigFile.equals("") && xcAppDetailData.data.handleUsages != null && !xcAppDetailData.data.handleUsages.equals(""))) {
                        if (getintegerslist(xcAppDetailData.data.handleUsages)) {
                            EnterHelpActivity(TvLauncherActivity.this, xcAppDetailData.data.pkgName, xcAppDetailData.data.handleUsages);
                        } else {
                            GlobalConsts.START_GAME_BY_XC(TvLauncherActivity.this, xcAppDetailData.data.pkgName);
                            dsfFlag = false;
                        }
                    } else {
                        GlobalConsts.START_GAME_BY_XC(TvLauncherActivity.this, xcAppDetailData.data.pkgName);
                        dsfFlag = false;
                    }
                    startGameGone gg=new startGameGone(1500, 1000);
                    gg.start();
                }
                break;
            case 2002:
                // Not installed: the detail page opens with "pkgname" and "dsf" extras. Installed
                // with a local record: configs are checked and the game starts, through the help
                // screen under the same rule as case 2000. Installed without a record: the detail
                // request answers with message 2000 or 2001, which comes back to this timer.
                if (!XCAppUtils.isInstalled(TvLauncherActivity.this, dsfPkgName)) {
                    Intent intent_s = new Intent(TvLauncherActivity.this, AppDetailActivity.class);
                    intent_s.putExtra("pkgname", dsfPkgName);
                    intent_s.putExtra("dsf", "dsf");
                    startActivity(intent_s);
                    startGameGone g1= new startGameGone(1500, 1000);
                    g1.start();
                    dsfFlag = false;
                }
                else {
                    Log.e(TvLauncherActivity.class,"replaceFragment two");
                    XCSoftwareItem item = XCDataUtils.getUserApp(TvLauncherActivity.this, dsfPkgName);
                    if (item != null) {
                        if (item.configurationFile != null && !item.configurationFile.equals("")) {
                            String localCfg = XCDirectoryUtils.PATH_LAUNCHER_CFG + item.pkgName + ".properties";
                            // 文件不存在时下载
                            if (!(new File(localCfg).exists())) {
                                downloadConfigurationFileT(item.configurationFile, localCfg);
                            } else if (new File(localCfg).exists() && !(new File(localCfg).isAbsolute())) {
                                downloadConfigurationFileT(item.configurationFile, localCfg);
                            }
                        }
                        if (item.helpConfigFile != null && !item.helpConfigFile.equals("")) {
                            String local = XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG + item.pkgName + XCDirectoryUtils.pathHelperCfgEnd;
                            // 文件不存在时下载
                            if (!(new File(local).exists())) {
                                downloadhelpCfgFileT(item.helpConfigFile, local);
                            } else if (new File(local).exists() && !(new File(local).isAbsolute())) {
                                downloadhelpCfgFileT(item.helpConfigFile, local);
                            }
                        }
                        if (isXcmidwareFlag && (item != null && item.pkgName != null && !item.pkgName.equals("") && item.helpConfigFile != null && !item.helpConfigFile.equals("") && item.handleUsages != null && !item.handleUsages.equals(""))) {
                            if(getintegerslist(item.handleUsages)) {
                                Log.e(TvLauncherActivity.class,"enterHelpActivity");
                                EnterHelpActivity(TvLauncherActivity.this,item.pkgName,item.handleUsages);
                                startGameGone g3= new startGameGone(1500, 1000);
                                g3.start();
                            }else{
                                Log.e(TvLauncherActivity.class,"enterGame");
                                GlobalConsts.START_GAME_BY_XC(TvLauncherActivity.this,item.pkgName);
                                dsfFlag = false;
                                startGameGone g4= new startGameGone(1500, 1000);
                                g4.start();
                            }
                        }
                        else{
                            Log.e(TvLauncherActivity.class,"enterGame");
                            GlobalConsts.START_GAME_BY_XC(TvLauncherActivity.this,item.pkgName);
                            dsfFlag = false;
                            startGameGone g5= new startGameGone(1500, 1000);
                            g5.start();
                        }
                    } else {
                        Log.e(TvLauncherActivity.class,"请求详情页接口");
                        //本地没有该应用的信息时请求详情页接口
                        new DoGetAppDetailInfo().init(TvLauncherActivity.this, handler, dsfPkgName);
                    }
                }
                break;

        }
    }

        @Override
        public void onTick(long millisUntilFinished) {

        }

    }

    /**
     * Receiver for the action registered in onCreate; the "key" extra is cast to Integer and only
     * forwarded while the main fragment shows index 1, to MainMygameFragment.ifly_event;
     * exceptions there are printed and dropped.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("app.android.applicationxc.1".equals(intent.getAction())) {
                android.util.Log.e("IFlyReceiver", "on mReceive");
                int key = (Integer) intent.getExtra("key");
                if (mainFragment != null)
                    try {
                        switch (mainFragment.Index) {
                            case 1:
                                ((MainMygameFragment) mainFragment.MAIN_SUB_FRAGMENTS[1]).ifly_event(key);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    };

    @Override
    public void onConnectedCommon() {
        Isnotnet = true;
        network = true;
        if (isNetworkFlag == 0 || (isNetworkFlag != 0 && isNetworkFlag == 2)) {
            changeIvNetworkStatus(true);
        }
        netWorkIsshowing = false;

        if (DialogUtils.showNetworkDialog != null
                && DialogUtils.showNetworkDialog.isShowing()) {
            dialogUtils.closeNetworkDialog();
        }
        if (updateNetworkFlag && isInUpdateProgress) {
            if (updateState == 2) {//判断如果升级过程中断网则再次获取一次增量更新
                updateState = 3;
                getAppspaused();
            }
        }
        if (GlobalConsts.USERMONERY == -100 && NotnetWorkFalg) {
            Log.e(TvLauncherActivity.class, "刷数据.................");
            getDataForNotnetWor = true;
            ClientVersion();
        }
    }

    @Override
    public void onDisconnectedCommon() {
        // Same steps as onDisconnected, guarded by netWorkIsshowing instead of
        // networkUtils.isshowing.
        Isnotnet = false;
        network = false;
        if (isNetworkFlag == 0 || (isNetworkFlag != 0 && isNetworkFlag == 1)) {
            changeIvNetworkStatus(false);
        }
        if (!netWorkIsshowing) {
            netWorkIsshowing = true;
            new DialogUtils().showNetworkDialog(TvLauncherActivity.this,
                    TvLauncherActivity.this, R.string.notice,
                    R.string.networkDisconnect_one,
                    R.string.networkDisconnect_two, R.string.Ensure);
        }

        if (isInUpdateProgress) {
            updateState = 2;
            DownloadService.getInstance().pauseDownload(XCGamePkgName);

            updateDialog.closeDialog();
        }
    }

    /**
     * 60秒后初始化所有应用信息
     */
    private void init_all_app() {
        // Waits 60 seconds on a background thread before GlobalConsts.init_all_app; an interrupt
        // or any exception is printed and the scan does not run.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(60000);
                    GlobalConsts.init_all_app(TvLauncherActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 处理外部设备发来的按键
     *
     */
    @Override
    public void getKey(int key,int action) {

        // Keys only count outside dsf mode, with a positive action and a MainFragment instance.
        // Keys 2, 3 and 4 are passed on as the same code, 5 as 1 and 120 as 0 to nbMain's
        // Hcallback; any other key is ignored.
        if (!dsfFlag && action > 0) {
            if(MainFragment.getinstance()!=null){
            switch (key) {
                case 2:
                    if (MainFragment.nbMain != null) {
                        if (MainFragment.nbMain.Hcallback != null)
                            MainFragment.nbMain.Hcallback.sendEmptyMessage(2);
                    }
                    break;
                case 3:
                    if (MainFragment.nbMain != null) {
                        if (MainFragment.nbMain.Hcallback != null)
                            MainFragment.nbMain.Hcallback.sendEmptyMessage(3);
                    }
                    break;
                case 4:
                    if (MainFragment.nbMain != null) {
                        if (MainFragment.nbMain.Hcallback != null)
                            MainFragment.nbMain.Hcallback.sendEmptyMessage(4);
                    }
                    break;
                case 5:
                    if (MainFragment.nbMain != null) {
                        if (MainFragment.nbMain.Hcallback != null)
                            MainFragment.nbMain.Hcallback.sendEmptyMessage(1);
                    }
                    break;
                case 120:
                    if (MainFragment.nbMain != null) {
                        if (MainFragment.nbMain.Hcallback != null)
                            MainFragment.nbMain.Hcallback.sendEmptyMessage(0);
                    }
                    break;
                }
        }
        }
    }



}
