/*
 * Shows and dismisses the launcher's pop-up notices, keeping each kind in its own Dialog field so
 * that most show methods skip a new request while that kind is already on screen. The network,
 * blacklist and restart notices are built here as one-button dialogs sized from UIUtils screen
 * dimensions. The paused-games, missing-device and middleware notices are handed to separate
 * activities through Intent extras. Every show method except the restart one first plays the
 * pop-up sound when a sound player exists. The close methods dismiss a dialog only if it exists
 * and is showing, so they can be called at any time.
 */
package com.ixsario.center.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.MyAppsPauseDialog;
import com.ixsario.android.recommend.MyShowDevicesDialogOne;
import com.ixsario.android.recommend.MyShowDevicesDialogTwo;
import com.ixsario.android.recommend.MyShowNoxcmidware;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.center.classes.XCAppInfoPaused;

import java.util.HashMap;

/**
 * Callers must close a dialog through the same instance that opened it, because every field here
 * except the network dialog belongs to the instance.
 */
public class DialogUtils {
	
	/**
	 * Assigned by both showDevicesDialog overloads before they start the device activity, and
	 * dismissed by closeDevicesDialog.
	 */
	public Dialog devicesDialog;
	/**
	 * Assigned on every showNoxcmidware call with no showing check, and dismissed by
	 * closeNoXCmidwareDialog.
	 */
	public Dialog noxcmidwareDilag;
	/**
	 * Checked by appsPauseDialog before it launches the paused-games activity, and dismissed by
	 * closeappsPauseDialog.
	 */
	public Dialog appsPauseDialog;
	/**
	 * Holds the notice built by blacklistDialog, which replaces it with a new Dialog each time the
	 * showing check passes.
	 */
	public Dialog blacklistDialog;
	/**
	 * Static, so every DialogUtils instance shares one network notice and any instance's
	 * closeNetworkDialog can dismiss it.
	 */
	public static Dialog showNetworkDialog;
	
	//启动游戏中心重启对话框
	public Dialog xcGameCenterDialog;
	
