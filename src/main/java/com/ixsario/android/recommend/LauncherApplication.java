/*
 * Sets up app-wide state when the process starts and serves as a shared helper hub for the store
 * screens. onCreate builds the internal storage tree and, when there is room, an external one. It
 * also opens the entity persistence layer, installs a crash recorder and loads the package list
 * kept in install.properties. Most state is held in static fields, so the paths are only valid
 * after onCreate has run INIT_DIR. Install progress arrives as (appid, state) pairs in
 * huan_install_event. These update the HuanApp queue, install.properties, installQueue, toasts and
 * the download buttons of any open store screen.
 */
package com.ixsario.android.recommend;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.talrafen.android.module.jpa.AndroidPersistenceProvider;
import com.talrafen.core.jpa.EntityUtil;
import com.ixsario.android.launcher.AlreadyLoadAppActivity;
import com.ixsario.android.launcher.entity.AppCatgoryItem;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.logger.Exceptionage;
import com.ixsario.android.launcher.util.DatabaseUtil;
import com.ixsario.android.recommend.appstore.AppDetailActivity;
import com.ixsario.android.recommend.appstore.ApplicationHelpActivity;
import com.ixsario.android.recommend.download.database.XCDataUtils;
import com.ixsario.android.recommend.huan.AppXCHuan;
import com.ixsario.android.recommend.huan.HuanApp;
import com.ixsario.android.recommend.huan.HuanRequest;
import com.ixsario.android.recommend.huan.MyToastObj;
import com.ixsario.android.recommend.util.CmdUtil;
import com.ixsario.android.recommend.util.TxtFileUtil;
import com.ixsario.center.event.EventService;
import com.ixsario.launcher.event.socket.SocketClient;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import tv.ixsario.appstore.ImageLoader;
import tv.ixsario.appstore.JinpinActivity;
import tv.ixsario.appstore.SearchActivity;
import tv.ixsario.appstore.adapter.AppsGridAdapter;
import tv.ixsario.appstore.model.AppInfoItem;
import tv.ixsario.appstore.user.GetUserInfo;
import tv.ixsario.appstore.user.UserInfoTable;

public class LauncherApplication extends Application {
	/**
	 * Assigned in onCreate; getInstance() and every helper that goes through it return or see null
	 * before that.
	 */
	private static LauncherApplication instance;
	/**
	 * Compared with is_huan in Huan_download_and_install; with the default of 3 they are equal, so
	 * queued HuanApp records are processed.
	 */
	public static int is_for_xc_test = 3;
	public static final int is_102 = 1;
	public static final int is_skyworth = 2;
	public static final int is_huan = 3;
	public static final int is_huan_root = 4;
	/**
	 * Filled from getFilesDir() in INIT_DIR; every PATH_* value below is built from it.
	 */
	public static String FILES_PATH;
	/**
	 * PATH_BASE is FILES_PATH + "/xc"; the four PATH_* names after it are subfolders of PATH_BASE
	 * and end with "/", so callers append bare file names.
	 */
	public static String PATH_BASE;
	public static String PATH_LAUNCHER;
	/**
	 * The *_SDCARD paths point into the external xc tree when is_sdcard is true; otherwise
	 * INIT_DIR sets them equal to the internal paths.
	 */
	public static String PATH_LAUNCHER_SDCARD;
	public static String PATH_APPSTORE_SDCARD;
	public static String PATH_WIDGET_SDCARD;
	public static String PATH_APPSTORE;
	public static String PATH_WIDGET;
	public static String PATH_TEMP;
	public static boolean networkFlag = true;
	public static int DONGLE_TYPE = 0;
	public static final long SPLIT = 300;
	public static final int APP_LINES = 3;
	public static final int APP_COLUMNS = 6;
	public static final int APP_LEFT_COUNT = 9;
	public static final int APP_RIGHT_COUNT = 1;
	public static final int APP_COUNG = 18;
	public static final int FIRST_APP_COUNG = 18;
	public static boolean is_first_oncreate = true;
	/**
	 * True when dfData() exceeds AVAILABLE, so the data partition has more than 52,428,800 bytes
	 * free at start-up; it is not rechecked afterwards.
	 */
	public static boolean disc_flag;
	public static float AVAILABLE = 50 * 1024 * 1024; // 可用空间下限
	public static int SERVER_ID = 0;
	public static String CHANNEL_CODE = "";
	public final static String BASE_URL = "http://data.tvstore.example:8080/tvstore/";
	public static final String LAUNCHER_NET_PATH = "http://data.tvstore.example:8080/tvstore/";
	public static boolean is_nine_keys = true;
	public static boolean IS_FOR_CHANNEL = false;
	public static ArrayList<String> ad = new ArrayList<String>();
	public static int installtore_times = 0;
	public static int installlauncher_times = 0;
	public static boolean LoginInChange = false;
	public static HashMap<String, String> handler_control = null;
	public static String TAG = "Recommend";
	public static List<AppXCHuan> list_appinfo_tcl = new ArrayList<AppXCHuan>();
	/**
	 * Up to 10 streams may play at once on the music stream.
	 */
	public SoundPool sound = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
	public Map<String, Integer> soundMaps = new HashMap<String, Integer>();
	public final String SELECTMUSIC = "selectmusic";
	public final String CLICKMUSIC = "clickmusic";
	public long lastTime = -1;
	public static String SwitchActivity = null;
	public static String MacAddress = "";
	public boolean logined = false;

	public static boolean deleteDatabase = false;
	public static boolean updateXCApk = false;
	public static int updateing = 0;
	public static String versionName = null;

