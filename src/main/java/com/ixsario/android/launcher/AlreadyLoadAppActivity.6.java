package com.ixsario.android.launcher;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.talrafen.android.util.HandlerUtil;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.getapp.GetApkResponse;
import com.ixsario.android.launcher.userapp.UserAppResponse;
import com.ixsario.android.launcher.util.App_packgeName_time;
import com.ixsario.android.launcher.util.CmdUtil;
import com.ixsario.android.launcher.util.DatabaseUtil;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.appstore.logic.ConsumerRequestAlreadyActivity;
import com.ixsario.android.recommend.huan.HuanApp;
import com.ixsario.android.recommend.util.TxtFileUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlreadyLoadAppActivity extends AsyncTaskActivity<ApplicationEntity, Void> implements UserAppResponse,GetApkResponse,ConsumerRequestAlreadyActivity.requestConsumer{

	public static ArrayList<HuanApp> Huan_Queue = new ArrayList<HuanApp>();

	public static List<ApplicationEntity> installQueue = new ArrayList<ApplicationEntity>();

	public HashMap<String, UninstallObserver> uninstall_Queue;
	
	PackageManager packageManager;

	private ArrayList<String> infos_uninstallApp;
	
	private ArrayList<String> infos_downLoadApp;
	
	public Handler handler_alloperate;
	
	public static int install_flag = 0;
	
	private boolean installingFlag;
	
	private ImageView exit_img;
	
	private ArrayList<App_packgeName_time> packgeTimeList;
	
	private boolean installling;
	
	public static String operate_pkgname = "";

	private String install_vesion;
	
	private long install_time;

	private ApplicationEntity install_app;

	Workspace workspace = null;
	
	private ViewGroup install_viewGroup;
	
	private TextView tv_percent_install;
	
	List<String> uninstallQueue;
	
	private int appcounts;
	
	long File_Total_Size ;
	long File_Local_Size ;

	private Toast uninstallToast;
	
	public ArrayList<Temp_Obj> tempobj_al;
	
	private Dialog install_false_dialog;

	private boolean rootFlag;

	private ArrayList<ApplicationEntity> app_al;

	/**
	 * Drives an install progress bar from a background thread. With no known total size a
	 * percentage cannot be computed, so progress is simulated; otherwise it is read from the
	 * growing temp APK.
	 */
	private void changeProgressBar(final ProgressBar pb,
			final TextView textview) {
		if (File_Total_Size == 0) {
			new Thread() {
				@Override
				public void run() {
					// Simulated progress advances one step per second and stops at 99 or when
					// installling is cleared, so this branch never shows 100 by itself.
					while (installling) {
						//模拟更新安装百分比
						pb.setProgress(pb.getProgress() + 1);
						// The text is one ahead of the bar: a bar at 41 shows 42.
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
					// The temp file is named after install_time; if it is absent when the thread
					// starts, the thread exits without touching the bar.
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
							// Percentage from bytes so far, e.g. 5,000,000 of 20,000,000 bytes
							// gives 25.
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

						// Finishes once the file on disk is at least the expected size; until then
						// it polls every 200 ms.
						if (File_Local_Size >= File_Total_Size) {
							break;
						}

					}
				}
			}.start();
		}

	}

	/**
	 * Same polling as the sized branch of changeProgressBar, but for the file named by
	 * install_app_time. There is no zero-size branch here, so File_Total_Size is expected to be
	 * positive.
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
	
	/**
	 * Narrows to int and swallows any failure from setProgress, so a bad update never ends the
	 * polling loop.
	 */
	private static void send_percent(ProgressBar pb, long percent) {
		int progress = (int) percent;
		try {
			pb.setProgress(progress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The last TextView passed is kept in tv_percent_install and the value goes out as message 99
	 * on handler_alloperate. Bars updating at the same time share this field, so the most recent
	 * caller wins.
	 */
	public void send_tv_percent(int percent, TextView textview) {
		tv_percent_install = textview;
		Message msg = HandlerUtil.obtainMessage(99);
		msg.obj = percent;
		handler_alloperate.sendMessage(msg);
	}

	/**
	 * Only closes the dialog and marks an operation in progress; disposeUninstallInfo clears the
	 * flag again.
	 */
	private void startUninstall(String pkg, final Dialog dlg) {
		if (dlg != null) {
			dlg.dismiss();
		}

		installingFlag = true;
	}
	
	/**
	 * Decides the outcome of an uninstall by checking whether the package is still installed. The
	 * flag is cleared first, so even the null early return leaves it false.
	 */
	private void disposeUninstallInfo(final ApplicationEntity app,final View pview){
		installingFlag = false;

		if (app == null || pview == null) {
			return;
		}
		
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
				// Package still present: the uninstall did not take, so the slot keeps its app and
				// the uninstall badge follows isShake.
				if(infos_uninstallApp.get(i).equals(app.getPackageName())){
					handler_alloperate.post(new Runnable() {
						@Override
						public void run() {
							ToastunOrinstall(app.getName(), 2131296336);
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
		
		// Package gone: view changes are posted to handler_alloperate so they run on that
		// handler's thread.
		handler_alloperate.post(new Runnable() {
			@Override
			public void run() {

				// ShotcutLeftButton slots are fixed: they are blanked, kept visible and made
				// unfocusable. Any other view is taken out of the workspace.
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
				
				// Focus moves to the first workspace child, or to the exit image when no apps are
				// counted, so it is not left on the view just cleared.
				if (appcounts > 0
						&& workspace.getChildAt(0) != null) {
					workspace.getChildAt(0).requestFocus();
					workspace.getChildAt(0).requestFocusFromTouch();
				} else {
					exit_img.requestFocus();
					exit_img.requestFocusFromTouch();
				}
				
				infos_uninstallApp = null;
				
				ToastUNinstall(app.getName(), 2131296335);
				TxtFileUtil.Deletepkgname(TxtFileUtil.SDCARD_PKGNAME, app.getPackageName());
				temp_method(2, tempobj_al, null, app.getPackageName());
				install_flag = 0;
			}
		});
	}
	
	/**
	 * Acts only without root, when the tmp directory exists, and only for the entry matching both
	 * pkgname and operate_pkgname with status 1.
	 */
	public void install_receiver(String pkgname){
		if(!rootFlag){
			File tmp_file = new File(LauncherApplication.PATH_LAUNCHER_SDCARD + "tmp");
			if(!tmp_file.exists()){
				return;
			}
			for(Temp_Obj temp : tempobj_al){
				
				if(temp.getPkgname().equals(pkgname)){
					if(pkgname.equals(operate_pkgname)){
						if(temp.getStatus() == 1){
							//删除临时安装包
							File f_install = new File(LauncherApplication.PATH_LAUNCHER_SDCARD + "tmp/" + temp.getApkfile_name() + ".apk");
							if(f_install.exists()){
								// The temp APK is deleted and the result checked only if the file
								// was still there; install_flag is reset either way.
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
	 * Clears the view of an uninstalled package, removes its app_uninstall directory and drops it
	 * from uninstall_Queue last, after the view and files are handled.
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
		
		if(!rootFlag && LauncherApplication.is_for_xc_test == 3){
			// The view is cleared before the tmp directory check, so it happens even when that
			// directory is missing.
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
	 * Returns the first entity with this package name, or null if none matches.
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
	 * Decides the outcome of an install by looking the package up among installed packages. vg
	 * must hold the progress, percent and name views.
	 */
	private void disposeDownloadInfo(final ApplicationEntity entity,final ViewGroup vg){

		if (entity == null) {
			return;
		}

		if (entity.getPackageName() == null) {
			return;
		}
		
		Log.e("", entity.getPackageName()+"");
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

		if(LauncherApplication.is_for_xc_test == 3){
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
					// These fields are cleared right away, before the posted success runnable
					// runs.
					install_app = null;
					install_vesion = null;
					install_viewGroup = null;
					clean_huan_appid(entity.getPackageName());
					return;
				}
			}
		}else{
			for (int i = 0; i < infos_downLoadApp.size(); i++) {
				// With an empty packgeTimeList no match is found here, so control falls through to
				// the failure handling below.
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
									// Only the first entry of tempobj_al is consulted for the APK
									// to delete in this branch.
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
	
		// Failure path. Outside mode 3, if the first temp entry is still installable the user is
		// asked, and the dialog cannot be cancelled, so one button must be pressed.
		if(LauncherApplication.is_for_xc_test != 3){
			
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
							// Confirming marks the entry as no longer installable and resets
							// install_flag, but only if it is still status 1 and the package being
							// operated on.
							if(tempobj_al!=null&&tempobj_al.get(0)!=null){
								if(tempobj_al.get(0).getStatus() == 1){
									if(tempobj_al.get(0).getPkgname().equals(operate_pkgname)){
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
						// Declining takes the same route as an outright failure.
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
	 * Removes the last HuanApp matching the package. Removal happens after the loop, because
	 * removing while iterating would throw ConcurrentModificationException. Any exception, such as
	 * an entry without an app, is swallowed.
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
	}
	
}
