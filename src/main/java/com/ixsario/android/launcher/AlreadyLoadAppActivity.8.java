package com.ixsario.android.launcher;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.talrafen.android.util.ViewUtil;
import com.talrafen.core.util.DataUtil;
import com.talrafen.core.util.StringUtil;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.getapp.GetApkResponse;
import com.ixsario.android.launcher.update.app.AppVersionInfo;
import com.ixsario.android.launcher.userapp.UserAppResponse;
import com.ixsario.android.launcher.util.App_packgeName_time;
import com.ixsario.android.launcher.util.CmdUtil;
import com.ixsario.android.launcher.util.DatabaseUtil;
import com.ixsario.android.launcher.util.HttpUtil;
import com.ixsario.android.launcher.util.ImageUtil;
import com.ixsario.android.launcher.view.ImageLoader;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.appstore.logic.ConsumerRequestAlreadyActivity;
import com.ixsario.android.recommend.download.database.WaitDownloadApp;
import com.ixsario.android.recommend.download.database.XCDataUtils;
import com.ixsario.android.recommend.huan.HuanApp;
import com.ixsario.android.recommend.util.TxtFileUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlreadyLoadAppActivity extends AsyncTaskActivity<ApplicationEntity, Void>
		 implements UserAppResponse, GetApkResponse,
		ConsumerRequestAlreadyActivity.requestConsumer {

	public Handler handler_alloperate;


	/** 正在等待安装的app，以此为准是否在后台进行安装过程 **/
	public static List<ApplicationEntity> installQueue = new ArrayList<ApplicationEntity>();

	private String appsize;

	public static boolean is_first_add_downloading_app = true;

	Workspace workspace = null;
	LeftDockbar dockleftbar = null;
	LayoutInflater lif = null;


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
					if (AlreadyLoadAppActivity.this.isInstalling(pkgName)) {  //if is installing ? 
						Log.e("AlreadyLoadAppActivity","the app installing so the app download fail");
						ToastunOrinstall(appName, R.string.a_application_installing); // alert the user the app is installing
					}else if(!isPathComponent(pkgName)){
						Log.e("AlreadyLoadAppActivity", "invalid package name, the app download fail");
						ToastunOrinstall(appName, R.string.msg_app_unload); // alert the user download app fail
					}else if(remove_external_app(pkgName, appName, intentDownload)){ 
						XCDataUtils.deleteWaitDownloadAPP(AlreadyLoadAppActivity.this, pkgName);
					} else {
						if (0 == 0) {
							Log.i("AlreadyLoadAppActivity", "cann't find view for pkgName = "
									+ pkgName);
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

								workspace.addView(pos, viewGroup);
								
								if(!is_first_add_downloading_app && is_start_to_add_wait_download_app){

									is_start_to_add_wait_download_app =false;

									new Thread(){
										public void run(){
											init_download_app(AlreadyLoadAppActivity.this);
										}
									}.start();
								}
								workspace.gotoScreen((int) pos[0]);	//workspace scroll to current view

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
								if(!uri.toString().toLowerCase().startsWith("http:")) prefix2 = prefix1;	//set the prefix2 =prefix1

								name.setText(prefix2+DataUtil.getString(appName, ""));	// setText the appName of app

								viewGroup.setTag(2131296269,app);  //set the viewGroup tag of the app info
								viewGroup.setTag(2131296270, 1);
								viewGroup.setVisibility(View.VISIBLE);  //set the viewGroup visibility
								try{
									//set the ApplicationEntity of info
									app.setSize(appSize);
									app.setScreen((int) pos[0]);
									app.setPackageName(pkgName);
									app.setPosition((int) pos[1]);
									app.setApp_packet(app_packet);
									app.setApp_packetPath(app_packet_path);
									app.setIconPath(iconPath);
									app.setHelper_packet(app_helperUrl);
									app.setName(DataUtil.getString(appName, null));
									app.setCfg_path(app_cfgUrl);
									app_for_version.setAppid(appid);
									app_for_version.setPkgname(pkgName);
									app_for_version.setVersion(version);

									if(LauncherApplication.is_for_xc_test == 3){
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
								CmdUtil.wget(app.getIconPath(),path);
								CmdUtil.chmod(path, 777);
								installQueue.add(app);
								viewGroup.setTag(2131296270, 0);

								final String temphuanid = temp_huan_id;

								if(new File(path).exists()){
									icon = ImageUtil.getInstance().getImageFromCache(app.getIconPath());
								}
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
								sendDownloadUnload(new Runnable() {
									@Override
									public void run() {
										installling = true;

										Log.e("AlreadyLoadAppActivity", "download run Thread");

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
											String[] paths = app.getHelper_packet().split(";"); //split files
											for(int i = 0;i < paths.length;i++){
												if (paths[i] == null 
														|| paths[i].trim().length() == 0) continue;
												String ext = paths[i].substring(paths[i]
														.lastIndexOf('/') + 1);
												final String name = target.getAbsolutePath() 
														+ "/" + ext;
												Log.e("help image path=", HttpUtil.baseURL + paths[i]);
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
										if(LauncherApplication.is_for_xc_test != 3){

											if(rootFlag){	//root installer
												Log.e("has the limits of authority", "has the limits of authority");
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
												if(temp_app != null && (temp_app.getLocalpath() == null || temp_app.getLocalpath().length() <= 0)){
													XCDataUtils.update_waitapp(AlreadyLoadAppActivity.this, 
															pkgName, APK_PATH);
												}

												boolean rs = downApk2(AlreadyLoadAppActivity.this, pkgName,uri .toString(), 
														app_size, APK_PATH,pb,textview);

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

													CmdUtil cmUtil  = new CmdUtil();
													cmUtil.installApk_adb(AlreadyLoadAppActivity.this, 
															TEMP_APK_PATH, 
															new InstallObserver(AlreadyLoadAppActivity.this,
																	app.getPackageName(), app, uri, viewGroup, TEMP_APK_PATH,
																	name,app.getName(),version),app);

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
												if(temp_app.getLocalpath() == null || temp_app.getLocalpath().length() <= 0){
													XCDataUtils.update_waitapp(AlreadyLoadAppActivity.this, 
															pkgName, APK_PATH);
												}

												boolean ff = downApk2(AlreadyLoadAppActivity.this, 
														pkgName, uri.toString(), app_size, APK_PATH, pb,textview);
												final String TEMP_APK_PATH = FILE_PATH
														+ install_time + ".apk";

												if(ff){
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
	}



	private Intent intentDownload;
	private String install_vesion;
	private ViewGroup install_viewGroup;
	private ApplicationEntity install_app;
	private ArrayList<ApplicationEntity> app_al;
	public ArrayList<Temp_Obj> tempobj_al;
	private boolean rootFlag;
	private long install_time;
	private App_packgeName_time packgeTime;
	private ArrayList<App_packgeName_time> packgeTimeList;
	private Intent onNewintent;
	public boolean is_start_to_add_wait_download_app;
	private TextView tv_percent_install;
	private boolean installling;

	/** whether the name can be used as a single file name inside a folder **/
	private static boolean isPathComponent(String name) {
		if (name == null) return true;
		if (name.length() == 0 || name.equals(".") || name.equals("..")) return false;
		return name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0
				&& new File(name).getName().equals(name);
	}
}

/*
vim:tabstop=4:shiftwidth=4
*/
