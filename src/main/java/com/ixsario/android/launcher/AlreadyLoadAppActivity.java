/*
 * Runs a launcher screen that shows apps as icon tiles on a paged workspace and a nine-slot left
 * dock, and handles downloading, installing and uninstalling them. On creation, init wires the
 * views and schedules the background task. doTaskInBackground rebuilds the app list from the
 * server or the local database, sends each app to onTaskProgressUpdate to become a tile, then
 * sends a null end marker that makes onTaskPostExecute build the dock padding and the page switch
 * bar. Download requests arrive as Intents and become what-1 messages for
 * ApplicationInstallHandler; the network work then runs serially on a looper worker thread. With
 * rootFlag, finished apks go to installApk_adb; without it, a Temp_Obj waits in tempobj_al for the
 * 3-second runnable, which opens the system installer or uninstaller, and onResume's install_back
 * checks the result using install_flag and operate_pkgname. installQueue, install_flag,
 * operate_pkgname and Huan_Queue are static and shared by every path.
 */
package com.ixsario.android.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import app.android.applicationxc.R;
import com.talrafen.core.jpa.EntityUtil;
import com.talrafen.core.util.DataUtil;
import com.ixsario.android.launcher.entity.AppInfoItem;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import tv.ixsario.appstore.user.UserInfoTable;
import com.ixsario.android.launcher.getapp.GetApkResponse;
import com.ixsario.android.launcher.update.app.AppVersionInfo;
import com.ixsario.android.launcher.userapp.UserAppResponse;
import com.ixsario.android.launcher.util.App_packgeName_time;
import com.ixsario.android.launcher.util.CmdUtil;
import com.ixsario.android.launcher.util.GetUserInfo;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.appstore.logic.ConsumerRequestAlreadyActivity;
import com.ixsario.android.recommend.download.database.DownloadInfo;
import com.ixsario.android.recommend.download.database.WaitDownloadApp;
import com.ixsario.android.recommend.download.database.XCDataUtils;
import com.ixsario.android.recommend.huan.HuanApp;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.view.KeyEvent;
import android.widget.HorizontalScrollView;
import android.widget.ViewFlipper;
import com.ixsario.android.launcher.util.HttpUtil;
import com.ixsario.android.launcher.view.ImageLoader;
import com.ixsario.android.recommend.TvLauncherActivity;
import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import android.content.Context;
import android.os.Looper;
import com.talrafen.android.util.HandlerUtil;
import com.ixsario.android.launcher.userapp.GetUserAllppRequest;
import com.ixsario.android.launcher.util.DatabaseUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;
import com.talrafen.android.util.TextSwitcherUtil;
import com.talrafen.core.util.StreamUtil;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import com.ixsario.android.launcher.getapp.GetApkRequest;
import com.ixsario.android.launcher.userapp.GetUserAppRequest;
import com.ixsario.android.launcher.util.ImageUtil;
import com.ixsario.center.service.BufferedRandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.ixsario.android.recommend.util.TxtFileUtil;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import com.ixsario.android.recommend.huan.AppXCHuan;
import com.ixsario.android.recommend.huan.HuanRequest;
import java.util.Iterator;
import com.talrafen.android.util.ViewUtil;
import com.talrafen.core.util.StringUtil;
import android.content.BroadcastReceiver;
import android.content.pm.IPackageDeleteObserver;
import android.os.RemoteException;
import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The activity holds both the UI and the install state, so callbacks from worker threads and
 * observers reach views only by posting to handler_alloperate, which init creates on the main
 * thread.
 */
public class AlreadyLoadAppActivity extends AsyncTaskActivity<ApplicationEntity, Void> implements UserAppResponse,GetApkResponse,ConsumerRequestAlreadyActivity.requestConsumer{
	
	/**
	 * Returns the instance stored by init, so it is null until the first init call has run.
	 */
	public static AlreadyLoadAppActivity getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order below matters: systemRW sets rootFlag before the install runnable first runs,
		// and whetherDeleteData sets deleteDatabase before init_allData schedules the background
		// task that reads it.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.alreadload_appactivity);
		
		// A launch intent is handled before the views exist; any exception inside mynewintent is
		// caught and only logged.
		mynewintent(getIntent());
		// rootFlag decides both the install path (adb install versus system installer) and whether
		// the 3-second runnable keeps polling.
		systemRW();
		
		// The first check of the pending install queue comes 3000 ms after creation; the runnable
		// then reposts itself only while rootFlag is false.
		handler_install.postDelayed(runnable, 3000);
		
		
		// Between this call and init_allData the home progress view is always shown: this one
		// shows it when the table is empty, and init_allData shows it when it is not.
		whetherDeleteData();
		init_allData();
		  