	public static String LAST_PKGNAME = "";
	public static boolean is_copyright = false;
	public static boolean jinPinSearchActivity = false;
	public static String enterGame_PkgName = null;
	public static boolean downloadBtFlag = false;
	/**
	 * Joined to PATH_LAUNCHER, which already ends in "/", giving …/xc/launcher/ticket.properties.
	 */
	static private String FILENAME = "ticket.properties";
	public static boolean isShake = false;
	public static int installApk = -1;
	public static int uninstallApk = -1;
	public static int uninstallApk_system = -1;
	private static GetUserInfo getUserInfo = null;
	/**
	 * Entities waiting to install; isInstalling and get_app search it by package name, and the
	 * install handlers remove an entry once its outcome is known.
	 */
	public static List<ApplicationEntity> installQueue = new ArrayList<ApplicationEntity>();
	public static HashMap<Integer, String> AllCategory = new HashMap<Integer, String>();
	/**
	 * 300 × 1024 × 1024 = 314,572,800 bytes; INIT_DIR compares getSpaceSize of external storage
	 * against this before making the xc folder.
	 */
	public final float USE_ABLE = 300 * 1024 * 1024; // SD卡上创建xc目录所需的空间门限
	private AppCatgoryItem[] catgorys;
	private AppCatgoryItem curCatgory;
	/**
	 * Created on the first addDownload; a list rather than a set, so the same URL added twice
	 * needs two removeDownload calls.
	 */
	private ArrayList<String> downloadingUrls;
	private boolean isAllApp = false;
	public boolean is_need_kill = true;

	public boolean getIsAllApp() {
		return isAllApp;
	}

	public void setIsAllApp(boolean isALlApp) {
		isAllApp = isALlApp;
	}

	/**
	 * Falls back to the first category the first time it is called after categories are set;
	 * returns null while catgorys is null.
	 */
	public AppCatgoryItem getCurCatgory() {
		if (curCatgory == null) {
			curCatgory = catgorys == null ? null : catgorys[0];
		}
		return curCatgory;
	}

	public void setCurCatgory(AppCatgoryItem curCatgory) {
		this.curCatgory = curCatgory;
	}

	public AppCatgoryItem[] getAllCatgory() {
		return catgorys;
	}

	public void setCatgory(AppCatgoryItem[] catgorys) {
		this.catgorys = catgorys;
	}

	/**
	 * Runs once per process, before any activity. The directory tree must exist before the channel
	 * meta-data, disk check and install list are read, because getInstallList reads from
	 * PATH_LAUNCHER.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that anything running during the rest of start-up can reach the application
		// through getInstance().
		instance = this;
		INIT_DIR();
		// A missing meta-data bundle or key ends in the empty catch, leaving IS_FOR_CHANNEL false
		// and CHANNEL_CODE empty.
		try {
			ApplicationInfo ainfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			IS_FOR_CHANNEL = ainfo.metaData.getBoolean("IS_FOR_CHANNEL");
			if (IS_FOR_CHANNEL) {
				CHANNEL_CODE = ainfo.metaData.getString("CHANNEL_CODE");
			}
		} catch (Exception e) {
		}
		if (dfData() > AVAILABLE) {
			disc_flag = true;
		} else {
			disc_flag = false;
		}
		// The bitmap cache exists only from here on; getBitmap and setbitmap lock on it and need
		// onCreate to have run.
		boutiqueCache = new HashMap<Integer, Bitmap>();
		// Loaded only while the static map is empty, so keys already present in this process are
		// not re-read.
		if (includeApps.size() == 0) {
			getInstallList(includeApps);
		}

	}

	/**
	 * Reports whether pkgName has an entry in installQueue.
	 */
	public boolean getinstallingInfo(String pkgName) {
		if (installQueue != null) {
			return isInstalling(pkgName);
		} else
			return false;
	}

	/**
	 * Linear scan over every installed package; the cost grows with the number of packages on the
	 * device.
	 */
	public static boolean isInstalled(Context ctx, String pkgName) {
		boolean installed = false;
		PackageManager packageManager = ctx.getPackageManager();
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		for (PackageInfo info : packageInfos) {
			if (info.packageName.equals(pkgName)) {
				installed = true;
				break;
			}
		}
		return installed;
	}

	/**
	 * Copies an asset byte by byte into localpath and sets its mode to 644; returns false on any
	 * IOException. The explicit closes are needed before chmod, and the finally block repeats them
	 * for the failure path, where closeQuietly ignores already-closed streams.
	 */
	public boolean copyfiletolocal(String apkname, String localpath) {
		boolean result = false;
		InputStream myInput = null;
		OutputStream myOutput = null;
		try {
			myInput = getAssets().open(apkname);
			File newfilemkdir = new File(localpath);
			myOutput = new FileOutputStream(newfilemkdir);
			byte[] buffer = new byte[1024];
			int length;

			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myInput.close();
			myOutput.close();
			CmdUtil.chmod(localpath, 644);
			return true;
		} catch (IOException e) {
			result = false;
		} finally {
			closeQuietly(myInput);
			closeQuietly(myOutput);
		}
		return result;
	}

	/**
	 * Null-tolerant close that discards IOException.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The stream is closed even when parsing throws; the exception still reaches the caller.
	 */
	private static void loadProperties(Properties properties, File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
	}