	// 显示网络对话框
	public void showNetworkDialog(final Activity activity,
			final Context context, int titleText, int mainbodyText_one,
			int mainbodyText_two, int sureBtText) {
		
		// Sets the launcher's no-network flag on every call, even when the notice is already up
		// and nothing new is built.
		TvLauncherActivity.getInstance().NotnetWorkFalg = true;
		// 播放弹出框音乐
		if (GlobalConsts.soundPlayXCGame != null) {
			GlobalConsts.soundPlayXCGame.play(GlobalConsts.POPUPBOX, 0);
		}
			
		// Builds a dialog only when none exists or the last one has been dismissed; a repeat call
		// while it is up only replays the sound.
		if(showNetworkDialog == null || !showNetworkDialog.isShowing()){
			
			int width = UIUtils.getWidth();
			int heigt = UIUtils.getHeight();
			
			showNetworkDialog = new Dialog(context, R.style.crossviewStyle_s);
			showNetworkDialog.setContentView(R.layout.notice_small_onebt);
			
			// The size is a fixed share of the screen: on a 1920x1080 screen the dialog is
			// 1920*0.375 = 720 wide, and 1080*0.389 = 420.12 is truncated to 420 high.
			int dialogWidth = (int) (width * 0.375);
			int dialogHeith = (int) (heigt * 0.389);
			showNetworkDialog.getWindow().getAttributes().width = dialogWidth;
			showNetworkDialog.getWindow().getAttributes().height = dialogHeith;
			
			// These ids must exist in notice_small_onebt, or the calls below throw on a null view.
			Button sureBt = (Button) showNetworkDialog
					.findViewById(R.id.sureNoticeBT_oneBt);
			TextView noticeTextTitle = (TextView) showNetworkDialog
					.findViewById(R.id.noticeTextTitle_oneBt);
			TextView noticeText_one = (TextView) showNetworkDialog
					.findViewById(R.id.noticeText_one);
			TextView noticeText_two = (TextView) showNetworkDialog
					.findViewById(R.id.noticeText_two);
			
			
			//初始化文本内容和大小
			UIUtils.setViewSizeX(sureBt, (int)(width*0.354));
			// On a 1920x1080 screen the button is 1920*0.354 = 679 by 1080*0.093 = 100 pixels.
			UIUtils.setViewSizeY(sureBt, (int)(heigt*0.093));
			
			noticeTextTitle.setText(ResourceUtils
					.getString(titleText));
			// DirectoryUtils scales size 42 to the screen height, giving 42 px on a 1080-high
			// screen and 28 px on a 720-high one.
			DirectoryUtils.setTextSize(noticeTextTitle, 42);
			
			noticeText_one.setText(ResourceUtils
					.getString(mainbodyText_one));
			DirectoryUtils.setTextSize(noticeText_one, 42);
			
			noticeText_two.setText(ResourceUtils
					.getString(mainbodyText_two));
			DirectoryUtils.setTextSize(noticeText_two, 42);
			
			DirectoryUtils.setTextSize( sureBt, 42);
			sureBt.setText(ResourceUtils.getString(sureBtText));
			// 初始化文本位置
			int marginLeft = (int) (width*0.01);
			// On a 1920x1080 screen the title is offset 19 px from the left and 20 px from the
			// top, and the first body line sits 140 px below it.
			int marginTop = (int) (heigt*0.019);
			
			try {
				// A failure here is only logged, so the dialog still shows with whatever margins
				// were set before the failure.
				UIUtils.setViewMarginSize(noticeTextTitle, marginLeft, marginTop, 0, 0);
				UIUtils.setViewMarginSize(noticeText_one, 0, (int)(heigt*0.13), 0, 0);
				UIUtils.setViewMarginSize(noticeText_two, 0, (int)(heigt*0.009), 0, 0);
				UIUtils.setViewMarginSize(sureBt, (int)(width*0.005), 0, (int)(width*0.005), (int)(heigt*0.009));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			showNetworkDialog.show();
			
			// 确认按钮
			sureBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Confirming only dismisses the notice; it does not clear the no-network flag
					// set above.
					closeNetworkDialog();
				}
			});
		}
	}
	
	/**
	 * The close methods below all follow one rule: they do nothing when the dialog was never
	 * created or is already gone.
	 */
	public void closeNetworkDialog(){
		if (showNetworkDialog != null) {
			if (showNetworkDialog.isShowing()) {
				showNetworkDialog.dismiss();
			}
		}
	}
	public void closeDevicesDialog(){
		
		if(devicesDialog != null){
			if(devicesDialog.isShowing()){
				devicesDialog.dismiss();
			}
		}
	}
	
	public void closeNoXCmidwareDialog(){
		
		if(noxcmidwareDilag != null){
			if(noxcmidwareDilag.isShowing()){
				noxcmidwareDilag.dismiss();
			}
		}
	}
	
	public void closeappsPauseDialog(){
		
		if(appsPauseDialog != null){
			if(appsPauseDialog.isShowing()){
				appsPauseDialog.dismiss();
			}
		}
	}
	
	public void closeappsblacklistDialog(){
		
		if(blacklistDialog != null){
			if(blacklistDialog.isShowing()){
				blacklistDialog.dismiss();
			}
		}
	}
	
	public void closexcGamecenterRestartDialog(){
		if(xcGameCenterDialog != null){
			if(xcGameCenterDialog.isShowing()){
				xcGameCenterDialog.dismiss();
			}
		}
	}
	
	//中间以前游戏列表
	public void appsPauseDialog(final Activity activity,
			final Context context,
			int titleText, String  mainbodyText_one,
			int mainbodyText_two, int sureBtText, int cancelBtText,
			HashMap<String, XCAppInfoPaused> pausedhasp) {

		if (GlobalConsts.soundPlayXCGame != null) {
			GlobalConsts.soundPlayXCGame.play(GlobalConsts.POPUPBOX, 0);
		}
		// Launches only when the tracked dialog is absent or hidden, and only with a non-null
		// context.
		if(appsPauseDialog == null || !appsPauseDialog.isShowing()){
		if(context != null){
			// The extras are resource ids, except mainbodyText_one, which is passed as a ready
			// string, and the paused map, which goes as a Serializable extra and is serialized
			// along with its values.
			context.startActivity(new Intent(context,MyAppsPauseDialog.class).putExtra("titleText", titleText)
					.putExtra("mainbodyText_one", mainbodyText_one)
					.putExtra("mainbodyText_two", mainbodyText_two)
					.putExtra("sureBtText", sureBtText)
					.putExtra("cancelBtText", cancelBtText)
					.putExtra("pausedhasp", pausedhasp));
		}
		}
	}

	//游戏缺少依赖项弹出框
	public void showDevicesDialog(final Activity activity,
			final Context context, int titleText, int mainbodyText_one,
			int mainbodyText_two, int sureBtText, int devicesType) {

		if (GlobalConsts.soundPlayXCGame != null) {
			GlobalConsts.soundPlayXCGame.play(GlobalConsts.POPUPBOX, 0);
		}
		
		// The Dialog created below is never shown here; the visible notice is the
		// MyShowDevicesDialogOne activity.
		if(devicesDialog == null || !devicesDialog.isShowing()){
		
		devicesDialog = new Dialog(context, R.style.crossviewStyle_s);
		if(context != null){
			// FLAG_ACTIVITY_SINGLE_TOP means that if this activity is already on top, the running
			// instance receives the new extras and no second copy is stacked.
			context.startActivity(new Intent(context,MyShowDevicesDialogOne.class).putExtra("titleText", titleText)
					.putExtra("mainbodyText_one", mainbodyText_one)
					.putExtra("mainbodyText_two", mainbodyText_two)
					.putExtra("sureBtText", sureBtText)
					.putExtra("devicesType", devicesType)
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			}
		}
		}
	//游戏缺少依赖项弹出框2
		public void showDevicesDialog(final Activity activity,
				final Context context, int titleText, int mainbodyText_one,
				int mainbodyText_two, int sureBtText, int devicesType,boolean flag) {

			if (GlobalConsts.soundPlayXCGame != null) {
				GlobalConsts.soundPlayXCGame.play(GlobalConsts.POPUPBOX, 0);
			}
			
			// Works like the overload above, but opens MyShowDevicesDialogTwo and also passes
			// flag; the extra boolean parameter is what selects this variant.
			if(devicesDialog == null || !devicesDialog.isShowing()){
			
			devicesDialog = new Dialog(context, R.style.crossviewStyle_s);
			if(context != null){
				context.startActivity(new Intent(context,MyShowDevicesDialogTwo.class).putExtra("titleText", titleText)
						.putExtra("mainbodyText_one", mainbodyText_one)
						.putExtra("mainbodyText_two", mainbodyText_two)
						.putExtra("sureBtText", sureBtText)
						.putExtra("devicesType", devicesType)
						.putExtra("flag", flag)
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			}
			}
			}
	//提示框
	public void showNoxcmidware(final Activity activity,
			final Context context, int titleText, int mainbodyText,
			int sureBtText, int cancelBtText) {
			
			if (GlobalConsts.soundPlayXCGame != null) {
				GlobalConsts.soundPlayXCGame.play(GlobalConsts.POPUPBOX, 0);
			}
			
			// There is no showing check here, so every call starts the activity again.
			noxcmidwareDilag = new Dialog(context , R.style.crossviewStyle_s);
			if(context != null){
				// All four extras are resource ids: the title, the body and two button labels.
				context.startActivity(new Intent(context,MyShowNoxcmidware.class).putExtra("titleText", titleText)
						.putExtra("mainbodyText", mainbodyText)
						.putExtra("sureBtText", sureBtText)
						.putExtra("cancelBtText", cancelBtText));
				
			}
		}
	
	//黑名单应用
	public void blacklistDialog(final Activity activity,
			final Context context, int titleText, int mainbodyText_one,
			int sureBtText) {
			if (GlobalConsts.soundPlayXCGame != null) {
				GlobalConsts.soundPlayXCGame.play(GlobalConsts.POPUPBOX, 0);
			}
				
			// Uses the same sizing as the network notice, but takes its layout from notice_balist
			// and has only one body line.
			if(blacklistDialog == null || !blacklistDialog.isShowing()){
				
				int width = UIUtils.getWidth();
				int heigt = UIUtils.getHeight();
				
				blacklistDialog = new Dialog(context, R.style.crossviewStyle_s);
				blacklistDialog.setContentView(R.layout.notice_balist);
				
				int dialogWidth = (int) (width * 0.375);
				int dialogHeith = (int) (heigt * 0.389);
				blacklistDialog.getWindow().getAttributes().width = dialogWidth;
				blacklistDialog.getWindow().getAttributes().height = dialogHeith;
				
				Button sureBt = (Button) blacklistDialog
						.findViewById(R.id.sureNoticeBT_oneBt);
				TextView noticeTextTitle = (TextView) blacklistDialog
						.findViewById(R.id.noticeTextTitle_oneBt);
				TextView noticeText_one = (TextView) blacklistDialog
						.findViewById(R.id.noticeText_one);
				
				//初始化文本内容和大小
				UIUtils.setViewSizeX(sureBt, (int)(width*0.354));
				UIUtils.setViewSizeY(sureBt, (int)(heigt*0.093));
				
				noticeTextTitle.setText(ResourceUtils
						.getString(titleText));
				DirectoryUtils.setTextSize(noticeTextTitle, 42);
				
				noticeText_one.setText(ResourceUtils
						.getString(mainbodyText_one));
				DirectoryUtils.setTextSize(noticeText_one, 42);
				
				DirectoryUtils.setTextSize( sureBt, 42);
				sureBt.setText(ResourceUtils.getString(sureBtText));
				// 初始化文本位置
				int marginLeft = (int) (width*0.01);
				int marginTop = (int) (heigt*0.019);
				
				try {
					UIUtils.setViewMarginSize(noticeTextTitle, marginLeft, marginTop, 0, 0);
					UIUtils.setViewMarginSize(noticeText_one, 0, (int)(heigt*0.13), 0, 0);
					UIUtils.setViewMarginSize(sureBt, (int)(width*0.005), 0, (int)(width*0.005), (int)(heigt*0.009));
				} catch (Exception e) {
					e.printStackTrace();
				}
				blacklistDialog.show();
				// 确认按钮
				sureBt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// When an activity was given, confirming shuts the whole app down; without
						// one it only closes the notice.
						if (activity != null) {
						closeappsblacklistDialog();
						
						// When the network is down, the launcher's networkUtils timer is cancelled
						// and nulled before shutdown; each reference is null-checked first because
						// either may be absent.
						if (!GlobalConsts.networkFlag
								&& TvLauncherActivity.getInstance().networkUtils != null
								&& TvLauncherActivity.getInstance().networkUtils.timer != null) {
							TvLauncherActivity.getInstance().networkUtils.timer.cancel();
							TvLauncherActivity.getInstance().networkUtils.timer = null;
						}
						// The order is: release global status, stop the background service, finish
						// the launcher activity, then kill the process. Killing the process last
						// lets the earlier steps run.
						GlobalConsts.releaseStatus();
						TvLauncherActivity.getInstance().stopService();// 停止后台服务
						TvLauncherActivity.getInstance().finish();
						
						android.os.Process.killProcess(android.os.Process.myPid());// 杀死当前进程
						}else{
							closeappsblacklistDialog();
						}
						
					}
				});
		}
	}	
	
	// 游戏中心重启对话框
	public void xcgameCenterDialog(final Activity activity,
			final Context context, int titleText, int mainbodyText_one,
			int mainbodyText_two, int sureBtText) {
		
		// Unlike the other notices, this one plays no pop-up sound.
		if(xcGameCenterDialog == null || !xcGameCenterDialog.isShowing()){
			
			int width = UIUtils.getWidth();
			int heigt = UIUtils.getHeight();
			
			xcGameCenterDialog = new Dialog(context, R.style.crossviewStyle_s);
			// Uses the same layout and sizing as the network notice, so the numbers traced there
			// apply here too.
			xcGameCenterDialog.setContentView(R.layout.notice_small_onebt);
			
			int dialogWidth = (int) (width * 0.375);
			int dialogHeith = (int) (heigt * 0.389);
			xcGameCenterDialog.getWindow().getAttributes().width = dialogWidth;
			xcGameCenterDialog.getWindow().getAttributes().height = dialogHeith;
			
			Button sureBt = (Button) xcGameCenterDialog
					.findViewById(R.id.sureNoticeBT_oneBt);
			TextView noticeTextTitle = (TextView) xcGameCenterDialog
					.findViewById(R.id.noticeTextTitle_oneBt);
			TextView noticeText_one = (TextView) xcGameCenterDialog
					.findViewById(R.id.noticeText_one);
			TextView noticeText_two = (TextView) xcGameCenterDialog
					.findViewById(R.id.noticeText_two);
			
			//初始化文本内容和大小
			UIUtils.setViewSizeX(sureBt, (int)(width*0.354));
			UIUtils.setViewSizeY(sureBt, (int)(heigt*0.093));
			
			noticeTextTitle.setText(ResourceUtils
					.getString(titleText));
			DirectoryUtils.setTextSize(noticeTextTitle, 42);
			
			noticeText_one.setText(ResourceUtils
					.getString(mainbodyText_one));
			DirectoryUtils.setTextSize(noticeText_one, 42);
			
			noticeText_two.setText(ResourceUtils
					.getString(mainbodyText_two));
			DirectoryUtils.setTextSize(noticeText_two, 42);
			
			DirectoryUtils.setTextSize( sureBt, 42);
			sureBt.setText(ResourceUtils.getString(sureBtText));
			// 初始化文本位置
			int marginLeft = (int) (width*0.01);
			int marginTop = (int) (heigt*0.019);
			
			try {
				UIUtils.setViewMarginSize(noticeTextTitle, marginLeft, marginTop, 0, 0);
				UIUtils.setViewMarginSize(noticeText_one, 0, (int)(heigt*0.13), 0, 0);
				UIUtils.setViewMarginSize(noticeText_two, 0, (int)(heigt*0.009), 0, 0);
				UIUtils.setViewMarginSize(sureBt, (int)(width*0.005), 0, (int)(width*0.005), (int)(heigt*0.009));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			xcGameCenterDialog.show();
			
			// A view keeps only one click listener, so the setOnClickListener call further down
			// replaces this one, and only that later listener runs.
			sureBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					closeNetworkDialog();
				}
			});
			
			xcGameCenterDialog.show();
			// Touches outside the window do not dismiss it, so the button or the back key is the
			// only way out.
			xcGameCenterDialog.setCanceledOnTouchOutside(false);
			// 返回键：关闭对话框并退出进程
			xcGameCenterDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Acts on key-down, so the process ends before the dialog's own back handling
					// would cancel it on key-up; other keys fall through.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						android.util.Log.e("重启窗口", "down");
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							closexcGamecenterRestartDialog();
							TvLauncherActivity.getInstance().finish();
							android.os.Process.killProcess(android.os.Process.myPid());// 杀死当前进程
						}
					}
					// Returning false leaves every key to the dialog's normal handling.
					return false;
				}
			});
			
			// 确认按钮
			sureBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Confirming closes the notice, finishes the launcher activity and ends the
					// process, the same as pressing back.
					closexcGamecenterRestartDialog();
					TvLauncherActivity.getInstance().finish();
					android.os.Process.killProcess(android.os.Process.myPid());// 杀死当前进程
				}
			});
		}
	}
}