		// Sixty seconds in total with one-second ticks; only onFinish does work, closing the
		// update dialog if it is still up.
		deleteData deletemc = new deleteData(60000, 1000);
		deletemc.start();
	}
	
	/**
	 * An empty local application table means the data has to be rebuilt.
	 */
	private void whetherDeleteData() {
		// The result only sets a flag; doTaskInBackground reads deleteDatabase to choose between
		// the network rebuild and the local-only load.
		List<ApplicationEntity> tmpEntities = EntityUtil.queryAll(ApplicationEntity.class,
				new String[] { "updateTime" }, true);
		deleteDatabase = tmpEntities == null || tmpEntities.size() == 0;
		if (deleteDatabase) {
			Setprogress();
		}
	}
	
	/**
	 * Handles two intent shapes: an "apk_pkg" extra, which goes to sendpkg to launch or fetch that
	 * package, or a data URI, which is stored as a waiting download so init_download_app can queue
	 * it later.
	 */
	public void mynewintent(Intent intent) {
		try {
			if (intent.getExtra("apk_pkg") != null) {
				if (intent.getExtras().getString("apk_pkg") != null) {
					sendpkg(intent.getExtras().getString("apk_pkg"));
				}
			} else if (intent != null) {
				Uri uri = intent.getData();
				if (uri != null) {
					try {
						// queue the requested app for download
						Uri download_uri = intent.getData();
						int appid = intent.getIntExtra("appid", 0);
						String icon_path = intent.getStringExtra("icon_down_path");
						String appPkgName = intent.getStringExtra("pkgName");
						String appPacketPath = intent.getStringExtra("app_packet_path");
						String cfg_path = intent.getStringExtra("cfgPath");
						String app_packet = intent.getStringExtra("app_packet");
						String version = intent.getStringExtra("version");
						String app_size = intent.getStringExtra("app_size");
						// The size arrives as a string extra; -1 is the fallback passed to
						// DataUtil.getInt when it cannot be parsed.
						int appSize = DataUtil.getInt(app_size, -1);
						String appName = intent.getStringExtra("app_name_cn");
						String apkUri = download_uri.toString();
						String helperPacket = intent.getStringExtra("helperPacket");
						String localpath = intent.getStringExtra("");
						// The record is built from the same extras that app2Intent writes back, so
						// a stored entry can later be turned into an equivalent download intent.
						WaitDownloadApp app = new WaitDownloadApp(appid, icon_path, appPkgName, appPacketPath,
								cfg_path, app_packet, version, appSize, appName, apkUri, helperPacket, localpath);
						// Only persisted here; nothing starts downloading until init_download_app
						// reads the wait list and posts a message for it.
						XCDataUtils.addWaitDownloadAPP(this, app);
						Log.e("init_data_download", "new intent add");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up every view and service that readfile_Alread and init need before calling them; init
	 * in turn starts the background load.
	 */
	private void init_allData() {
		install_false_dialog = new Dialog(this, R.style.MyDialog);
		packageManager = getPackageManager();
		file_uninstallinit = new File(LauncherApplication.PATH_LAUNCHER + "/app_uninstall");
		// Both login text views must be found before readfile_Alread, whose empty-user branch
		// calls login_ed_text without looking it up.
		TopText_Login = (TextView) findViewById(R.id.TopText_Login);
		login_ed_text = (TextView) findViewById(R.id.TopText_Login_text);
		readfile_Alread();
		init();
		// Pairs with whetherDeleteData so the progress view is visible whichever way
		// deleteDatabase went.
		if (!deleteDatabase) {
			Setprogress();
		}
		// The help_activity_init marker in the temp folder is removed only if it exists.
		if (new File(LauncherApplication.PATH_TEMP + "help_activity_init").exists()) {
			CmdUtil.rm(LauncherApplication.PATH_TEMP + "help_activity_init");
		}
	}
	
	public AlreadyLoadAppActivity(){
	}
	
	public  View temp_v ;

	/**
	 * True when the local application table was empty at start; doTaskInBackground clears it (and
	 * the LauncherApplication copy) once the network rebuild begins.
	 */
	private boolean deleteDatabase=false;
	/**
	 * Set by systemRW. When true, apks are installed through CmdUtil.installApk_adb, the polling
	 * runnable stops after one run, and install_back returns early for install and uninstall
	 * results.
	 */
	private boolean rootFlag=false;
	private TextView TopText_Login=null;
	
	long time;
	private Toast uninstallToast=null;

	
	public static final String TAG = "AlreadyLoadAppActivity";
	int shortcutIndex = 0;
	ViewGroup	switchBar=null;
	
	com.ixsario.android.launcher.Workspace workspace=null;
	LeftDockbar dockleftbar=null;
	DragLayer mDragLayer;
	LayoutInflater lif = null;
	/**
	 * Number of app tiles counted as present: incremented per tile and per successful install,
	 * decremented in removeData; uninstall handlers use it to decide where focus goes afterwards.
	 */
	private int appcounts=0;
	
	 /**
	  * Expected apk size in bytes, set by downApk or downApk2 and read by the progress threads as
	  * the divisor of the percentage.
	  */
	 long File_Total_Size=0;
	 /**
	  * Current size of the temp apk on disk, refreshed every 200 ms by the progress threads.
	  */
	 long File_Local_Size=0;
	Intent myonnewintent;
	private Dialog install_false_dialog;
	private static AlreadyLoadAppActivity instance;

	private static View leftButton = null;
	private static View rightButton = null;
	AppInfoItem[] appInfos;
	private String appsize;
	private Thread downTh;
	private Thread downloadUnloadTh;
	public Handler imgDownloadHandler;
	private Thread imgdownTh;
	/**
	 * Millisecond timestamp used as the temp apk file name, so tmp/<install_time>.apk; downApk2
	 * replaces it when resuming a stored download.
	 */
	private long install_time;
	/**
	 * Set by send_tv_percent to whichever TextView called last; case 99 of the install handler
	 * writes the percentage into it.
	 */
	private TextView tv_percent_install;
	public Button uninstallBt;
	/**
	 * getuninstall_app appends to this list on every call without clearing it.
	 */
	ArrayList<String> uninstallinit = new ArrayList<String>();
	PackageManager packageManager = null;
	private View switchbar_temp_view = null;
	/**
	 * Package name to PackageInfo for installed packages; rebuilt by init_infos and
	 * doTaskInBackground and read when naming and placing tiles.
	 */
	private HashMap<String, PackageInfo> infos = null;
	private boolean needLoadLeftDock = true;
	int tv_index = 0;
	/**
	 * Time of the last back press that was not ignored; -1 means none yet, which disables the 500
	 * ms debounce for the first press.
	 */
	private long lastTime = -1;
	/**
	 * Loop flag for the simulated progress threads; each download job sets it true, and the
	 * threads clear it once progress passes their cap.
	 */
	private boolean installling = true;
	private boolean AllowExternalApk = false;
	private App_packgeName_time packgeTime = new App_packgeName_time();
	private boolean installingFlag = false;
	/**
	 * Pending system-installer operations; the runnable only ever handles the entry at index 0,
	 * status 1 meaning install and 2 meaning uninstall.
	 */
	public ArrayList<Temp_Obj> tempobj_al = new ArrayList<Temp_Obj>();
	/**
	 * Seconds of dialog progress budgeted per app; updateXCApp multiplies it by loadingXCApps to
	 * size the progress step.
	 */
	private float oneLoadingXCApptime = 0.3f;
	/**
	 * Number of database entities found by the network rebuild, set only when there are at least
	 * ten, which keeps updateXCApp's divisor non-zero.
	 */
	private int loadingXCApps = 0;
	private int everyoneXCAppprogress = 0;
	private String userId = null;
	/**
	 * Intent replayed by requestConsumersucceed and read by hConsumerRequest for the app name;
	 * cleared each time a download message starts.
	 */
	private Intent onNewintent = null;
	/**
	 * One-shot guard so the second pass of init_download_app is started only once, from the first
	 * download tile added after startup.
	 */
	public boolean is_start_to_add_wait_download_app = true;
	public Process pro = null;
	/**
	 * Packages excluded from addExternalApk's tile list through checkpkg.
	 */
	private String[] pkg_myself = new String[] { "com.ixsario.android.tvlauncher", "com.ixsario.android.recommend",
			"app.android.applicationxc", "tv.ixsario.appstore" };

	/**
	 * Must be non-empty for the non-is_huan success branch of disposeDownloadInfo, because that
	 * branch sits inside a loop over this list; the non-root download path adds to it after each
	 * successful apk download.
	 */
	private ArrayList<App_packgeName_time> packgeTimeList=new ArrayList<App_packgeName_time>();
	/**
	 * Loop flag of the updateXCApp progress thread; it is set false once progress passes 96 and is
	 * never set back to true.
	 */
	private boolean changeProgress=true;
	/**
	 * Static so the first call to init_download_app in the process takes the first-start branch
	 * and every later call takes the other one.
	 */
	public static boolean is_first_add_downloading_app = true;
	
	/**
	 * Entries are kept unique by appid through Huan_Queue_add; install_back rechecks type-1
	 * entries and clean_huan_appid removes finished ones.
	 */
	public static ArrayList<HuanApp> Huan_Queue  =   new ArrayList<HuanApp>();
	
	/**
	 * Filled by getad on a background thread and read every five seconds by the adPlay rotation.
	 */
	public static ArrayList<String> ad_title  =   new ArrayList<String>();
	
	/**
	 * Replaced wholesale by init_download_app with the stored wait list.
	 */
	public static ArrayList<WaitDownloadApp> wait_downloadinfo_al  =   new ArrayList<WaitDownloadApp>();
	
	/**
	 * Stored record of the download in progress, so init_download_app can resume that package
	 * first.
	 */
	public static DownloadInfo downloading_app = null;
	
	/**
	 * Apps whose download or install is in progress; isInstalling scans it to reject duplicate
	 * requests, and every success or failure path removes the entity again.
	 */
	public static List<ApplicationEntity> installQueue = new ArrayList<ApplicationEntity>();
	public static HashMap<String, Integer> op_pkgname = new HashMap<String,Integer>();
	public Handler download_unloadHandler;
	public Handler downloadHandler;
	public Handler handler_alloperate;
	
	//---------------------------------------退出按钮...
	private ImageView exit_img=null;
 	
	/**
	 * Step of the current system-installer operation: 0 idle, 1 installer opened, 4 uninstaller
	 * opened; install_back also names 2 and 3 as returns from a game and from help. The runnable
	 * acts only at 0, so one system operation runs at a time.
	 */
	public static int install_flag = 0;
	
	/**
	 * Remembers a package name together with an in/out flag.
	 */
	private class State {
		private boolean isIn;
		private String pkgName;
		public String getpkgName() {
			return pkgName;
		}
		public boolean getIsIn() {
			return isIn;
		}
		public void clear() {
			pkgName="";
			isIn = false;
		}
		public void set(String pkgName,boolean isIn) {
			this.pkgName=pkgName;
			this.isIn = isIn;
		}
	}
	
	//=======================================
	// 登录名显示
	//=======================================
	private TextView login_ed_text=null;
	
	/**
	 * Closes the update prompt dialog once the timer runs out.
	 */
	class deleteData extends CountDownTimer{
	
		public deleteData(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
	
		@Override
		public void onFinish() {
			Log.e(TAG, "60000");
			if (updateXCApp_prompt_dialog != null&&updateXCApp_prompt_dialog.isShowing()){
				updateXCApp_prompt_dialog.dismiss();
			}

		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
	
	private Message msg_textView=new Message();
	public long starttime = 0;
	public long entertime = 0;
	public boolean is_ok_Shake = false;

    private State state = new State();
    
    /**
     * On ACTION_DOWN jumps the workspace to the screen stored under switch_index and returns true,
     * consuming the touch; other actions return false.
     */
    private View.OnTouchListener switchbar_touchListener=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent arg1) {
			boolean isConsume=false;
			int action=arg1.getAction();
			if(action==MotionEvent.ACTION_DOWN){
				Integer index = (Integer) v.getTag(R.string.switch_index);
				workspace.gotoScreen(index);
				// The previous selection is replaced only when one is already remembered, which
				// onTaskPostExecute and init_switch_index set up.
				if(switchbar_temp_view!=null){
					switchbar_temp_view.setSelected(false);
					switchbar_temp_view=v;
				}
				v.setSelected(true);
				v.requestFocus();
				btn_music_cmd = 5;
				sendcmdtoservice();
				isConsume=true;
			}
			return isConsume;
		}
	};
	
	/**
	 * The click path for the same buttons; it does the same as the touch listener but sends music
	 * command 1 instead of 5.
	 */
	private View.OnClickListener switchbar_clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Integer index = (Integer) v.getTag(R.string.switch_index);
			workspace.gotoScreen(index);
			if(switchbar_temp_view!=null){
				switchbar_temp_view.setSelected(false);
				switchbar_temp_view=v;
			}
			v.setSelected(true);
			v.requestFocus();
			btn_music_cmd = 1;
			sendcmdtoservice();
		}
	};

	//====================================================================================
	//====================================================================================
	public View.OnFocusChangeListener focuschangelintener=new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View arg0, boolean arg1) {
		
			
		}
	};
	
	/**
	 * Value broadcast by sendcmdtoservice; each caller sets it just before the call: 1 switch
	 * click, 2 dialog cancel or finished uninstall, 4 app launch, 5 switch touch or arrow.
	 */
	private int btn_music_cmd;

    /**
     * Receives the username bundle posted by initlogininfo and shows it, finding the two text
     * views by id if they are not cached yet.
     */
    final Handler handler_login_init = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data=msg.getData();
			try {
				if(data==null){
					return;
				}else{
					Bundle b=msg.getData();
					if(login_ed_text!=null){
						login_ed_text.setVisibility(View.VISIBLE);
					}else{
						login_ed_text=(TextView) findViewById(R.id.TopText_Login_text);
						login_ed_text.setVisibility(View.VISIBLE);
					}
					if(TopText_Login!=null){
						TopText_Login.setText(b.getString("username"));
					}else{
						TopText_Login=(TextView) findViewById(R.id.TopText_Login);
						TopText_Login.setText(b.getString("username"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
		 /**
		  * Installed package names rebuilt by disposeDownloadInfo each time it checks whether an
		  * install succeeded.
		  */
		 private ArrayList<String> infos_downLoadApp=null;
		 /**
		  * Installed package names rebuilt by disposeUninstallInfo; set back to null once a
		  * decision is made.
		  */
		 private ArrayList<String> infos_uninstallApp=null;
		/**
		 * AppInfoItem records appended by userappResponse.
		 */
		private ArrayList<AppInfoItem> user_appsinfo = new ArrayList<AppInfoItem>();
		private ArrayList<AppVersionInfo> local_appsinfo = new ArrayList<AppVersionInfo>();
	
	/**
	 * Entities downloaded through the non-root path; get_app_obj looks them up by package for
	 * install_back and install_receiver.
	 */
	private ArrayList<ApplicationEntity> app_al=new ArrayList<ApplicationEntity>();
	
	private boolean TvlauncherFlag=true;
	private boolean backTvlauncher = false;

	/**
	 * Accumulates every parsed page of the server app list during the network rebuild.
	 */
	private List<ApplicationEntity> applicationEntities_userApp = new ArrayList<ApplicationEntity>();

	private Dialog updateXCApp_prompt_dialog=null;
	private ProgressBar upsate_pb=null;
	private TextView loadingprompt=null;
	private ImageView loadingpromptButtom=null;

	private GetUserInfo getUserInfo=null;

	/**
	 * Version, tile and entity of the current non-root install; set after a successful apk
	 * download and cleared when disposeDownloadInfo or install_false finishes.
	 */
	private String install_vesion=null;
	private ViewGroup install_viewGroup=null;
	private ApplicationEntity install_app=new ApplicationEntity();

	/**
	 * Progress added every 200 ms by the updateXCApp thread; at least 1.
	 */
	private int Zeropointtwoseconds_progress=0;
	
	/**
	 * Message 1 means a consumer request failed; the toast uses app_name_cn from onNewintent, so
	 * nothing shows when that intent is null.
	 */
	private Handler hConsumerRequest=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what==1&&onNewintent != null
					&& onNewintent.getExtra("app_name_cn") != null) {
				String appname=(String) onNewintent.getExtra("app_name_cn");
					ToastunOrinstall(appname, R.string.download_failure);
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Created with the activity on the main thread; hosts only the install-polling runnable, which
	 * onDestroy removes.
	 */
	Handler handler_install=new Handler();
	/**
	 * Every 3 seconds handles the head of the install queue: status 1 installs, status 2 uninstalls.
	 */
	Runnable runnable=new Runnable() {
		@Override
		public void run() {
			// With rootFlag the body is skipped and the repost below never happens, so polling
			// stops after the first run.
			if (!rootFlag) {
				// Another system operation is still open while install_flag is not 0; the entry
				// waits for install_back or a receiver to reset the flag.
				if (install_flag == 0) {
					try {
						if (tempobj_al != null && tempobj_al.size() > 0 && tempobj_al.get(0) != null) {
							if (tempobj_al.get(0).getStatus() == 1) {
								// If the system installer does not open because another app is in
								// front, install_flag stays 0 and the same entry is tried again on
								// the next tick.
								if (new File(tempobj_al.get(0).getApkfile_path()).exists()) {
									Start_Install_BYSYSTEM(tempobj_al.get(0).getApkfile_path(),
											tempobj_al.get(0).getPkgname());
								} else {
									// The apk has disappeared, so the entry is dropped to let the
									// next entry reach the head of the queue.
									String temp_pkgname = tempobj_al.get(0).getPkgname();
									temp_method(2, tempobj_al, null, temp_pkgname);
									install_flag = 0;
								}
							} else if (tempobj_al.get(0).getStatus() == 2) {
								Start_UnInstall_BYSYSTEM(tempobj_al.get(0).getPkgname());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Reposting at the end keeps one check every 3000 ms for as long as rootFlag is
				// false.
				handler_install.postDelayed(this, 3000);
			}
		}
	};

	private Intent intentDownload=null;
	
    private File file_uninstallinit;
    /**
     * Uninstall observers keyed by package for the is_huan path; uninstall_receiver uses them to
     * update the right tile.
     */
    public HashMap<String,UninstallObserver> uninstall_Queue = new HashMap<String,UninstallObserver>();
    /**
     * Packages confirmed for uninstall and not yet finished; startActivity(View) refuses to launch
     * them and uninstallApplication refuses to queue them twice.
     */
    List<String> uninstallQueue = new ArrayList<String>();
    public final String final_appid = "556d6c98fc3246c6b0015fad59818eb2";
    public final String final_appid_01 = "4abab5b70b2443a8abcdaec2aa422afb";
	public final String final_appid_02 = "24b3e400f6ae4e7e89412ea91bb665aa";

	/**
	 * Package handed to the system installer or uninstaller; install_back, install_receiver and
	 * uninstall_receiver only finish a Temp_Obj whose package equals it.
	 */
	public static String operate_pkgname = "";
	long click_time = 0;
	
	volatile boolean installing = false;

			/**
			 * Touches a view, so callers on a worker thread post it to handler_alloperate, as the
			 * local branch of doTaskInBackground does.
			 */
			private void Setprogress() {
				findViewById(R.id.homeprogress).setVisibility(View.VISIBLE);
			}public void initlogininfo(){
				final UserInfoTable userinfotable=readfile_Alread();
				try {
					if(userinfotable==null||userinfotable.getUsername()==null
							||userinfotable.getUsername().equals("")){
						TopText_Login=(TextView) findViewById(R.id.TopText_Login);
						login_ed_text=(TextView) findViewById(R.id.TopText_Login_text);
						login_ed_text.setVisibility(View.INVISIBLE);
						TopText_Login.setText("");
					}else{
						Message msg=new Message();
						Bundle b=new Bundle();
						b.putString("username", userinfotable.getUsername());
						msg.setData(b);
						handler_login_init.sendMessage(msg);
					}
				} catch (Exception e) {
				}
			}
			/**
			 * Shows the login name and remembers the user id when a username exists; either way
			 * the user record (possibly null) is returned for the caller to inspect.
			 */
			private UserInfoTable readfile_Alread() {
				
				UserInfoTable userinfotable_login=GetUserInfo.getUserInf();
				if(userinfotable_login==null||userinfotable_login.getUsername()==null||userinfotable_login.getUsername().equals("")){
					// login_ed_text must already be set here; init_allData finds it before the
					// first call.
					login_ed_text.setVisibility(View.INVISIBLE);
				}else{
					userId=userinfotable_login.getUserID();
					try {
						if(login_ed_text==null){
							login_ed_text=(TextView) findViewById(R.id.TopText_Login_text);
						}
						login_ed_text.setVisibility(View.VISIBLE);
						
						if(TopText_Login==null){
							TopText_Login=(TextView) findViewById(R.id.TopText_Login);
						}
						TopText_Login.setText(userinfotable_login.getUsername());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return userinfotable_login;
			}


	private void init() {
		try {
			// Published before anything else so getInstance and removeDataFail, which uses the
			// static instance as a Context, work once init has run.
			instance = this;
			// handler_alloperate must exist before scheduleTask, because doTaskInBackground and
			// the download jobs post all their UI work to it.
			handler_alloperate = new ApplicationInstallHandler();
			ImageLoader.getInstance();

			workspace = (Workspace) findViewById(R.id.workspace);
			this.switchBar = (ViewGroup) findViewById(R.id.switch_bar);
			this.lif = LayoutInflater.from(this);
			dockleftbar = (LeftDockbar) findViewById(R.id.dock_left_bar);
			mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
			// The workspace, dock and drag layer hold references to one another, so all three are
			// linked before any tile is added.
			workspace.setDragController(mDragLayer);
			workspace.setActivity(this);
			workspace.setLeftDockbar(dockleftbar);
			mDragLayer.setWorkspace(workspace);
			mDragLayer.setLeftDockbar(dockleftbar);

			workspace.setScreenListener(new ScreenListener() {
				@Override
				public void onScreenChanged(int screenNumber) {
					handleScreenChanged(screenNumber);
				}

				@Override
				public void onScreenAdded(int screenNumber) {
					// the switch bar holds at most nine page buttons
					if (screenNumber > 8) {
						return;
					}
					SwitchButton switchButton = (SwitchButton) lif.inflate(
							R.layout.switch_button, null);
					switchButton.setTextSize(getResources().getDimension(
							R.dimen.switch_font_size_default));
					switchBar.addView(switchButton);
					switchButton.setText(String.valueOf(screenNumber + 1));
					switchButton.setLeftDockBar(dockleftbar);
					switchButton.setIndex(screenNumber);
					// Both switch-bar listeners read this tag to know which screen to show.
					switchButton.setTag(R.string.switch_index, screenNumber);
					switchButton.setOnTouchListener(switchbar_touchListener);
					switchButton.setOnClickListener(switchbar_clickListener);
					switchButton.setOnFocusChangeListener(focuschangelintener);
					switchButton.setTextColor(getResources().getColorStateList(R.color.switch_color));
					switchButton.setWorkspace(workspace);
					switchButton.setContext(AlreadyLoadAppActivity.this);
					switchButton.setCellLayout(workspace
							.getCellLayout(screenNumber));
				}
			});

			exit_img = (ImageView) findViewById(R.id.back_icon);
			exit_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LauncherApplication.isShake = false;
					// Outside delete mode the exit icon returns to TvLauncherActivity; in delete
					// mode it only leaves delete mode on the workspace and dock.
					if (!workspace.isDeleteModel()) {
						try {
							backTvlauncher = true;
							Intent intent = new Intent(
									AlreadyLoadAppActivity.this,
									TvLauncherActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.inout,
									R.anim.inout);
						} catch (Exception e) {
							Log.e("AlreadyLoadAppActivity", "back wrong");
						}
					} else if (workspace.isDeleteModel() == true) {
						if (workspace != null && workspace.isDeleteModel()) {
							workspace.setDeleteModel(false);
							dockleftbar.setDeleteModel(false);
						}
					}
				}
			});

			exit_img.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View arg0, boolean arg1) {
				}
			});
			
			// Puts initial focus on the exit icon, both normally and in touch mode.
			exit_img.requestFocus();
			exit_img.requestFocusFromTouch();

			// The scroll view is passed to the arrow handlers, which work on the switchBar
			// children rather than on it.
			final HorizontalScrollView select = (HorizontalScrollView) findViewById(R.id.switch_scroll);
			View v = findViewById(R.id.main_left_arraw_id);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					btn_music_cmd = 5;
					sendcmdtoservice();
					btnLeftClick(select);
				}
			});

			v = findViewById(R.id.main_right_arraw_id);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					btn_music_cmd = 5;
					sendcmdtoservice();
					btnRightClick(select);
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// This setup is outside the try above, so the uninstall button is wired even if earlier
		// view setup threw.
		uninstallBt = (Button)findViewById(R.id.uninstallBt);
		uninstallBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// Enters delete mode and sets the shared isShake flag, which turns a tile
					// press in startActivity(View) into an uninstall request.
					if (!workspace.isDeleteModel() && workspace != null&& !workspace.isDeleteModel()) {
						workspace.setDeleteModel(true);
						dockleftbar.setDeleteModel(true);
					}
					LauncherApplication.isShake = true;
			}
		});
		
		// controlHome(1) here is paired with controlHome(0) in release.
		com.ixsario.android.recommend.util.CmdUtil.controlHome(1);
		// Starts the background load whose work is doTaskInBackground; the views and handler above
		// must already exist.
		this.scheduleTask(0);
		
	}

	@Override
	protected void onTaskCancelled() {
		super.onTaskCancelled();
	}

	/**
	 * Copies an asset named fileName to the path package_name in 1024-byte chunks, after removing
	 * any old file there, then makes it mode 777; true only if every step succeeded, false after
	 * any exception.
	 */
	public boolean saveToFile(String package_name, String fileName) {
		boolean bFlag = false;
		final int BUFFER_SIZE = 1024;
		byte[] buf = new byte[BUFFER_SIZE];
		int size = 0;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		try {
			bis = new BufferedInputStream(getAssets().open(fileName));
			CmdUtil.rm(package_name);
			fos = new FileOutputStream(package_name);
			while ((size = bis.read(buf)) != -1) {
				fos.write(buf, 0, size);
			}
			fos.close();
			bis.close();
			CmdUtil.chmod(package_name, 777);
			bFlag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bFlag;
	}

	/**
	 * Selects the switch button whose index equals the new screen and focuses it; a screen without
	 * a button leaves every button unselected.
	 */
	public void handleScreenChanged(int screenNumber) {
		int count = switchBar.getChildCount();
		for (int i = 0; i < count; i++) {
			SwitchButton button = (SwitchButton) switchBar.getChildAt(i);
			button.setSelected(i == screenNumber);
			if (i == screenNumber) {
				button.requestFocus();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Without this the install runnable would keep reposting itself after the activity is
		// gone.
		handler_install.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses within 500 ms of the last accepted or ignored one are swallowed, and each
		// swallowed press also moves lastTime; presses at 1000, 1300 and 1700 ms are all ignored
		// after the first because each gap is under 500.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (is_ok_Shake)
				is_ok_Shake = false;
			// ignore repeated back presses within 500 ms
			if (lastTime > 0&& System.currentTimeMillis() - lastTime < 500) {
				lastTime = System.currentTimeMillis();
				return true;
			}
			lastTime = System.currentTimeMillis();
			LauncherApplication.isShake = false;
			// Like the exit icon: outside delete mode go back to TvLauncherActivity, inside it
			// only leave delete mode.
			if (!workspace.isDeleteModel()) {
				try {
					backTvlauncher = true;
					Intent intent = new Intent(AlreadyLoadAppActivity.this,TvLauncherActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.inout, R.anim.inout);
				} catch (Exception e) {
					Log.e("AlreadyLoadAppActivity", "back wrong");
				}
			} else if (workspace.isDeleteModel() == true) {
				if (workspace != null && workspace.isDeleteModel()) {
					workspace.setDeleteModel(false);
					dockleftbar.setDeleteModel(false);
				}
			} else {
				return super.onKeyUp(keyCode, event);
			}
		}
		return false;
	}

	/**
	 * Detects a held OK key from repeated calls: each call within 100 ms of the previous one
	 * extends the run, and once the run from the first call exceeds 800 ms delete mode starts.
	 * With calls every 90 ms from 0, the call at 810 ms triggers it; a gap over 100 ms resets and
	 * returns false.
	 */
	public boolean long_click_ok() {
		if (entertime == 0) {
			entertime = System.currentTimeMillis();
			starttime = System.currentTimeMillis();
		} else {
			if (System.currentTimeMillis() - entertime <= 100) {
				entertime = System.currentTimeMillis();
				long timers = entertime - starttime;
				if (timers > 800) {
					is_ok_Shake = true;
					if (!workspace.isDeleteModel() && workspace != null&& !workspace.isDeleteModel()) {
						workspace.setDeleteModel(true);
						dockleftbar.setDeleteModel(true);
					}
					LauncherApplication.isShake = true;
					entertime = 0;
					starttime = 0;
				}
				return true;
			}
			entertime = 0;
			starttime = 0;
			return false;
		}
		return true;
	}

	public void setdeletemodel() {
		if (!workspace.isDeleteModel() && workspace != null&& !workspace.isDeleteModel()) {
			workspace.setDeleteModel(true);
			dockleftbar.setDeleteModel(true);
		}
		LauncherApplication.isShake = true;
	}

	/**
	 * True only for a package whose ApplicationInfo has bit 1 set, the value of
	 * ApplicationInfo.FLAG_SYSTEM; a null info or null applicationInfo gives false.
	 */
	public boolean isSystemApp(PackageInfo pInfo) {
		return pInfo != null && pInfo.applicationInfo != null
				&& (pInfo.applicationInfo.flags & 1) != 0;
	}

	@Override
	protected void onTaskProgressUpdate(ApplicationEntity... value) {
		// A null argument is the end marker from doTaskInBackground: it hides the refresh view,
		// closes the update dialog and runs onTaskPostExecute.
		if (value == null) {
			this.findViewById(R.id.refresh_loaing).setVisibility(View.GONE);
			if (updateXCApp_prompt_dialog != null&& updateXCApp_prompt_dialog.isShowing()) {
				updateXCApp_prompt_dialog.dismiss();
			}
		}
		if (value == null || value[0] == null) {
			onTaskPostExecute();
			return;
		}
		// Counts every non-null entity here, even one the dock or workspace checks below later
		// skip.
		appcounts++;
		ApplicationEntity app = value[0];
		// infos must already be built by doTaskInBackground or init_infos; the lookup only
		// supplies a fallback name.
		PackageInfo info = infos.get(app.getPackageName());

		String appName = app.getName();
		// Name order: the entity's name, then the installed package's label, then the default app
		// name string.
		if (appName == null || appName.trim().length() == 0) {
			if (info != null) {
				appName = String.valueOf(info.applicationInfo
						.loadLabel(packageManager));
			} else {
				appName = getString(R.string.app_default_name);
			}
		}

		int lastPost = appName.lastIndexOf("(");

		// Cut only when "(" is not at index 0, so "Chess (HD)" becomes "Chess " while "(Demo)"
		// stays whole; the full-width bracket below follows the same rule.
		if (lastPost > 0) {
			appName = appName.substring(0, lastPost);
		}

		lastPost = appName.lastIndexOf("（");

		if (lastPost > 0) {
			appName = appName.substring(0, lastPost);
		}

		LauncherApplication la = (LauncherApplication) this
				.getApplicationContext();
		// Shortcut value 1 puts the app in the left dock; any other value puts it on the
		// workspace.
		if (app.getShotcut() == 1) {
			// The dock holds nine buttons, so a tenth dock entry is skipped without a tile.
			if (dockleftbar.getChildCount() >= 9) {
				return;
			}
			if (needLoadLeftDock) {
				ShotcutLeftButton viewGroup = (ShotcutLeftButton) lif.inflate(
						R.layout.shotcut_item_left, null);
				TextView name = (TextView) viewGroup.findViewById(R.id.item_name);
				name.setText(appName);
				viewGroup.initListener();
				viewGroup.setDragController(mDragLayer);
				viewGroup.setIndex(dockleftbar.getChildCount());

				ImageView imageView = (ImageView) viewGroup.findViewById(R.id.item_image);
				viewGroup.setTag(R.string.application, app);
				viewGroup.setTag(R.id.item_display, false);

				if (infos.containsKey(app.getPackageName())) {
					if (LauncherApplication.includeApps.containsKey(app.getPackageName())) {
					}
				}
				// With the all-apps setting on, only entities whose position is below 9 enter the
				// dock.
				if (!la.getIsAllApp()
						|| app.getPosition() < 9) {
					dockleftbar.addView(viewGroup);
					ImageLoader.getInstance().loadImage(new String[] { HttpUtil.baseURL + app.getIconPath()}, imageView, 1, app, true);
				}
			}
			
		} else {
			
			ViewGroup viewGroup = (ViewGroup) lif.inflate(R.layout.shotcut_item, null);
			TextView name = (TextView) viewGroup.findViewById(R.id.item_name);
			name.setText(appName);
			ImageView imageView = (ImageView) viewGroup.findViewById(R.id.item_image);
			viewGroup.setTag(R.string.application, app);
			viewGroup.setTag(R.id.item_display, false);
			viewGroup.setTag(R.id.item_position, 0);
			Log.e("", "app.getPackageName(): "+app.getPackageName());
			// Rebuilds the installed-package map from PackageManager for every workspace tile.
			init_infos();
			if (infos.containsKey(app.getPackageName())) {
				if (LauncherApplication.includeApps.containsKey(app.getPackageName())) {
				}
			}

			// Trace: three screens whose last holds five children gives workspace.addView(3,
			// viewGroup, 5); with no screens both numbers are 0.
			int screen = workspace.viewFlipper.getChildCount();

			// append after the last item of the last screen
			int postion = 0;
			if (screen > 0) {
				postion = ((ViewGroup) workspace.viewFlipper.getChildAt(screen - 1)).getChildCount();
			}
			// Skipped when a view for this package is already on the workspace, so the same app
			// never gets two tiles.
			if (workspace.getViewGroup(app.getPackageName()) == null) {
				workspace.addView(screen, viewGroup, postion);
				ImageLoader.getInstance().loadImage(new String[] { HttpUtil.baseURL + app.getIconPath()}, imageView, 1, app, true);
			}
		}
	}

	public void init_infos() {
		try {
			// If getInstalledPackages throws, infos keeps its previous map because the new one is
			// only assigned afterwards.
			List<PackageInfo> ifs = packageManager
					.getInstalledPackages(PackageManager.GET_ACTIVITIES);
			infos = new HashMap<String, PackageInfo>();
			for (PackageInfo info : ifs) {
				if (info == null) {
					continue;
				}
				// The first PackageInfo seen for a name is kept and later duplicates are ignored.
				if (infos.get(info.packageName) == null)
					infos.put(info.packageName, info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The image caches are cleared at once on the calling thread, but the views are emptied later
	 * on the UI thread through handler_alloperate.
	 */
	public void cleanApps() {
		ImageLoader.getInstance().clear(0);
		if (needLoadLeftDock) {
			ImageLoader.getInstance().clear(1);
		}
		handler_alloperate.post(new Runnable() {
			@Override
			public void run() {
				// 清空右方应用面板
				workspace.removeAllViews();
				// A fresh ViewFlipper is added after removeAllViews, giving the workspace an empty
				// page container for the tiles that follow.
				workspace.addView(new ViewFlipper(AlreadyLoadAppActivity.this));
				switchBar.removeAllViews();
				if (needLoadLeftDock) {
					dockleftbar.removeAllViews();
				}
			}
		});
	}

	
	@Override
	protected Void doTaskInBackground(ApplicationEntity... params) {

		// The network rebuild runs only when a server id is set, the local table was empty and
		// TvLauncherActivity reports a network; any other case takes the local-only branch.
		if (LauncherApplication.SERVER_ID != 0 && deleteDatabase && TvLauncherActivity.getInstance().network) {//网络加载
			deleteDatabase = false;
			LauncherApplication.deleteDatabase = false;
			// Paging: pn starts at 1 and moves by ps, and the loop repeats while pn is at most
			// recordNumber. With 25 records the requests use pn 1, 11 and 21; with no "page"
			// object, recordNumber stays 0 and only one request is made.
			int pn = 1;
			int ps = 10;
			int recordNumber = 0;
			do {
				
				String resp = GetUserAllppRequest.getFlag(pn, ps);
				if (resp != null) {
					JSONObject jsb;
					try {
						jsb = new JSONObject(resp);
						if (jsb.getString("status").equals("200") && jsb != null) {
							JSONArray array = jsb.getJSONArray("data");
							if (jsb.has("page")) {
								JSONObject resp_page = jsb.getJSONObject("page");
								recordNumber = resp_page.getInt("recordNumber");
							}
							if (array.length() > 0) {
								// Only arrays whose first element carries appPacketInstallUrl are
								// parsed into entities.
								if (array.getJSONObject(0).has("appPacketInstallUrl")) {
									List<ApplicationEntity> items = parse_userapp(array);
									applicationEntities_userApp.addAll(items);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else
				{
					// A null response ends the paging at once, keeping whatever pages were already
					// read.
					break;
				}
				pn += ps;
			} while (pn <= recordNumber);
			Log.e("AlreadyLoadAppActivity", recordNumber != 0 ? String.valueOf(recordNumber) : "recordNumber is 0");
			handler_alloperate.post(new Runnable() {
				
				@Override
				public void run() {
					AlreadyLoadAppActivity.this.findViewById(R.id.no_two_splash).setVisibility(View.INVISIBLE);
					AlreadyLoadAppActivity.this.findViewById(R.id.no_two_loading_ruan).setVisibility(View.INVISIBLE);
				}
			});
			
			LauncherApplication application = (LauncherApplication)this.getApplicationContext();
			
			List<PackageInfo> ifs = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
			
			/** 获取已安装的所有应用（除系统） */
			infos = new HashMap<String, PackageInfo>();

			for (PackageInfo info : ifs) {
				/** 过滤系统应用数据 */
				if (info != null
						&& !info.applicationInfo.publicSourceDir.startsWith("/system/app"))
					infos.put(info.packageName, info);
			}
			//包含应用
			if(LauncherApplication.includeApps.size()==0)
			getInstallList(LauncherApplication.includeApps);
			// Server apps that are already installed are saved to the local table and recorded as
			// installed; the rest are ignored.
			if(applicationEntities_userApp!=null&&applicationEntities_userApp.size()>0)
			{
				for(int i =0 ;i<applicationEntities_userApp.size();i++)
				{
					if(infos.containsKey(applicationEntities_userApp.get(i).getPackageName()))
						{
							DatabaseUtil.saveUserApp(applicationEntities_userApp.get(i));
							LauncherApplication.getInstance().recordInstallApk(applicationEntities_userApp.get(i).getPackageName());
						}
				}
			}
			// 从数据库中得到applicationEntities
			List<ApplicationEntity> applicationEntities = EntityUtil.queryAll(ApplicationEntity.class, new String[]{"updateTime"},true);
			List<String> appPackages = new ArrayList<String>();
			boolean changed = false;
			// 循环移除不再系统中的app
			this.shortcutIndex = 0;
			int max = 0;
			if (applicationEntities != null) {
				for (ApplicationEntity applicationEntity : applicationEntities) {
					
					// Keeps an entity unless it is in includeApps yet neither installed nor backed
					// by a /data/data folder; only such entities are removed from the table.
					if (!LauncherApplication.includeApps.containsKey(applicationEntity.getPackageName()) || infos.containsKey(applicationEntity.getPackageName())
							||packageDataExists(applicationEntity.getPackageName())) {
						appPackages.add(applicationEntity.getPackageName());
						if (applicationEntity.getScreen() > max) {
							max = applicationEntity.getScreen();
						}
					} else {
						changed = true;
						DatabaseUtil.removeUserApp(applicationEntity.getPackageName());
					}
				}
			}
			// After removals the table is read again using the screen, position and updateTime
			// sort keys.
			if (changed) {
				applicationEntities = EntityUtil.queryAll(ApplicationEntity.class, new String[]{"screen", "position", "updateTime"},false);
			}
			Log.e("AlreadyLoadAppActivity","applicationEntities.size()="+applicationEntities!=null?(""+applicationEntities.size()):"applicationEntities is null");
			cleanApps();
			
			// Ten or more apps show the update dialog; the gate also guarantees a non-zero
			// loadingXCApps for updateXCApp's division.
			if (applicationEntities.size() >= 10) {
				handler_alloperate.post(new Runnable() {
					@Override
					public void run() {
						AlreadyLoadAppActivity.this.findViewById(R.id.load_lasting_progress).setVisibility(android.view.View.GONE);
					}
				});
				loadingXCApps = applicationEntities.size();
				handler_alloperate.post(new Runnable(){
					public void run() {
						updateXCApp();
					}
				});
			} else {
				Log.e("AlreadyLoadAppActivity", "Data is less than ten");
			}
			
			// 遍历当前数据库中存在的app
			if (applicationEntities.size() >= 1) {
				// Walks from the last entity to the first and publishes only apps that are both
				// installed and listed in includeApps; other rows stay in the table without a
				// tile.
				for (int i = applicationEntities.size() - 1; i >= 0; i--) {
					
					// 系统中存在这个app
					if (infos.containsKey(applicationEntities.get(i).getPackageName())&&(LauncherApplication.includeApps.containsKey(applicationEntities.get(i).getPackageName()))) {// 数据库中的应用还有数据，添加到主界面	
						publishTaskProgress(applicationEntities.get(i));
					}
				}
			}
			
			// The null argument is the end marker that makes onTaskProgressUpdate run
			// onTaskPostExecute.
			publishTaskProgress((ApplicationEntity[]) null);
			// Pending downloads are restored from this background thread once the tiles have been
			// published.
			init_download_app(this);
		}
		else {//加载本地
			// Local branch: same reconciliation as above, but with no server fetch, no /system/app
			// filter, and deleteDatabase left as it was.
			Log.e("the data is not delete", "the data is not delete");
			
			handler_alloperate.post(new Runnable() {
				@Override
				public void run() {
					Setprogress();
					AlreadyLoadAppActivity.this.findViewById(R.id.no_two_splash).setVisibility(View.INVISIBLE);
					AlreadyLoadAppActivity.this.findViewById(R.id.no_two_loading_ruan).setVisibility(View.INVISIBLE);
				}
			});	
			
			LauncherApplication application = (LauncherApplication)this.getApplicationContext();
			
			List<PackageInfo> ifs = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
			
			/** 获取已安装的所有应用 */
			infos = new HashMap<String, PackageInfo>();

			for (PackageInfo info : ifs) {
				if (info != null)
					infos.put(info.packageName, info);
			}
			//包含应用
			if(LauncherApplication.includeApps.size()==0)
			getInstallList(LauncherApplication.includeApps);
			// 从数据库中得到applicationEntities
			List<ApplicationEntity> applicationEntities = EntityUtil.queryAll(ApplicationEntity.class, new String[]{"updateTime"},true);
			Log.e("AlreadyLoadAppActivity","applicationEntities size="+String.valueOf(applicationEntities.size()));
			List<String> appPackages = new ArrayList<String>();
			boolean changed = false;
			// 循环移除不再系统中的app
			this.shortcutIndex = 0;
			int max = 0;
			if (applicationEntities != null) {
				for (ApplicationEntity applicationEntity : applicationEntities) {
					
					if (!LauncherApplication.includeApps.containsKey(applicationEntity.getPackageName()) || infos.containsKey(applicationEntity.getPackageName())
							||packageDataExists(applicationEntity.getPackageName())) {
						appPackages.add(applicationEntity.getPackageName());
						if (applicationEntity.getScreen() > max) {
							max = applicationEntity.getScreen();
						}
					} else {
						changed = true;
						DatabaseUtil.removeUserApp(applicationEntity.getPackageName());
					}
				}
			}
			if (changed) {
				applicationEntities = EntityUtil.queryAll(ApplicationEntity.class, new String[]{"screen", "position", "updateTime"},false);
			}
			cleanApps();
			// 遍历当前数据库中存在的app
			if (applicationEntities.size() >= 1) {
				for (int i = applicationEntities.size() - 1; i >= 0; i--) {
					
					// 系统中存在这个app
					if (infos.containsKey(applicationEntities.get(i).getPackageName())&&(LauncherApplication.includeApps.containsKey(applicationEntities.get(i).getPackageName()))) {// 数据库中的应用还有数据，添加到主界面	
						publishTaskProgress(applicationEntities.get(i));
					}
				}
			}
			
			publishTaskProgress((ApplicationEntity[]) null);
			init_download_app(this);
		}
		return null;
	}
	public void init_download_app(Context mContext)
	{
		
		Log.e("init_download_app", "init_download_app");
		// Both values are reloaded from storage on every call, replacing the static fields.
		downloading_app = XCDataUtils.getDownloadingApp(mContext);
		wait_downloadinfo_al = XCDataUtils.getWaitDownloadAPP(mContext);
		try {
			// Looper.prepare throws when the thread already has a looper; the empty catch lets
			// this method run again on the same thread.
			Looper.prepare();
		} catch (Exception e1) {
		}
		// First call in the process: resume the stored in-progress download if one exists,
		// otherwise start only the first waiting app.
		if(is_first_add_downloading_app) {
			Log.e("init_download_app", "init_download_app first");
			//第一次启动
			is_first_add_downloading_app = false;
			if(wait_downloadinfo_al!=null && wait_downloadinfo_al.size()>0) {
				Log.e("init_download_app", "init_download_app has bady");
				if(downloading_app!=null) {
					Log.e("init_download_app", "init_download_app downing not null");
					for(WaitDownloadApp app:wait_downloadinfo_al) {		
						// Only the wait entry whose package matches the stored download is
						// re-sent, so its partial file can be resumed by downApk2.
						if(app.getAppPkgName().equals(downloading_app.pkgName)) {
							try {
								Intent intent = app2Intent(app);
								Message msg = HandlerUtil.obtainMessage(1);
								msg.obj = intent;
								handler_alloperate.sendMessage(msg);
							} catch (Exception e) {
								
							}
						}
					}
				}else {
					Log.e("init_download_app", "init_download_app else");
					try {
						WaitDownloadApp app = wait_downloadinfo_al.get(0);
						if(app!=null) {
							Intent intent = app2Intent(app);
							Message msg = HandlerUtil.obtainMessage(1);
							msg.obj = intent;
							handler_alloperate.sendMessage(msg);
						}
					} catch (Exception e) {	}
				}
			}
		}else {
			// Later calls queue every waiting app except the one already downloading; the handler
			// still rejects any package already in installQueue.
			Log.e("init_download_app", "init_download_app seccond");
			if(wait_downloadinfo_al.size()>0) {
				for(WaitDownloadApp app:wait_downloadinfo_al) {
					if(downloading_app!=null) {
						if(!app.getAppPkgName().equals(downloading_app.pkgName)) {
							Intent intent = app2Intent(app);
							Message msg = HandlerUtil.obtainMessage(1);
							msg.obj = intent;
							handler_alloperate.sendMessage(msg);
						}
					}else {
						Intent intent = app2Intent(app);
						Message msg = HandlerUtil.obtainMessage(1);
						msg.obj = intent;
						handler_alloperate.sendMessage(msg);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds a download intent with the extra keys that ApplicationInstallHandler and
	 * onNewIntent read; the icon path goes into both icon_path and icon_down_path, and the data
	 * URI with the apk MIME type is what makes the handler add a tile.
	 */
	public Intent app2Intent(WaitDownloadApp app) {
		Intent intent = new Intent();
		intent.putExtra("icon_path", 		app.getIcon_path());
		intent.putExtra("app_name_cn", 		app.getAppName());
		intent.putExtra("app_size", 	new StringBuilder().append(app.getAppSize()).toString());
		intent.putExtra("app_packet", 		app.getApp_packet());
		intent.putExtra("app_packet_path", 	app.getAppPacketPath());
		
		intent.putExtra("cfgPath", 		app.getCfg_path());
		intent.putExtra("pkgName", 		app.getAppPkgName());
		intent.putExtra("version", 	app.getVersion());
		intent.putExtra("appid", 			app.getAppid());
		intent.putExtra("apkUri", 			app.getApkUri());
		intent.putExtra("icon_down_path", 		app.getIcon_path());
		intent.putExtra("helperPacket", 		app.getHelperPacket());
		intent.setDataAndType(Uri.parse(app.getApkUri()), 		"application/vnd.android.package-archive");
		return intent;
	}
	
	public boolean packageDataExists(String pkg) {
		// A /data/data/<package> folder counts as evidence that the package is or was installed,
		// even when PackageManager does not list it.
		return new File("/data/data/" + pkg).exists();
	}
	
	private void onTaskPostExecute() {
		// 补足左侧dock中的按钮到9个
	
		int leftButtonCount = dockleftbar.getChildCount();
		
		// Pads the dock to nine buttons: a dock holding four gets five empty ones, and a dock
		// already at nine or more gets none.
		for(int i = 0;i < (9- leftButtonCount);i++){	
			ShotcutLeftButton view = (ShotcutLeftButton) lif.inflate(R.layout.shotcut_left_button, null);
			view.initListener();
			view.setDragController(mDragLayer);
			view.setFocusable(false);
			view.setIndex(dockleftbar.getChildCount());
			dockleftbar.addView(view);
		}
		

		
		// 恢复时，清空switchbar视图
		switchBar.removeAllViews();
		
		// switchbar恢复时重新添加值
		for (int i = 0; i < workspace.getScreenCount(); i++) {
			SwitchButton sw =  (SwitchButton) lif.inflate(R.layout.switch_button, null);
			switchBar.addView(sw);
			sw.setText(String.valueOf(i+1));
			
			if(i == 0){
				sw.setSelected(true);
				switchbar_temp_view = sw;
				sw.setTextSize(getResources().getDimension(R.dimen.switch_font_size_default));
			}else{
				sw.setTextSize(getResources().getDimension(R.dimen.switch_font_size_default));
			}
			sw.setLeftDockBar(dockleftbar);
			sw.setIndex(i);
			sw.setId(i);
			sw.setTag(R.string.switch_index,i);
			sw.setOnTouchListener(switchbar_touchListener);
			sw.setOnClickListener(switchbar_clickListener);
			sw.setWorkspace(workspace);
			sw.setContext(this);
			sw.setCellLayout(workspace.getCellLayout(i));
			// Only the first five buttons stay visible; btnLeftClick and btnRightClick slide this
			// five-button window.
			if (i>4) {
				sw.setVisibility(View.GONE);
			}
		}
		
		
		// 为左dock中的桌面切换设置switchbar引用
		for(int i=0;i<dockleftbar.getChildCount();i++){
			ShotcutLeftButton view = (ShotcutLeftButton) dockleftbar.getChildAt(i);
			view.setSwitchBar(switchBar);
			view.setIndex(i);
		}
		
		// 屏幕数超过5个时显示左右箭头
		if (switchBar.getChildCount()>5) {
			View arraw = findViewById(R.id.main_left_arraw_id);
			arraw.setVisibility(View.VISIBLE);
			arraw.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_left_arraw_non));	
			set(arraw,false);
			
			arraw = findViewById(R.id.main_right_arraw_id);
			arraw.setVisibility(View.VISIBLE);
			arraw.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_right_arraw_bg));	
			set(arraw,true);
		}
		
		if(workspace.isDeleteModel()){
			workspace.setDeleteModel(true);
		}
	}
	
	/**
	 * Accepts the intent only with a non-empty apkUri extra and a pkgName, and only when that
	 * package is not already in installQueue; the message then goes to ApplicationInstallHandler.
	 */
	public void addapp(Intent intent){
		LauncherApplication.isShake = false;
		if(intent.hasExtra("apkUri")){
			String apkUri = intent.getStringExtra("apkUri");
			if(apkUri!=null && apkUri.length() > 0) {
				Uri uri = Uri.parse(apkUri);
				String pkgName = intent.getStringExtra("pkgName");
				if(uri!=null && pkgName!=null ) {
					if(!isInstalling(pkgName)) {
							Message msg = HandlerUtil.obtainMessage(1);
						msg.obj = intent;
						handler_alloperate.sendMessage(msg);
					}
				}
			}
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("onNewIntent","onNewIntent");
		LauncherApplication.isShake = false; 
		if (intent.hasExtra("apkUri")) {
			String apkUri = intent.getStringExtra("apkUri");			
			if(apkUri!=null && apkUri.length() > 0) {
				Uri uri = Uri.parse(apkUri);
				String pkgName = intent.getStringExtra("pkgName");
				if(uri!=null && pkgName!=null ) {
					if(!isInstalling(pkgName)) {
							Message msg = HandlerUtil.obtainMessage(1);
						msg.obj = intent;
						handler_alloperate.sendMessage(msg);
					}
				}
			}
		} 
	}
	/**
	 * Linear scan of installQueue by package name; null entries are skipped.
	 */
	public  boolean isInstalling(String pkgName) {
		for (ApplicationEntity appEntity : installQueue) {
			if (appEntity == null) continue;
			if (pkgName.equals(appEntity.getPackageName())) {
				return true;				
			}
		}
		return false;
	}
	public  void startActivity(String  packagent) {
		
		// In delete mode a tap must not open anything, so the call returns at once.
		if(LauncherApplication.isShake){
			return ;
		}
		
		Log.e("helpActivity","helpActivity");
		Intent in = new Intent(this,com.ixsario.android.recommend.appstore.ApplicationHelpActivity.class);
		in.putExtra("package", packagent);
		startActivity(in);
	}
	
	public  void startActivity2(String pkgName) {
		// The game is started only for a non-null package outside delete mode.
		if (pkgName != null && !LauncherApplication.isShake) {
			LauncherApplication.START_GAME_BY_XC(AlreadyLoadAppActivity.this,pkgName);
		}
	}
	
	
	@Override
	protected void onResume(){
		// A package stored for launch is cleared before starting it, so the launch happens once; a
		// failure resets install_flag.
		if(LauncherApplication.enterGame_PkgName != null){
			String pkgName = LauncherApplication.enterGame_PkgName;
			LauncherApplication.enterGame_PkgName = null;
			try{
				LauncherApplication.START_GAME_BY_XC(AlreadyLoadAppActivity.this,pkgName);
			}catch(Exception e){
				install_flag = 0;
				e.printStackTrace();
			}
		}else{
			Log.e("onResume","onResume");
			com.ixsario.android.recommend.util.CmdUtil.setxccmd(0);
			// Clearing State lets the same tile be launched again after returning to this screen.
			state.clear();
			// Finishes whichever system install or uninstall was open when the activity was left.
			install_back();
		}
		super.onResume();
	}
	public void install_back(){
		// Case 1 does not reset install_flag itself; disposeDownloadInfo's success or failure
		// path, or its retry dialog, does that.
		switch(install_flag){
			case 1:
				Log.i("AlreadyLoadAppActivity","back from install");
				if(rootFlag) return;
				try{//检测安装情况
					Temp_Obj temp_obj =  get_temp_obj(tempobj_al, operate_pkgname);
					 if(temp_obj!=null&&temp_obj.getStatus()==1&&temp_obj.getPkgname().equals(operate_pkgname)){
						 // The apk named by install_time still being in tmp means the install
						 // result has not been handled yet, so disposeDownloadInfo checks whether
						 // the package is now present.
						 if(new File(LauncherApplication.PATH_LAUNCHER_SDCARD+"tmp/"+temp_obj.getApkfile_name()+".apk").exists())
							 disposeDownloadInfo(get_app_obj(temp_obj.getPkgname()), temp_obj.getVg());
					 }
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case 2:
				if(rootFlag) return;
				Log.i("AlreadyLoadAppActivity","back from game");
				install_flag = 0;
				break;
			case 3:
				Log.i("AlreadyLoadAppActivity","back from help,do nothing");
				break;
			case 4:
				Log.i("AlreadyLoadAppActivity","back from uninstall");
				try{
					// For uninstalls, disposeUninstallInfo decides success by whether the package
					// is still listed by PackageManager.
					if(rootFlag) return;
					Temp_Obj uninstall_temp_obj =  get_temp_obj(tempobj_al, operate_pkgname);
					 if(uninstall_temp_obj!=null&&uninstall_temp_obj.getStatus()==2&&uninstall_temp_obj.getPkgname().equals(operate_pkgname)){
						 disposeUninstallInfo(uninstall_temp_obj.getUninsyallApp(),uninstall_temp_obj.getUninstallView());
					 }
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
		if(LauncherApplication.is_for_xc_test==LauncherApplication.is_huan){
			// Iterates over a copy because disposeDownloadInfo can remove entries from Huan_Queue
			// through clean_huan_appid while this loop runs.
			for(HuanApp huan_app:new ArrayList<HuanApp>(Huan_Queue)){
				if (huan_app != null&&huan_app.getType() == 1){
					disposeDownloadInfo(huan_app.getApp(), huan_app.getGroup());
				}
			}
		}
	}

	class DownloadThread extends Thread {

		@Override
		public void run() {
			// The handler is created inside the thread's own looper, so jobs posted to
			// downloadHandler run on this thread; sendDownReq waits a fixed second for it to
			// appear.
			Looper.prepare();
			downloadHandler = new Handler();
			Looper.loop();
		}
	}

	public void startActivity(View view) {
		
		Log.e("startActivity", "startActivity");
		if (view == null) {
			return;
		}
		ApplicationEntity app = (ApplicationEntity) view
				.getTag(R.string.application);

		// In delete mode a press means uninstall rather than launch.
		if (LauncherApplication.isShake) {
			uninstallApplication(view);
		} else if (app != null) {
			// 同一应用正在启动时不重复处理
			if (app.getPackageName().equalsIgnoreCase(state.getpkgName())
					&& state.getIsIn()) {
				return;
			}
			state.set(
					app.getPackageName(), true);
			String pkgName = app.getPackageName();

			if (uninstallQueue.contains(pkgName)) {
				ToastunOrinstall(app.getName(), R.string.wait_uninstall);
			} else if (pkgName == null || isInstalling(pkgName)
					|| LauncherApplication.includeApps.containsKey(pkgName)
					&& CmdUtil.isInstalled(this, pkgName)) {
				view.requestFocus();
				String path = LauncherApplication.PATH_LAUNCHER_SDCARD
						+ "__game_helper/" + app.getPackageName();
				// A help folder with files makes the tap open the help activity first; an empty or
				// absent folder launches the game directly.
				if (isEmpty(path)) {
					if (isInstalling(app.getPackageName())) {
						ToastunOrinstall(app.getName(), R.string.Installer_install);
					} else {
						startActivity2(app.getPackageName());
					}

				} else if (isInstalling(app.getPackageName())) {
					ToastunOrinstall(app.getName(), R.string.Installer_install);
				} else {
					startActivity(app.getPackageName());
				}
				btn_music_cmd = 4;
				sendcmdtoservice();
			}
		} else {
			// Tiles are nested views; a press on a child climbs parents until a view carries the
			// application tag or the parent is no longer a View.
			ViewParent pView = view.getParent();
			if (pView instanceof View) {
				startActivity((View) pView);
			}
		}
	}

	/**
	 * True when the path does not exist, is not a readable directory (listFiles returns null), or
	 * has no entries; only a directory with at least one file gives false.
	 */
	public static final boolean isEmpty(String path) {

		File f = new File(path);
		if (f.exists()) {
			File[] children = f.listFiles();

			/* 该文件夹内容完整 */
			if (children != null && children.length != 0)
				return false;
		}

		return true;
	}

	public void uninstallApplication(View view) {

		if (temp_v == null) {
			temp_v = view;
		}
		View pView = null;
		// The target is the button itself when it is an AppButton or ShotcutLeftButton, otherwise
		// its parent; anything else is retried on the parent further down.
		if (view instanceof View
				&& ((view instanceof AppButton) || (view instanceof ShotcutLeftButton))) {
			pView = view;
		} else if (view != null && view.getParent() instanceof View) {
			pView = (View) view.getParent();
		} else {
			return;
		}

		if ((pView instanceof AppButton) || (pView instanceof ShotcutLeftButton)) {
			final View appView = pView;
			final ApplicationEntity app = (ApplicationEntity)  pView
					.getTag(R.string.application);
			// An app still downloading or installing cannot be uninstalled; the user gets an
			// await-install toast.
			if (installQueue.contains(app)) {
				ToastunOrinstall(app.getName(),R.string.await_install);
				return;
			}
			if (app != null) {			

				final View layout = LayoutInflater.from(this).inflate(
						R.layout.dialog, null);
				Button bt_sure = (Button) layout
						.findViewById(R.id.uninstall_confirm);
				Button bt_cancel = (Button) layout
						.findViewById(R.id.uninstall_cancel);
				bt_sure.setFocusableInTouchMode(true);
				bt_sure.requestFocus();
				final Dialog dialog = new Dialog(this, R.style.MyDialog);
				dialog.setContentView(layout);
				dialog.setCancelable(false);
				dialog.show();
				bt_sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Adding the package to uninstallQueue first makes a second confirm press
						// do nothing.
						if (!uninstallQueue.contains(app.getPackageName())) {
							uninstallQueue.add(app.getPackageName());

							handler_alloperate.post(new Runnable() {

								@Override
								public void run() {
									Log.e("AlreadyLoadAppActivity",
											"uninstall_wait");
									TextView install_state = (TextView) appView
											.findViewById(R.id.uninstall_state);
									install_state.setVisibility(View.VISIBLE);
									install_state
											.setBackgroundDrawable(getResources()
													.getDrawable(
															R.drawable.uninstall_wait));
									View v = appView
											.findViewById(R.id.uninstall);
									v.clearAnimation();
									if (LauncherApplication.isShake) {
										v.setVisibility(View.VISIBLE);
									} else {
										v.setVisibility(View.INVISIBLE);
									}
								}
							});

							// Without rootFlag the request goes out at once on this thread; with
							// it, the work is queued on the download/unload worker thread.
							if (!rootFlag) {
								unsintallPackage(AlreadyLoadAppActivity.this,
										app.getPackageName(), appView, app);
								startUninstall(app.getPackageName(), dialog);
							} else {
								sendDownloadUnload(new Runnable() {

									@Override
									public void run() {

										unsintallPackage(
												AlreadyLoadAppActivity.this,
												app.getPackageName(), appView,
												app);
									}
								});
								dialog.dismiss();
							}
						}
					}
				});
				bt_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						btn_music_cmd = 2;
						sendcmdtoservice();
						dialog.dismiss();
					}

				});
			}

		} else {
			// Neither kind of button was found, so the search continues from the parent view.
			uninstallApplication((View) view.getParent());
		}
		temp_v = null;
	}

	public void unsintallPackage(Context ctx, String pkgName, final View pView,
			final ApplicationEntity app) {
		// The tile shows the uninstall-in-progress state before the request is sent.
		handler_alloperate.post(new Runnable() {

			@Override
			public void run() {
				TextView install_state = (TextView) pView
						.findViewById(R.id.uninstall_state);
				install_state.setVisibility(View.VISIBLE);
				install_state.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.uninstall_doing));
			}
		});

		// The table row, icon, config and help folder are removed before the uninstall is
		// requested, whatever its result.
		removeData(pkgName);
		// Only is_for_xc_test == is_huan takes the UNINSTALL_BY_TCL path. Its observer is kept in
		// uninstall_Queue keyed by package name instead of being handed to CmdUtil.uninstall.
		if (LauncherApplication.is_for_xc_test == LauncherApplication.is_huan) {
			uninstall_Queue.put(app.getPackageName(), new UninstallObserver(
					AlreadyLoadAppActivity.this, app.getPackageName(), pView,
					app.getName()));
			UNINSTALL_BY_TCL(app.getPackageName());
		} else {
			CmdUtil.uninstall(this, app.getPackageName(), new UninstallObserver(
					AlreadyLoadAppActivity.this, app.getPackageName(), pView,
					app.getName()));
		}
	}

	/**
	 * 删除数据库用户应用信息及本地缓存图标和配置
	 * 
	 */
	private void removeData(String pkgName) {

		// Lowers the tile count; the uninstall handlers use it to decide where focus goes.
		appcounts--;
		DatabaseUtil.removeUserApp(pkgName);
		String icon = LauncherApplication.PATH_LAUNCHER_SDCARD + "app_icons/"
				+ pkgName + ".png";
		File file = new File(icon);
		if (file.exists()) {
			CmdUtil.rm(icon);
		}

		String confg = LauncherApplication.PATH_LAUNCHER + "cfg/" + pkgName
				+ ".properties";
		file = new File(confg);
		if (file.exists()) {
			CmdUtil.rm(confg);
		}

		String helppicure = LauncherApplication.PATH_LAUNCHER_SDCARD
				+ "__game_helper/" + pkgName;
		file = new File(helppicure);
		if (file.exists()) {
			CmdUtil.rm(helppicure);
		}

	}

	/**
	 * 删除应用配置
	 * 
	 */
	private void removecfg(String pkgName) {
		String confg = LauncherApplication.PATH_LAUNCHER + "cfg/" + pkgName
				+ ".properties";
		File file = new File(confg);
		if (file.exists()) {
			CmdUtil.rm(confg);
		}
	}

	/**
	 * 删除应用图标
	 * 
	 */
	private void removeicon(String pkgName) {
		String icon = LauncherApplication.PATH_LAUNCHER_SDCARD + "app_icons/"

		+ pkgName + ".png";
		File file = new File(icon);
		if (file.exists()) {
			CmdUtil.rm(icon);
		}
	}

	/**
	 * 删除应用帮助图片
	 * 
	 */
	private void removehelpImage(String pkgName) {
		String helppicure = LauncherApplication.PATH_LAUNCHER_SDCARD
				+ "__game_helper/" + pkgName;
		File file = new File(helppicure);
		if (file.exists()) {
			CmdUtil.rm(helppicure);
		}
	}

	/* 主屏幕翻页 */
	public void nextScreen(View view) {

		workspace.nextScreen();
	}

	/* 主屏幕翻页 */
	public void prevScreen(View view) {

		workspace.prevScreen();
	}

	/**
	 * 销毁时释放资源
	 * 
	 */
	public void release() {

		// Clears the static install queue, destroys any tracked process, interrupts the worker
		// threads, and stops the music service and image cache; exit calls it after finish.
		if (installQueue != null) {
			installQueue.clear();
		}
		if (pro != null) {
			pro.destroy();
			pro = null;
		}
		if (downTh != null) {
			downTh.interrupt();
			downTh = null;
		}
		if (imgdownTh != null) {
			imgdownTh.interrupt();
			imgdownTh = null;
		}
		
		Intent intent = new Intent(this, MusicService.class);
		stopService(intent);
		ImageLoader.getInstance().clear();
		com.ixsario.android.recommend.util.CmdUtil.controlHome(0);

	}

	public void sendDownReq(Runnable r) {
		sendDownReq(r, 0);
	}

	public void sendDownReq(Runnable r, int delay) {
		// The worker is started lazily, then the caller sleeps a fixed 1000 ms; if the handler
		// still is not set, r is dropped without running.
		if (downloadHandler == null) {
			if (downTh != null && downTh.isAlive()) {
				downTh.interrupt();
			}
			downTh = new DownloadThread();
			downTh.start();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		if (downloadHandler != null) {
			if (delay <= 0)
				downloadHandler.post(r);
			else
				downloadHandler.postDelayed(r, delay);
		}
	}

	/**应用已在数据库中登记为已安装时提示并返回true。*/
	private boolean remove_external_app(String pkgName,String name,
			Intent intent) {
		boolean stop = false;
		// A package already installed stops the download; the handler then deletes its wait
		// record.
		if (CmdUtil.isInstalledDatabase(packageManager, pkgName)) {
			stop = true;
			ToastunOrinstall(name, R.string.installed);
		}
		return stop;
	}

	/**
	 * Loads install.properties into package name to number: "com.x=3" stores 3, a non-numeric
	 * value such as "abc" stores -1, and a missing file leaves the map unchanged.
	 */
	public static void getInstallList(HashMap<String, Integer> list) {
		Properties props = new Properties();
		File file = new File(LauncherApplication.PATH_LAUNCHER
				+ "install.properties");
		boolean b = file.exists();
		try {
			if (b) {
				FileInputStream in = new FileInputStream(file);
				try {
					props.load(in);
				} finally {
					StreamUtil.close(in);
				}
				Enumeration<Object> keys = props.keys();
				while (keys.hasMoreElements()) {
					Object object = keys.nextElement();
					if (object != null) {
						int value = -1;
						try {
							value = Integer.parseInt(props.get(object)
									.toString());
						} catch (Exception e) {
							// 非数字时保持-1
						}
						list.put(object.toString(), value);

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void sendcmdtoservice() {
		// The command travels as the "cmd" extra, so the caller must set btn_music_cmd just before
		// calling.
		Intent intent = new Intent("com.ixsario.android.launcher.bntmusic.CONTROL_ACTION");
		intent.putExtra("cmd", btn_music_cmd);
		super.sendBroadcast(intent);
	}

	/**点击向左的控制按钮*/
	public void btnLeftClick(HorizontalScrollView view) {

		// Slides the five-button window one step left: with buttons 2 to 6 visible, button 6 is
		// hidden and 1 shown. The left arrow disables once the old first index is 1 or less, which
		// keeps index - 1 from going negative on later presses.
		int index = getIndex();
		if (index >= 0) {
			switchBar.getChildAt(index + 4).setVisibility(View.GONE);
			switchBar.getChildAt(index - 1).setVisibility(View.VISIBLE);
			if (index <= 1) {
				if (leftButton == null) {
					leftButton = findViewById(R.id.main_left_arraw_id);
				}
				leftButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_left_arraw_non));
				set(leftButton, false);
			}
			// The right arrow is re-enabled while hidden buttons remain past the window's end.
			if (index < switchBar.getChildCount() - 4) {

				if (rightButton == null) {
					rightButton = findViewById(R.id.main_right_arraw_id);
				}
				rightButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_right_arraw_bg));
				set(rightButton, true);
			}
			switchBar.requestLayout();

		}

	}

	private void set(View v, boolean flag) {
		v.setFocusable(flag);
		v.setClickable(flag);
	}

	/**获取控制条中第一个可见项的下标*/
	public int getIndex() {
		// Returns the first visible switch button's index, or -1 when none is visible.
		int index = -1;
		for (int i = 0; i < switchBar.getChildCount(); i++) {
			View view = switchBar.getChildAt(i);
			if (view.getVisibility() == View.VISIBLE) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**点击向右的控制按钮*/
	public void btnRightClick(HorizontalScrollView view) {
		// Slides the window one step right. With eight screens and buttons 0 to 4 visible, three
		// presses show 5, 6 and 7; on the third press the old index 2 is at least 8 - 6, so the
		// right arrow disables with button 7 visible.
		int index = getIndex();
		if (index >= 0) {
			switchBar.getChildAt(index).setVisibility(View.GONE);
			switchBar.getChildAt(index + 5).setVisibility(View.VISIBLE);
			if (index >= 0) {
				if (leftButton == null) {
					leftButton = findViewById(R.id.main_left_arraw_id);
				}
				leftButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_left_arraw_bg));
				set(leftButton, true);
			}
			if (index >= switchBar.getChildCount() - 6) {
				if (rightButton == null) {
					rightButton = findViewById(R.id.main_right_arraw_id);
				}
				rightButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_right_arraw_non));
				set(rightButton, false);
			}
			switchBar.requestLayout();
		}
	}

	/**点击布空白处*/
	public void OnBlankclick(View view) {
		// Any tap on empty space leaves delete mode and clears the shake flags.
		try {

			if (is_ok_Shake) {
				is_ok_Shake = false;
			}
			LauncherApplication.isShake = false;
			if (workspace != null) {
				if (workspace.isDeleteModel()) {
					workspace.setDeleteModel(false);
					dockleftbar.setDeleteModel(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**退出*/
	public void exit(boolean isExit) {

		// finish comes before release; with false only music command 4 is sent.
		if (isExit) {

			finish();
			release();

		} else {

			btn_music_cmd = 4;
			sendcmdtoservice();
		}
	}

	/**获取Bitmap*/
	public static Bitmap getBitmap(String fileName) {
		// Returns null when the file cannot be opened or read; BitmapFactory also yields null for
		// data it cannot decode. The stream is closed in finally either way.
		InputStream is = null;
		try {
			is = new BufferedInputStream(new FileInputStream(fileName));
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			StreamUtil.close(is);
		}
	}

	/**
	 * Centred short toast with just the resource text; the variant below is the same with a
	 * different layout and long duration.
	 */
	private void ToastPromptAlreadyLoadAc(int resoutId_Text) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View toastRoot = inflater.inflate(R.layout.toast_prompt,
				(ViewGroup) findViewById(R.id.toast_prompt));
		TextView TextToast = (TextView) toastRoot
				.findViewById(R.id.toast_prompt_text);
		TextToast.setText(getString(resoutId_Text));

		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.show();

	}

	private void ToastPromptAlreadyLoadAc_delete(int resoutId_Text) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View toastRoot = inflater.inflate(R.layout.toast_deletedatabase,
				(ViewGroup) findViewById(R.id.toast_prompt));
		TextView TextToast = (TextView) toastRoot
				.findViewById(R.id.toast_prompt_text);
		TextToast.setText(getString(resoutId_Text));

		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastRoot);
		toast.show();

	}

	/**显示应用名加提示文字的Toast*/
	private void ToastunOrinstall(String Packagename, int resoutId_Text) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View toastRoot = inflater.inflate(R.layout.toast_prompt,
				(ViewGroup) findViewById(R.id.toast_prompt));
		TextView TextToast = (TextView) toastRoot
				.findViewById(R.id.toast_prompt_text);
		TextToast.setText(Packagename + getString(resoutId_Text));

		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.show();

	}

	private void ToastUNinstall(String pkgName, int resoutId_Text) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View toastRoot = inflater.inflate(R.layout.toastuninstallprompt,
				(ViewGroup) findViewById(R.id.toast_prompt));
		TextView TextToast = (TextView) toastRoot
				.findViewById(R.id.toast_uninstallprompttext);
		TextToast.setText(pkgName + getString(resoutId_Text));
		// Kept in a field so disposeUninstallInfo can cancel it before showing its own success
		// toast.
		uninstallToast = new Toast(this);
		uninstallToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		uninstallToast.setDuration(Toast.LENGTH_SHORT);
		uninstallToast.setView(toastRoot);
		uninstallToast.show();

	}

	/**启动接收广告信息*/
	public void adPlay(){

		// Titles are fetched on a new thread while the switcher is set up here on the caller's
		// thread.
		new Thread() {
			@Override
			public void run() {

				getad();
			}
		}.start();

		final Handler handler_tv_alread = new Handler();
		TextSwitcherUtil.setInAnimation(this, R.id.msg_text,
				android.R.anim.fade_in);
		((TextSwitcher) findViewById(R.id.msg_text)).setOutAnimation(this,
				android.R.anim.fade_out);
		final TextSwitcher msg_text = (TextSwitcher) findViewById(R.id.msg_text);

		msg_text.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView tv = new TextView(AlreadyLoadAppActivity.this);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				tv.setTextColor(getResources().getColorStateList(
						R.color.top_color_ad));
				return tv;
			}
		});

		final Runnable runnable = new Runnable() {
			@Override
			public void run() {

				// Shows one title per five seconds and wraps to 0 on a tick that shows nothing:
				// with three titles the order is 0, 1, 2, a pause, then 0 again. If no titles
				// exist when a tick fires, no repost happens and rotation stops for good.
				if (ad_title.size() != 0) {
					if (tv_index < ad_title.size()) {
						msg_text.setText(ad_title.get(tv_index));
						tv_index++;
					} else {
						tv_index = 0;
					}
					handler_tv_alread.postDelayed(this, 5000);
				}
			}
		};
		handler_tv_alread.postDelayed(runnable, 5000);
	}

	/**退出删除模式并返回推荐页*/
	public void back() {

		// Leaves delete mode, then opens the recommend screen through an implicit action; a
		// failure is only logged.
		LauncherApplication.isShake = false;

		if (workspace.isDeleteModel()) {
			if (workspace != null) {
				if (workspace.isDeleteModel()) {
					workspace.setDeleteModel(false);
					dockleftbar.setDeleteModel(false);
				}
			}
		}
		try {
			backTvlauncher = true;
			Intent intent = new Intent("com.ixsario.launcher.RECOMMEND_ACTION");
			startActivity(intent);
			overridePendingTransition(R.anim.inout, R.anim.inout);

		} catch (Exception e) {
			Log.e("AlreadyLoadAppActivity", "back wrong");
		}
	}
	
	/**存在帮助图片时打开应用帮助页*/
	public void popUpHelpFace(String pkgName) {
		// Opens help only when the package's help folder exists and lists at least one file; the
		// new-task flag and "from" extra go with the intent.
		String path = LauncherApplication.PATH_LAUNCHER_SDCARD
				+ "__game_helper/" + pkgName;

		File f = new File(path);
		if (f.exists()) {
			String[] children = f.list();

			/* 该文件夹内容完整 */
			if (children != null && children.length > 0) {
				Intent intent = new Intent(this,
						 com.ixsario.android.recommend.appstore.ApplicationHelpActivity.class);
				intent.putExtra("package", pkgName);
				intent.putExtra("from", "shareKey");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}

	}
	
	class DownloadUnloadThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			// The handler is published inside a block synchronized on the activity and notifyAll
			// wakes downloadUnload, which is waiting for it.
			synchronized (AlreadyLoadAppActivity.this) {
				download_unloadHandler = new Handler();
				AlreadyLoadAppActivity.this.notifyAll();
			}
			Looper.loop();
		}
	}

	public void sendDownloadUnload(Runnable r) {
		downloadUnload(r, 0);
	}

	/**
	 * Runs r on the download/unload worker thread, starting that thread
	 * first if it has no handler yet.
	 * 
	 * @param r
	 * @param delay
	 */
	public synchronized void downloadUnload(Runnable r, int delay) {

		// Every job shares one looper thread, so downloads and root uninstalls run one at a time
		// in posting order.
		if (download_unloadHandler == null) {
			if (downloadUnloadTh != null && downloadUnloadTh.isAlive()) {

				downloadUnloadTh.interrupt();
			}
			downloadUnloadTh = new DownloadUnloadThread();
			downloadUnloadTh.start();
			try {
				// wait releases the activity's lock so the new thread can enter its synchronized
				// block; the loop also ends if the thread dies before publishing a handler.
				while (download_unloadHandler == null && downloadUnloadTh.isAlive()) {
					wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (download_unloadHandler != null) {
			if (delay <= 0) {
				download_unloadHandler.post(r);
			} else {
				download_unloadHandler.postDelayed(r, delay);
			}
		}

	}

	private void getad() {
		// Sends the user id, or an empty id for no user, with a 3000 timeout value to
		// HttpUtil.post, and appends each returned title to ad_title; repeated calls keep adding.
		UserInfoTable usad = GetUserInfo.getUserInf();
		try {

			String msg;
			if (usad != null && usad.getUserID() != null) {
				msg = convertToJson(usad.getUserID());
			} else {
				msg = convertToJson("");
			}
			String rtnMsg = null;
			if (msg != null && msg.trim().length() > 0) {
				rtnMsg = HttpUtil.post("http://data.launcher.example:8080/tvstore/faces.do", msg, 3000);
			}

			// When no request was sent or the reply is null, String.valueOf gives "null", whose
			// parse throws and is caught, leaving ad_title unchanged.
			JSONObject jsb = new JSONObject(String.valueOf(rtnMsg));
			if (jsb.getString("status").equals("200")) {
				JSONArray array = jsb.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject cat = array.getJSONObject(i);
					ad_title.add(cat.getString("title").toString());

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds {"head": getHeadAd(...), "body": {"identifier": "top_words", "posterNumber": 3}} and
	 * returns it as text.
	 */
	public static String convertToJson(String UserId) throws Exception {
		JSONObject content = new JSONObject();
		JSONObject bodyContent = new JSONObject();
		JSONObject headObj = getHeadAd(UserId);

		content.put("head", headObj);
		// 应用广告
		bodyContent.put("identifier", "top_words");
		bodyContent.put("posterNumber", 3);
		content.put("body", bodyContent);
		return content.toString();
	}

	/**
	 * A null user id is sent as an empty string; a JSONException makes the method return null.
	 */
	private static JSONObject getHeadAd(String UserId) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("method", "getPoster");
			if (UserId != null) {
				jsonObj.put("user", UserId);
			} else {
				jsonObj.put("user", "");
			}
			jsonObj.put("server", LauncherApplication.SERVER_ID);
		} catch (JSONException e) {
			jsonObj = null;
			e.printStackTrace();
		}
		return jsonObj;
	}

	public void init_switch_index(int index) {

		try {
			// Only an index within the bar's children is applied; then exactly that button is
			// focused, selected and remembered as the current one.
			if (switchBar != null && (switchBar.getChildCount() - 1) >= index) {

				switchBar.getChildAt(index).requestFocus();
				switchBar.getChildAt(index).requestFocusFromTouch();
				for (int i = 0; i < switchBar.getChildCount(); i++) {
					switchBar.getChildAt(i).setSelected(false);
				}
				switchBar.getChildAt(index).setSelected(true);
				switchbar_temp_view = switchBar.getChildAt(index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the versionName of this app's own package, or an empty string when the lookup fails.
	 */
	public String getversion() {
		String version_str = "";

		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					"app.android.applicationxc", 0);
			version_str = pinfo.versionName;

		} catch (Exception e) {

			e.printStackTrace();
		}
		return version_str;
	}

	/**
	 * path must be an existing directory: listFiles returns null otherwise, and the loop would
	 * throw.
	 */
	public ArrayList<String> getuninstall_app(String path) {

		Log.e("getuninstall_app path", path + "");

		File file = new File(path);
		File[] tempList = file.listFiles();

		for (int i = 0; i < tempList.length; i++) {
			String uninstall_name = tempList[i].getName();
			Log.e("getuninstall_app1", uninstall_name + "");

			uninstallinit.add(uninstall_name);
		}
		return uninstallinit;
	}

	@Override
	public void userappResponse(Runnable run, Object obj) {

		try {
			Log.i("userappResponse", "userappResponse");
			if (obj != null) {
				JSONObject resp = new JSONObject(obj.toString());
				if (resp.has("data")) {
					JSONArray array = resp.getJSONArray("data");
					if (array.length() > 0
							&& array.getJSONObject(0).has("appPacketInstallUrl")) {

						AppInfoItem[] appsinfo = new AppInfoItem[array.length()];

						parse(array, appsinfo);

						for (AppInfoItem app : appsinfo) {

							user_appsinfo.add(app);

						}

					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills list index by index, so it must be at least as long as the array. Each item is stored
	 * before its fields are read, so a missing key leaves that item partly filled, not absent.
	 */
	private void parse(JSONArray array, AppInfoItem[] list) {

		for (int i = 0; i < array.length(); i++) {
			AppInfoItem item = new AppInfoItem();
			try {
				JSONObject cat = array.getJSONObject(i);

				list[i] = item;

				item.app_id = cat.getInt("id");
				item.download_url = cat.getString("application");

				item.status = cat.getInt("status");
				item.keyword = cat.getString("keyWord");

				item.filesize = cat.getString("fileSize");

				item.downNum = cat.getInt("downNum");
				item.app_name = cat.getString("name");

				item.clickNum = cat.getInt("clickNum");
				item.developer = cat.getString("deve");
				item.language = cat.getString("language");
				item.require = cat.getString("requires");

				// A non-zero upload time in milliseconds is formatted as yyyy-MM-dd; zero gets a
				// fixed fallback text.
				if (cat.getLong("uploadTimeLong") != 0) {
					String data_time = "";
					Date date = new Date(cat.getLong("uploadTimeLong"));
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					data_time = formatter.format(date);
					item.app_publish = data_time;
				} else {
					item.app_publish = "2012-12-12";

				}
				item.desc = cat.getString("softwareDetails");
				item.app_kind = cat.getInt("categoryId");

				item.note = cat.getString("note");
				item.version = cat.getString("versionNum");
				item.app_kind = cat.getInt("categoryId");

				item.commentNum = cat.getInt("commentNum");
				item.pictures = cat.getString("picture");
				item.icon_url = cat.getString("icon");
				item.avgScore = cat.getInt("score");
				item.developer_home = cat.getString("home");
				// appPacketInstallUrl is read only when appPacketUrl is present, so the two are
				// set together.
				if (!cat.isNull("appPacketUrl")) {
					item.appPacket = cat.getString("appPacketUrl");
					item.appPacketPath = cat.getString("appPacketInstallUrl");
				}
				item.app_cost = cat.getInt("price");

				if (!cat.isNull("configuractionFile")) {
					item.configuractionFile = cat
							.getString("configuractionFile");
				}
				if (!cat.isNull("helperPacketUrl")) {
					item.helperPacket = cat.getString("helperPacketUrl");
				}
				if (!cat.isNull("pkgName")) {
					item.pkgName = cat.getString("pkgName");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println("=============" + item.app_name);
				continue;
			}
		}
	}

	public void sendtouserapp(final ArrayList<Integer> appid) {
		try {

			// The request object is itself a Runnable posted to handler_alloperate; passing the
			// activity twice makes userappResponse receive the result.
			handler_alloperate.post(new Runnable() {

				@Override
				public void run() {
					try {
						Log.i("userapp", "userapp begin");

						handler_alloperate.post(new GetUserAppRequest(
								AlreadyLoadAppActivity.this,
								AlreadyLoadAppActivity.this, appid));

					} catch (Exception ce) {

						Log.i("userapp", "userapp Exception " + ce);

					}

				}
			});

		} catch (Exception ce) {

		}
	}

	public void updateapp(String pkgName) {
	}

	/**
	 * The loop only finds the first matching package and stops; the method returns true whatever
	 * the lists hold.
	 */
	public boolean checkversion(String pkgName) {

		if (user_appsinfo != null && local_appsinfo != null) {

			for (int i = 0; i < user_appsinfo.size(); i++) {
				if (user_appsinfo.get(i).getPkgName() != null
						&& user_appsinfo.get(i).getPkgName().length() > 0
						&& user_appsinfo.get(i).getPkgName().equals(pkgName)) {

					break;

				}
			}

		}
		return true;
	}

	/**
	 * For each local entry with this package: an "old version" toast and stop if versions differ,
	 * otherwise a "new version" toast. The return value is always false.
	 */
	public boolean checkversion2(String pkgname, String version) {

		for (AppVersionInfo app_info : local_appsinfo) {
			if (app_info.getPkgname() != null
					&& app_info.getPkgname().length() >= 0
					&& app_info.getPkgname().equals((pkgname))) {

				if (!app_info.getVersion().equals(version)) {
					Toast.makeText(this,
							"This application is in the old version!",
							Toast.LENGTH_LONG).show();
					break;
				}
				Toast.makeText(this,
						"This application is in the new version!",
						Toast.LENGTH_LONG).show();

			}
		}

		return false;
	}

	public void sendpkg(String pkg) {
		Log.e("AlreadyLoadAppActivity", "sendpkg pkg: " + pkg);
		// A package recorded in the table with its data folder present is launched at once;
		// otherwise an existing workspace tile leads to a launch, and with no tile the apk details
		// are requested and answered in getapkfrompkgResponse.
		if (!isinstall_xc(pkg)) {
			if (alread_in_workspace(pkg)) {
				Log.e("AlreadyLoadAppActivity", "alread_in_workspace pkg: "
						+ pkg);
				startXC(pkg);
			} else {
				new Handler().post(new GetApkRequest(AlreadyLoadAppActivity.this,
						this, pkg));
			}

		} else {
			startXC(pkg);
		}
	}

	/**
	 * Matches only children tagged under R.id.tag_entity, the tag addExternalApk sets; tiles from
	 * onTaskProgressUpdate carry their entity under R.string.application instead.
	 */
	public boolean alread_in_workspace(String pkg) {
		for (int j = 0; j < workspace.viewFlipper.getChildCount(); j++) {
			ViewGroup tmp_viewgroup = null;
			tmp_viewgroup = (ViewGroup) workspace.viewFlipper.getChildAt(j);
			for (int i = 0; i < tmp_viewgroup.getChildCount(); i++) {
				ApplicationEntity bean = (ApplicationEntity) tmp_viewgroup
						.getChildAt(i).getTag(R.id.tag_entity);
				if (bean != null) {
					if (pkg.equals(bean.getPackageName())) {
						return true;
					}

				}

			}
		}
		return false;
	}

	public void startXC(String pkg) {
		try {
			String configuracationfile = null;
			final String path_cfg = LauncherApplication.PATH_LAUNCHER_SDCARD
					+ "__game_helper/";
			configuracationfile = path_cfg + pkg;
			// Same rule as a tile press: an empty help folder launches directly, a filled one
			// opens help.
			if (isEmpty(configuracationfile)) {
				startActivity2(pkg);
			} else {
				startActivity(pkg);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * True only when the package has a row in the local table and /data/data/<package> exists.
	 */
	public boolean isinstall_xc(String pkg) {
		boolean install_xc = false;

		List<ApplicationEntity> lists = EntityUtil.queryAll(
				ApplicationEntity.class,
				new String[] { "updateTime" }, true);
		for (ApplicationEntity bean : lists) {
			if (pkg.equals(bean.getPackageName())) {
				File file = new File("/data/data/" + pkg);
				if (file.exists()) {
					install_xc = true;
					break;
				}

			}

		}

		return install_xc;
	}

	@Override
	public void getapkfrompkgResponse(Runnable run, Object obj) {

		Log.i("AlreadyLoadAppActivity", "getapkfrompkgResponse");
		// Turns the AppInfoItem into a download intent with the same extras as app2Intent. The
		// data URI gets the base URL prefix, while the apkUri extra stays the relative path.
		if (obj instanceof AppInfoItem) {
			try {

				AppInfoItem app = (AppInfoItem) obj;
				Intent intent = new Intent();

				Uri uri = Uri.parse(HttpUtil.baseURL + app.getDownload_url());
				if (uri != null && app.pkgName != null
						&& !isInstalling(app.pkgName)) {
					Message msg = HandlerUtil.obtainMessage((1));

					String icon_path = ImageUtil.getLocalImgPath(HttpUtil.baseURL
							+ app.icon_url);
					// The locally cached icon path is used when known, otherwise an empty string.
					if (icon_path == null) {
						icon_path = "";
					}
					intent.putExtra("icon_path", icon_path);
					intent.putExtra("app_name_cn", app.app_name);
					intent.putExtra("app_size", app.filesize);
					intent.putExtra("icon_down_path", HttpUtil.baseURL
							+ app.icon_url);
					intent.putExtra("app_packet", HttpUtil.baseURL
							+ app.appPacket);
					intent.putExtra("app_packet_path", app.appPacketPath);
					intent.putExtra("pkgName", app.pkgName);
					intent.putExtra("version", app.version);

					intent.putExtra("appid", app.app_id);
					intent.putExtra("helperPacket", app.helperPacket);
					intent.putExtra("cfgPath", app.configuractionFile);
					intent.putExtra("apkUri", app.download_url);
					intent.setDataAndType(Uri.parse(HttpUtil.baseURL
							+ app.download_url),
							"application/vnd.android.package-archive");
					msg.obj = intent;
					handler_alloperate.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void addExternalApk() {
		// The early return happens only when AllowExternalApk is true.
		if (AllowExternalApk) {
			return;
		}
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);

		int tmpWorkspaceIndex = 0;
		ArrayList<AppInfo> appinfo_al = new ArrayList<AppInfo>();
		for (PackageInfo packageInfo : packages) {
			// Only packages without the FLAG_SYSTEM bit are collected, with label, icon and
			// version from PackageManager.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				Log.e("AlreadyLoadAppActivity",
						"ExternalApk Name: "
								+ packageInfo.applicationInfo.loadLabel(
										getPackageManager()).toString()
								+ "  * pkgname: " + packageInfo.packageName);
				AppInfo appinfo = new AppInfo();
				appinfo.appIcon = packageInfo.applicationInfo
						.loadIcon(getPackageManager());
				appinfo.appName = packageInfo.applicationInfo.loadLabel(
						getPackageManager()).toString();
				appinfo.packageName = packageInfo.packageName;
				appinfo.versionName = packageInfo.versionName;
				appinfo_al.add(appinfo);

			}
		}
		ApplicationEntity bean;
		ViewGroup tmp_viewgroup;
		for (AppInfo bean1 : appinfo_al) {
			bean = new ApplicationEntity();
			bean.setPackageName(bean1.packageName);
			bean.setName(bean1.appName);
			// This launcher's own packages get no tile; every other tile goes on screen 1 at
			// positions 0, 1, 2 in list order.
			if (!checkpkg(bean1.packageName)) {
				tmp_viewgroup = (ViewGroup) lif.inflate(
						R.layout.cellitem_external_apk, null);

				TextView name_tv = (TextView) tmp_viewgroup
						.findViewById(R.id.name_tv);
				name_tv.setText(bean1.appName);
				ImageView img = (ImageView) tmp_viewgroup
						.findViewById(R.id.image);
				img.setBackgroundDrawable(bean1.appIcon);
				tmp_viewgroup.setTag(R.id.tag_entity, bean);
				tmp_viewgroup.setTag(R.id.isadaptive, false);
				tmp_viewgroup.setTag(R.id.spacing, 0);
				workspace.addView(1, tmp_viewgroup,
						tmpWorkspaceIndex++);
			}

		}

	}

	class AppInfo {
		public String appName = "";
		public String packageName = "";
		public String versionName = "";
		public Drawable appIcon = null;
	}

	/**
	 * Plain membership test against pkg_myself.
	 */
	public boolean checkpkg(String pkg) {
		boolean checkpkg = false;
		for (String pkg_itm : pkg_myself) {
			if (pkg_itm.equals(pkg)) {
				checkpkg = true;
				break;
			}

		}
		return checkpkg;
	}

	/**
	 * Downloads the whole file in one pass into tmp/<install_time>.apk; the filepath argument does
	 * not affect the destination. Returns false on any exception in the transfer block.
	 */
	private boolean downApk(final String dirpath, final String uripath,
			String filepath, String app_size, ProgressBar pb,
			TextView textview) {

		// This parse sits outside the try blocks, so a non-numeric size throws out of the method.
		if (app_size != null) {
			File_Total_Size = Long.parseLong(app_size);
		}
		File fFile = new File(dirpath);
		if (!fFile.exists()) {
			fFile.mkdirs();
		}

		try {
			// Runs chmod 755 on the directory through a separate process and waits for it; a
			// failure is only logged.
			Process p = Runtime.getRuntime().exec(
					new String[] { "chmod", "755", dirpath });
			p.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			URL url = new URL(uripath);
			URLConnection con = url.openConnection();
			con.setConnectTimeout(2000);

			InputStream is = con.getInputStream();

			File file = new File(LauncherApplication.PATH_LAUNCHER_SDCARD
					+ "tmp/" + install_time + ".apk");

			file.createNewFile();

			com.ixsario.android.recommend.util.CmdUtil.chmod(file.getAbsolutePath(), 777);
			// The progress thread starts after the empty file exists, because the size-based
			// thread returns at once if the file is missing.
			changeProgressBar(pb, textview);
			byte[] data = new byte[8192];
			int len = -1;
			FileOutputStream fos = new FileOutputStream(file);
			while ((len = is.read(data)) != -1) {
				fos.write(data, 0, len);

			}
			fos.flush();
			fos.close();
			is.close();
			fos.close();

		} catch (Exception e) {
			Log.e("", "Exception: " + e);
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Resumable download into filepath. If the stored downloading record is for this package, it
	 * resumes from that record's byte count and file; otherwise it clears another package's record
	 * and starts a new one at 0. On success both the wait and progress records are deleted.
	 */
	private boolean downApk2(Context mContext, String pkgName, String uripath,
			String app_size, String filepath, ProgressBar pb,
			TextView textview) {
		int compeleteSize = 0;

		final int endPos;
		try {
			// A non-numeric size returns false before any record or file is touched.
			endPos = (int) Long.parseLong(app_size);
		} catch (NumberFormatException e) {
			return false;
		}
		File_Total_Size = endPos;

		DownloadInfo df = XCDataUtils.getDownloadingApp(mContext);

		if (df != null && df.pkgName != null && df.pkgName.equals(pkgName)) {
			compeleteSize = df.compeleteSize;
			filepath = df.localpath;
			try {
				File local_file = new File(filepath);
				if (local_file.exists()) {
					long localfile_size = local_file.length();
					// The stored count is capped by the real file length: a record of 300000 bytes
					// with a 250000-byte file resumes at 250000.
					if (localfile_size < compeleteSize) {

						compeleteSize = (int) localfile_size;
					}
				}
			} catch (Exception e) {

			}
			// 为了断点续传时获取install_time
			install_time = Long.parseLong(filepath.substring(
					filepath.lastIndexOf("/") + 1, filepath.lastIndexOf(".")));
		} else {
			if (df != null && df.pkgName != null
					&& !df.pkgName.equals(pkgName)) {
				// 删掉上一个的数据库数据
				XCDataUtils.deleteDownloadInfo(mContext, df.pkgName);
			}
			compeleteSize = 0;

			DownloadInfo downloadinfo = new DownloadInfo(pkgName,
					1, 0, endPos, 0, uripath,
					filepath);
			XCDataUtils.saveDownloadInfos(mContext, downloadinfo);
		}

		HttpURLConnection connection = null;
		BufferedRandomAccessFile randomAccessFile = null;
		InputStream is = null;
		boolean finished = false;
		{
			try {
				URL url = new URL(uripath);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(30000);
				connection.setRequestMethod("GET");

				// Trace: resuming at 250000 of a 1000000-byte app sends "Range:
				// bytes=250000-1000000", and writing starts at that offset.
				connection.setRequestProperty("Range", "bytes="
						+ compeleteSize + "-" + endPos);
				randomAccessFile = new BufferedRandomAccessFile(filepath, "rwd");
				com.ixsario.android.recommend.util.CmdUtil.chmod(filepath, 777);
				randomAccessFile.seek(compeleteSize);
				changeProgressBar2(pb, install_time, textview);
				is = connection.getInputStream();
				byte[] buffer = new byte[1024 * 64];
				int length = -1;
				while ((length = is.read(buffer)) != -1) {
					randomAccessFile.write(buffer, 0, length);
					// The stored byte count is updated after every chunk of up to 64 KiB, so an
					// interrupted download can resume from the last chunk written.
					compeleteSize += length;
					// 更新进度
					XCDataUtils.updataDownloadInfo(mContext, pkgName, 1,
							compeleteSize);
				}
				XCDataUtils.deleteWaitDownloadAPP(mContext, pkgName);
				XCDataUtils.deleteDownloadInfo(mContext, pkgName);
				finished = true;
			} catch (Exception e) {
				// cleanup of a failed download follows after the streams are closed
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		// A failed download deletes the partial file and both records, so the next attempt starts
		// from zero.
		if (!finished) {
			if (new File(filepath).exists()) {
				new File(filepath).delete();
			}
			XCDataUtils.deleteDownloadInfo(mContext, pkgName);
			XCDataUtils.deleteWaitDownloadAPP(mContext, pkgName);
			return false;
		}
		return true;
	}

	private void changeProgressBar(final ProgressBar pb,
			final TextView textview) {
		// With an unknown size the bar is faked: plus one each second until 99 or until
		// installling is cleared.
		if (File_Total_Size == 0) {
			new Thread() {
				@Override
				public void run() {
					while (installling) {
						//模拟更新安装百分比
						pb.setProgress(pb.getProgress() + 1);
						send_tv_percent(pb.getProgress() + 1, textview);

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						if (pb.getProgress() >= 99) {
							installling = false;
						}

					}
				}
			}.start();
		} else {
			new Thread() {
				@Override
				public void run() {
					File apkfile = new File(LauncherApplication.PATH_LAUNCHER_SDCARD
							+ "/tmp" + "/"
							+ install_time + ".apk");
					if(!apkfile.exists()){
						return;
					}
					File_Local_Size = apkfile.length();

					while (true) {
						try {
							sleep(200L);
							// Percent is local * 100 / total using long integer division: 512000
							// of 1024000 bytes gives 50.
							send_percent(
									pb,
									File_Local_Size * 100
											/ File_Total_Size);
							send_tv_percent(pb.getProgress() + 1, textview);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (apkfile.exists()) {
							File_Local_Size = apkfile.length();
						}

						// The thread ends once the file reaches the expected size; if it never
						// does, polling continues every 200 ms.
						if (File_Local_Size >= File_Total_Size) {
							break;
						}

					}
				}
			}.start();
		}

	}

	/**
	 * Same size polling as changeProgressBar, but for the file named by the given timestamp, which
	 * downApk2 passes after any resume.
	 */
	private void changeProgressBar2(final ProgressBar pb,
			final long install_app_time, final TextView textview) {

		new Thread() {
			@Override
			public void run() {
				File apkfile = new File(LauncherApplication.PATH_LAUNCHER_SDCARD
						+ "/tmp" + "/"
						+ install_app_time + ".apk");
				if(!apkfile.exists()){
					return;
				}
				File_Local_Size = apkfile.length();

				while (true) {
					try {
						sleep(200L);
						send_percent(
								pb,
								File_Local_Size * 100
										/ File_Total_Size);
						send_tv_percent(pb.getProgress() + 1, textview);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (apkfile.exists()) {
						File_Local_Size = apkfile.length();
					}

					if (File_Local_Size >= File_Total_Size) {
						break;
					}

				}
			}
		}.start();
	}
	
	private static void send_percent(ProgressBar pb, long percent) {
		int progress = (int) percent;
		try {
			pb.setProgress(progress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records textview as the target and sends message 99; the handler shows values above 100 as
	 * "99/100", so 101 displays as 99/100.
	 */
	public void send_tv_percent(int percent, TextView textview) {
		tv_percent_install = textview;
		Message msg = HandlerUtil.obtainMessage(99);
		msg.obj = percent;
		handler_alloperate.sendMessage(msg);
	}

	/**
	 * Only closes the dialog and sets installingFlag; the uninstall itself was already requested.
	 */
	private void startUninstall(String pkg, final Dialog dlg) {
		if (dlg != null) {
			dlg.dismiss();
		}

		installingFlag = true;
	}
	
	/**
	 * Runs after the system uninstaller returns. If the package is still installed it reports
	 * failure and restores the tile; otherwise it clears the tile and stored data and reports
	 * success. Either way the Temp_Obj is dropped and install_flag is reset on the UI thread.
	 */
	private void disposeUninstallInfo(final ApplicationEntity app,final View pview){
		installingFlag = false;

		if (app == null || pview == null) {
			return;
		}
		
		// This local list shadows the infos field, which is left unchanged.
		List<PackageInfo> infos = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
		PackageInfo info;
		infos_uninstallApp  = new ArrayList<String>();
		for(int i=0;i<infos.size();i++){
			info = infos.get(i);
			if(info!=null){
				infos_uninstallApp.add(info.packageName);
			}
		}
		
		if(infos_uninstallApp.size()>0){
			for(int i=0;i<infos_uninstallApp.size();i++){
				// Still installed means the uninstall did not happen; the uninstall badge returns
				// or hides according to the current shake state.
				if(infos_uninstallApp.get(i).equals(app.getPackageName())){
					handler_alloperate.post(new Runnable() {
						@Override
						public void run() {
							ToastunOrinstall(app.getName(), R.string.UnloadFail);
							temp_method(2, tempobj_al, null, app.getPackageName());
							install_flag = 0;
							((TextView)pview.findViewById(R.id.install_state)).setVisibility(View.GONE);
							uninstallQueue.remove(app.getPackageName());
							View v = pview.findViewById(R.id.uninstall);
							if(LauncherApplication.isShake){
								v.setVisibility(View.VISIBLE);
							}else{
								v.setVisibility(View.INVISIBLE);
							}
						}
					});
					infos_uninstallApp = null;
					return;
				}
			}
		}
		
		handler_alloperate.post(new Runnable() {
			@Override
			public void run() {

				// A dock button becomes an empty placeholder so the dock keeps its nine slots; a
				// workspace tile is removed.
				if (pview instanceof ShotcutLeftButton) {
					ImageView icon = (ImageView) pview.findViewById(R.id.icon);
					TextView tv_name = (TextView) pview.findViewById(R.id.name);
					ImageView uninstall = (ImageView) pview
							.findViewById(R.id.uninstall);
					icon.setImageDrawable(null);
					icon.setTag(R.string.img_url, null);
					icon.clearAnimation();
					icon.postInvalidate();
					icon.setBackgroundResource(R.drawable.icon_bg);

					tv_name.setText("");
					icon.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shut_background));
					uninstall.setVisibility(View.INVISIBLE);
					uninstall.clearAnimation();
					pview.findViewById(R.id.install_state)
							.setVisibility(View.INVISIBLE);
					pview.setTag(R.string.application, null);
					pview.setVisibility(View.VISIBLE);
					pview.setFocusable(false);
				} else {
					workspace.removeView(pview);
					pview.setVisibility(View.GONE);

				}
				if (uninstallToast != null) {
					uninstallToast.cancel();
				}

				uninstallQueue.remove(app.getPackageName());
				
				removeData(app.getPackageName());
				
				// Focus moves to the first workspace child while apps remain, otherwise to the
				// exit icon.
				if (appcounts > 0
						&& workspace.getChildAt(0) != null) {
					workspace.getChildAt(0).requestFocus();
					workspace.getChildAt(0).requestFocusFromTouch();
				} else {
					exit_img.requestFocus();
					exit_img.requestFocusFromTouch();
				}
				
				infos_uninstallApp = null;
				
				ToastUNinstall(app.getName(), R.string.unloadappsu);
				TxtFileUtil.Deletepkgname(TxtFileUtil.SDCARD_PKGNAME, app.getPackageName());
				temp_method(2, tempobj_al, null, app.getPackageName());
				install_flag = 0;
			}
		});
	}
	
	public void install_receiver(String pkgname){
		// Acts only without rootFlag and only for the pending entry whose package is also
		// operate_pkgname with status 1; disposeDownloadInfo runs only if the temp apk was still
		// there to delete, but install_flag is reset either way.
		if(!rootFlag){
			File tmp_file = new File(LauncherApplication.PATH_LAUNCHER_SDCARD + "tmp");
			if(!tmp_file.exists()){
				return;
			}
			// disposeDownloadInfo only posts its removals from tempobj_al, so the list is not
			// changed while this loop iterates.
			for(Temp_Obj temp : tempobj_al){
				
				if(temp.getPkgname().equals(pkgname)){
					if(pkgname.equals(operate_pkgname)){
						if(temp.getStatus() == 1){
							//删除临时安装包
							File f_install = new File(LauncherApplication.PATH_LAUNCHER_SDCARD + "tmp/" + temp.getApkfile_name() + ".apk");
							if(f_install.exists()){
								f_install.delete();
								disposeDownloadInfo(get_app_obj(temp.getPkgname()), temp.getVg());
							}
							install_flag = 0;
						}
					}	
				}
			}
		}
	}
	
	/**
	 * Clears the tile recorded in the observer, the silent-uninstall folder and the package-list
	 * entry, then forgets the observer; all on the UI thread.
	 */
	public void uninstall_remove_view(UninstallObserver uninstallObserver){
		
		final View pView = uninstallObserver.pView;
		final String pkgName = uninstallObserver.pkgName;
		final String appname = uninstallObserver.appname;
		
		handler_alloperate.post(new Runnable() {
			@Override
			public void run() {
				if (pView instanceof ShotcutLeftButton) {
					ImageView icon = (ImageView) pView
							.findViewById(R.id.icon);
					TextView tv_name = (TextView) pView
							.findViewById(R.id.name);
					ImageView uninstall = (ImageView) pView
							.findViewById(R.id.uninstall);
					icon.setImageDrawable(null);
					icon.setTag(R.string.img_url, null);
					icon.clearAnimation();
					icon.postInvalidate();
					icon.setBackgroundResource(R.drawable.icon_bg);

					tv_name.setText("");
					icon.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.shut_background));
					uninstall.setVisibility(View.INVISIBLE);
					uninstall.clearAnimation();
					pView.findViewById(R.id.install_state).setVisibility(View.INVISIBLE);
					pView.setTag(R.string.application, null);
					pView.setVisibility(View.VISIBLE);
					pView.setFocusable(false);
				} else {
					workspace.removeView(pView);
					pView.setVisibility(View.GONE);

				}

				if (appcounts > 0
						&& workspace.getChildAt(0) != null) {
					workspace.getChildAt(0).requestFocus();
					workspace.getChildAt(0).requestFocusFromTouch();
				} else {
					exit_img.requestFocus();
					exit_img.requestFocusFromTouch();

				}

				uninstallQueue.remove(pkgName);
				
				String slilentUnInsDir = LauncherApplication.PATH_LAUNCHER
						+ "app_uninstall/" + pkgName;
				File slilentInsDirFile = new File(slilentUnInsDir);
				if (slilentInsDirFile.exists()) {
					try {
						CmdUtil.rm(slilentUnInsDir);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				LauncherApplication.uninstallApk = 0;

				ToastunOrinstall(appname, R.string.unloadappsu);

				TxtFileUtil.Deletepkgname(
						TxtFileUtil.SDCARD_PKGNAME, pkgName);
				uninstall_Queue.remove(pkgName);
			}
		});
	}
	
	public void uninstall_receiver(String pkgname){
		
		// Only the non-root is_huan path stores observers in uninstall_Queue, so only that path is
		// handled here.
		if(!rootFlag && LauncherApplication.is_for_xc_test == LauncherApplication.is_huan){
			uninstall_remove_view(uninstall_Queue.get(pkgname));
			
			File tmp_file = new File(LauncherApplication.PATH_LAUNCHER_SDCARD + "tmp");
			if(!tmp_file.exists()){
				return;
			}
			for(Temp_Obj temp : tempobj_al){
				if(temp.getPkgname().equals(pkgname)){
					if(pkgname.equals(operate_pkgname)){
						if(temp.getStatus() == 2){
							disposeUninstallInfo(temp.getUninsyallApp(), temp.getUninstallView());
						}
					}	
				}
			}
		}
	}
	
	/**
	 * Returns the first entity in app_al with this package, or null.
	 */
	public ApplicationEntity get_app_obj(final String pkgname){
		ApplicationEntity result = null;
		for(ApplicationEntity app : app_al){
			if(app.getPackageName().equals(pkgname)){
				result = app;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Decides whether an install finished by checking whether the package is now installed.
	 * Success updates the tile, table and records and clears the pending entry. Failure either
	 * offers a retry (non-is_huan, first time only) or goes to install_false.
	 */
	private void disposeDownloadInfo(final ApplicationEntity entity,final ViewGroup vg){

		if (entity == null) {
			return;
		}

		if (entity.getPackageName() == null) {
			return;
		}
		
		Log.e("", entity.getPackageName()+"");
		// vg must be the download tile; its progress views are captured for the runnables posted
		// below.
		final ProgressBar pb = (ProgressBar) vg
				.findViewById(R.id.install_progress);
		final TextView tv_percent = (TextView) vg
				.findViewById(R.id.install_progress_percent);
		final TextView appname = (TextView) vg.findViewById(R.id.name);

		final List<PackageInfo> infos = packageManager
				.getInstalledPackages(PackageManager.GET_ACTIVITIES);
		PackageInfo info;
		infos_downLoadApp = new ArrayList<String>();
		for (int i = 0; i < infos.size(); i++) {
			info = infos.get(i);
			if (info != null) {
				infos_downLoadApp.add(info.packageName);
			}
		}

		if(LauncherApplication.is_for_xc_test == LauncherApplication.is_huan){
			// In is_huan mode, presence in the installed list alone means success.
			for (int i = 0; i < infos_downLoadApp.size(); i++) {
				if (infos_downLoadApp.get(i) != null
						&& infos_downLoadApp.get(i).equals(
								entity.getPackageName())) {

					handler_alloperate.post(new Runnable() {
						@Override
						public void run() {
							Log.i("install sucess", "install sucess");

							// 安装成功就记录这次
							LauncherApplication.getInstance()
									.recordInstallApk(entity.getPackageName());

							pb.setProgress(100);
							pb.setVisibility(View.GONE);
							tv_percent.setVisibility(View.GONE);
							appname.setText(entity.getName());

							// 1.移除出安装队列
							installQueue.remove(entity);

							// 2.将安装成功的软件存储到本地底层软件列表应下次显示时用
							DatabaseUtil.saveUserApp(entity);

							// 3.底层软件计数器++
							appcounts++;
							// 4.安装成功，提醒用户安装成功
							ToastunOrinstall(entity.getName(),
									R.string.install_success);

							// 5.安装TXT文件记录
							TxtFileUtil.Addpkgname(TxtFileUtil.SDCARD_PKGNAME,
									entity.getPackageName());
							
							LauncherApplication.installApk = 0;
							
							try{
								Temp_Obj temp_obj = get_temp_obj(tempobj_al, entity.getPackageName());
								if(temp_obj != null&&new File(temp_obj.getApkfile_path()).exists()){
									new File(temp_obj.getApkfile_path()).delete();
								}
							}catch(Exception e){
								e.printStackTrace();
							}
							
							temp_method(2, tempobj_al, null, entity.getPackageName());

							// 6.重置安装参数
							install_flag = 0;

						}
					});
					install_app = null;
					install_vesion = null;
					install_viewGroup = null;
					clean_huan_appid(entity.getPackageName());
					return;
				}
			}
		}else{
			for (int i = 0; i < infos_downLoadApp.size(); i++) {
				// Success here also needs packgeTimeList to be non-empty, since the check sits
				// inside a loop over it.
				for (int y = 0; y < packgeTimeList.size(); y++) {
					if (infos_downLoadApp.get(i) != null
							&& infos_downLoadApp.get(i).equals(
									entity.getPackageName())) {

						handler_alloperate.post(new Runnable() {
							@Override
							public void run() {
								Log.i("install sucess", "install sucess");

								// 安装成功就记录这次
								LauncherApplication.getInstance()
										.recordInstallApk(
												entity.getPackageName());

								pb.setProgress(100);
								pb.setVisibility(View.GONE);
								tv_percent.setVisibility(View.GONE);
								appname.setText(entity.getName());

								// 1.移除出安装队列
								installQueue.remove(entity);

								// 2.将安装成功的软件存储到本地底层软件列表应下次显示时用
								DatabaseUtil.saveUserApp(entity);

								// 4.安装成功，提醒用户安装成功
								ToastunOrinstall(entity.getName(),
										R.string.install_success);
								
								LauncherApplication.installApk = 0;
								
								try{
									// Deletes the apk of the head entry, which the polling
									// runnable always treats as the current install.
									if(new File(tempobj_al.get(0).getApkfile_path()).exists()){
										new File(tempobj_al.get(0).getApkfile_path()).delete();
									}
								}catch(Exception e){				
									e.printStackTrace();
								}
								
								temp_remove(tempobj_al, entity.getPackageName());
								// 6.重置安装参数
								install_flag = 0;

							}
						});
						install_app = null;
						install_vesion = null;
						install_viewGroup = null;
						clean_huan_appid(entity.getPackageName());
						return;
					}
				}
			}
		}
	
		if(LauncherApplication.is_for_xc_test != LauncherApplication.is_huan){
			
			// First failure of the head entry while it is still installable: ask whether to
			// install again.
			if(tempobj_al!=null&&tempobj_al.get(0)!=null&&tempobj_al.get(0).getInstallable()){
				
				View pView = LayoutInflater.from(this).inflate(R.layout.whether_install_again, null);
				final Button bt_sure = (Button) pView.findViewById(R.id.button_sure);
				final Button bt_cancel =  (Button) pView.findViewById(R.id.button_cancel);
				
				bt_sure.setFocusableInTouchMode(true);
				bt_sure.requestFocus();
				
				install_false_dialog.setContentView(pView);
				install_false_dialog.setCancelable(false);
				install_false_dialog.show();
				
				bt_sure.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						try{
							if(tempobj_al!=null&&tempobj_al.get(0)!=null){
								if(tempobj_al.get(0).getStatus() == 1){
									if(tempobj_al.get(0).getPkgname().equals(operate_pkgname)){
										// Marking it not installable and resetting install_flag
										// lets the runnable open the installer again on the next
										// tick; a second failure skips this dialog.
										tempobj_al.get(0).setInstallable(false);
										install_flag = 0;
										
									}
									
								}
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						install_false_dialog.dismiss();
					}
					
				});
			
				bt_cancel.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						install_false(entity, pb, tv_percent);

						install_false_dialog.dismiss();
					}
					
				});
			
			}else{
				install_false(entity, pb, tv_percent);
			}
				
		}else{
			install_false(entity, pb, tv_percent);
			clean_huan_appid(entity.getPackageName());
		}
		
		
	}
	
	/**
	 * Removes the last Huan_Queue entry whose app has this package; errors are only logged.
	 */
	public void clean_huan_appid(String pkgname){
		try{
			HuanApp temp_huan_app = null;
			for(HuanApp huan_app : Huan_Queue){
				if(huan_app.getApp().getPackageName().equals(pkgname)){
					temp_huan_app = huan_app;
				}
			}
			if( temp_huan_app != null){
				Huan_Queue.remove(temp_huan_app);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}       //进度线程是否继续增长
	
	class loadingXCAppText extends Handler{
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 1:
				// Shows the prompt text with the bar's percentage, switching to "100%" and the
				// final image once progress exceeds 99.
				loadingprompt.setText(getString(R.string.updatexcapp_prompt)+upsate_pb.getProgress()+"%");
				if(upsate_pb.getProgress()> 99){
					loadingprompt.setText("100%");
					loadingpromptButtom.setBackgroundResource(R.drawable.load_1);
				}
				break;
			}
			super.handleMessage(msg);
		}
	}     //所以操作应用的Handler
    
    /**
     * Undoes a failed install on the UI thread: removes the tile from workspace and dock, drops it
     * from installQueue, clears the current-install fields, deletes the temp apk, drops the
     * Temp_Obj and resets install_flag.
     */
    public void install_false(final ApplicationEntity entity , final ProgressBar pb,final TextView tv_percent){
    	handler_alloperate.post(new Runnable() {
			
			@Override
			public void run() {
				workspace.removeView(entity.getPackageName());			
				dockleftbar.removeView(entity.getPackageName());
				pb.setVisibility(View.GONE);
				tv_percent.setVisibility(View.GONE);
				installQueue.remove(entity);
				install_app = null;
				install_vesion = null;
				install_viewGroup = null;
				ToastunOrinstall(entity.getName(),R.string.install_fault);
				try {
					// With no pending entry, get_temp_obj returns null, the dereference throws and
					// the catch only logs it, so the steps after it still run.
					if(new File(get_temp_obj(tempobj_al, entity.getPackageName()).getApkfile_path()).exists()){
						new File(get_temp_obj(tempobj_al, entity.getPackageName()).getApkfile_path()).delete();
					}
				} catch (Exception e) {
					Log.w("AlreadyLoadAppActivity","Exception: "+e.getMessage());
				}
				temp_method(2, tempobj_al, null, entity.getPackageName());
				install_flag = 0;
			}
		});
    }
	
	/**
	 * 临时对象集合的增加，删除
	 * flag=1 增加
	 * flag=2 删除
	 * */
	public  synchronized void  temp_method(int flag,ArrayList<Temp_Obj> temp_al,Temp_Obj obj,String pkgname){
		switch(flag){
		case 1:
			try {
				temp_add(temp_al, obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case 2:
			try{
				temp_remove(temp_al,pkgname);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}
	
	/**获取执行的某个对象 */
	public Temp_Obj get_temp_obj(ArrayList<Temp_Obj> temp_al,String pkgname){
		// Returns the first entry with this package, or null for a null list, a null package or no
		// match.
		if(temp_al == null || pkgname ==null){
			return null;
		}
		
		for(Temp_Obj temp_boj:temp_al){
			if(temp_boj.getPkgname().equals(pkgname)){
				return temp_boj;
			}
		}
		return null;
	}

	/** 临时对象的增加，先判断 是否存在 */
	public void temp_add(ArrayList<Temp_Obj> temp_al, Temp_Obj obj) {
		// An existing entry is updated in place, keeping its queue position: file name, package,
		// status and tile change, while apk path, installable flag and uninstall fields stay as
		// they were.
		if (is_al_has(temp_al, obj)) {								   // 判断是否存在
			for (Temp_Obj temp_boj : temp_al) {
				if (temp_boj.getPkgname().equals(obj.getPkgname())) {
					temp_boj.setApkfile_name(obj.getApkfile_name());   //文件名
					temp_boj.setPkgname(obj.getPkgname());             //包名
					temp_boj.setStatus(obj.getStatus());
					temp_boj.setVg(obj.getVg());
				}
			}
		} else {                                                      // 不存在
			temp_al.add(obj);
		}
	}
	
	/**临时对象的删除 */
	public void temp_remove(ArrayList<Temp_Obj> temp_al, String pkgname) {
		try {
			Temp_Obj temp_obj = null;
			// Removes only the last matching entry; temp_add prevents duplicates, so that is
			// normally the only one.
			for (Temp_Obj temp_boj : temp_al) {
				if (temp_boj.getPkgname().equals(pkgname)) {
					temp_obj = temp_boj;
				}
			}
			if (temp_obj != null) {
				temp_al.remove(temp_obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 
	 * 判断是否存在 
	 * return false：为不存在
	 * return true：为存在
	 */
	public boolean is_al_has(ArrayList<Temp_Obj> temp, Temp_Obj obj) {
		for (Temp_Obj temp_boj : temp) {
			if (temp_boj.getPkgname().equals(obj.getPkgname())) {
				return true;
			}
		}
		return false;
	}
    
    
    
	/**
	 * Builds entities for workspace screen 0, position 1, shortcut 0. Only JSONException is caught
	 * per item, so a non-numeric fileSize throws NumberFormatException out of the method.
	 */
	private List<ApplicationEntity> parse_userapp(JSONArray ja){
		List<ApplicationEntity> result_list = new ArrayList<ApplicationEntity>();
		for(int i=0; i<ja.length(); i++){
			try {
				ApplicationEntity applicationEntity = new ApplicationEntity();
				JSONObject jo1 = ja.getJSONObject(i);
				applicationEntity.setSize(Integer.parseInt(jo1.getString("fileSize")));
				applicationEntity.setScreen(0);
				applicationEntity.setPosition(1); 
				applicationEntity.setIconPath(jo1.getString("icon"));
				applicationEntity.setName(jo1.getString("name"));
				applicationEntity.setShotcut(0);
				applicationEntity.setUpdateTime(new Date(jo1.getLong("uploadTimeLong")));
				if(!jo1.isNull("appPacketUrl")){
					applicationEntity.setApp_packet( jo1.getString("appPacketUrl"));
					applicationEntity.setApp_packetPath(jo1.getString("appPacketInstallUrl"));
				}		
				if(!jo1.isNull("configuractionFile")){
					applicationEntity.setCfg_path(jo1.getString("configuractionFile")); 
				}		
				if(!jo1.isNull("helperPacketUrl")){
					applicationEntity.setHelper_packet(jo1.getString("helperPacketUrl"));
				}		
				if(!jo1.isNull("pkgName")){
					applicationEntity.setPackageName(jo1.getString("pkgName"));
				}
				result_list.add(applicationEntity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result_list;
	}
	
    private void systemRW()
    {
    	if(LauncherApplication.is_for_xc_test != LauncherApplication.is_huan_root)
    	{
	        try
	        {
	        	// 0 is PackageManager.SIGNATURE_MATCH, so rootFlag becomes true when this app is
	        	// signed like the settings package; on an exception rootFlag keeps its previous
	        	// value.
	        	int ret = getPackageManager().checkSignatures(getPackageName(), "com.android.settings");
	        	if(ret == 0)
	        		rootFlag = true;
	        	else 
	        		rootFlag = false;
	        }
	        catch (Exception e)
	        {
	        	e.printStackTrace();
	        }
    	}
    	else
    		rootFlag = true;
    }
    
    			
    public void updateXCApp(){
    	final loadingXCAppText hloadXCApp = new loadingXCAppText();
		// Trace: 10 apps give 100 / 3.0 = 33, and 33 * 2 = 66 gives a step of 66 / 26 = 2; 13 apps
		// give 25, then 50 / 26 = 1. The ten-app gate in doTaskInBackground keeps the divisor
		// non-zero.
		everyoneXCAppprogress = (int) (100/(loadingXCApps * oneLoadingXCApptime));							    // 转换为int 类型需要
    	if(everyoneXCAppprogress*2 < 26 ){
		  Zeropointtwoseconds_progress = 1;
	    }else{
	      Zeropointtwoseconds_progress = everyoneXCAppprogress*2/26;			
	    }
    	if(updateXCApp_prompt_dialog != null){
    		if(updateXCApp_prompt_dialog.isShowing()){
    			updateXCApp_prompt_dialog.dismiss();
    		}
		}
    	  View layout = LayoutInflater.from(this).inflate(R.layout.upxcappsdate, null);// 实例化对话框布局
          upsate_pb=(ProgressBar)layout.findViewById(R.id.progress_update_xcapp);
          loadingprompt = (TextView) layout.findViewById(R.id.loadingtext);
          loadingpromptButtom = (ImageView) layout.findViewById(R.id.loadingImage);
    		updateXCApp_prompt_dialog = new Dialog(this, R.style.MyDialog_update);
           			// 防止按返回键取消
           			updateXCApp_prompt_dialog.setContentView(layout);
           			updateXCApp_prompt_dialog.setCancelable(false);
           			updateXCApp_prompt_dialog.show();
           	new Thread(){
           		public void run() {
           			// Progress reaching above 96 stops the loop after one more step, so with a
           			// step of 2 it runs 50 times at 200 ms, about ten seconds.
           			while(changeProgress){
           				if(upsate_pb.getProgress()>96){
           					changeProgress=false;
           				}
						upsate_pb.setProgress(upsate_pb.getProgress()+Zeropointtwoseconds_progress);
						// The percentage text is updated through the handler created on the thread
						// that called updateXCApp.
						hloadXCApp.sendEmptyMessage(1);
						try {
							sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
           		};
           	}.start();
    }

	@Override
	public void requestConsumerfail() {
		// Message 1 shows a download-failure toast named from onNewintent.
		hConsumerRequest.sendEmptyMessage(1);	
	}
	@Override
	public void requestConsumersucceed() {
		// Replays the stored intent as a download request; nothing happens when it is null.
		if(onNewintent != null){
			Log.e("AlreadyLoadAppActivity", "requestConsumersucceed");
			 Message msg = HandlerUtil.obtainMessage(1);
			 msg.obj = onNewintent;
			 handler_alloperate.sendMessage(msg); 
		}
	}
	
    /**根据 apk 的路径和 apk的包名 通过系统安装界面来安装应用（仅在没有系统签名时，且本应用位于前台）*/
    public void Start_Install_BYSYSTEM(String APK_PATH,String APK_PKG){
    	if(!rootFlag)
    	{
    		//acquire the foreground Activity
    		ComponentName top_cnname = null;
    		try
    		{
    			// If another package is in front, the method returns with install_flag still 0 and
    			// the runnable tries again later; a failed lookup falls through and opens the
    			// installer.
    			top_cnname = com.ixsario.android.recommend.util.CmdUtil.getTopProcess(AlreadyLoadAppActivity.this);
    			if(top_cnname!=null && !top_cnname.getPackageName().equals("app.android.applicationxc"))
    			{
    				return ;
    			}
    			
    		}
    		catch(Exception e)
    		{
    			
    		}
    		Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(
                    Uri.parse("file://" + APK_PATH),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Setting install_flag to 1 blocks the runnable until install_back or install_receiver
            // resets it; operate_pkgname ties the result to this package.
            install_flag = 1;
            LauncherApplication.LAST_PKGNAME = APK_PKG;
            operate_pkgname = APK_PKG;
            startActivity(intent);
    	}
    
    }
    public void Start_UnInstall_BYSYSTEM(String APK_PKG){
    	// Opens the system uninstall screen for a "package:" URI and sets install_flag to 4 for
    	// install_back; with rootFlag it does nothing.
    	if(!rootFlag){
	    	 Uri packageURI = Uri.parse("package:"+APK_PKG);
	    	 Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
	    	 install_flag = 4;
	    	 operate_pkgname = APK_PKG;
	    	 startActivity(uninstallIntent);
    	}
    }

	/**
	 * Starts an activity in another package by explicit class name with the app id; any failure,
	 * including a missing activity, is only logged.
	 */
	public void HUAN_down_install(String huan_appid){
		try {
			Intent intent = new Intent();
			intent.setClassName("tv.huan.gamecenter.tcl", "tv.huan.gamecenter.tcl.DownloadActivity");
			intent.putExtra("appid", huan_appid);
			startActivity(intent);
			
		}catch (Exception e) {
			if(e instanceof ActivityNotFoundException ){
			}
			e.printStackTrace();
		}
	}

	public void huan_install_event(String huan_appid, int state){

			// States 1, 2, 4, 5 and 6 are forwarded unchanged; every other state is ignored.
			switch(state)
			{
			case 1:
				Huan_download_and_install(huan_appid, state);
			break;
			case 2:
				Huan_download_and_install(huan_appid, state);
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
	 * Outside is_huan mode the method returns after logging. Inside it, a type-1 entry with state
	 * 1 becomes type 2 and waits; any other state on a type-1 or type-2 entry is stored and
	 * followed by disposeDownloadInfo.
	 */
	public void Huan_download_and_install(String huan_appid, int state){
		Log.e("Huan_download_and_install", state+"");
		if(Huan_Queue == null){
			Log.e("Huan_download_and_install1", state+"");
			removeDataFail(huan_appid, state);
		}else{			
			Log.e("Huan_download_and_install2", state+"");
			if(LauncherApplication.is_for_xc_test == LauncherApplication.is_huan){	
				removeDataFail(huan_appid, state);
			}else{
				return ;
			}

			if(Huan_Queue_get(huan_appid) != null){	
				HuanApp temp_huan = Huan_Queue_get(huan_appid);
				if(temp_huan != null){
					if(temp_huan.getType() == 1){
						Log.e("huan_appid", "huan_appid: "+huan_appid);
						if(state == 1){
							Log.e("huan_appid", "1");
							
							//删除下载正在下载
							removeDataFail(huan_appid, state);
							
							temp_huan.setState(state);
							temp_huan.setType(2);
							
							Huan_Queue_add(temp_huan);
						}else{
							Log.e("huan_appid", "2");
							//删除下载正在下载
							removeDataFail(huan_appid, state);
							
							temp_huan.setState(state);
							Huan_Queue_add(temp_huan);
							disposeDownloadInfo(temp_huan.getApp(), temp_huan.getGroup());
						}
					}else if(temp_huan.getType() == 2){
						Log.e("huan_appid", "3");
						//删除下载正在下载
						removeDataFail(huan_appid, state);
						
						temp_huan.setState(state);
						Huan_Queue_add(temp_huan);
						disposeDownloadInfo(temp_huan.getApp(), temp_huan.getGroup());
					}
							
				}
			}
		}
	}
	
	public void Huan_Queue_add(HuanApp temp_huan){
		// Removes every entry with the same appid through the iterator, which allows removal while
		// iterating, then appends the new one, so an updated entry moves to the end.
		Iterator<HuanApp> iterator = Huan_Queue.iterator();
		while(iterator.hasNext()){
			HuanApp temp_huan_app = iterator.next();
			if(temp_huan_app.getAppid().equals(temp_huan.getAppid())){
				iterator.remove();
			}
		}
		
		Huan_Queue.add(temp_huan);		
	}

	public HuanApp Huan_Queue_get(String huan_appid){
		for(HuanApp temp_huan_app :Huan_Queue){
			if(temp_huan_app.getAppid().equals(huan_appid)){
				return temp_huan_app;
			}
		}

		return null;
	}
	
	private void removeDataFail(String appid, int status){
		Log.e("removeDataFai", "removeDataFai");
		// Only states 4, 5 and 6 clear stored data; any other state returns at once.
		if(!((status == 4) 
				|| (status == 5) 
				|| (status == 6))){
			return ;
		}

		// Deletes the download and wait records of every listed app with this appid, using the
		// static instance as Context.
		if(LauncherApplication.list_appinfo_tcl!= null && LauncherApplication.list_appinfo_tcl.size() > 0){
			for(AppXCHuan app :LauncherApplication.list_appinfo_tcl){
				if(app.getAppid().equals(appid)){
					XCDataUtils.deleteDownloadInfo(instance, app.getApppkgname());
					XCDataUtils.deleteWaitDownloadAPP(instance, app.getApppkgname());
				}
			}	
		}
	}
	
	/**
	 * Returns the app id for a package, or null. While the list is still null it starts a
	 * background fetch and returns null, so a later call may succeed.
	 */
	public String getappid_byhuan(String pkgname){
		if(LauncherApplication.list_appinfo_tcl != null){
			for(AppXCHuan app_xc_huan : LauncherApplication.list_appinfo_tcl){
					if(app_xc_huan != null 
							&& app_xc_huan.getApppkgname() != null 
							&& app_xc_huan.getApppkgname().equals(pkgname)){
						return app_xc_huan.getAppid();
					}
			}
		}else{
			new Thread(){
				public void run() {
					try {
						LauncherApplication.list_appinfo_tcl = HuanRequest.get_appinfo_from_huan(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}

		return null;
	}
	
	   /**
     * 向下载完的应用显示列表中添加新的应用
     */
    public void add_install_succ_app(ApplicationEntity app) {
		if(app != null){
			publishTaskProgress(new ApplicationEntity[]{app});			
		}
    }
    
    /**Tcl内部卸载接口 */
	public void UNINSTALL_BY_TCL(String pkgname){
		Log.e("UNINSTALL_BY_TCL", "UNINSTALL_BY_TCL pkgname: "+pkgname);
		Intent i = new Intent("com.tcl.packageinstaller.service.UninstallerService");
		Uri pkgUri = Uri.parse("package:" + pkgname);
		i.putExtra("uri", pkgUri.toString());
		i.putExtra("packagename", pkgname);
		// SDK 35 refuses an implicit service intent: the system's uninstaller takes the package
		Start_UnInstall_BYSYSTEM(pkgname);
	}


	/**
	 * 接受下载信息、单个app安装或者同时安装多个app
	 * 
	 */
	class ApplicationInstallHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case 1:	//handler download app

				// appsize is a field reset for every message so an earlier download's size is
				// never reused.
				appsize = null;	//reset the app size

				String huan_appid = "";

				Log.e("AlreadyLoadAppActivity", "what == 1");

				intentDownload = (Intent)msg.obj;
			
				if (intentDownload != null) {  //if has the download app ?

					onNewintent = null;
					
					String pkgName = intentDownload.getStringExtra("pkgName");
					
					if (intentDownload.hasExtra("huan_appid")) {	// having the content app id ?
						try {
							huan_appid = intentDownload.getStringExtra("huan_appid"); //get the content download app of id
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					int appid = 0;
					if (intentDownload.getStringExtra("app_size") != null){ // get the app of size
						appsize = intentDownload.getStringExtra("app_size");
					}
					String app_size = appsize;
					try {
						appid = Integer.valueOf(intentDownload.getIntExtra("appid", 0)); // get the app id 
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					String appName = intentDownload.getStringExtra("app_name_cn");  //get chinese name of app
					String cfgPath = intentDownload.getStringExtra("cfgPath");
					String version = intentDownload.getStringExtra("version");

					Uri uri = intentDownload.getData();
					// Checks in order: already in installQueue, a package name unusable as a file
					// name, already installed; only a request that passes all three gets a tile.
					if (AlreadyLoadAppActivity.this.isInstalling(pkgName)) {  //if is installing ? 
						Log.e("AlreadyLoadAppActivity","the app installing so the app download fail");
						ToastunOrinstall(appName, R.string.a_application_installing); // alert the user the app is installing
					}else if(!isPathComponent(pkgName)){
						Log.e("AlreadyLoadAppActivity", "invalid package name, the app download fail");
						ToastunOrinstall(appName, R.string.msg_app_unload); // alert the user download app fail
					}else if(remove_external_app(pkgName, appName, intentDownload)){ 
						// An already-installed app's wait record is dropped so it is not offered
						// again.
						XCDataUtils.deleteWaitDownloadAPP(AlreadyLoadAppActivity.this, pkgName);
					} else {
						if (0 == 0) {
							Log.i("AlreadyLoadAppActivity", "cann't find view for pkgName = "
									+ pkgName);
							// Intents without a data URI pass the checks but add no tile.
							if (uri != null) {
								ViewGroup viewGroup = (ViewGroup)lif.inflate(2130903046, null);
								
								ViewUtil.setChildVisibility(viewGroup, R.id.install_progress, 0);
								Log.e("AlreadyLoadAppActivity", "viewGroup="+viewGroup);
								
								/*
								 * add app view
								 */
								final AppButton app_btn = (AppButton)viewGroup;
								app_btn.setWorkspace(workspace);
								final ProgressBar pb = (ProgressBar) viewGroup
										.findViewById(R.id.install_progress);
								final TextView textview = (TextView) viewGroup
										.findViewById(R.id.tvInstallPercent);
								final ImageView imageView = (ImageView) viewGroup
										.findViewById(R.id.imgOperateBg);

								String iconPath = intentDownload.getStringExtra("icon_down_path");

								imageView.setImageResource(2130837938);

								int[] pos = new int[2];

								Log.e("befor workspace.getChildCount = ",workspace.getChildCount()+"");

								// addView fills pos, which is then read as the screen index and
								// position for the entity and the page switch.
								workspace.addView(pos, viewGroup);
								
								// After startup, the first download tile starts the second pass of
								// init_download_app on a new thread so the remaining waiting apps
								// are queued; the guard makes it happen once.
								if(!is_first_add_downloading_app && is_start_to_add_wait_download_app){

									is_start_to_add_wait_download_app =false;

									new Thread(){
										public void run(){
											init_download_app(AlreadyLoadAppActivity.this);
										}
									}.start();
								}
								workspace.gotoScreen(pos[0]);	//workspace scroll to current view

								Log.e("bafter workspace.getChildCount = ",workspace.getChildCount()+"");

								/*set the state of workspace.*/
								init_switch_index(pos[0]);

								/*
								 * set app name and viewGroup tag ,handler them in the farther.
								 */
								int appSize = 0;


								if (appsize != null)
									appSize = DataUtil.getInt(appsize, -1);
								final String appName_ad = appName;

								String app_packet = intentDownload
										.getStringExtra("app_packet");
								String app_packet_path = intentDownload
										.getStringExtra("app_packet_path"); 
								String app_helperUrl = intentDownload
										.getStringExtra("helperPacket");
								String app_cfgUrl = intentDownload
										.getStringExtra("cfgPath");

								// Trims the name at the last "(" and at the public-version string
								// when they are not at index 0, so "Chess(TV)" becomes "Chess".
								if(StringUtil.isValid(appName_ad)){ 
									int lastPost = appName.lastIndexOf("(");
									if(lastPost > 0)
										appName = appName.substring(0, lastPost);
									lastPost = appName.lastIndexOf(getResources().getString(R.string.public_version));
									if(lastPost > 0) appName = appName.substring(0, lastPost);
								}

								/*
								 * New a ApplicationEntity for added the download app to database.
								 */
								String temp_huan_id = "-1";
								final ApplicationEntity app = new ApplicationEntity();
								AppVersionInfo app_for_version=new AppVersionInfo();
								final TextView name = (TextView) viewGroup
										.findViewById(R.id.tvShortCut);			
								// The stored app id is used when one exists; otherwise the current
								// time in milliseconds serves as the id string.
								if(getappid_byhuan(pkgName) != null && getappid_byhuan(pkgName).length()>0){	//if the id not null 
									huan_appid = getappid_byhuan(pkgName);
									temp_huan_id = huan_appid;
									Log.e("1111111111111111111111", "1111111111111111111111: " + temp_huan_id);
								}
								else{
									temp_huan_id = System.currentTimeMillis()+"";
									Log.e("222222222222222222222222", "222222222222222222222222: " + temp_huan_id);
								}

								final String prefix1 = getBaseContext().getResources().getString(R.string.get_app);	//set the prefix1
								String prefix2 = getBaseContext().getResources().getString(R.string.get_app_for_net);	//set the prefix2
								final String prefix3 = getBaseContext().getResources().getString(R.string.down_ing);
								final String prefix4 = getBaseContext().getResources().getString(R.string.install_ing);
								// A data URI whose lowercase text does not start with "http:" gets
								// the plain prefix, and that includes "https:" URIs.
								if(!uri.toString().toLowerCase().startsWith("http:")) prefix2 = prefix1;	//set the prefix2 =prefix1

								name.setText(prefix2+DataUtil.getString(appName, ""));	// setText the appName of app

								viewGroup.setTag(R.string.application,app);  //set the viewGroup tag of the app info
								viewGroup.setTag(R.string.status, 1);
								viewGroup.setVisibility(View.VISIBLE);  //set the viewGroup visibility
								try{
									//set the ApplicationEntity of info
									app.setSize(appSize);
									app.setScreen(pos[0]);
									app.setPackageName(pkgName);
									app.setPosition(pos[1]);
									app.setApp_packet(app_packet);
									app.setApp_packetPath(app_packet_path);
									app.setIconPath(iconPath);
									app.setHelper_packet(app_helperUrl);
									app.setName(DataUtil.getString(appName, null));
									app.setCfg_path(app_cfgUrl);
									app_for_version.setAppid(appid);
									app_for_version.setPkgname(pkgName);
									app_for_version.setVersion(version);

									if(LauncherApplication.is_for_xc_test == LauncherApplication.is_huan){
										ViewUtil.setChildVisibility(viewGroup, R.id.install_progress, 4);
										Huan_Queue_add(new HuanApp(huan_appid,app, viewGroup, 0, 1));
									}
								}catch(Exception e){
									e.printStackTrace();
								}

								/*
								 * save the app info of installing queue and database
								 */
								XCDataUtils.addWaitDownloadAPP(AlreadyLoadAppActivity.this, new WaitDownloadApp(appid,iconPath,pkgName, app_packet, app_cfgUrl, app_packet_path, version, appSize, appName_ad, uri.toString(), app_helperUrl, ""));

								Bitmap icon = null;
								String path = LauncherApplication.PATH_LAUNCHER
										+ "app_icons/"
										+ app.getPackageName()
										+ ".png";
								Log.e("AlreadyLoadAppActivity", "download icon");
								// The icon must be downloaded into app_icons for the cache lookup
								// below to find it.
								CmdUtil.wget(app.getIconPath(),path);
								CmdUtil.chmod(path, 777);
								// Joining installQueue here makes isInstalling reject duplicate
								// requests while the worker job is pending.
								installQueue.add(app);
								viewGroup.setTag(R.string.status, 0);

								final String temphuanid = temp_huan_id;

								if(new File(path).exists()){
									icon = ImageUtil.getInstance().getImageFromCache(app.getIconPath());
								}
								// A missing icon aborts the whole download: the tile is removed, a
								// removal broadcast with install "-2" is sent, and the user is
								// told.
								if(icon != null){
									if (imageView != null) {
										handler_alloperate.post(new Runnable() {
											public void run() {

												ImageLoader.getInstance().loadImage(new String[]{HttpUtil.baseURL+app.getIconPath()}, imageView,0);

											}
										});
									}
								}else{
									handler_alloperate.post(new Runnable() {
										public void run() {		
											Log.e("downloadicon", "fail");
											workspace.removeView(pkgName);
											dockleftbar.removeView(pkgName);
											installQueue.remove(app);
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putString("package", pkgName);
											bundle.putString("install", -2+"");
											intent.putExtras(bundle);
											intent.setAction("recommend_remove_installingapp");
											sendBroadcast(intent);
											pb.setVisibility(View.GONE);
											removeicon(pkgName);
											ToastunOrinstall(app.getName(), R.string.msg_app_unload); // alert the user download app fail
										}
									});
									return;
								}
								// Runs on the single download/unload worker, so config, help
								// images and apk are fetched off the UI thread and one app at a
								// time.
								sendDownloadUnload(new Runnable() {
									@Override
									public void run() {
										installling = true;

										Log.e("AlreadyLoadAppActivity", "download run Thread");

										// If installQueue was emptied before this job ran, nothing
										// is downloaded.
										if(installQueue.size() == 0){
											ToastunOrinstall(app.getName(), R.string.msg_app_unload); // alert the user download app fail
											return;
										}

										handler_alloperate.post(new Runnable() {

											@Override
											public void run() {

												name.setText(prefix3+app.getName());
											}
										});
										Log.e("AlreadyLoadAppActivity", "download cfg");
										String savePath_cfg = LauncherApplication.PATH_LAUNCHER 
												+ "cfg/"+ app.getPackageName()+ ".properties";
										// The config file is required; a failed download removes
										// the tile and the partial config and stops.
										boolean iscfg = CmdUtil.wget(HttpUtil.baseURL + cfgPath, savePath_cfg);
										Log.e("iscfg=", iscfg+"");
										if (!iscfg) {
											handler_alloperate.post(new Runnable() {
												public void run() {
													workspace.removeView(pkgName);
													pb.setVisibility(View.GONE);
													installQueue.remove(app);
													removecfg(pkgName);
													ToastunOrinstall(app.getName(), R.string.msg_app_unload); // alert the user download app fail
												}
											});
											return;
										}else{
											CmdUtil.chmod(ImageUtil.localCachePath+"cfg/", 777); //给予权限
										}
										/*
										 * download game Help image
										 */
										Log.e("AlreadyLoadAppActivity", "download HelpImage");
										if((app.getHelper_packet())!=null){
											Log.e("app.getHelper_packet()=", app.getHelper_packet()+"");
											String path_helpImage = LauncherApplication.PATH_LAUNCHER_SDCARD + "__game_helper/";
											File f = new File(path_helpImage);
											if(!f.exists()){f.mkdir();}
											final File target = new File(path_helpImage +
													app.getPackageName());
											if(target.exists()){
												CmdUtil.rm(target.getAbsolutePath()); //remove per files
											}
											target.mkdir();
											// Help image paths are ';'-separated and blank parts
											// are skipped; "a/b/1.png;a/c/2.png" becomes 1.png and
											// 2.png inside __game_helper/<package>/, and any
											// failed image aborts the install.
											String[] paths = app.getHelper_packet().split(";"); //split files
											for(int i = 0;i < paths.length;i++){
												if (paths[i] == null 
														|| paths[i].trim().length() == 0) continue;
												String ext = paths[i].substring(paths[i]
														.lastIndexOf('/') + 1);
												final String name = target.getAbsolutePath() 
														+ "/" + ext;
												Log.e("help image path=", HttpUtil.baseURL + paths[i]);
												// The fetch URL is a fixed store prefix joined with
												// HttpUtil.control_for_url applied to the full path.
												String helpImagePath = "http://data.appstore.example:8080/tvstore/"+HttpUtil.control_for_url(HttpUtil.baseURL + paths[i]);
												boolean isblank = CmdUtil.wget(helpImagePath, name); //download the helper image
												if(!isblank){
													handler_alloperate.post(new Runnable() {
														public void run() {
															workspace.removeView(pkgName);
															installQueue.remove(app);
															pb.setVisibility(View.GONE);
															removehelpImage(pkgName);
															ToastunOrinstall(app.getName(), R.string.msg_app_unload); // alert the user download app fail
														}
													});
													return;
												}else{
													CmdUtil.chmod(name, 777); //赞予权限
												}
											}
										}
										if(LauncherApplication.is_for_xc_test != LauncherApplication.is_huan){

											if(rootFlag){	//root installer
												Log.e("has the limits of authority", "has the limits of authority");
												// A fresh timestamp names the apk unless downApk2
												// resumes a stored download and replaces it.
												install_time = System.currentTimeMillis();
												String APK_NAME = install_time
														+ ".apk";

												String FILE_PATH = LauncherApplication.PATH_LAUNCHER_SDCARD + "/tmp/";

												final String APK_PATH = FILE_PATH + APK_NAME;

												try {
													Runtime.getRuntime().exec("chmod 755 " + FILE_PATH).waitFor();
												} catch (Exception e) {
													e.printStackTrace();
												}

												Log.e("AlreadyLoadAppActivity", "has the limits of authority download apk");
												WaitDownloadApp temp_app = XCDataUtils.getWaitAppByPkgname(AlreadyLoadAppActivity.this, pkgName);
												// The local path is stored only when the wait record
												// has none, so a resumed download keeps its earlier
												// file.
												if(temp_app != null && (temp_app.getLocalpath() == null || temp_app.getLocalpath().length() <= 0)){
													XCDataUtils.update_waitapp(AlreadyLoadAppActivity.this, 
															pkgName, APK_PATH);
												}

												boolean rs = downApk2(AlreadyLoadAppActivity.this, pkgName,uri .toString(), 
														app_size, APK_PATH,pb,textview);

												// Built after downApk2 because a resume can change
												// install_time, so this path names the file actually
												// written.
												final String TEMP_APK_PATH = FILE_PATH
														+ install_time + ".apk";

												if(!rs){
													handler_alloperate.post(new Runnable() {
														public void run() {
															workspace.removeView(pkgName);
															installQueue.remove(app);
															pb.setVisibility(View.GONE);
															ToastunOrinstall(app.getName(), R.string.msg_app_load_fail); // alert the user download app fail
														}
													});
													return;
												}else{
													Log.e("AlreadyLoadAppActivity", "install APK");

													handler_alloperate.post(new Runnable() {

														@Override
														public void run() {

															name.setText(prefix4+app.getName());
														}
													});
													// Fake install progress: plus 4 per second until it
													// passes 97 or installling is cleared.
													new Thread(){
														public void run(){
															while(installling){
																pb.setProgress(pb.getProgress()+4);
																try {
																	sleep(1000);
																} catch (InterruptedException e) {
																	e.printStackTrace();
																}
																if(pb.getProgress()>97){
																	installling = false;
																}
															}
														}
													}.start();

													// The observer handles the install result; its
													// success and failure paths clean up the temp apk
													// and the tile.
													CmdUtil cmUtil  = new CmdUtil();
													cmUtil.installApk_adb(AlreadyLoadAppActivity.this, 
															TEMP_APK_PATH, 
															new InstallObserver(AlreadyLoadAppActivity.this,
																	app.getPackageName(), app, uri, viewGroup, TEMP_APK_PATH,
																	name,app.getName(),version),app);

													// When LauncherApplication.installApk still reads 0
													// right after the call, the success steps run here,
													// and the value is then set to -1.
													if(LauncherApplication.installApk == 0){

														handler_alloperate.post(new Runnable() {
															public void run() {
																CmdUtil.rm(TEMP_APK_PATH);
																pb.setProgress(100);
																pb.setVisibility(View.GONE);
																textview.setVisibility(View.GONE);
																installQueue.remove(app);
																app.setUpdateTime(new Date());
																app.setShotcut(0);	//set the 0 for workspace
																DatabaseUtil.saveUserApp(app);
																LauncherApplication.getInstance().recordInstallApk(app.getPackageName());
																if(new File(TEMP_APK_PATH).exists()) new File(TEMP_APK_PATH).delete();
																name.setText(app.getName());
																ToastunOrinstall(app.getName(), R.string.msg_app_load_success); // alert the user the app is installed
																TxtFileUtil.Addpkgname(TxtFileUtil.SDCARD_PKGNAME,
																		app.getPackageName());

																LauncherApplication.installApk = -1;
															}
														});
													}
												}
												/*has not the limits of authority*/
											}else{
												Log.e("has not the limits of authority", "has not the limits of authority");
												install_time = System.currentTimeMillis();

												String FILE_PATH = LauncherApplication.PATH_LAUNCHER_SDCARD + "/tmp/";
												String APK_NAME = install_time+ ".apk";
												final String APK_PATH = FILE_PATH + APK_NAME;
												WaitDownloadApp temp_app = XCDataUtils.getWaitAppByPkgname(AlreadyLoadAppActivity.this, pkgName);
												// Relies on the wait record saved before the job was
												// queued.
												if(temp_app.getLocalpath() == null || temp_app.getLocalpath().length() <= 0){
													XCDataUtils.update_waitapp(AlreadyLoadAppActivity.this, 
															pkgName, APK_PATH);
												}

												boolean ff = downApk2(AlreadyLoadAppActivity.this, 
														pkgName, uri.toString(), app_size, APK_PATH, pb,textview);
												final String TEMP_APK_PATH = FILE_PATH
														+ install_time + ".apk";

												if(ff){
													// The queued entry has status 1, so the polling
													// runnable will open the system installer for
													// TEMP_APK_PATH.
													temp_method(1, tempobj_al,new Temp_Obj(pkgName, install_time+"",
															1, viewGroup, TEMP_APK_PATH,null,null), null);

													handler_alloperate.post(new Runnable() {

														@Override
														public void run() {

															name.setText(prefix4+app.getName());
														}
													});
													install_vesion = version;
													install_viewGroup =viewGroup;
													install_app = app;
													// app_al and packgeTimeList are filled here because
													// get_app_obj and disposeDownloadInfo's success
													// branch depend on them.
													app_al.add(install_app);
													packgeTime.setPackgeName(app.getPackageName());
													packgeTime.setTime(install_time);
													packgeTimeList.add(packgeTime);
													app.setUpdateTime(new Date());
													app.setShotcut(0);	//set the 0 for workspace
												}else{
													Log.e("false", "false");
													handler_alloperate.post(new Runnable() {
														public void run() {
															workspace.removeView(pkgName);
															pb.setVisibility(View.GONE);
															installQueue.remove(app);
															pb.setVisibility(View.GONE);
															removehelpImage(pkgName);
															ToastunOrinstall(app.getName(), R.string.msg_app_unload); // alert the user download app fail
															if(new File(APK_PATH).exists()){
																try{
																	new File(APK_PATH).delete();
																	Log.i("AlreadyLoadAppActivity","down apk file false,delete file!");
																}catch(Exception e){
																	e.printStackTrace();
																}
															}
														}
													});

												}
											}

										}else{
											// In is_huan mode the apk is neither downloaded nor
											// installed here; the external download activity is
											// started with the stored id.
											HUAN_down_install(temphuanid);
										}


									}
								});

							}

						}
					}
				}

				break;
			case 99:
				// Values up to 100 show as "n/100"; anything higher shows "99/100".
				int percent = (Integer)msg.obj;
				if (tv_percent_install != null){
					if (percent <= 100)
						tv_percent_install.setText(percent +"/100");
					else 
						tv_percent_install.setText("99/100");

				}
			
				break;
			}
		}


		class DownloadCallback implements HttpUtil.IDownloadApk {
			private String savePath;
			private ViewGroup vg;

			public DownloadCallback(String savePath, ViewGroup vg) {
				this.savePath = savePath;
				this.vg = vg;
			}

			/**
			 * State 1 posts message 22 two seconds later with 70% of the progress, so 50 becomes
			 * 35; state -1 deletes the partial file.
			 */
			public void update(int state, int progress) {
				if (state == 1) {
					Message newMsg = HandlerUtil.obtainMessage(22, vg);
					// download makes up 70% of the overall progress
					newMsg.arg1 = (int) (progress * 0.7);
					sendMessageDelayed(newMsg, 2000);
				} else if (state == -1) {
					CmdUtil.rm(savePath);
				}
			}
		}

		/**
		 * Install result for the root path. Only a callback for its own package is handled.
		 * Success saves the entity and counts it before updating the tile; failure removes the
		 * tile. Both delete the temp apk.
		 */
		class InstallObserver implements
				CmdUtil.IInstallObserver {
			private Context ctx;
			private String pkgName;
			private ApplicationEntity entity;
			private Uri uri;
			private ViewGroup group;
			private String savePath;
			private TextView text_name;
			private String chinese_name;
			private String version;
			

			public InstallObserver(Context ctx, String pkgName,
					ApplicationEntity entity, Uri uri, ViewGroup group,String SavePath,TextView textview,String chinese_name,String version) {
				this.ctx = ctx;
				this.pkgName = pkgName;
				this.entity = entity;
				this.uri = uri;
				this.group = group;
				this.savePath = SavePath;
				this.text_name = textview;
				this.chinese_name  = chinese_name ;
				this.version  = version ;
			}

			@Override
			public void packageInstalled(String packageName, int return_code)
					throws RemoteException {

				if (packageName != null && packageName.equals(pkgName)) {
					final ProgressBar pb = (ProgressBar) group
							.findViewById(R.id.install_progress);
					// Table and record updates run on the callback's thread; only view changes are
					// posted to the UI thread.
					if (return_code == PackageManager.INSTALL_SUCCEEDED) {
						entity.setUpdateTime(new Date());
						entity.setShotcut(0);
						LauncherApplication.getInstance().recordInstallApk(
								entity.getPackageName());
						DatabaseUtil.saveUserApp(entity);
						appcounts++;	
						CmdUtil.rm(savePath);
						handler_alloperate.post(new Runnable() {
							public void run() {
								Log.e("install sucess","install sucess");
								pb.setProgress(100);
								pb.setVisibility(View.GONE);
								text_name.setText(chinese_name);
								installQueue.remove(entity);
								ToastunOrinstall(chinese_name, R.string.install_success);
								
								TxtFileUtil.Addpkgname(TxtFileUtil.SDCARD_PKGNAME, packageName);
								
								LauncherApplication.installApk = 0;
							}
						});

					} else {
						handler_alloperate.post(new Runnable() {
							@Override
							public void run() {

								CmdUtil.rm(savePath);
								workspace.removeView(pkgName);
								dockleftbar.removeView(pkgName);
								pb.setVisibility(View.GONE);
								installQueue.remove(entity);
								ToastunOrinstall(chinese_name, R.string.install_fault);
							}
						});
					}
				}
			}
		}

		class MyExcuteRs extends Thread implements CmdUtil.IExecuteResult {
			private InputStream in;
			private String url;
			private String path;
			public ViewGroup vg;

			public MyExcuteRs(ViewGroup vg, String url, String path) {
				this.vg = vg;
				this.url = url;
				this.path = path;
			}

			/**
			 * Reads the process's error stream line by line until it ends; a "stalled" line whose
			 * URL fails the spider check aborts with cleanup.
			 */
			@Override
			public void run() {

				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				int idx;
				String str;
				try {
					while (true) {
						str = br.readLine();
						if (str == null) {
							return;
						}

						boolean isStalled = str.indexOf("stalled") != -1;
						if (isStalled && !CmdUtil.wgetSpider(url)) {
							clear();
							return;
						}
						idx = str.indexOf('%');
						if (idx == -1)
							continue;
						// Takes the three characters before '%': " 45%" yields "45" and a posted
						// value of 31, which is 70% of 45.
						str = str.substring(idx - 3, idx).trim();
						Message newMsg = HandlerUtil.obtainMessage(22, vg);
						// download makes up 70% of the overall progress
						newMsg.arg1 = (int) (Integer.parseInt(str) * 0.7);
						sendMessageDelayed(newMsg, 2000);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			/**
			 * Keeps the process in the activity's pro field so release can destroy it, then starts
			 * this thread to read its output.
			 */
			@Override
			public void accept(Process pr) {
				pro = pr;
				in = pro.getErrorStream();
				start();
			}

			/**
			 * Deletes the partial file, closes the stream, destroys the process and sends message
			 * 3 with arg1 -1.
			 */
			private void clear() throws IOException {
				CmdUtil.rm(path);
				if (in != null) {
					in.close();
				}
				if (pro != null) {
					pro.destroy();
				}
				Message msg1 = HandlerUtil.obtainMessage(3, vg);
				msg1.arg1 = -1;
				sendMessage(msg1);
			}
		}

	}

	/** whether the name can be used as a single file name inside a folder **/
	private static boolean isPathComponent(String name) {
		// "com.a.b" passes; "", ".", "..", "a/b" and any name that File.getName would change fail;
		// null passes.
		if (name == null) return true;
		if (name.length() == 0 || name.equals(".") || name.equals("..")) return false;
		return name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0
				&& new File(name).getName().equals(name);
	}
	
	class ImgownloadThread extends Thread {
		@Override
		public void run() {
			// Looper thread whose handler is published through imgDownloadHandler once the thread
			// runs.
			Looper.prepare();
			imgDownloadHandler = new Handler();
			Looper.loop();
		}
	}

	class UninstallBroadcastReceiver extends BroadcastReceiver {
		@Override
		public synchronized void onReceive(Context context, Intent intent) {
			// The data string has the form "package:<name>", and substring(8) drops the eight
			// characters of "package:".
			String packageName = intent.getDataString().substring(8);
			dockleftbar.removeView(packageName);
			workspace.removeView(packageName);
			List<ApplicationEntity> entitys = EntityUtil.query(
					ApplicationEntity.class, "packageName", packageName);
			if (entitys != null && entitys.size() > 0) {
				for (ApplicationEntity e : entitys) {
					DatabaseUtil.removeUserApp(e.getPackageName());
				}
			}
		}
	}

	
	/*
	 * this class is use to run the uninstall	
	 */
	class UnInstallER implements CmdUtil.IExecuteResult{
		private Context ctx;
		private String pkgName;
		private View pView;

		public UnInstallER(Context ctx, String pkgName, View pView) {
			this.pkgName = pkgName;
			this.ctx = ctx;
			this.pView = pView;
		}

		/**
		 * Success is any output line containing "Success"; then the config, help folder and table
		 * row go and the tile is cleared. Otherwise a failure toast restores the delete badge. The
		 * package leaves uninstallQueue in both cases.
		 */
		@Override
		public void accept(Process pro) {
			boolean isOk = false;
			BufferedReader br = new BufferedReader(new InputStreamReader(pro
					.getInputStream()));
			try {
				String str;
				while((str = br.readLine()) != null){
					Log.i("AlreadyLoadAppActivity", "uninstall str = "+str);
					if(str.indexOf("Success")!=-1){
						isOk = true;
						break;
					}
				}
				if (isOk) {
					String cfg = LauncherApplication.PATH_LAUNCHER
							+ "cfg/"
							+ pkgName + ".properties";
					if (new File(cfg).exists()) {
						CmdUtil.rm(cfg);
					}
					String help = LauncherApplication.PATH_LAUNCHER_SDCARD
							+ "__game_helper/" + pkgName;

					if (new File(help).exists()) {
						CmdUtil.rm(help);
					}
					DatabaseUtil.removeUserApp(pkgName);
					btn_music_cmd = 2;
					sendcmdtoservice();
					handler_alloperate.post(new Runnable() {
						@Override
						public void run() {
							if (pView instanceof ShotcutLeftButton) {
								ImageView imageView = (ImageView) pView.findViewById(R.id.icon);
								TextView textView = (TextView) pView.findViewById(R.id.name);
								ImageView uninstallView = (ImageView) pView.findViewById(R.id.uninstall);
								imageView.setImageDrawable(null);
								imageView.setTag(R.string.img_url, null);
								imageView.clearAnimation();
								imageView.postInvalidate();
								imageView.setBackgroundResource(R.drawable.icon_bg);

								textView.setText("");
								imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shut_background));
								uninstallView.setVisibility(View.INVISIBLE);
								uninstallView.clearAnimation();
								pView.findViewById(R.id.install_state).setVisibility(View.INVISIBLE);
								pView.setTag(R.string.application, null);
								pView.setVisibility(View.VISIBLE);
								pView.setFocusable(false);
							} else {
								workspace.removeView(pView);
								pView.setVisibility(View.GONE);
							}

							ToastPromptAlreadyLoadAc(R.string.unloadappsu);
							
							TxtFileUtil.Deletepkgname(TxtFileUtil.SDCARD_PKGNAME, pkgName);
							
						}
					});
				} else {
					handler_alloperate.post(new Runnable() {
						@Override
						public void run() {
							ToastPromptAlreadyLoadAc(R.string.UnloadFail);
							TextView install_state = (TextView) pView
									.findViewById(R.id.install_state);
							install_state.setVisibility(View.GONE);
							temp_method(2,tempobj_al, null, pkgName);
							
							install_flag = 0;
							if (workspace.isDeleteModel()) {
								View v = pView
										.findViewById(R.id.uninstall);
								LeftDockbar.setDeleteModel(true, pView);
								v.setVisibility(View.VISIBLE);
							}
						}
					});
				}
				uninstallQueue.remove(pkgName);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	class UninstallObserver_init extends
			IPackageDeleteObserver.Stub {
		private Context ctx;
		private String pkgName;
		private View pView;

		public UninstallObserver_init(Context ctx, String pkgName) {
			this.ctx = ctx;
			this.pkgName = pkgName;
		}

		@Override
		public void packageDeleted(String packageName, int return_code)
				throws RemoteException {
			packageDeleted(return_code == PackageManager.DELETE_SUCCEEDED);
		}

		/**
		 * On success only the app_uninstall/<package> marker file is deleted; failure does
		 * nothing.
		 */
		public void packageDeleted(boolean ok) throws RemoteException {
			if (ok) {			
				String icon = LauncherApplication.PATH_LAUNCHER
						+ "app_uninstall/" + pkgName;
				Log.e("icon", icon+"");
				File file = new File(icon);
				if (file.exists()) {
					Log.e("exit", "exit");
					try {
						CmdUtil.rm(icon);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
	}
	
	
	
	
	class UninstallObserver extends
	IPackageDeleteObserver.Stub {
		private Context ctx;
		private String pkgName;
		private String appname;
		private View pView;

		public UninstallObserver(Context ctx, String pkgName, View view,String chineseappName) {
			this.ctx = ctx;
			this.pkgName = pkgName;
			this.appname = chineseappName;
			pView = view;
		}

		@Override
		public void packageDeleted(String packageName, int return_code)
				throws RemoteException {
			packageDeleted(return_code == PackageManager.DELETE_SUCCEEDED);
		}

		/**
		 * Success clears the tile, the app_uninstall marker and the package-list entry and resets
		 * uninstallApk; failure hides the state view, drops the pending entry and resets
		 * install_flag.
		 */
		public void packageDeleted(boolean ok) throws RemoteException {
			if (ok) {
				btn_music_cmd = 2;
				sendcmdtoservice();
				handler_alloperate.post(new Runnable() {
					@Override
					public void run() {
						if (pView instanceof ShotcutLeftButton) {
							ImageView imageView = (ImageView) pView.findViewById(R.id.icon);
							TextView textView = (TextView) pView.findViewById(R.id.name);
							ImageView uninstallView = (ImageView) pView.findViewById(R.id.uninstall);
							imageView.setImageDrawable(null);
							imageView.setTag(R.string.img_url, null);
							imageView.clearAnimation();
							imageView.postInvalidate();
							imageView.setBackgroundResource(R.drawable.icon_bg);
							textView.setText("");
							imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shut_background));
							uninstallView.setVisibility(View.INVISIBLE);
							uninstallView.clearAnimation();
							pView.findViewById(R.id.install_state).setVisibility(View.INVISIBLE);
							pView.setTag(R.string.application, null);
							pView.setVisibility(View.VISIBLE);
							pView.setFocusable(false);
						} else {
							workspace.removeView(pView);
							pView.setVisibility(View.GONE);
						}
						
						// Focus moves to the first workspace child while apps remain, otherwise to
						// the exit icon.
						if(appcounts>0&&workspace.getChildAt(0)!=null){
							workspace.getChildAt(0).requestFocus();
							workspace.getChildAt(0).requestFocusFromTouch();
						}else{
							exit_img.requestFocus();
							exit_img.requestFocusFromTouch();
						}

						uninstallQueue.remove(pkgName);
						File file = null;
						String icon = LauncherApplication.PATH_LAUNCHER
								+ "app_uninstall/" + pkgName;
						file = new File(icon);
						if (file.exists()) {
							try {
								CmdUtil.rm(icon);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						
						LauncherApplication.uninstallApk = 0;
						ToastunOrinstall(appname, R.string.unloadappsu);
						
						TxtFileUtil.Deletepkgname(TxtFileUtil.SDCARD_PKGNAME, pkgName);
						
					}
				});

			} else {
				handler_alloperate.post(new Runnable() {
					@Override
					public void run() {
						ToastunOrinstall(appname, R.string.UnloadFail);
						TextView install_state = (TextView) pView
								.findViewById(R.id.install_state);
						install_state.setVisibility(View.GONE);
						temp_method(2,tempobj_al, null, pkgName);
						install_flag = 0;
					}
				});
			}
		}
	}
	
	class MyOnnNewIntent extends CountDownTimer {

		public MyOnnNewIntent(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		/**
		 * When the timer ends, myonnewintent is sent as a download message; any exception is only
		 * logged.
		 */
		@Override
		public void onFinish() {
			try {
				Message msg = HandlerUtil.obtainMessage(1);
				msg.obj = myonnewintent;
				handler_alloperate.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}
		
	
	/**
	 * One pending system operation in tempobj_al: status 1 uses vg, apkfile_path and apkfile_name
	 * (the install_time text); status 2 uses uninsyallApp and uninstallView. installable starts
	 * true and is cleared by the retry choice in disposeDownloadInfo.
	 */
	class Temp_Obj{
		public int status;
		public String pkgname;
		public String apkfile_name;
		public ViewGroup vg;
		public String apkfile_path;
		public boolean installable;
		public ApplicationEntity uninsyallApp;
		public View uninstallView;
		
		public Temp_Obj(String pkgname ,String filename,int status,ViewGroup vg,String apkfile_path,ApplicationEntity uninsyallApp,View uninstallView){
			this.pkgname = pkgname;
			this.apkfile_name = filename;
			this.status = status;
			this.vg = vg;
			this.apkfile_path = apkfile_path;
			this.installable = true;
			this.uninsyallApp = uninsyallApp;
			this.uninstallView = uninstallView;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public String getPkgname() {
			return pkgname;
		}
		public void setPkgname(String pkgname) {
			this.pkgname = pkgname;
		}
		public String getApkfile_name() {
			return apkfile_name;
		}
		public void setApkfile_name(String apkfile_name) {
			this.apkfile_name = apkfile_name;
		}
		public ViewGroup getVg() {
			return vg;
		}
		public void setVg(ViewGroup vg) {
			this.vg = vg;
		}
		public String getApkfile_path() {
			return apkfile_path;
		}
		public void setApkfile_path(String apkfile_path) {
			this.apkfile_path = apkfile_path;
		}
		public boolean getInstallable() {
			return installable;
		}
		public void setInstallable(boolean installable) {
			this.installable = installable;
		}
		public ApplicationEntity getUninsyallApp() {
			return uninsyallApp;
		}
		public void setUninsyallApp(ApplicationEntity uninsyallApp) {
			this.uninsyallApp = uninsyallApp;
		}
		public View getUninstallView() {
			return uninstallView;
		}
		public void setUninstallView(View uninstallView) {
			this.uninstallView = uninstallView;
		}
	}

    // 卸载结果回调
    class Uninstall_installedApp extends IPackageDeleteObserver.Stub
    {
        public Uninstall_installedApp(Context context, String pkgName)
        {
        }

        @Override
        public void packageDeleted(String packageName, int returnCode)
                throws RemoteException {
            // 返回码 1 表示卸载成功
            packageDeleted(returnCode == 1);
        }

        /**
         * Only logs success; a failure is ignored.
         */
        public void packageDeleted(boolean succeeded) throws RemoteException {
            if (succeeded) {
                Log.e("AlreadyLoadAppActivity", "uninstall succeed");
            }
        }
    }
}


/*
vim:tabstop=4:shiftwidth=4
*/