	private static void storeProperties(Properties properties, File file, String comment) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			properties.store(out, comment);
		} finally {
			out.close();
		}
	}

	/**
	 * Runs "pm install <apkFile>" as a child process and blocks until it ends; only exit code 0
	 * counts as success. Any exception, including an interrupted wait, is logged and returns
	 * false. The process is destroyed in both cases.
	 */
	public static boolean installApk(Context ctx, String apkFile) {
		boolean installOK = false;
		Log.e(TAG, "installApk");
		ProcessBuilder processBuilder = new ProcessBuilder("pm", "install", apkFile);
		Process process = null;
		try {
			process = processBuilder.start();
			int result = process.waitFor();
			Log.i(TAG, "pm install " + apkFile + " result = " + result);
			if (result == 0) {
				installOK = true;
			}
			return installOK;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		Log.i(TAG, "pm install " + apkFile + " failure!");
		return false;
	}

	/**
	 * Tracks URLs in progress so isDownloading and downloadCount can answer without touching the
	 * download store.
	 */
	public void addDownload(String downloadUrl) {
		if (downloadingUrls == null) {
			downloadingUrls = new ArrayList<String>();
		}
		downloadingUrls.add(downloadUrl);
	}

	public void removeDownload(String downloadUrl) {
		if (downloadingUrls != null) {
			downloadingUrls.remove(downloadUrl);
		}
	}

	public int downloadCount() {
		return downloadingUrls == null ? 0 : downloadingUrls.size();
	}

	public boolean isDownloading(String downloadUrl) {
		return downloadingUrls == null ? false : downloadingUrls.contains(downloadUrl);
	}

	/**
	 * mkdir creates only the last path element, so the parent must already exist; failures are
	 * logged, not thrown.
	 */
	public static void new_file_to_mkdir(String path) {
		try {
			if (!new File(path).exists()) {
				new File(path).mkdir();
			}
		} catch (Exception e) {
			Log.w(TAG, "Exception: " + e);
		}
	}

	/**
	 * rmfile and rmdir call each other: files are deleted directly, and directories are handed to
	 * rmdir, which calls rmfile for each child name. All exceptions are swallowed.
	 */
	public static void rmfile(String path) {
		try {
			if (new File(path).exists()) {
				if (new File(path).isDirectory()) {
					rmdir(path);
				} else
					new File(path).delete();
			}
		} catch (Exception e) {
		}
	}

	public static void rmdir(String path) {
		try {
			if (new File(path).isDirectory()) {
				String[] list = new File(path).list();
				if (list != null) {

					for (String file : list) {
						rmfile(path + "/" + file);

					}

				} else if (list == null)
					new File(path).delete();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the package names (keys) of install.properties, or null when the file is absent or
	 * unreadable. The extra "/" after PATH_LAUNCHER still names the same file that
	 * recordInstallApk writes, because File collapses doubled separators.
	 */
	public static ArrayList<String> getInstallList() {
		Properties properties = new Properties();
		File install_xc_properties = new File(PATH_LAUNCHER + "/install.properties");
		try {
			if (install_xc_properties.exists()) {
				loadProperties(properties, install_xc_properties);
				Enumeration<Object> elts = properties.keys();
				Object temp = null;
				ArrayList<String> pack_list = new ArrayList<String>();
				while (elts.hasMoreElements()) {
					temp = elts.nextElement();
					if (temp != null) {
						pack_list.add(temp.toString());
					}
				}
				return pack_list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Cached in Driver; SocketClient.sendVersion is asked only while the cache is null or empty.
	 */
	public static String Getdriver() {
		if (Driver != null && Driver.length() > 0 && !Driver.equals("")) {
			return Driver;
		} else {
			Driver = SocketClient.sendVersion();
			return Driver;
		}
	}

	/**
	 * Returns the cached address, or looks it up once; any '-' is rewritten to ':', so "a-b-c"
	 * becomes "a:b:c".
	 */
	public static String GetMac() {
		if (MacAddress != null && MacAddress.length() > 0 && !MacAddress.equals("")) {
			MacAddress = replace_str(MacAddress);
			return MacAddress;
		} else {
			MacAddress = getMacAddress();
			if (MacAddress != null)
				MacAddress = replace_str(MacAddress);
			return MacAddress;
		}

	}

	public static String replace_str(String mac) {
		return mac.replace("-", ":");
	}

	/**
	 * Tries sources in order: the socket client, then the first line of the eth0 sysfs address
	 * file, then the wlan0 one. The socket result is written straight into the static MacAddress,
	 * even when blank, and GetMac then overwrites it with the returned value.
	 */
	public static String getMacAddress() {

		MacAddress = SocketClient.SocketMac();
		if (MacAddress != null && MacAddress.trim().length() > 0 && !MacAddress.trim().equals("")) {
			return MacAddress;
		} else {
			File eth0_mac = new File("/sys/class/net/eth0/address");
			BufferedReader mac_read = null;
			if (eth0_mac.exists()) {
				try {
					mac_read = new BufferedReader(new FileReader(eth0_mac));
					String eth0_address = mac_read.readLine();
					if (eth0_address != null && eth0_address.length() > 0 && !eth0_address.equals("")) {
						return eth0_address;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeQuietly(mac_read);
				}
			}
			File wlan0_mac = new File("/sys/class/net/wlan0/address");
			if (wlan0_mac.exists()) {
				try {
					mac_read = new BufferedReader(new FileReader(wlan0_mac));
					String temp = mac_read.readLine();
					if (temp != null && temp.length() > 0 && !temp.equals("")) {
						// A wlan0 address is returned with "w" in front of it.
						return "w" + temp;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeQuietly(mac_read);
				}
			}

			// Returned when no source yields an address.
			return "00:00:00:00:00:01";
		}
	}

	/**
	 * Deletes each entry directly inside appstore_show under the current launcher path, which is
	 * external or internal depending on is_sdcard; errors, including a null listing, are
	 * swallowed.
	 */
	public static void cleanLocalShowPic() {
		try {
			File file = new File(PATH_LAUNCHER_SDCARD + "/appstore_show");
			if (file.exists()) {
				File[] child = file.listFiles();
				for (File file_child : child) {
					if (file_child.exists()) {
						file_child.delete();
					}

				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Broadcasts the index in the "cmd" extra to whatever receiver listens for this action; no
	 * reply is awaited.
	 */
	public void sendcmdtoservice(int music_index, Context ct) {
		Log.e(TAG, "sendcmdtoservice");
		Intent intent = new Intent("com.ixsario.android.launcher.bntmusic.CONTROL_ACTION");
		intent.putExtra("cmd", music_index);
		ct.sendBroadcast(intent);
	}

	public static LauncherApplication getInstance() {
		return instance;
	}

	/**
	 * Reads userID from ticket.properties; an empty value yields null. When the file is missing,
	 * it creates an empty one and returns null.
	 */
	public static String getUserID() {
		Properties properties = new Properties();
		String userID = null;
		File file = new File(PATH_LAUNCHER + FILENAME);
		if (file.exists()) {
			try {
				loadProperties(properties, file);
				String u = properties.getProperty("userID");
				if (u != null && u.length() > 0) {
					userID = u;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				new File(PATH_LAUNCHER + FILENAME).createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return userID;
	}

	public AppInfoItem getCurrentApp() {
		return currentApp;
	}

	public void setCurrentApp(AppInfoItem currentApp) {
		this.currentApp = currentApp;
	}

	private AppInfoItem currentApp;

	/**
	 * Free bytes = available blocks × block size, e.g. 1,000 × 4,096 = 4,096,000. The path "data/"
	 * is relative, and any failure returns 0. The result is a float, so large sizes lose low-order
	 * digits.
	 */
	public static float dfData() { // 获取data分区的可用空间大小，单位字节
		Float availableSpare = Float.valueOf(0);
		// data
		StatFs stat = null;
		try {
			stat = new StatFs("data/");
			long blockSize = stat.getBlockSize(); // 文件系统中每个逻辑块的大小
			long availableBlocks = stat.getAvailableBlocks(); // 可用区块的数量
			availableSpare = (float) (availableBlocks * blockSize);
		} catch (Exception e) {
			Log.i("AppDetailActivity", "Exception: " + e);

		}
		return availableSpare;
	}

	public static UserInfoTable userable_login_application;

	/**
	 * Both non-null branches return the same object, so the result is GetUserInfo.getUserInf()
	 * whatever its flag holds; null only when no record exists.
	 */
	public static UserInfoTable readFile() {
		Log.e("readFile", "readFile");
		UserInfoTable userinfotable_login = GetUserInfo.getUserInf();
		if (userinfotable_login != null && userinfotable_login.getFlag() != null
				&& userinfotable_login.getFlag().equals("1")) {
			return userinfotable_login;
		} else if (userinfotable_login != null) {

			return userinfotable_login;
		} else {
			return null;
		}

	}

	/**
	 * Keyed by grid position, not by path: a different path at a cached position still returns the
	 * old bitmap until setbitmap overwrites it.
	 */
	static private HashMap<Integer, Bitmap> boutiqueCache;

	/**
	 * Decodes the file at path only on a cache miss and caches only non-null results, so a failed
	 * decode is retried on the next call. On OutOfMemoryError, it clears ImageLoader's cache,
	 * requests a GC and returns null. Decoding uses TvLauncherActivity's instance as the context.
	 */
	public static synchronized Bitmap getBitmap(String path, int position) {
		synchronized (boutiqueCache) {
			Bitmap bitmap = boutiqueCache.get(position);
			if (bitmap == null) {
				try {
					bitmap = LauncherApplication.readBitMap(TvLauncherActivity.getInstance(), 0, path, 2);
				} catch (OutOfMemoryError e) {
					ImageLoader.getInstance().clear();
					System.gc();
				} catch (Exception e) {
				}
				if (bitmap != null) {
					boutiqueCache.put(position, bitmap);
				}
			}
			return bitmap;
		}
	}

	/**
	 * Overwrites positions 0 to str.length-1 in order; a failed decode stores null, which
	 * getBitmap treats as a miss.
	 */
	public static void setbitmap(String[] str) {

		synchronized (boutiqueCache) {

			for (int i = 0; i < str.length; i++) {
				boutiqueCache.put(i, LauncherApplication.readBitMap(TvLauncherActivity.getInstance(), 0, str[i], 2));
			}
		}
	}

	public static void setbitmap(int got_position, Bitmap bit) {
		synchronized (boutiqueCache) {
			if (boutiqueCache != null) {
				boutiqueCache.put(got_position, bit);
			}
		}
	}

	/**
	 * Loads the login fields from ticket.properties and returns userID whenever the file loads,
	 * even if no username is set. When the file is missing, it creates the PATH_LAUNCHER folder
	 * and returns null.
	 */
	public static String getUserInf() {
		Properties properties = new Properties();
		UserInfoTable userInfoTable = new UserInfoTable();
		File file = new File(PATH_LAUNCHER + FILENAME);
		if (file.exists()) {
			try {
				loadProperties(properties, file);
				String username = properties.getProperty("username");
				String password = properties.getProperty("password");
				String userID = properties.getProperty("userID");
				String flag_go_login = properties.getProperty("flag_login");
				String login = properties.getProperty("login");
				if (username != null && username.length() > 0) {
					userInfoTable.setUsername(username);
					userInfoTable.setPassword(password);
					userInfoTable.setUserID(userID);
					userInfoTable.setFlag_go_login(flag_go_login);
					userInfoTable.setFlag(login);
				}
				return userID;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				new File(PATH_LAUNCHER).mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Package name to kind, as stored in install.properties; recordInstallApk always writes kind
	 * -1.
	 */
	public static HashMap<String, Integer> includeApps = new HashMap<String, Integer>();

	/**
	 * Opens the help screen for one app, passing its package and display name as extras.
	 */
	public static void startActivity(Context ct, String pkg, String name) {
		Intent intent = new Intent(ct, ApplicationHelpActivity.class);
		intent.putExtra("package", pkg);
		intent.putExtra("appname", name);
		ct.startActivity(intent);
	}

	/**
	 * Creates one directory level, then runs "chmod 755" through the shell and waits. The chmod
	 * runs even when the directory already existed; any failure is only logged.
	 */
	public void createdir(String path) {
		if (!new File(path).exists()) {
			new File(path).mkdir();
		}
		if (new File(path).exists()) {
			try {
				Runtime.getRuntime().exec("chmod 755 " + path).waitFor();
			} catch (Exception e) {
				Log.w(TAG, "createdir Exception: " + e);
			}
		}
	}

	/**
	 * Builds both storage trees and installs the crash handler. Each level is created only after
	 * its parent is confirmed to exist, so one failed mkdir stops everything beneath it.
	 */
	public void INIT_DIR() {
		// get filepath
		try {
			FILES_PATH = getFilesDir().getPath();
		} catch (Exception e) {
			if (FILES_PATH == null || FILES_PATH == null && FILES_PATH.equals(""))
				FILES_PATH = "/data/data/app.android.applicationxc/files/";
			System.out.println(e);
		}
		try {
			// Creates the file at TxtFileUtil.SDCARD_PKGNAME once and sets its mode to 777; errors
			// are ignored.
			if (!new File(TxtFileUtil.SDCARD_PKGNAME).exists()) {
				new File(TxtFileUtil.SDCARD_PKGNAME).createNewFile();
				CmdUtil.chmod(TxtFileUtil.SDCARD_PKGNAME, 777);
			}

		} catch (Exception e) {

		}
		// The argument is ignored; this is always the primary external storage path.
		SDCARD_PATH = getSecondSdcardPath(true);
		Log.e("SDCARD_PATH", "SDCARD_PATH: " + SDCARD_PATH);
		if (SDCARD_PATH != null && !SDCARD_PATH.equals("") && SDCARD_PATH.length() > 0) {
			if (!new File(SDCARD_PATH + "/xc").exists()) {
				// The external xc folder is created only with at least USE_ABLE bytes free. A
				// folder that already exists is used in the next step whatever the free space.
				if (getSpaceSize(SDCARD_PATH) >= USE_ABLE) {
					new File(SDCARD_PATH + "/xc").mkdir();
					CmdUtil.chmod(SDCARD_PATH + "/xc", 777);
				}

			}

		}

		// init_sdcard_dir decides is_sdcard, so it must run before the fallback a few lines below.
		if (new File(SDCARD_PATH + "/xc").exists()) {
			init_sdcard_dir(SDCARD_PATH + "/xc");
		}

		// With FILES_PATH "/data/data/app.android.applicationxc/files", PATH_LAUNCHER becomes
		// ".../files/xc/launcher/".
		PATH_BASE = FILES_PATH + "/xc";
		PATH_LAUNCHER = PATH_BASE + "/launcher/";
		PATH_APPSTORE = PATH_BASE + "/appstore/";
		PATH_WIDGET = PATH_BASE + "/widget/";
		PATH_TEMP = PATH_BASE + "/temp/";
		// Without a usable external tree, the *_SDCARD paths alias the internal ones; this also
		// replaces paths that init_sdcard_dir set when free space was too low.
		if (!is_sdcard) {

			PATH_LAUNCHER_SDCARD = PATH_LAUNCHER;
			PATH_APPSTORE_SDCARD = PATH_APPSTORE;
			PATH_WIDGET_SDCARD = PATH_WIDGET;
		}
		Log.e("SDCARD_PATH", "SDCARD_PATH: " + SDCARD_PATH);
		Log.e("is_sdcard", "is_sdcard: " + is_sdcard);
		Log.e("PATH_LAUNCHER_SDCARD", "PATH_LAUNCHER_SDCARD: " + PATH_LAUNCHER_SDCARD);
		Log.e("PATH_APPSTORE_SDCARD", "PATH_APPSTORE_SDCARD: " + PATH_APPSTORE_SDCARD);
		// check file head accessable
		if (FILES_PATH != null && FILES_PATH.length() > 0 && !FILES_PATH.equals("")) {
			if (!new File(FILES_PATH).exists()) {

				createdir(FILES_PATH);
			}
			if (new File(FILES_PATH).exists()) {
				// create base dirs

				createdir(PATH_BASE);
				if (new File(PATH_BASE).exists()) {

					createdir(PATH_LAUNCHER);
					createdir(PATH_APPSTORE);
					createdir(PATH_WIDGET);
					createdir(PATH_TEMP);
					if (new File(PATH_LAUNCHER).exists()) {

						createdir(PATH_LAUNCHER + "/appstore_show");
						createdir(PATH_LAUNCHER + "/appstore_images");
						createdir(PATH_LAUNCHER + "/appstore_tmp");
						createdir(PATH_LAUNCHER + "/boutique_images");
						createdir(PATH_LAUNCHER + "/__game_helper");
						createdir(PATH_LAUNCHER + "/app_icons");
						createdir(PATH_LAUNCHER + "/cfg");
						createdir(PATH_LAUNCHER + "/tmp");
						// The persistence unit is opened only once the launcher folder exists; if
						// this fails, EntityUtil.persist in the crash handler throws and is caught
						// there.
						try {
							EntityUtil.setEntityManagerFactory(new AndroidPersistenceProvider()
									.createEntityManagerFactory("default"));
						} catch (Exception e) {

							e.printStackTrace();

						}
					}
					if (new File(PATH_APPSTORE).exists()) {
						createdir(PATH_APPSTORE + "/appstore_images");
						createdir(PATH_APPSTORE + "/appstore_tmp");
						createdir(PATH_APPSTORE + "/tmp");
					}
				}
			}
		}

		// This replaces the process-wide default handler. An exception of the main thread is then
		// passed on to the previous handler; other threads only die. A failed persist is only printed.
		final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			// Builds an Exceptionage at level 5 that holds the device address, the time in
			// milliseconds, the message and toString() of the throwable, and this package's name
			// and version. It then stores it through EntityUtil.
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Exceptionage ea = new Exceptionage();
				try {
					ea.setHardwareId(GetMac());
					ea.setTime(System.currentTimeMillis());
					ea.setLevel(5);
					ea.setMessage(ex.getMessage());
					ea.setStack(ex.toString());
					ea.setPkgName("app.android.applicationxc");
					ea.setVersion(LauncherApplication.this.getPackageManager()
							.getPackageInfo("app.android.applicationxc", 0).versionName);
					EntityUtil.persist(ea);
				} catch (Exception e) {
					e.printStackTrace();
				}

				ex.printStackTrace();
				// Only the main thread is passed on, and only when a handler existed before this
				// one was installed.
				if (previousHandler != null && thread == Looper.getMainLooper().getThread()) {
					previousHandler.uncaughtException(thread, ex);
				}
			}
		});

	}

	/**
	 * Holds at most one entry per appid, because Huan_Queue_add removes earlier matches before
	 * appending.
	 */
	public static ArrayList<HuanApp> Huan_Queue = new ArrayList<HuanApp>();
	public static String Driver = "";
	public static String SDCARD_PATH = "";
	public static boolean is_sdcard = false;

	/**
	 * Sets the three *_SDCARD paths before any check, then builds the same subfolder layout as the
	 * internal tree. is_sdcard becomes true only if the launcher and appstore folders exist and
	 * more than AVAILABLE bytes are free. Exceptions are printed and leave is_sdcard unchanged.
	 */
	public void init_sdcard_dir(String sdcard_path) {
		try {
			PATH_LAUNCHER_SDCARD = sdcard_path + "/launcher/";
			PATH_APPSTORE_SDCARD = sdcard_path + "/appstore/";
			PATH_WIDGET_SDCARD = sdcard_path + "/widget/";
			// create base dirs
			if (new File(sdcard_path).exists()) {
				createdir(PATH_LAUNCHER_SDCARD);
				createdir(PATH_APPSTORE_SDCARD);
				createdir(PATH_WIDGET_SDCARD);
				if (new File(PATH_LAUNCHER_SDCARD).exists()) {
					createdir(PATH_LAUNCHER_SDCARD + "/appstore_show");
					createdir(PATH_LAUNCHER_SDCARD + "/appstore_images");
					createdir(PATH_LAUNCHER_SDCARD + "/appstore_tmp");
					createdir(PATH_LAUNCHER_SDCARD + "/boutique_images");
					createdir(PATH_LAUNCHER_SDCARD + "/__game_helper");
					createdir(PATH_LAUNCHER_SDCARD + "/app_icons");
					createdir(PATH_LAUNCHER_SDCARD + "/cfg");
					createdir(PATH_LAUNCHER_SDCARD + "/tmp");

				}
				if (new File(PATH_APPSTORE_SDCARD).exists()) {
					createdir(PATH_APPSTORE_SDCARD + "/appstore_images");
					createdir(PATH_APPSTORE_SDCARD + "/appstore_tmp");
				}
				if (new File(PATH_LAUNCHER_SDCARD).exists() && new File(PATH_APPSTORE_SDCARD).exists()
						&& (getSpaceSize(sdcard_path) > AVAILABLE)) {
					is_sdcard = true;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets the xc command flag, then works on a new thread. Unless is_need_kill was cleared, it
	 * first asks EventService to stop processes before the game starts. It then resolves the
	 * package's launcher activity and starts it in a new task. LAST_PKGNAME and
	 * AlreadyLoadAppActivity.install_flag record the launch.
	 */
	public static void START_GAME_BY_XC(Context context, final String pkgName) {
		Log.i("START_GAME_BY_XC", "START_GAME_BY_XC");
		CmdUtil.setxccmd(1);
		new Thread() {
			@Override
			public void run() {
				if (getInstance().is_need_kill && EventService.getInstance() != null) {
					try {
						EventService.getInstance().start_game_kill_first(pkgName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// is_need_kill is reset on every launch, so clearing it skips the kill step for
				// exactly one launch.
				getInstance().is_need_kill = true;
				PackageInfo pi = null;
				try {
					pi = getInstance().getPackageManager().getPackageInfo(pkgName, 0);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
				if (pi != null) {
					Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
					resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					resolveIntent.setPackage(pi.packageName);
					List<ResolveInfo> apps = getInstance().getPackageManager().queryIntentActivities(resolveIntent, 0);
					// The first matching launcher activity is used when a package declares
					// several.
					ResolveInfo ri = apps.iterator().next();
					if (ri != null) {
						String className = ri.activityInfo.name;
						Intent launchIntent = new Intent(Intent.ACTION_MAIN);
						launchIntent.setPackage(pkgName);
						launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						launchIntent.addFlags(270532608);
						ComponentName cn = new ComponentName(pkgName, className);
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						launchIntent.setComponent(cn);
						LAST_PKGNAME = pkgName;
						getInstance().startActivity(launchIntent);
						if (AlreadyLoadAppActivity.getInstance() != null) {
							AlreadyLoadAppActivity.install_flag = 2;
						}
					}
				}

			}
		}.start();

	}

	public static String getSecondSdcardPath(boolean isExternal) {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Free bytes at filePath as block count × block size; 0 when StatFs fails.
	 */
	public static float getSpaceSize(String filePath) {

		float Available = 0;
		try {
			StatFs sf = new StatFs(filePath);

			long blockSize = sf.getBlockSize();

			long availCount = sf.getAvailableBlocks();

			Available = (float) (availCount * blockSize);

		} catch (Exception e) {
			e.printStackTrace();

		}

		return Available;
	}

	/**
	 * Forwards to AlreadyLoadAppActivity's install_back when that screen exists; errors are
	 * printed only.
	 */
	public static void install_back_from_system() {
		try {
			if (AlreadyLoadAppActivity.getInstance() != null) {
				AlreadyLoadAppActivity.getInstance().install_back();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * flag 1 opens the raw resource resId; flag 2 opens the file at path. RGB_565 uses 2 bytes per
	 * pixel instead of 4, so a 1280×720 image takes 1,843,200 bytes. The stream is closed here
	 * after decoding.
	 */
	public static Bitmap readBitMap(Context context, int resId, String path, int flag) {

		InputStream is = null;

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		if (flag == 1) {
			is = context.getResources().openRawResource(resId);
		}
		if (flag == 2) {

			try {

				is = new FileInputStream(new File(path));

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		Bitmap bit = BitmapFactory.decodeStream(is, null, opt);
		closeQuietly(is);
		Log.i("bit=", "" + bit);

		return bit;

	}

	public static void toast_not_initserverid() {
	}

	/**
	 * Linear search of list_appinfo_tcl for the package's appid. If the list is null, it starts a
	 * background fetch and returns null, so a later call can succeed once the fetch assigns the
	 * list.
	 */
	public String getappid_byhuan(String pkgname) {
		if (list_appinfo_tcl != null) {
			for (AppXCHuan app_xc_huan : list_appinfo_tcl) {
				if (app_xc_huan != null && app_xc_huan.getApppkgname() != null
						&& app_xc_huan.getApppkgname().equals(pkgname)) {
					return app_xc_huan.getAppid();
				}
			}
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						list_appinfo_tcl = HuanRequest.get_appinfo_from_huan(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();

		}
		return null;
	}

	/**
	 * If several entries share the package, the last one found is removed; errors are printed
	 * only.
	 */
	public void clean_huan_appid(String pkgname) {
		try {
			HuanApp temp_huan_app = null;
			for (HuanApp huan_app : Huan_Queue) {
				if (huan_app.getApp().getPackageName().equals(pkgname)) {
					temp_huan_app = huan_app;
				}
			}
			if (temp_huan_app != null) {
				Huan_Queue.remove(temp_huan_app);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Collects matches first, then removes them, so the list is not changed during iteration. With
	 * queue [A(id 7), B(id 9)], adding A' (id 7) gives [B, A']: a replaced entry moves to the end.
	 */
	public void Huan_Queue_add(HuanApp huanapp) {
		ArrayList<HuanApp> temp_delete_al = new ArrayList<HuanApp>();
		for (HuanApp temp_huan_app : Huan_Queue) {
			if (TextUtils.equals(temp_huan_app.getAppid(), huanapp.getAppid())) {
				temp_delete_al.add(temp_huan_app);
			}
		}
		if (temp_delete_al.size() > 0) {
			for (HuanApp temp_app : temp_delete_al) {
				Huan_Queue.remove(temp_app);
			}
		}
		Huan_Queue.add(huanapp);
	}

	/**
	 * A null, empty or "null" id returns the first type-2 entry if there is one; otherwise, the
	 * entry whose appid equals huan_appid, with TextUtils.equals matching null to null. Returns
	 * null when nothing matches.
	 */
	public HuanApp Huan_Queue_get(String huan_appid) {
		HuanApp temp_huan_app = null;
		if (huan_appid == null || huan_appid.equals("") || huan_appid.equals("null")) {
			for (HuanApp huan_app : Huan_Queue) {
				if (huan_app.getType() == 2) {
					return huan_app;
				}
			}
		}
		// 未找到类型为2的应用时按appid查找
		for (HuanApp huan_app : Huan_Queue) {
			if (TextUtils.equals(huan_app.getAppid(), huan_appid)) {
				return huan_app;
			}
		}
		return temp_huan_app;
	}

	/**
	 * Returns the first entry whose app package equals pkgname, or null for a blank or "null"
	 * name.
	 */
	public HuanApp Huan_Queue_get_by_pkg(String pkgname) {
		if (pkgname != null && !pkgname.equals("") && !pkgname.equals("null")) {
			for (HuanApp huan_app : Huan_Queue) {
				if (huan_app.getApp().getPackageName().equals(pkgname)) {
					return huan_app;
				}
			}
		}
		return null;
	}

	/**
	 * Only the end states 4, 5 and 6 clear the stored download info and waiting-download record of
	 * every app in list_appinfo_tcl with this appid.
	 */
	private void removeDataFail(String appid, int state) {
		if (state == 4 || state == 5 || state == 6) {
			if (list_appinfo_tcl != null && list_appinfo_tcl.size() > 0) {
				for (AppXCHuan app : list_appinfo_tcl) {
					if (app.getAppid().equals(appid)) {
						XCDataUtils.deleteDownloadInfo(instance, app.getApppkgname());
						XCDataUtils.deleteWaitDownloadAPP(instance, app.getApppkgname());
					}
				}

			}
		}
	}

	/**
	 * For a queued package, it marks the entry state 5 and records the install. It then shows the
	 * success toast and hands the entity to AlreadyLoadAppActivity. Finally, it drops the entry
	 * from installQueue and Huan_Queue. init_btn_status runs even when the package was not queued.
	 */
	public void install_success_brodcastreceiver(String pkgName) {
		try {
			Log.e("", "install_success_brodcastreceiver pkgname: " + pkgName);
			if (pkgName != null) {
				HuanApp install_s_app = Huan_Queue_get_by_pkg(pkgName);
				if (install_s_app != null) {
					removeDataFail(install_s_app.appid, 5);
					install_s_app.setState(5);
					Huan_Queue_add(install_s_app);
					recordInstallApk(install_s_app.getApp().getPackageName());
					sendmsgtoast(install_s_app.getApp().getName(), R.string.install_success);
					if (AlreadyLoadAppActivity.getInstance() != null) {
						// get_app searches installQueue, so it must run before the removal a few
						// lines below.
						AlreadyLoadAppActivity.getInstance()
								.add_install_succ_app(get_app(install_s_app.getApp().getPackageName()));
					}
					pkgName = install_s_app.getApp().getPackageName();
					installQueue.remove(install_s_app.getApp());
					Huan_Queue.remove(install_s_app);
				}
			}
			init_btn_status(pkgName);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * States 1, 2, 4, 5 and 6 go on to Huan_download_and_install; 0, 3 and any other value are
	 * ignored.
	 */
	public void huan_install_event(String huan_appid, int state) {
		switch (state) {
		case 0:
			break;
		case 1:
			Huan_download_and_install(huan_appid, state);
			break;
		case 2:
			Huan_download_and_install(huan_appid, state);
			break;
		case 3:
			break;
		case 4:
			Huan_download_and_install(huan_appid, state);
			break;
		case 5:
			Huan_download_and_install(huan_appid, state);
			break;
		case 6:
			Huan_download_and_install(huan_appid, state);
			break;
		default:
			break;
		}

	}

	/**
	 * A type-1 entry in state 1 is turned into type 2 and stays queued. That lets a later event
	 * with a blank id find it through Huan_Queue_get. A type-1 entry in any other state loses its
	 * user-app record and its installQueue entry. A type-2 entry is finished: state 5 records the
	 * install, and any other state shows the failure toast and removes the user app. The entry is
	 * then dropped from Huan_Queue. Example: a type-2 entry with state 4 shows install_fault and
	 * is removed.
	 */
	public void Huan_download_and_install(String huan_appid, int state) {
		String pkgname = "";
		if (Huan_Queue == null) {
			removeDataFail(huan_appid, state);
		} else {
			if (LauncherApplication.is_for_xc_test == is_huan) {
				removeDataFail(huan_appid, state);
				if (Huan_Queue_get(huan_appid) != null) {
					HuanApp huanapp = Huan_Queue_get(huan_appid);
					if (huanapp != null) {
						if (huanapp.getType() == 1) {
							Log.e("huan_appid", "huan_appid: " + huan_appid);
							if (state == 1) {
								removeDataFail(huan_appid, state);
								huanapp.setState(state);
								huanapp.setType(2);
								Huan_Queue_add(huanapp);
							} else {
								removeDataFail(huan_appid, state);
								huanapp.setState(state);
								Huan_Queue_add(huanapp);
								try {
									DatabaseUtil.removeUserApp(huanapp.getApp().getPackageName());
									pkgname = huanapp.getApp().getPackageName();
									installQueue.remove(huanapp.getApp());
								} catch (Exception e) {

								}
							}
							init_btn_status(pkgname);
						} else if (huanapp.getType() == 2) {
							removeDataFail(huan_appid, state);
							huanapp.setState(state);
							Huan_Queue_add(huanapp);
							try {
								if (state == 5) {
									recordInstallApk(huanapp.getApp().getPackageName());

									sendmsgtoast(huanapp.getApp().getName(), R.string.install_success);
									if (AlreadyLoadAppActivity.getInstance() != null) {
										AlreadyLoadAppActivity.getInstance()
												.add_install_succ_app(get_app(huanapp.getApp().getPackageName()));
									}

									pkgname = huanapp.getApp().getPackageName();
									installQueue.remove(huanapp.getApp());
								} else {
									sendmsgtoast(huanapp.getApp().getName(), R.string.install_fault);
									DatabaseUtil.removeUserApp(huanapp.getApp().getPackageName());
									pkgname = huanapp.getApp().getPackageName();
									installQueue.remove(huanapp.getApp());
								}
								Huan_Queue.remove(huanapp);
								init_btn_status(pkgname);// 根据安装信息状态重新设置按钮
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}
				}

			}
		}
	}

	/**
	 * First installQueue entity whose package equals pkgname, or null.
	 */
	public ApplicationEntity get_app(String pkgname) {
		for (ApplicationEntity app : installQueue) {
			if (app.getPackageName().equals(pkgname))
				return app;
		}
		return null;
	}

	/**
	 * Saves pkgName with kind -1 in install.properties, rewriting the whole file with the current
	 * date as its comment. A missing file is created with an empty comment. includeApps gets the
	 * same entry, and the file mode is set to 644.
	 */
	public void recordInstallApk(String pkgName) {
		Properties properties = new Properties();
		File file = new File(PATH_LAUNCHER + "install.properties");
		int kind = -1;
		if (file.exists()) {
			try {
				loadProperties(properties, file);
				properties.put(pkgName, "" + kind);
				storeProperties(properties, file, "" + new Date());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			properties.put(pkgName, "" + kind);
			try {
				if (file.createNewFile()) {
					storeProperties(properties, file, "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		includeApps.put(pkgName, kind);
		CmdUtil.chmod(file.getAbsolutePath(), 644);
	}

	/**
	 * Merges entries into the given map without clearing it; a value that does not parse as an int
	 * is stored as -1.
	 */
	public static void getInstallList(HashMap<String, Integer> list) {
		Properties properties = new Properties();
		File file = new File(PATH_LAUNCHER + "install.properties");
		if (file.exists()) {
			try {
				loadProperties(properties, file);
				Enumeration<Object> elts = properties.keys();
				Object temp = null;
				while (elts.hasMoreElements()) {
					temp = elts.nextElement();
					if (temp != null) {
						int kind = -1;
						try {
							kind = Integer.parseInt(properties.get(temp).toString());
						} catch (Exception e) {

						}
						list.put(temp.toString(), kind);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Needs TvLauncherActivity's instance for the inflater, the layout parent and the toast. The
	 * text is the app name followed by the string resource, with no separator.
	 */
	private void ToastunOrinstall(String name, int register_login_prompt) {
		LayoutInflater inflater = LayoutInflater.from(TvLauncherActivity.getInstance()); // 获取LayoutInflater的对象
		View layout = inflater.inflate(R.layout.toast_prompt,
				(ViewGroup) TvLauncherActivity.getInstance().findViewById(R.id.toast_prompt)); // 调用LayoutInflater对象的inflate方法解析该布局文件，获得该布局文件转换过来的View对象
		TextView text = (TextView) layout.findViewById(R.id.toast_prompt_text);
		text.setText(name + getString(register_login_prompt));
		Toast toast = new Toast(TvLauncherActivity.getInstance());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Shows the toast for messages with what 99; a failed cast or inflate is ignored.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 99) {
				try {
					MyToastObj mytoastobj = (MyToastObj) msg.obj;
					ToastunOrinstall(mytoastobj.name, mytoastobj.R_id);
				} catch (Exception e) {

				}
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * new MyHandler() binds to the calling thread's Looper, so the caller must be on a thread that
	 * has one, such as the main thread; the toast then appears on that thread's next loop pass.
	 */
	public void sendmsgtoast(String name, int R_id) {
		Message msg = Message.obtain();
		msg.what = 99;
		MyToastObj myobj = new MyToastObj(name, R_id);
		msg.obj = myobj;
		new MyHandler().sendMessage(msg);
	}

	/**
	 * pkgName must not be null, because equals is called on it; null queue entries are skipped.
	 */
	public boolean isInstalling(String pkgName) {
		boolean installing = false;
		for (ApplicationEntity e : installQueue) {
			if (e != null && pkgName.equals(e.getPackageName())) {
				installing = true;
				break;
			}
		}
		return installing;
	}

	/**
	 * Refreshes the detail screen, then, if the featured or search screen exists, relabels each
	 * grid button whose parallel appName entry matches. The label is downloading while queued,
	 * otherwise installed or free based on the package manager. The adapter's installed list is
	 * reloaded for each match.
	 */
	public void init_btn_status(String pkgname) {
		try {
			if (AppDetailActivity.getInstance() != null) {
				AppDetailActivity.getInstance().init_btn_state();
			}
			if (JinpinActivity.getInstance() != null || SearchActivity.getInstance() != null) {
				for (int i = 0; i < AppsGridAdapter.appName.size(); i++) {
					if (AppsGridAdapter.appName.get(i).equals(pkgname)) {
						if (getinstallingInfo(pkgname)) {
							AppsGridAdapter.appButton.get(i).setText(R.string.downloading);
						} else {
							if (LauncherApplication.isInstalled(LauncherApplication.getInstance(), pkgname)) {
								AppsGridAdapter.appButton.get(i).setText(R.string.allredy_installed);
							} else {
								AppsGridAdapter.appButton.get(i).setText(R.string.app_const_free);
							}
						}
						AppsGridAdapter.installedApps = AppsGridAdapter.getInstallList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * False when the package is already installed or waiting in installQueue.
	 */
	public boolean is_allow_to_download(String pkgname) {
		if (LauncherApplication.isInstalled(LauncherApplication.getInstance(), pkgname)
				|| isInstalling(pkgname)) {
			return false;
		} else {
			return true;
		}
	}

}
