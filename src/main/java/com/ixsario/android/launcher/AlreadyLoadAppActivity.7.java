package com.ixsario.android.launcher;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.talrafen.android.util.HandlerUtil;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.getapp.GetApkResponse;
import com.ixsario.android.launcher.userapp.UserAppResponse;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.appstore.logic.ConsumerRequestAlreadyActivity;
import com.ixsario.android.recommend.download.database.XCDataUtils;
import com.ixsario.android.recommend.huan.AppXCHuan;
import com.ixsario.android.recommend.huan.HuanApp;
import com.ixsario.android.recommend.huan.HuanRequest;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlreadyLoadAppActivity extends AsyncTaskActivity<ApplicationEntity, Void> implements UserAppResponse,GetApkResponse,ConsumerRequestAlreadyActivity.requestConsumer {
	private static AlreadyLoadAppActivity instance;
	Workspace workspace = null;
	LeftDockbar dockleftbar = null;
	
    private boolean rootFlag;
    private Handler hConsumerRequest;
    private Intent onNewintent;
    
    public static String operate_pkgname = "";
    
    private Dialog updateXCApp_prompt_dialog;	//正在更新的Dialog
    
    private ProgressBar upsate_pb;				   //更新的Dialog ProgressBar
	private int Zeropointtwoseconds_progress;	 //每0.2秒应该增加的进度
	private int everyoneXCAppprogress; 			//程序中没下载一个应用增长的百分比
	private float oneLoadingXCApptime;		   //下载消耗一秒钟百分比
	private int loadingXCApps;                //需要下载多少个晓匆

	private TextView loadingprompt;	      //加载文字提示
	private ImageView loadingpromptButtom; //加载图片提示
	private boolean changeProgress;       //进度线程是否继续增长
	
	class loadingXCAppText extends Handler{
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 1:
				loadingprompt.setText(getString(R.string.updatexcapp_prompt)+upsate_pb.getProgress()+"%");
				// Past 99 the text is pinned to "100%" and the finished image is shown.
				if(upsate_pb.getProgress()> 99){
					loadingprompt.setText("100%");
					loadingpromptButtom.setBackgroundResource(R.drawable.load_1);
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
	
	/**远程安装应用和 本地安装应用的队列 */
    public static List<ApplicationEntity> installQueue = new ArrayList<ApplicationEntity>();			//远程安装应用记录的列表
   
    public static int install_flag = 0;		//应用安装/卸载流程的标志位
    public ArrayList<Temp_Obj> tempobj_al;    //临时对象
    
    public Handler handler_alloperate;     //所以操作应用的Handler
    
    public void install_false(final ApplicationEntity entity , final ProgressBar pb,final TextView tv_percent){
    	// All view and queue changes run on handler_alloperate's thread, so that handler must
    	// already be set.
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
					// get_temp_obj may return null. The resulting exception is caught, and the
					// record is still removed below.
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
		// Returns the first entry with this package name, or null when the list or name is null.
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
		// Every entry with the same package name is updated in place, so list order is kept.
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
			// If the package name appears more than once, only the last match is removed.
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

	private ApplicationEntity install_app;

    
    private String install_vesion;


    private ViewGroup install_viewGroup;
    
    
    
	private List<ApplicationEntity> parse_userapp(JSONArray ja){
		List<ApplicationEntity> result_list = new ArrayList<ApplicationEntity>();
		for(int i=0; i<ja.length(); i++){
			try {
				ApplicationEntity applicationEntity = new ApplicationEntity();
				JSONObject jo1 = ja.getJSONObject(i);
				// parseInt throws NumberFormatException, which this catch does not take, so a bad
				// fileSize aborts the whole parse rather than skipping one item.
				applicationEntity.setSize(Integer.parseInt(jo1.getString("fileSize")));
				applicationEntity.setScreen(0);
				applicationEntity.setPosition(1); 
				applicationEntity.setIconPath(jo1.getString("icon"));
				applicationEntity.setName(jo1.getString("name"));
				applicationEntity.setShotcut(0);
				// uploadTimeLong is read as milliseconds since the epoch.
				applicationEntity.setUpdateTime(new Date(jo1.getLong("uploadTimeLong")));
				if(!jo1.isNull("appPacketUrl")){
					// When appPacketUrl is present, appPacketInstallUrl must be too, or a
					// JSONException drops this item.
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
    	// When is_for_xc_test is 4, the signature check is skipped and rootFlag is always true.
    	if(LauncherApplication.is_for_xc_test != 4)
    	{
	        try
	        {
	        	// A result of 0 is SIGNATURE_MATCH, meaning this package shares the settings app's
	        	// signature. If the call throws, rootFlag keeps its previous value.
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
    	// Built on the calling thread, so that thread needs a Looper. The text update then runs
    	// there rather than on the worker thread.
    	final loadingXCAppText hloadXCApp = new loadingXCAppText();
		// Per-app share of the 100% bar. For example, 2 apps at 5.0 gives 100/10 = 10. If the
		// product is 0, float division gives Infinity and the cast yields Integer.MAX_VALUE, so
		// the doubling below overflows negative.
		everyoneXCAppprogress = (int) (100/(loadingXCApps * oneLoadingXCApptime));							    // 转换为int 类型需要
    	// The step per 0.2 s tick is twice the per-app share divided by 26, and never less than 1.
    	// For example, a share of 50 gives 100/26 = 3, and a share of 10 gives 1.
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
           	// Runs only while changeProgress is true, which this method never sets, so the caller
           	// must set it first. The tick that passes 96 still adds its step before the loop ends.
           	new Thread(){
           		public void run() {
           			while(changeProgress){
           				if(upsate_pb.getProgress()>96){
           					changeProgress=false;
           				}
						upsate_pb.setProgress(upsate_pb.getProgress()+Zeropointtwoseconds_progress);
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
		hConsumerRequest.sendEmptyMessage(1);	
	}
	@Override
	public void requestConsumersucceed() {
		// With no pending intent nothing is sent. Otherwise the intent travels as msg.obj with
		// what 1.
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
    			top_cnname = com.ixsario.android.recommend.util.CmdUtil.getTopProcess(AlreadyLoadAppActivity.this);
    			// Hands the installer over only when this app is in front. If the lookup returns
    			// null or throws, the install still starts.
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
            // Flag values here: 1 means a system install is under way, 4 means an uninstall, and
            // install_false resets it to 0.
            install_flag = 1;
            LauncherApplication.LAST_PKGNAME = APK_PKG;
            operate_pkgname = APK_PKG;
            startActivity(intent);
    	}
    
    }
    public void Start_UnInstall_BYSYSTEM(String APK_PKG){
    	if(!rootFlag){
	    	 Uri packageURI = Uri.parse("package:"+APK_PKG);
	    	 Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
	    	 install_flag = 4;
	    	 operate_pkgname = APK_PKG;
	    	 startActivity(uninstallIntent);
    	}
    }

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

			// Only states 1, 2, 4, 5 and 6 are forwarded; 3 and all others are ignored.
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
	
	public void Huan_download_and_install(String huan_appid, int state){
		Log.e("Huan_download_and_install", state+"");
		if(Huan_Queue == null){
			Log.e("Huan_download_and_install1", state+"");
			removeDataFail(huan_appid, state);
		}else{			
			Log.e("Huan_download_and_install2", state+"");
			// Unless is_for_xc_test is 3, the method returns here and the queue below is left
			// unchanged.
			if(LauncherApplication.is_for_xc_test == 3){	
				removeDataFail(huan_appid, state);
			}else{
				return ;
			}

			if(Huan_Queue_get(huan_appid) != null){	
				HuanApp temp_huan = Huan_Queue_get(huan_appid);
				if(temp_huan != null){
					// Type 1 with state 1 only moves the entry to type 2. Every other state also
					// passes its app to disposeDownloadInfo.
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
		// The iterator removes every entry with the same appid without
		// ConcurrentModificationException. The given app is then appended last, even if it was one
		// of those removed.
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
		// Only states 4, 5 and 6 clear stored download data; any other state returns.
		if(!((status == 4) 
				|| (status == 5) 
				|| (status == 6))){
			return ;
		}

		if(LauncherApplication.list_appinfo_tcl!= null && LauncherApplication.list_appinfo_tcl.size() > 0){
			// Deletes both the download record and the wait-queue record for every entry with this
			// appid, using the static instance as the Context.
			for(AppXCHuan app :LauncherApplication.list_appinfo_tcl){
				if(app.getAppid().equals(appid)){
					XCDataUtils.deleteDownloadInfo(instance, app.getApppkgname());
					XCDataUtils.deleteWaitDownloadAPP(instance, app.getApppkgname());
				}
			}	
		}
	}
	
	public String getappid_byhuan(String pkgname){
		if(LauncherApplication.list_appinfo_tcl != null){
			for(AppXCHuan app_xc_huan : LauncherApplication.list_appinfo_tcl){
					// Entries that are null or have no package name are skipped.
					if(app_xc_huan != null 
							&& app_xc_huan.getApppkgname() != null 
							&& app_xc_huan.getApppkgname().equals(pkgname)){
						return app_xc_huan.getAppid();
					}
			}
		}else{
			// While the list is null, this call starts a background load and returns null. A later
			// call may then find the appid, and calls made during loading each start another
			// thread.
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

	class AppInfo{
		public String appName = "";
		public String packageName = "";
		public String versionName = "";
		public Drawable appIcon = null;
	}
	public static ArrayList<HuanApp> Huan_Queue = new ArrayList<HuanApp>();
	
	   /**
     * 向下载完的应用显示列表中添加新的应用
     */
    public void add_install_succ_app(ApplicationEntity app) {
		// A null app is ignored; otherwise it is published as a one-element progress array.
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
		startService(i);
	}

}
