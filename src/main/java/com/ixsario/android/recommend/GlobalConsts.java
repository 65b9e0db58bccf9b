/*
 * Keeps app-wide state in public static fields and offers static helpers that launch an installed
 * game, react to install and uninstall results, open confirmation dialogs and track the update
 * directory and the stored version name. Install and uninstall outcomes are reported by
 * broadcasting the same extras to both ACTION_DOWNLOAD_FINISH_DETAIL and
 * ACTION_DOWNLOAD_FINISH_MAGAME. The dialog helpers keep the Handler they receive in a static
 * field, so showExitDialog or showUninstallDialog has to run before the matching send_* call can
 * reach anyone. START_GAME_BY_XC reads and writes the shared flags from its own worker thread,
 * while every other helper runs on the caller's thread.
 */
package com.ixsario.android.recommend;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import app.android.applicationxc.R;

import com.fensadex.devlib.util.XcSocketUtil;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.api.pojo.inner.XCAppDataLite;
import com.ixsario.api.pojo.inner.XCCategory;
import com.ixsario.center.broadcast.OverallBroadcastReceiver;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.event.EventService;
import com.ixsario.center.fragment.AppDetailFragment;
import com.ixsario.center.logger.LoggerService;
import com.ixsario.center.service.InstallService;
import com.ixsario.center.service.UninstallService;
import com.ixsario.center.utils.AppDesc;
import com.ixsario.center.utils.SoundPlayXCGame;
import com.ixsario.center.utils.XCAppUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class GlobalConsts {

	public static final int ZERO = 0;
	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;
	public static String SERVERID;
	public static String devicesSorce;
	/**
	 * Created once when the class loads, so every caller shares this one receiver instance.
	 */
	public static OverallBroadcastReceiver oReceiver = new OverallBroadcastReceiver();
	/**
	 * The product is computed in int as 52428800 and then widened to float.
	 */
	public static float AVAILABLE = 50 * 1024 * 1024;
	public static int INIT_SERVER_ID = 0;
	public static String LAST_PKGNAME = "";
	public static final String SERVER = "102";
	public static int SERVER_ID = 102;
	public static boolean enterDownloadedFra = false;
	public static boolean enterdetailFra = false;
	public static String touxian;
	/**
	 * installback acts only while this is 1, and both installback and the dialog buttons set it
	 * back to 0.
	 */
	public static int install_flag = 0;
	// 下载成功广播1
	public static final String ACTION_DOWNLOAD_FINISH_DETAIL = "com.ixsario.download.finish_detail";

	public static String Driver = "";
	// for detail downloading
	public static final String ACTION = "Alloperations_downloadFinishinfo";
	// for my game downloaded
	public static final String ACTION_DOWNLOAD_FINISH_MAGAME = "notificationDownloadFinished";
	
	//for deivces choice
	public static final String ACTION_DEVICES_CAHIOCE = "com.ixsario.devices.choice";

	/**
	 * Evaluated once at class load and always ends with a slash, so a file name can be appended
	 * directly.
	 */
	public static final String SD_PATH = Environment.getExternalStorageDirectory().getPath() + "/";

	public static boolean buycomplete = false;
	//判断是否为系统签名-----------------------------------------
	public static boolean systemSignFlag = false;
	public static boolean SEARCHLOADER_WORKED = false;
	public static boolean isDeleteDatabase = false;
	public static boolean IsDeviceFlag = false;
	public static boolean RecoveryDataFlag = false;
	public static AppDetailFragment apDetailFragment;
	public static AppDesc appdescinfo = null;
	public static int MEDIONUM = 0;
	public static int BindType, USER;
	/**
	 * Set by showUninstallDialog and used by send_uninstall_msg.
	 */
	public static Handler my_uninstall_handler;
	/**
	 * Set by showExitDialog and used by send_uninstall_false_msg.
	 */
	public static Handler myhandler;
	public static String Bindphone, MAC;
	public static SoundPlayXCGame soundPlayXCGame;
	public static MatrixCursor Mc;
	public static boolean downloadShowed = false;
	public static boolean updateAppShowed = false;
	/**
	 * Replaced on every showExitDialog call and dismissed by closeDialog, which throws
	 * NullPointerException if showExitDialog has never run.
	 */
	public static Dialog dialog;
	public static int Whichone = -1;
	public static List<XCSoftwareItemLocal> listLocal = null;
	public static String ImageIconsurl, ImageIlogo;
	public static List<XCCategory> Relcategory = new ArrayList<XCCategory>();
	public static List<XCSoftwareItemLocal> installed_local = null;
	public static boolean commentIsExisted = false;
	public static Handler handlerinstalledAppdetail = null;
	public static Handler handlerAppGrid = null;
	public static boolean detailPadShowed = false;
	public static boolean is_nine_keys = false;
	public static boolean paoTag = false;
	public static String ZipPkgName, ZipSavepath, ZipName;
	public static int DEVICESID = -1;
	public static int USERMONERY = -100;
	/**
	 * Package name put into the installfail broadcasts sent by installback and by the install-fail
	 * dialog.
	 */
	public static String operate_pkgname;
	public static int DEVICESID_DEFAULT = -1;
	public static int fourornine = 0;
	public static Map<String, String> cardurlmap = new HashMap<String, String>();
	public static boolean inMyDevices = false;
	public static int commentScore = -1;
	public static boolean isDwonloading = false;
	public static boolean mainFragmentFlag = false;
	public static boolean HandleHelpActivityTestFlag = false;
	//已安装游戏中是否有下载的
	public static boolean ifWiteToDB = false;
	public static boolean mygameInfoChange = false;
	public static boolean mygameInfoChangeClik = false;
	//=====================================================   数据统计初始化   ==================================================================
	public static int allwdAppfiles_SD = 0;
	public static int allwdAppfiles_DATA = 0;
	public static HashMap<String, Integer> allwaitDownLoadApps = new HashMap<String, Integer>();
	public static HashMap<String, Integer> allwaitfiles = new HashMap<String, Integer>();
	public static ArrayList<Integer> integerslist = new ArrayList<Integer>();
	/**
	 * START_GAME_BY_XC reads this and then sets it back to true, so setting it to false skips the
	 * kill step for one launch only.
	 */
	public static boolean is_need_kill = true;
	public static boolean needUpdateDate = false;
	public static ArrayList<String> videodowning;
//=====================================================   小盒子数据初始化   ==================================================================
	
	public static int swichTv = 0;
	
	/**
	 * POPUPBOX is the value this class passes to soundPlayXCGame.play before showing a popup.
	 */
	public static int ACTIVITISWITHBOX = 1;
	public static int CLICK = 2;
	public static int FLOP = 3;
	public static int MOVE = 4;
	public static int MOVECARD = 5;
	public static int POPUPBOX = 6;
	public static int UPGRADE = 7;
		
	public static boolean gameShopSizeF=false;
	//下面是播放视频用到的
	public static int SCENE_ID  = -1;
	public static int PRE_SCENE_ID = -1;
	public static String SCENE_TXT = "";
	public static List<XCSoftwareItemLocal> shop_applist = new ArrayList<XCSoftwareItemLocal>();
	public static boolean isSkyFlag = false;
	public static boolean networkFlag = true;
	public static boolean is_dislogshow = false;
	public static ArrayList<String> pausedPkgs = null;
	public static String XCGridPkgName = null;
	public static String appdetailPkgName = null;

	public static boolean is_update_mode = false;

	public static int levelProgress;
	public static int level;

	public static float diDataZoom;
	public static float diExteZoom;

	/**
	 * Replaced by init_all_app with whatever XCDataUtils.getSearchAllApps returns.
	 */
	public static List<XCAppDataLite> search_all;
	public static int currentapiVersion;// 算法版本号
	public static boolean isHerFlag = false;

	public static String hasNetworkPkg = "";
	public static String notNetworkPkg = "";
	public static boolean isNotNetwork = true;

	public static boolean is_appdetail = false;
	/**
	 * Used as the subdirectory name under XCDirectoryUtils.PATH_UPDATE and as the text stored in
	 * version.txt.
	 */
	public static String versonName;
	public static int versonCode = 0;
	public static boolean is_XCgameManage = false;
	
	/**
	 * Clears only SEARCHLOADER_WORKED and leaves every other flag as it is.
	 */
	public static void releaseStatus() {
		SEARCHLOADER_WORKED = false;
	}

	/**
	 * Returns at once and does the work on a new thread: it optionally kills first, updates the
	 * launch flags, starts the package's first launcher activity, then waits two seconds and sends
	 * setxccmd(1).
	 */
	public static void START_GAME_BY_XC(final Context context,
			final String pkgname) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The kill runs only when is_need_kill is set and an EventService instance exists,
				// and any exception it throws is printed and ignored.
				if (GlobalConsts.is_need_kill) {
					Log.e("kill_first", "START_GAME_BY_XC");
					if (EventService.getInstance() != null) {
						try {
							EventService.getInstance().start_game_kill_first(pkgname);
						} catch (Exception e1) {
							e1.printStackTrace();
						}

					}
				}
				GlobalConsts.is_need_kill = true;
				GlobalConsts.mygameInfoChangeClik = false;
				// Counts every launch attempt, even when the package later turns out to be
				// missing.
				TvLauncherActivity.getInstance().enterGameTimes++;
				PackageInfo pi = null;
				try {
					pi = context.getPackageManager().getPackageInfo(pkgname, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// For an unknown package pi stays null, so nothing is started and no setxccmd
				// command is sent.
				if (pi != null) {
					ResolveInfo ri = null;
					Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
					resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					resolveIntent.setPackage(pi.packageName);
					List<ResolveInfo> apps = context.getPackageManager()
							.queryIntentActivities(resolveIntent, 0);
					// a package without a launcher activity yields an empty list
					ri = apps.isEmpty() ? null : apps.iterator().next();
					if (ri != null) {
						String className = ri.activityInfo.name;
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.setPackage(pkgname);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given context is
						// not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						ComponentName cn = new ComponentName(pkgname, className);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setComponent(cn);
						GlobalConsts.LAST_PKGNAME = pkgname;
						context.startActivity(intent);
					}

					// Runs whenever the package was found, even if it has no launcher activity; an
					// interrupt skips the command.
					try {
						sleep(2000);
						GlobalConsts.setxccmd(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Drops the first 35 characters; a url shorter than that throws
	 * StringIndexOutOfBoundsException and a null url throws NullPointerException.
	 */
	public static String control_for_url(String url) {
		String url_control = null;
		url_control = url.substring(35);
		return url_control;
	}

	/**
	 * Only install_flag 1 is handled, and only while operate_pkgname is still not installed: the
	 * head of installList decides between asking again and giving up.
	 */
	public static void installback(Context ct) {
		switch (install_flag) {
		case 1:
			if (!XCAppUtils.isInstalled(ct, operate_pkgname)) {
				// On a first attempt (installtimes 1) it asks again through the exit dialog with
				// switchOperate 3.
				if (InstallService.getInstance().installList.size() > 0&&InstallService.getInstance().installList.get(0).installtimes==1) {
					GlobalConsts.showExitDialog(null, ct,
							R.string.notice,
							R.string.noticeinstallmainbody, R.string.Cancel,
							R.string.EnsureInstall, null, 3);
				}
				else if(InstallService.getInstance().installList.size() > 0
						&&InstallService.getInstance().installList.get(0).installtimes==2
						&&!XCAppUtils.isInstalled(ct, operate_pkgname)){
					// On a second attempt (installtimes 2) it drops the queue head, sends message
					// 1 to the launcher handler, marks the install as finished and broadcasts
					// installfail for operate_pkgname.
					if (InstallService.getInstance().installList.size() > 0) {
						InstallService.getInstance().installList.remove(0);
						TvLauncherActivity.getInstance().handler.sendEmptyMessage(1);
						InstallService.getInstance().isinstallFinjish = true;
						install_flag = 0;
						Intent intentDetal = new Intent(
								GlobalConsts.ACTION_DOWNLOAD_FINISH_DETAIL);
						Intent intentMygame = new Intent(
								GlobalConsts.ACTION_DOWNLOAD_FINISH_MAGAME);
						intentDetal.putExtra("installfail", "installfail");
						intentDetal.putExtra("pkgName", operate_pkgname);
						intentMygame.putExtra("installfail", "installfail");
						intentMygame.putExtra("pkgName", operate_pkgname);
						ct.sendBroadcast(intentMygame);
						ct.sendBroadcast(intentDetal);
					}
					InstallService.getInstance().isinstallFinjish = true;
				}
			}
			// Reset whatever branch ran, so the same result is never handled twice.
			GlobalConsts.install_flag = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * Turns a finished uninstall into a broadcast: if uninstallingPkgName is still installed it
	 * reports uninstallfail, otherwise uninstallsucceed.
	 */
	public static void unInstallback(Context ct) {
		Log.e("unInstallback","unInstallback");
		if(systemSignFlag){
			return;
		}
		if (UninstallService.getInstance() != null && ct != null
				&& UninstallService.uninstallingPkgName != null) {
			// Both branches need isuninstallFinjish to be false, and both set it to true before
			// broadcasting, so a repeated call does nothing.
			if (!UninstallService.getInstance().isuninstallFinjish
					&& XCAppUtils.isInstalled(ct,
							UninstallService.uninstallingPkgName)) {
				Log.e("unInstallback1","unInstallback1");
				UninstallService.getInstance().isuninstallFinjish = true;
				// Assumes the pending uninstall sits at index 0, and remove(0) throws on an empty
				// list.
				UninstallService
						.getInstance().uninstallList.remove(0);
				Intent intentDetal = new Intent(GlobalConsts.ACTION_DOWNLOAD_FINISH_DETAIL);
				Intent intentMygame = new Intent(GlobalConsts.ACTION_DOWNLOAD_FINISH_MAGAME);
				intentDetal.putExtra("uninstallfail", "uninstallfail");
				intentDetal.putExtra("pkgName", UninstallService.uninstallingPkgName);
				intentMygame.putExtra("uninstallfail", "uninstallfail");
				intentMygame.putExtra("pkgName", UninstallService.uninstallingPkgName);
				ct.sendBroadcast(intentMygame);
				ct.sendBroadcast(intentDetal);
			} else if (!UninstallService.getInstance().isuninstallFinjish
					&& !XCAppUtils.isInstalled(ct,
							UninstallService.uninstallingPkgName)) {
				Log.e("unInstallback2","unInstallback2");
				UninstallService.getInstance().isuninstallFinjish = true;
				UninstallService
						.getInstance().uninstallList.remove(0);
				Intent intentDetal = new Intent(GlobalConsts.ACTION_DOWNLOAD_FINISH_DETAIL);
				Intent intentMygame = new Intent(GlobalConsts.ACTION_DOWNLOAD_FINISH_MAGAME);
				intentDetal.putExtra("uninstallsucceed", "uninstallsucceed");
				intentDetal.putExtra("pkgName", UninstallService.uninstallingPkgName);
				intentMygame.putExtra("uninstallsucceed", "uninstallsucceed");
				intentMygame.putExtra("pkgName", UninstallService.uninstallingPkgName);
				ct.sendBroadcast(intentMygame);
				ct.sendBroadcast(intentDetal);
			}
		}
	}

	/**
	 * Plays the popup sound, stores the handler for send_uninstall_msg and opens MyUninstallDialog
	 * with the sizes as extras; with a null context only the handler is stored.
	 */
	public static void showUninstallDialog(Context context,
			Float dataZoomUsed, Float diskZoomUsed, int titleText,
			int mainbodyText, Float fileSize, Handler handler) {
		if (soundPlayXCGame != null) {
			soundPlayXCGame.play(POPUPBOX, 0);
		}
		my_uninstall_handler = handler;
		if(context!=null){
			context.startActivity(new Intent(context, MyUninstallDialog.class)
				.putExtra("dataZoomUsed", dataZoomUsed)
				.putExtra("diskZoomUsed", diskZoomUsed)
				.putExtra("titleText", titleText)
				.putExtra("mainbodyText", mainbodyText)
				.putExtra("fileSize", fileSize));
		}
	}

	
	/**
	 * fileSize is divided by 1048576 before it is subtracted; for example used 600, total 1000 and
	 * fileSize 104857600 give (600 - 100) / 1000 * 100 = 50.
	 */
	private static int getDataProgress(float usedSzie, float totalSize,float fileSize) {
		if (totalSize > 0) {
			return (int) ((usedSzie-fileSize/(1024*1024)) / totalSize * 100);
		} else {
			return 0;
		}
	}

	/**
	 * With a totalSize of 0 the float division gives Infinity or NaN, which the int cast turns
	 * into Integer.MAX_VALUE or 0.
	 */
	private static int getDataSecondProgress(float usedSzie, float totalSize) {
		return (int) (usedSzie / totalSize * 100);
	}

	
	/**
	 * Same formula and zero-total guard as getDataProgress, but public.
	 */
	public static int getDiskProgress(float usedSzie, float totalSize,float fileSize) {
		if (totalSize > 0) {
			return (int) ((usedSzie-fileSize/(1024*1024)) / totalSize * 100);
		} else {
			return 0;
		}
	}

	/**
	 * Has no zero guard, so totalSize 0 yields Integer.MAX_VALUE for a positive used size and 0
	 * for a used size of 0.
	 */
	public static int getDiskSecondProgress(float usedSzie, float totalSize) {
		return (int) (usedSzie / totalSize * 100);
	}
	
	/**
	 * Stores the handler for send_uninstall_false_msg and replaces the shared dialog; MyExitDialog
	 * is started only when switchOperate is 3 or less, and the activity argument is not used.
	 */
	public static void showExitDialog(Activity activity, Context context,
			int titleText, int mainbodyText, int sureBtText, int cancelBtText,
			Handler handler, int switchOperate) {
		myhandler = handler;
		dialog = new Dialog(context, R.style.crossviewStyle_s);
		if (switchOperate <= 3) {
			context.startActivity(new Intent(context, MyExitDialog.class)
					.putExtra("switchOperate", switchOperate)
					.putExtra("titleText", titleText)
					.putExtra("mainbodyText", mainbodyText)
					.putExtra("sureBtText", sureBtText)
					.putExtra("cancelBtText", cancelBtText));
		}
	}

	public static void closeDialog() {
		dialog.dismiss();
	}

	/**
	 * Shows an install-failure alert whose buttons give up the install or leave it queued, and
	 * which needs InstallService.getInstance() to be non-null when a button is pressed.
	 */
	public static void dialog(final Context context) {
		if (soundPlayXCGame != null) {
			soundPlayXCGame.play(POPUPBOX, 0);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context
				.getString(R.string.install_failmsg));
		builder.setTitle(context
				.getString(R.string.notice));

		builder.setPositiveButton(
				context.getString(R.string.pausedAppthree),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Leaves the queue untouched and only clears the in-progress state.
						InstallService.getInstance().isinstallFinjish = true;
						GlobalConsts.install_flag = 0;
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(context.getString(R.string.cancelinstall),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Does the same clean-up as the second-failure branch of installback: it
						// drops the queue head, sends message 1 and broadcasts installfail to both
						// actions.
						InstallService.getInstance().installList.remove(0);
						TvLauncherActivity.getInstance().handler.sendEmptyMessage(1);
						InstallService.getInstance().isinstallFinjish = true;
						GlobalConsts.install_flag = 0;
						Intent intentDetal = new Intent(
								GlobalConsts.ACTION_DOWNLOAD_FINISH_DETAIL);
						Intent intentMygame = new Intent(
								GlobalConsts.ACTION_DOWNLOAD_FINISH_MAGAME);
						intentDetal.putExtra("installfail", "installfail");
						intentDetal.putExtra("pkgName", operate_pkgname);
						intentMygame.putExtra("installfail", "installfail");
						intentMygame.putExtra("pkgName", operate_pkgname);
						context.sendBroadcast(intentMygame);
						context.sendBroadcast(intentDetal);
						InstallService.getInstance().isinstallFinjish = true;
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	/**
	 * Forwards the status together with the current is_nine_keys flag.
	 */
	public static void setxccmd(int status) {
		XcSocketUtil.setxccmd(is_nine_keys, status);
	}

	/**
	 * Never returns null: when no running task is reported it returns a ComponentName with two
	 * empty strings.
	 */
	public static ComponentName getTopProcess(Context ctx) {
		ComponentName componentName;

		ActivityManager am = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
			if (info != null) {
				componentName = info.topActivity;
				return componentName;
			}
		}
		componentName = new ComponentName("", "");
		return componentName;
	}

	/**
	 * Does nothing until showExitDialog has stored a handler, and any exception from sending is
	 * printed and ignored.
	 */
	public static void send_uninstall_false_msg() {
		if (myhandler != null) {
			try {
				myhandler.sendEmptyMessage(101);//卸载失败弹框
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing until showUninstallDialog has stored a handler.
	 */
	public static void send_uninstall_msg() {
		if (my_uninstall_handler != null) {
			try {
				my_uninstall_handler.sendEmptyMessage(100);//卸载成功弹框
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Both branches do the same thing, clearing the current list and then replacing it with a new
	 * one; if the query throws, search_all stays as the cleared old list.
	 */
	public static void init_all_app(Context context) {
		try {
			if (search_all == null) {
				search_all = new ArrayList<XCAppDataLite>();
			}
			if (search_all != null && search_all.size() > 0) {
				search_all.clear();
				search_all = XCDataUtils.getSearchAllApps(context);
			} else if (search_all != null && search_all.size() == 0) {
				search_all.clear();
				search_all = XCDataUtils.getSearchAllApps(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 检测更新的
	 * 
	 * */
	public static void check_update_status() throws Exception {
		// In update mode it only makes sure the version directory exists; otherwise it compares
		// that directory with the first entry under PATH_UPDATE and logs the result.
		if (is_update_mode) {
			start_init_version_record();
		} else {
			String new_path = null;
			String old_path = null;
			String old_path_record = null;
			if (new File(XCDirectoryUtils.PATH_UPDATE).exists()) {
				// An existing but empty update directory leads to nothing being logged or created;
				// File.listFiles gives no order, so with several entries any one of them may be
				// taken as the first.
				if (new File(XCDirectoryUtils.PATH_UPDATE).listFiles().length > 0) {
					new_path = XCDirectoryUtils.PATH_UPDATE + versonName;
					old_path = new File(XCDirectoryUtils.PATH_UPDATE)
							.listFiles()[0].getAbsolutePath();
					old_path_record = new File(XCDirectoryUtils.PATH_UPDATE)
							.listFiles()[0].getAbsolutePath()
							+ "/startupdate";
					// The match needs PATH_UPDATE + versonName to be the exact same string as the
					// entry's absolute path; a match with a startupdate marker logs status 0 and
					// then deletes the marker.
					if (new_path.equals(old_path)) {
						if (new File(old_path_record).exists()) {
							if (LoggerService.getInstance() != null) {
								((LoggerService) LoggerService.getInstance())
										.add_Update_status(0);
								new File(old_path_record).delete();
							}
						}
					} else {
						// A different version logs status 2 and swaps the directories. The old
						// directory is removed together with its contents. Without a LoggerService
						// instance, nothing is logged or changed.
						if (LoggerService.getInstance() != null) {
							((LoggerService) LoggerService.getInstance())
									.add_Update_status(2);
							deleteDir(new File(old_path));
							new File(new_path).mkdir();
						}
					}
				}
			} else {
				// With no update directory at all, a temp directory under PATH_BASE logs status 1
				// first; the version record is created either way.
				if (new File(XCDirectoryUtils.PATH_BASE + "temp/").exists()) {
					if (LoggerService.getInstance() != null)
						((LoggerService) LoggerService.getInstance())
								.add_Update_status(1);
					start_init_version_record();
				} else {
					start_init_version_record();
				}
			}

		}
	}

	/**
	 * Deletes depth-first because File.delete fails on a non-empty directory; for a plain file
	 * listFiles returns null, which ends the recursion.
	 */
	private static void deleteDir(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteDir(c);
			}
		}
		f.delete();
	}

	/**
	 * mkdir creates only one level, so the parent of PATH_UPDATE must already exist; the version
	 * subdirectory is skipped when versonName is null or empty.
	 */
	public static void start_init_version_record() {
		if (!new File(XCDirectoryUtils.PATH_UPDATE).exists()) {
			new File(XCDirectoryUtils.PATH_UPDATE).mkdir();
		}
		if (new File(XCDirectoryUtils.PATH_UPDATE).exists()
				&& versonName != null && versonName.length() > 0) {
			if (!new File(XCDirectoryUtils.PATH_UPDATE + versonName).exists()) {
				new File(XCDirectoryUtils.PATH_UPDATE + versonName).mkdir();
			}
		}
	}

	/**
	 * type 1 overwrites the app-private version.txt with versonName, type 2 reads it back as UTF-8
	 * text, and any other type returns an empty string; errors are printed and also give an empty
	 * string.
	 */
	public static String set_or_get_version(Context ctx, int type) {
		String msg = "";
		try {
			if (type == 1) {
				if (versonName != null && versonName.length() > 0) {
					FileOutputStream fout = ctx.openFileOutput("version.txt",
							Context.MODE_PRIVATE);
					byte[] bytes = versonName.getBytes();
					fout.write(bytes);
					fout.close();
				}
			} else if (type == 2) {
				FileInputStream fin = ctx.openFileInput("version.txt");
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				msg = EncodingUtils.getString(buffer, "UTF-8");
				fin.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}
}
