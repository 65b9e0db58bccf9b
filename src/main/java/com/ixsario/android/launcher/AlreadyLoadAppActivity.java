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
import com.ixsario.android.launcher.entity.UserInfoTable;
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

public class AlreadyLoadAppActivity extends AsyncTaskActivity<ApplicationEntity, Void> implements UserAppResponse,GetApkResponse,ConsumerRequestAlreadyActivity.requestConsumer{
	
	public static AlreadyLoadAppActivity getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.alreadload_appactivity);
		
		mynewintent(getIntent());
		systemRW();
		
		handler_install.postDelayed(runnable, 3000);
		
		
		whetherDeleteData();
		init_allData();
		  
		deleteData deletemc = new deleteData(60000, 1000);
		deletemc.start();
	}
	
	/**
	 * An empty local application table means the data has to be rebuilt.
	 */
	private void whetherDeleteData() {
		List<ApplicationEntity> tmpEntities = EntityUtil.queryAll(ApplicationEntity.class,
				new String[] { "updateTime" }, true);
		deleteDatabase = tmpEntities == null || tmpEntities.size() == 0;
		if (deleteDatabase) {
			Setprogress();
		}
	}
	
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
						int appSize = DataUtil.getInt(app_size, -1);
						String appName = intent.getStringExtra("app_name_cn");
						String apkUri = download_uri.toString();
						String helperPacket = intent.getStringExtra("helperPacket");
						String localpath = intent.getStringExtra("");
						WaitDownloadApp app = new WaitDownloadApp(appid, icon_path, appPkgName, appPacketPath,
								cfg_path, app_packet, version, appSize, appName, apkUri, helperPacket, localpath);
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
	
	private void init_allData() {
		install_false_dialog = new Dialog(this, R.style.MyDialog);
		packageManager = getPackageManager();
		file_uninstallinit = new File(LauncherApplication.PATH_LAUNCHER + "/app_uninstall");
		TopText_Login = (TextView) findViewById(R.id.TopText_Login);
		login_ed_text = (TextView) findViewById(R.id.TopText_Login_text);
		readfile_Alread();
		init();
		if (!deleteDatabase) {
			Setprogress();
		}
		if (new File(LauncherApplication.PATH_TEMP + "help_activity_init").exists()) {
			CmdUtil.rm(LauncherApplication.PATH_TEMP + "help_activity_init");
		}
	}
	
	public AlreadyLoadAppActivity(){
	}
	
	public  View temp_v ;

	private boolean deleteDatabase=false;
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
	private int appcounts=0;
	
	 long File_Total_Size=0;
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
	private long install_time;
	private TextView tv_percent_install;
	public Button uninstallBt;
	ArrayList<String> uninstallinit = new ArrayList<String>();
	PackageManager packageManager = null;
	private View switchbar_temp_view = null;
	private HashMap<String, PackageInfo> infos = null;
	private boolean needLoadLeftDock = true;
	int tv_index = 0;
	private long lastTime = -1;
	private boolean installling = true;
	private boolean AllowExternalApk = false;
	private App_packgeName_time packgeTime = new App_packgeName_time();
	private boolean installingFlag = false;
	public ArrayList<Temp_Obj> tempobj_al = new ArrayList<Temp_Obj>();
	private float oneLoadingXCApptime = 0.3f;
	private int loadingXCApps = 0;
	private int everyoneXCAppprogress = 0;
	private String userId = null;
	private Intent onNewintent = null;
	public boolean is_start_to_add_wait_download_app = true;
	public Process pro = null;
	private String[] pkg_myself = new String[] { "com.ixsario.android.tvlauncher", "com.ixsario.android.recommend",
			"app.android.applicationxc", "tv.ixsario.appstore" };

	private ArrayList<App_packgeName_time> packgeTimeList=new ArrayList<App_packgeName_time>();
	private boolean changeProgress=true;
	public static boolean is_first_add_downloading_app = true;
	
	public static ArrayList<HuanApp> Huan_Queue  =   new ArrayList<HuanApp>();
	
	public static ArrayList<String> ad_title  =   new ArrayList<String>();
	
	public static ArrayList<WaitDownloadApp> wait_downloadinfo_al  =   new ArrayList<WaitDownloadApp>();
	
	public static DownloadInfo downloading_app = null;
	
	public static List<ApplicationEntity> installQueue = new ArrayList<ApplicationEntity>();
	public static HashMap<String, Integer> op_pkgname = new HashMap<String,Integer>();
	public Handler download_unloadHandler;
	public Handler downloadHandler;
	public Handler handler_alloperate;
	
	//---------------------------------------退出按钮...
	private ImageView exit_img=null;
 	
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
    
    private View.OnTouchListener switchbar_touchListener=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent arg1) {
			boolean isConsume=false;
			int action=arg1.getAction();
			if(action==MotionEvent.ACTION_DOWN){
				Integer index = (Integer) v.getTag(R.string.switch_index);
				workspace.gotoScreen(index);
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
	
	private int btn_music_cmd;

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
	
		 private ArrayList<String> infos_downLoadApp=null;
		 private ArrayList<String> infos_uninstallApp=null;
		private ArrayList<AppInfoItem> user_appsinfo = new ArrayList<AppInfoItem>();
		private ArrayList<AppVersionInfo> local_appsinfo = new ArrayList<AppVersionInfo>();
	
	private ArrayList<ApplicationEntity> app_al=new ArrayList<ApplicationEntity>();
	
	private boolean TvlauncherFlag=true;
	private boolean backTvlauncher = false;

	private List<ApplicationEntity> applicationEntities_userApp = new ArrayList<ApplicationEntity>();

	private Dialog updateXCApp_prompt_dialog=null;
	private ProgressBar upsate_pb=null;
	private TextView loadingprompt=null;
	private ImageView loadingpromptButtom=null;

	private GetUserInfo getUserInfo=null;

	private String install_vesion=null;
	private ViewGroup install_viewGroup=null;
	private ApplicationEntity install_app=new ApplicationEntity();

	private int Zeropointtwoseconds_progress=0;
	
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
	Handler handler_install=new Handler();
	/**
	 * Every 3 seconds handles the head of the install queue: status 1 installs, status 2 uninstalls.
	 */
	Runnable runnable=new Runnable() {
		@Override
		public void run() {
			if (!rootFlag) {
				if (install_flag == 0) {
					try {
						if (tempobj_al != null && tempobj_al.size() > 0 && tempobj_al.get(0) != null) {
							if (tempobj_al.get(0).getStatus() == 1) {
								if (new File(tempobj_al.get(0).getApkfile_path()).exists()) {
									Start_Install_BYSYSTEM(tempobj_al.get(0).getApkfile_path(),
											tempobj_al.get(0).getPkgname());
								} else {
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
				handler_install.postDelayed(this, 3000);
			}
		}
	};

	private Intent intentDownload=null;
	
    private File file_uninstallinit;
    public HashMap<String,UninstallObserver> uninstall_Queue = new HashMap<String,UninstallObserver>();
    List<String> uninstallQueue = new ArrayList<String>();
    public final String final_appid = "556d6c98fc3246c6b0015fad59818eb2";
    public final String final_appid_01 = "4abab5b70b2443a8abcdaec2aa422afb";
	public final String final_appid_02 = "24b3e400f6ae4e7e89412ea91bb665aa";

	public static String operate_pkgname = "";
	long click_time = 0;
	
	volatile boolean installing = false;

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
			private UserInfoTable readfile_Alread() {
				
				UserInfoTable userinfotable_login=GetUserInfo.getUserInf();
				if(userinfotable_login==null||userinfotable_login.getUsername()==null||userinfotable_login.getUsername().equals("")){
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
}
