package com.ixsario.android.launcher;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.android.applicationxc.R;

import com.talrafen.android.util.HandlerUtil;
import com.talrafen.core.jpa.EntityUtil;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.getapp.GetApkResponse;
import com.ixsario.android.launcher.userapp.GetUserAllppRequest;
import com.ixsario.android.launcher.userapp.UserAppResponse;
import com.ixsario.android.launcher.util.DatabaseUtil;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.appstore.logic.ConsumerRequestAlreadyActivity;
import com.ixsario.android.recommend.download.database.DownloadInfo;
import com.ixsario.android.recommend.download.database.WaitDownloadApp;
import com.ixsario.android.recommend.download.database.XCDataUtils;
import com.ixsario.android.recommend.huan.HuanApp;
import com.ixsario.android.recommend.util.CmdUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlreadyLoadAppActivity extends AsyncTaskActivity<ApplicationEntity, Void> implements UserAppResponse,GetApkResponse,ConsumerRequestAlreadyActivity.requestConsumer
{

	class loadingXCApp extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				updateXCApp();
				break;
			}
			super.handleMessage(msg);
		}
	}
	public Handler handler_alloperate;
	private View switchbar_temp_view;
	private List<ApplicationEntity> applicationEntities_userApp;
	int shortcutIndex = 0;
	LayoutInflater lif  = null;
	DragLayer mDragLayer;
	Workspace workspace = null;
	LeftDockbar dockleftbar = null;
	ViewGroup switchBar = null;
	private State state;
	
	
	@Override
	protected Void doTaskInBackground(ApplicationEntity... params) {

		if (LauncherApplication.SERVER_ID != 0 && deleteDatabase && TvLauncherActivity.getInstance().network) {//网络加载
			deleteDatabase = false;
			LauncherApplication.deleteDatabase = false;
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
					pn = 0;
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
			Log.e("AlreadyLoadAppActivity","applicationEntities.size()="+applicationEntities!=null?(""+applicationEntities.size()):"applicationEntities is null");
			cleanApps();
			
			if (applicationEntities.size() >= 10) {
				handler_alloperate.post(new Runnable() {
					@Override
					public void run() {
						AlreadyLoadAppActivity.this.findViewById(R.id.load_lasting_progress).setVisibility(android.view.View.GONE);
					}
				});
				loadingXCApps = applicationEntities.size();
				new Thread(){
					public void run() {
						Looper.prepare();
						loadingXCApp lXA = new loadingXCApp();
						lXA.sendEmptyMessage(1);
						Looper.loop();
					}
				}.start();
			} else {
				Log.e("AlreadyLoadAppActivity", "Data is less than ten");
			}
			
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
		else {//加载本地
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
	public static ArrayList<HuanApp> Huan_Queue = new ArrayList<HuanApp>();
	public void init_download_app(Context mContext)
	{
		
		Log.e("init_download_app", "init_download_app");
		downloading_app = XCDataUtils.getDownloadingApp(mContext);
		wait_downloadinfo_al = XCDataUtils.getWaitDownloadAPP(mContext);
		try {
			Looper.prepare();
		} catch (Exception e1) {
		}
		if(is_first_add_downloading_app) {
			Log.e("init_download_app", "init_download_app first");
			//第一次启动
			is_first_add_downloading_app = false;
			if(wait_downloadinfo_al!=null && wait_downloadinfo_al.size()>0) {
				Log.e("init_download_app", "init_download_app has bady");
				if(downloading_app!=null) {
					Log.e("init_download_app", "init_download_app downing not null");
					for(WaitDownloadApp app:wait_downloadinfo_al) {		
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
	
	public static boolean is_first_add_downloading_app = true;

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
		return new File("/data/data/" + pkg).exists();
	}
	
	private void onTaskPostExecute() {
		// 补足左侧dock中的按钮到9个
	
		int leftButtonCount = dockleftbar.getChildCount();
		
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
		
		if(LauncherApplication.isShake){
			return ;
		}
		
		Log.e("helpActivity","helpActivity");
		Intent in = new Intent(this,com.ixsario.android.recommend.appstore.ApplicationHelpActivity.class);
		in.putExtra("package", packagent);
		startActivity(in);
	}
	
	public  void startActivity2(String pkgName) {
		if (pkgName != null && !LauncherApplication.isShake) {
			LauncherApplication.START_GAME_BY_XC(AlreadyLoadAppActivity.this,pkgName);
		}
	}
	
	private int loadingXCApps;
	private boolean deleteDatabase;
	PackageManager packageManager;
	
	private HashMap<String, PackageInfo> infos;
	public static DownloadInfo downloading_app;
	public static List<ApplicationEntity> installQueue = new ArrayList<ApplicationEntity>();
	
	
	@Override
	protected void onResume(){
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
			CmdUtil.setxccmd(0);
			state.clear();
			install_back();
		}
		super.onResume();
	}
	public static int install_flag = 0;
	public static String operate_pkgname = "";
	public void install_back(){
		switch(install_flag){
			case 1:
				Log.i("AlreadyLoadAppActivity","back from install");
				if(rootFlag) return;
				try{//检测安装情况
					Temp_Obj temp_obj =  get_temp_obj(tempobj_al, operate_pkgname);
					 if(temp_obj!=null&&temp_obj.getStatus()==1&&temp_obj.getPkgname().equals(operate_pkgname)){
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
		if(LauncherApplication.is_for_xc_test==3){
			for(HuanApp huan_app:Huan_Queue){
				if (huan_app != null&&huan_app.getType() == 1){
					disposeDownloadInfo(huan_app.getApp(), huan_app.getGroup());
				}
			}
		}
	}
	
	public static ArrayList<WaitDownloadApp> wait_downloadinfo_al = new ArrayList<WaitDownloadApp>();
	private View.OnClickListener switchbar_clickListener;
	private View.OnTouchListener switchbar_touchListener;
	private boolean rootFlag;

	public ArrayList<Temp_Obj> tempobj_al;
}
