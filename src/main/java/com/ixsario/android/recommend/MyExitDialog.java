/*
 * Shows a two-button notice activity whose behaviour is chosen by the int extra "switchOperate"
 * (kept in type), with the title, body and button texts passed in as string resource IDs. Type 0
 * closes at once. Other types build a layout sized from UIUtils screen dimensions. The confirm and
 * cancel buttons, the back key and broadcasts with action "app.android.applicationxc.0" all branch
 * on type into shared steps. Type 1 saves exit info and shuts down TvLauncherActivity and the
 * process. Type 2 calls send_uninstall_false_msg. Type 3 resets the InstallService flags and can
 * drop the head of its install list.
 */
package com.ixsario.android.recommend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.center.classes.GetExitXCGameCenterInfo;
import com.ixsario.center.service.InstallService;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.ResourceUtils;

public class MyExitDialog extends Activity implements View.OnClickListener{
	
	private Button sureBt, cancelBt;
	private LinearLayout LinNoticeBT;
	private TextView noticeTextTitle, noticeText;
	private RelativeLayout my_dialog;
	/**
	 * String resource IDs for the four texts; each stays 0 when its extra is absent.
	 */
	private int titleText, mainbodyText, sureBtText, cancelBtText;
	/**
	 * Selector read from "switchOperate": 0 closes at once, and 1 to 3 pick the handling in
	 * onClick, onKeyDown and the receiver.
	 */
	public int type = 0;
	/**
	 * True from registerReceiver in onResume until unregisterReceiver in onDestroy. It stops
	 * repeated resumes from registering twice and stops onDestroy from unregistering a receiver
	 * that was never registered.
	 */
	private boolean receiverRegistered;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before anything else so every later handler sees the chosen type; a missing extra
		// gives 0.
		type = this.getIntent().getIntExtra("switchOperate", 0); 
		this.setFinishOnTouchOutside(false);
		initRid(this.getIntent());
		switch (type) {
		case 0:
			// Type 0 finishes without setContentView, so no views are looked up and no click
			// listeners exist.
			this.finish();
			break;		
		default:
			init();
			break;
		}

	}
	//获取数据
	private void initRid(Intent intent) {
		// Each text ID is overwritten only when its extra is present. An exception is printed, and
		// any extras after the failing one are left unread.
		try {
			if (intent != null) {
		     if (intent.hasExtra("titleText"))
		 		titleText = intent.getIntExtra("titleText", 0);
		     if (intent.hasExtra("mainbodyText"))
			 		mainbodyText = intent.getIntExtra("mainbodyText", 0);
		     if (intent.hasExtra("sureBtText"))
			 		sureBtText = intent.getIntExtra("sureBtText", 0);
		     if (intent.hasExtra("cancelBtText"))
		 		cancelBtText = intent.getIntExtra("cancelBtText", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Outer layout is 37.5% of screen width by 38.9% of height, e.g. 1920x1080 gives 720x420.
	 * Cancel is 55.6% of that width (400) and confirm 33.3% (239), both 9.3% of screen height
	 * (100). The views only exist after setContentView, which is why this runs only for non-zero
	 * types.
	 */
	private void init() {
		setContentView(R.layout.notice_small_twobt);
		sureBt = (Button) findViewById(R.id.sureNoticeBT);
		cancelBt = (Button) findViewById(R.id.cancelNoticeBT);
		
		my_dialog = (RelativeLayout) findViewById(R.id.my_dialog);
		int dialogWidth = (int) ((UIUtils.getWidth()) * 0.375);
		int dialogHeith = (int) ((UIUtils.getHeight()) * 0.389);

		UIUtils.setViewSizeX(my_dialog, dialogWidth);
		UIUtils.setViewSizeY(my_dialog, dialogHeith);
		LinNoticeBT = (LinearLayout) findViewById(R.id.LinNoticeBT);
		noticeTextTitle = (TextView) findViewById(R.id.noticeTextTitle);
		noticeText = (TextView) findViewById(R.id.noticeText);
		//设置宽
		UIUtils.setViewSizeX(cancelBt, (int) (dialogWidth * 0.556));
		UIUtils.setViewSizeY(cancelBt, (int) (UIUtils.getHeight() * 0.093));
		UIUtils.setViewSizeX(sureBt, (int) (dialogWidth * 0.333));
		UIUtils.setViewSizeY(sureBt, (int) (UIUtils.getHeight() * 0.093));
		noticeTextTitle.setText(ResourceUtils.getString(titleText));
		DirectoryUtils.setTextSize(noticeTextTitle, 42);
		
		noticeText.setText(ResourceUtils.getString(mainbodyText));
		DirectoryUtils.setTextSize(noticeText, 42);
		DirectoryUtils.setTextSize(sureBt, 42);
        DirectoryUtils.setTextSize(cancelBt, 42);
		sureBt.setText(ResourceUtils.getString(sureBtText));
		cancelBt.setText(ResourceUtils.getString(cancelBtText));
		// Margins also scale with the screen; a failure is printed and skipped so the listeners
		// below are still attached.
		try {
			UIUtils.setViewMarginSize(noticeTextTitle, (int) ((UIUtils.getWidth()) * 0.01), (int) ((UIUtils.getHeight()) * 0.025), 0, 0);
			UIUtils.setViewMarginSize(noticeText, 0, (int) ((dialogHeith) * 0.2), 0, 0);
			UIUtils.setViewMarginSize(cancelBt, (int) ((UIUtils.getWidth()) * 0.01), 0,(int) ((UIUtils.getWidth()) * 0.005), 0);
			UIUtils.setViewMarginSize(sureBt,(int) ((UIUtils.getWidth()) * 0.005), 0, (int) ((UIUtils.getWidth()) * 0.01), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sureBt.setOnClickListener(this);
		cancelBt.setOnClickListener(this);
	}
	
	/**
	 * Only the back key on ACTION_DOWN is handled. The method returns false for every key, so it
	 * never reports the event as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			Log.e("安装窗口", "down");
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Log.e("showExitDialog back", "showExitDialog back");
				// For type 3, if the install list has an entry, its first item is removed and the
				// launcher handler gets message 1. install_flag is reset, and two broadcasts
				// carrying "installfail" and GlobalConsts.operate_pkgname go out. isinstallFinjish
				// is set true even when the list is empty. The same block appears in onClick and
				// the receiver, so a change must be made in every copy.
				if(type==3){
					if(InstallService.getInstance().installList.size()>0){
						InstallService.getInstance().installList.remove(0);
						TvLauncherActivity.getInstance().handler.sendEmptyMessage(1);
						InstallService.getInstance().isinstallFinjish = true;
						GlobalConsts.install_flag = 0;
						Intent intentDetal = new Intent("com.ixsario.download.finish_detail");
						Intent intentMygame = new Intent("notificationDownloadFinished");
						intentDetal.putExtra("installfail", "installfail");
						intentDetal.putExtra("pkgName", GlobalConsts.operate_pkgname);
						intentMygame.putExtra("installfail", "installfail");
						intentMygame.putExtra("pkgName", GlobalConsts.operate_pkgname);
						sendBroadcast(intentMygame);
						sendBroadcast(intentDetal);
					}
					InstallService.getInstance().isinstallFinjish = true;
				}
				finish();
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Any view ID other than the two buttons does nothing and leaves the dialog open.
		switch (v.getId()) {
		case R.id.sureNoticeBT:
			// Type 1 shuts down in order: exit info is saved, the launcher's whileFlag is cleared,
			// the network timer is cancelled when networkFlag is false, global status is released,
			// the launcher's service is stopped and the launcher finished. killProcess comes last
			// because it ends this process.
			if(type == 1){
				UntilTools.initpic();
				new GetExitXCGameCenterInfo().saveExitinfo(this,2);
				TvLauncherActivity.getInstance().whileFlag=false;
				if(!GlobalConsts.networkFlag){
					if(TvLauncherActivity.getInstance().networkUtils != null){
						if(TvLauncherActivity.getInstance().networkUtils.timer != null){
							TvLauncherActivity.getInstance().networkUtils.timer.cancel();
							TvLauncherActivity.getInstance().networkUtils.timer = null;
						}
					}
				}
				GlobalConsts.releaseStatus();
				TvLauncherActivity.getInstance().stopService();
				TvLauncherActivity.getInstance().finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}else if(type == 3){
				if(InstallService.getInstance().installList.size()>0){
					InstallService.getInstance().installList.remove(0);
					TvLauncherActivity.getInstance().handler.sendEmptyMessage(1);
					InstallService.getInstance().isinstallFinjish = true;
					GlobalConsts.install_flag = 0;
					Intent intentDetal = new Intent("com.ixsario.download.finish_detail");
					Intent intentMygame = new Intent("notificationDownloadFinished");
					intentDetal.putExtra("installfail", "installfail");
					intentDetal.putExtra("pkgName", GlobalConsts.operate_pkgname);
					intentMygame.putExtra("installfail", "installfail");
					intentMygame.putExtra("pkgName", GlobalConsts.operate_pkgname);
					sendBroadcast(intentMygame);
					sendBroadcast(intentDetal);
				}
				InstallService.getInstance().isinstallFinjish = true;
			}
			finish();
			break;
		case R.id.cancelNoticeBT:
			// Cancel only releases state. Type 2 calls send_uninstall_false_msg, type 3 resets the
			// install flags without touching the install list, and type 1 just closes.
			if(type == 2){
				GlobalConsts.send_uninstall_false_msg();
			}else if(type == 3){
				InstallService.getInstance().isinstallFinjish = true;
				GlobalConsts.install_flag = 0;
			}
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the receiver is only registered once onResume has run
		if (receiverRegistered) {
			unregisterReceiver(receiver);
			receiverRegistered = false;
		}

	}

	/**
	 * Acts on the int extra "key" (default -1). Key 4 runs each type's cancel handling, key 1 its
	 * confirm handling, and key 2 runs the type 3 install-list step and then finishes for every
	 * type. Other keys are ignored.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("TAG", intent.getAction());
			if ("app.android.applicationxc.0".equals(intent.getAction())) {
				if (intent.getIntExtra("key", -1) == 4) {
					switch (type) {
					case 1:
						closeDialog();
						break;
					case 2:
						GlobalConsts.send_uninstall_false_msg();
						closeDialog();
						break;
					case 3:
						InstallService.getInstance().isinstallFinjish = true;
						GlobalConsts.install_flag = 0;
						closeDialog();
						break;
					}
				} else if (intent.getIntExtra("key", -1) == 1) {
					switch (type) {
					case 1:
						// closeDialog comes before the shutdown here, the reverse of onClick;
						// finish only requests the close, so the steps below still run.
						closeDialog();
						UntilTools.initpic();
						new GetExitXCGameCenterInfo().saveExitinfo(context,2);

						TvLauncherActivity.getInstance().whileFlag=false;
						if(!GlobalConsts.networkFlag){
							if(TvLauncherActivity.getInstance().networkUtils != null){
								if(TvLauncherActivity.getInstance().networkUtils.timer != null){
									TvLauncherActivity.getInstance().networkUtils.timer.cancel();
									TvLauncherActivity.getInstance().networkUtils.timer = null;
								}
							}
						}
						GlobalConsts.releaseStatus();
						TvLauncherActivity.getInstance().stopService();
						TvLauncherActivity.getInstance().finish();
						android.os.Process.killProcess(android.os.Process.myPid());
						break;
					case 2:
						closeDialog();
						break;
					case 3:
						if(InstallService.getInstance().installList.size()>0){
							InstallService.getInstance().installList.remove(0);
							TvLauncherActivity.getInstance().handler.sendEmptyMessage(1);
							InstallService.getInstance().isinstallFinjish = true;
							GlobalConsts.install_flag = 0;
							Intent intentDetal = new Intent("com.ixsario.download.finish_detail");
							Intent intentMygame = new Intent("notificationDownloadFinished");
							intentDetal.putExtra("installfail", "installfail");
							intentDetal.putExtra("pkgName", GlobalConsts.operate_pkgname);
							intentMygame.putExtra("installfail", "installfail");
							intentMygame.putExtra("pkgName", GlobalConsts.operate_pkgname);
							context.sendBroadcast(intentMygame);
							context.sendBroadcast(intentDetal);
						}
						InstallService.getInstance().isinstallFinjish = true;
						closeDialog();
						break;
					}
				} else if (intent.getIntExtra("key", -1) == 2) {
					if (type == 3) {
						if(InstallService.getInstance().installList.size()>0){
							InstallService.getInstance().installList.remove(0);
							TvLauncherActivity.getInstance().handler.sendEmptyMessage(1);
							InstallService.getInstance().isinstallFinjish = true;
							GlobalConsts.install_flag = 0;
							Intent intentDetal = new Intent("com.ixsario.download.finish_detail");
							Intent intentMygame = new Intent("notificationDownloadFinished");
							intentDetal.putExtra("installfail", "installfail");
							intentDetal.putExtra("pkgName", GlobalConsts.operate_pkgname);
							intentMygame.putExtra("installfail", "installfail");
							intentMygame.putExtra("pkgName", GlobalConsts.operate_pkgname);
							MyExitDialog.this.sendBroadcast(intentMygame);
							MyExitDialog.this.sendBroadcast(intentDetal);
						}
						InstallService.getInstance().isinstallFinjish = true;
					}
					finish();
				}
			}

		}
	};
	
	/**
	 * SCENE_ID is set to 200 on every resume. The receiver is registered at most once and stays
	 * active while paused until onDestroy.
	 */
	protected void onResume() {
		GlobalConsts.SCENE_ID = 200;
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.android.applicationxc.0");
		if (!receiverRegistered) {
			registerReceiver(receiver, filter);
			receiverRegistered = true;
		}
		super.onResume();
	}
	
	/**
	 * Used by the receiver to close the activity through finish.
	 */
	public void closeDialog(){
		finish();
	}
}
