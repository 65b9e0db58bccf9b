/*
 * Shows a dialog-style activity that offers to resume paused downloads. Its texts arrive as
 * resource ids and one string in intent extras, and its sizes and margins are fractions of the
 * UIUtils screen size. Confirming, by button or broadcast key 21, restarts each paused package
 * through DownloadService, using details looked up in TvLauncherActivity's listGameToAppspaused.
 * Cancelling, by button or key 22 or 2, stores pause status 3 for each package through
 * XCDataUtils. Both paths use GlobalConsts.pausedPkgs when it has entries and otherwise the keys
 * of the pausedhasp extra; each closes the activity, and onDestroy unregisters the receiver.
 */
package com.ixsario.android.recommend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.api.pojo.XCAppDetailData;
import com.ixsario.api.pojo.inner.XCAppDetailInnersoftware;
import com.ixsario.api.pojo.inner.XCSoftwareItem;
import com.ixsario.center.classes.XCAppInfoPaused;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.service.DownloadService;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Iterator;

public class MyAppsPauseDialog extends Activity implements View.OnClickListener{
	Button sureBt, cancelBt;
	/**
	 * These int fields hold resource ids read by init; they stay 0 when the extra is absent.
	 */
	private int titleText;
	private String mainbodyText_one;
	private int mainbodyText_two;
	private int sureBtText;
	private int cancelBtText;
    /**
     * Keyed by package name and null unless the intent carries it. When GlobalConsts.pausedPkgs is
     * empty, both confirm and cancel read its keys and throw NullPointerException if it is null.
     */
    private HashMap<String, XCAppInfoPaused> pausedhasp ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_apps_pause);
		Log.e("断点续传模块功能", "提示断点需传窗口");
		// Must run before init, which reads the fields it fills for the texts.
		initIntent(getIntent());
		init();
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.android.applicationxc.201");
		registerReceiver(receiver, filter);
	}

	
	private void initIntent(Intent data){
		if(data != null){
			if(data.hasExtra("titleText")){
				titleText = data.getIntExtra("titleText" , -1);
			}
			if(data.hasExtra("mainbodyText_one")){
				mainbodyText_one = data.getStringExtra("mainbodyText_one");
			}
			if(data.hasExtra("mainbodyText_two")){
				mainbodyText_two = data.getIntExtra("mainbodyText_two" , -1);
			}
			if(data.hasExtra("sureBtText")){
				sureBtText = data.getIntExtra("sureBtText" , -1);
			}
			if(data.hasExtra("cancelBtText")){
				cancelBtText = data.getIntExtra("cancelBtText" , -1);
			}
			if(data.hasExtra("pausedhasp")){
				pausedhasp = (HashMap<String, XCAppInfoPaused>) (data.getSerializableExtra("pausedhasp"));
			}
		}
	}
	
	private void init(){
		//首先获得该屏幕的宽和高
		int width = UIUtils.getWidth();
		int heigt = UIUtils.getHeight();
		//定义的宽和高占整个屏幕的一个比例
		int dialogWidth = (int) (width*0.375);
		int dialogHeith = (int) (heigt*0.389);
		sureBt = (Button) findViewById(R.id.sureNoticepauseBt);
		cancelBt = (Button) findViewById(R.id.cancelNoticepauseBt);
		
		RelativeLayout my_apps_pause = (RelativeLayout) findViewById(R.id.my_apps_pause);
		LinearLayout layout = (LinearLayout) findViewById(R.id.LinNoticepause);
		TextView noticeTextTitle = (TextView) findViewById(R.id.noticeTextTitle_pause);
		TextView noticeText_one = (TextView) findViewById(R.id.noticeTextone_opause);
		TextView noticeText_two = (TextView) findViewById(R.id.noticeTexttwo_pause);
		//设置确定按钮的长度和宽度
		UIUtils.setViewSizeX(sureBt, (int) (width*0.234));
		UIUtils.setViewSizeY(sureBt, (int) (heigt*0.093));
		
		UIUtils.setViewSizeX(cancelBt, (int) (width*0.115));
		UIUtils.setViewSizeY(cancelBt, (int) (heigt*0.093));
		
		UIUtils.setViewSizeX(my_apps_pause, dialogWidth);
		UIUtils.setViewSizeY(my_apps_pause, dialogHeith);
		
		noticeTextTitle.setText(ResourceUtils.getString(titleText));
		
		DirectoryUtils.setTextSize(noticeTextTitle, 42);

		noticeText_one.setText(mainbodyText_one);
		DirectoryUtils.setTextSize(noticeText_one, 42);
		noticeText_two.setText(ResourceUtils.getString(mainbodyText_two));
		DirectoryUtils.setTextSize(noticeText_two, 42);
		
		DirectoryUtils.setTextSize(sureBt, 42);
		sureBt.setText(ResourceUtils.getString(sureBtText));
		
		DirectoryUtils.setTextSize(cancelBt, 42);
		cancelBt.setText(ResourceUtils.getString(cancelBtText));

		int marginLeft =(int) (width*0.01);
		int marginTop = (int) (heigt*0.019);
		// A failure while setting margins is only logged, and the click listeners below are still
		// attached.
		try {
			
			
			UIUtils.setViewMarginSize(noticeTextTitle, marginLeft, marginTop, 0, 0);
			UIUtils.setViewMarginSize(noticeText_one, 0, (int) (heigt*0.13), 0, 0);
			UIUtils.setViewMarginSize(noticeText_two, 0, (int) (heigt*0.009), 0, 0);
			UIUtils.setViewMarginSize(sureBt, (int) (width*0.005), 0, (int) (width*0.005), (int) (heigt*0.009));
			UIUtils.setViewMarginSize(cancelBt, 0, 0, (int) (width*0.005), (int) (heigt*0.009));
		} catch (Exception e) {
			e.printStackTrace();
		}
		sureBt.setOnClickListener(this);
		cancelBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Resumes the paused downloads, then closes.
		case R.id.sureNoticepauseBt:
			Log.e("断点续传模块功能", "继续断点需传");
			continueDownload(pausedhasp);
			closeappsPauseDialog();
			break;
		case R.id.cancelNoticepauseBt:
			Log.e("断点续传模块功能", "取消断点需传");
			//暂停下载 状态为三
			if(GlobalConsts.pausedPkgs.size()>0){
				Log.e("断点续传模块功能" , "GlobalConsts.pausedPkgs.size()----"+GlobalConsts.pausedPkgs.size());
				for (String pack : GlobalConsts.pausedPkgs) {
					XCDataUtils.setDownloadPauseStatus(this, pack, 3);
				}
			}else{
				Iterator<String> iter = pausedhasp.keySet().iterator();
				Log.e("断点续传模块功能" , "pausedhasp.size()----"+pausedhasp.size());
				while(iter.hasNext()){
					String key = iter.next();
					XCDataUtils.setDownloadPauseStatus(this, key, 3);
				}
			}
			closeappsPauseDialog();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 关闭对话框
	 */
	private void closeappsPauseDialog(){
		// Finishing is enough to close it; the receiver is removed in onDestroy.
		finish();
	}
	
	
	@Override
	protected void onResume() {
		// The scene id is set before super.onResume runs.
		GlobalConsts.SCENE_ID = 201;
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("app.android.applicationxc.201".equals(action)){
				
				// Key 21 matches the confirm button and 22 or 2 the cancel button; any other key
				// leaves the dialog open.
				if(intent.getIntExtra("key", -1) == 21){
					continueDownload(pausedhasp);
					closeappsPauseDialog();
				}else if(intent.getIntExtra("key", -1) == 22 || intent.getIntExtra("key", -1) == 2){
					if(GlobalConsts.pausedPkgs.size()>0){
						for (String pack : GlobalConsts.pausedPkgs) {
							XCDataUtils.setDownloadPauseStatus(MyAppsPauseDialog.this, pack, 3);
						}
					}else{
						Iterator<String> iter = pausedhasp.keySet().iterator();
						while(iter.hasNext()){
							String key = iter.next();
							XCDataUtils.setDownloadPauseStatus(MyAppsPauseDialog.this, key, 3);
						}
					}
					closeappsPauseDialog();
				}
				
			}
		}
	};
	/**
	 * 继续断点需传
	 */
	private void continueDownload(HashMap<String, XCAppInfoPaused> pausedhasp){
		// Same priority as cancel: the global list wins, and the map is a fallback. Each package
		// goes to initstartDownload with whatever InfoPausedToAppdetail returns, which can be
		// null.
		if(GlobalConsts.pausedPkgs.size()>0){
			Log.e("断点续传模块功能" , "GlobalConsts.pausedPkgs.size()----"+GlobalConsts.pausedPkgs.size());
			for (String pack : GlobalConsts.pausedPkgs) {
				DownloadService.getInstance().initstartDownload(null, InfoPausedToAppdetail(pack), null, false);
			}
		}else{
			// An empty map starts nothing, but the dialog still closes afterwards.
			if(pausedhasp.size()>0){
				Log.e("断点续传模块功能" , "pausedhasp.size()----"+pausedhasp.size());
				Iterator<String> iter = pausedhasp.keySet().iterator();
				while(iter.hasNext()){
					String key = iter.next();
					DownloadService.getInstance().initstartDownload(null, InfoPausedToAppdetail(key), null, false);
				}
			}
		}
		
	}
	
	/**
	 * Scans the launcher's paused list for a matching pkgName without stopping, so with duplicates
	 * the last match wins. Returns null when the list is null, empty or has no match.
	 * TvLauncherActivity.getInstance() must be non-null.
	 */
	private XCAppDetailData InfoPausedToAppdetail(String pkString){
		XCAppDetailData appDetailData = null;
		if(null != TvLauncherActivity.getInstance().listGameToAppspaused && TvLauncherActivity.getInstance().listGameToAppspaused.size()>0){
			for (XCSoftwareItem softwareItemData : TvLauncherActivity.getInstance().listGameToAppspaused) {
				if(softwareItemData.pkgName.equals(pkString)){
					// Each match is converted to a local item before its fields are copied.
					XCSoftwareItemLocal softwareItemdata = XCSoftwareItemLocal.fromParent(softwareItemData);
					appDetailData = transformationObject(softwareItemdata);
				}
			}
		}
		return appDetailData;
	}
	
	
	/**
	 * Builds a new XCAppDetailData around a new XCAppDetailInnersoftware and copies the listed
	 * fields one by one; any field not listed keeps its default.
	 */
	private XCAppDetailData transformationObject(XCSoftwareItemLocal softwareItemdata){
		XCAppDetailData data = new XCAppDetailData();
		data.data = new XCAppDetailInnersoftware();
		data.data.id = softwareItemdata.id;
		data.data.icon = softwareItemdata.icon;
		data.data.pkgName = softwareItemdata.pkgName;
		data.data.handle = softwareItemdata.handle;
		data.data.percent = softwareItemdata.percent;
		data.data.price = softwareItemdata.price;
		data.data.status = softwareItemdata.status; 
		data.data.boutiquePic = softwareItemdata.boutiquePic;
		data.data.name = softwareItemdata.name;
		data.data.typeId = softwareItemdata.typeId;
		data.data.versionNum = softwareItemdata.versionNum;
		data.data.versionCode = softwareItemdata.versionCode;
		data.data.application = softwareItemdata.application;
		return data;
		
	}

}
