package com.ixsario.android.launcher;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.android.applicationxc.R;
import com.talrafen.android.util.HandlerUtil;
import com.talrafen.core.jpa.EntityUtil;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.getapp.GetApkResponse;
import com.ixsario.android.launcher.userapp.UserAppResponse;
import com.ixsario.android.launcher.util.CmdUtil;
import com.ixsario.android.launcher.util.DatabaseUtil;
import com.ixsario.android.launcher.util.HttpUtil;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.appstore.logic.ConsumerRequestAlreadyActivity;
import com.ixsario.android.recommend.util.TxtFileUtil;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlreadyLoadAppActivity extends AsyncTaskActivity<ApplicationEntity, Void> implements UserAppResponse,GetApkResponse,
		ConsumerRequestAlreadyActivity.requestConsumer{
	public Handler handler_alloperate;// this handler is used to handler all
	// operate about user app and the system 
	public Handler downloadHandler;
	
	public Handler download_unloadHandler;
	public Handler imgDownloadHandler;
	private int btn_music_cmd;
	
	List<String> uninstallQueue;// uninstall queue
	/**
	 * Static, so entries added by one activity instance are still present in another.
	 */
	public static List<ApplicationEntity> installQueue = new ArrayList<ApplicationEntity>();

	
	/**
	 * Static flag that the uninstall failure paths reset to 0.
	 */
	public static int install_flag = 0;// use to check install operate 
	
	public  ArrayList<Temp_Obj> tempobj_al;//the installing obj array
	
	public Process pro;
	
	Intent myonnewintent;
	
	private ImageView exit_img;
	Workspace workspace = null;
	LeftDockbar dockleftbar = null;
	private int appcounts;
	private State state;
	
	
	class ApplicationInstallHandler extends Handler {

		class DownloadCallback implements HttpUtil.IDownloadApk {
			private String savePath;
			private ViewGroup vg;

			public DownloadCallback(String savePath, ViewGroup vg) {
				this.savePath = savePath;
				this.vg = vg;
			}

			/**
			 * A state of 1 reports progress and a state of -1 deletes the partial file. Any other
			 * state is ignored.
			 */
			public void update(int state, int progress) {
				if (state == 1) {
					Message newMsg = HandlerUtil.obtainMessage(22, vg);
					// download makes up 70% of the overall progress
					newMsg.arg1 = (int) (progress * 0.7);
					// Progress updates reach the handler 2000 ms late and in the order they were
					// sent.
					sendMessageDelayed(newMsg, 2000);
				} else if (state == -1) {
					CmdUtil.rm(savePath);
				}
			}
		}

		class InstallObserver extends
				IPackageInstallObserver.Stub {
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

				// The observer may be told about other packages, so callbacks for any name other
				// than pkgName are ignored.
				if (packageName != null && packageName.equals(pkgName)) {
					final ProgressBar pb = (ProgressBar) group
							.findViewById(R.id.install_progress);
					if (return_code == PackageManager.INSTALL_SUCCEEDED) {
						entity.setUpdateTime(new Date());
						entity.setShotcut(0);
						LauncherApplication.getInstance().recordInstallApk(
								entity.getPackageName());
						DatabaseUtil.saveUserApp(entity);
						appcounts++;	
						CmdUtil.rm(savePath);
						// packageInstalled is called on a binder thread, so every view change is
						// posted to handler_alloperate instead of being made here.
						handler_alloperate.post(new Runnable() {
							public void run() {
								Log.e("install sucess","install sucess");
								pb.setProgress(100);
								pb.setVisibility(View.GONE);
								text_name.setText(chinese_name);
								// installQueue is static, so it is shared by every instance of
								// this activity.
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

			@Override
			public void run() {

				// in is only set in accept(), which then calls start(), so this thread must not be
				// started any other way. Progress lines are read from the process's error stream.
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				int idx;
				String str;
				try {
					while (true) {
						str = br.readLine();
						if (str == null) {
							return;
						}

						// On a line reporting a stall, the URL is probed again. If
						// CmdUtil.wgetSpider says it is unreachable, the partial file is deleted,
						// the process is killed and the loop stops.
						boolean isStalled = str.indexOf("stalled") != -1;
						if (isStalled && !CmdUtil.wgetSpider(url)) {
							clear();
							return;
						}
						idx = str.indexOf('%');
						if (idx == -1)
							continue;
						// Takes up to three characters before '%' as the number, so it assumes at
						// least three characters precede it. For example, " 45%" gives "45", and
						// 45 * 0.7 truncates to an arg1 of 31.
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

			@Override
			public void accept(Process pr) {
				// Stored in the outer field pro, so each accepted process replaces the previous
				// one, and clear() destroys whichever is stored there.
				pro = pr;
				in = pro.getErrorStream();
				start();
			}

			private void clear() throws IOException {
				CmdUtil.rm(path);
				if (in != null) {
					in.close();
				}
				if (pro != null) {
					pro.destroy();
				}
				// Message 3 carries arg1 = -1 after the download has been aborted.
				Message msg1 = HandlerUtil.obtainMessage(3, vg);
				msg1.arg1 = -1;
				sendMessage(msg1);
			}
		}

	}

	class DownloadThread extends Thread {
		@Override
		public void run() {
			// downloadHandler stays null until this thread has run Looper.prepare(), so posting to
			// it right after start() can hit null.
			Looper.prepare();
			downloadHandler = new Handler();
			Looper.loop();
		}
	}
	
	class DownloadUnloadThread extends Thread {
		@Override
		public void run() {
			// download_unloadHandler is null until this thread has started its looper.
			Looper.prepare();
			download_unloadHandler = new Handler();
			Looper.loop();
		}
	}
	
	class ImgownloadThread extends Thread {
		@Override
		public void run() {
			// imgDownloadHandler is null until this thread has started its looper.
			Looper.prepare();
			imgDownloadHandler = new Handler();
			Looper.loop();
		}
	}

	class UninstallBroadcastReceiver extends BroadcastReceiver {
		@Override
		public synchronized void onReceive(Context context, Intent intent) {
			// The data string has the form "package:<name>", so dropping the first 8 characters
			// leaves just the package name, e.g. "package:com.foo" gives "com.foo".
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

		@Override
		public void accept(Process pro) {
			boolean isOk = false;
			BufferedReader br = new BufferedReader(new InputStreamReader(pro
					.getInputStream()));
			try {
				String str;
				while((str = br.readLine()) != null){
					Log.i("AlreadyLoadAppActivity", "uninstall str = "+str);
					// The uninstall counts as successful only if some output line contains
					// "Success". If the stream ends without one, the failure branch runs.
					if(str.indexOf("Success")!=-1){
						isOk = true;
						break;
					}
				}
				if (isOk) {
					String cfg = LauncherApplication.PATH_LAUNCHER
							+ "cfg/"
							+ pkgName + ".properties";
					// The config file and the helper path are each removed only if they exist.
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
							// A ShotcutLeftButton slot is kept and reset to an empty, unfocusable
							// placeholder. Any other view is removed from the workspace.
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
							// In delete mode the uninstall button is shown again, so the user can
							// retry.
							if (workspace.isDeleteModel()) {
								View v = pView
										.findViewById(R.id.uninstall);
								LeftDockbar.setDeleteModel(true, pView);
								v.setVisibility(View.VISIBLE);
							}
						}
					});
				}
				// The package leaves uninstallQueue on both success and failure, but not when
				// reading the output throws IOException.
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
	
	/**
	 * Pairs a package name with a flag. clear() resets the name to an empty string, not to null.
	 */
	private class State {
		private String pkgName;
		private boolean isIn;

		public String getpkgName() {
			return pkgName;
		}

		public boolean getIsIn() {
			return isIn;
		}

		public void clear() {
			// After clear(), getpkgName() returns "" rather than null, so callers can compare it
			// without a null check.
			pkgName = "";
			isIn = false;
		}

		public void set(String pkgName, boolean isIn) {
			this.pkgName = pkgName;
			this.isIn = isIn;
		}
	}
	
	/**
	 * A lighter observer that only deletes the package's file under app_uninstall/ on success and
	 * changes no views.
	 */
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
			// The return code is reduced to a boolean: only DELETE_SUCCEEDED counts as success.
			packageDeleted(return_code == PackageManager.DELETE_SUCCEEDED);
		}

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
			// Every return code other than DELETE_SUCCEEDED takes the failure branch below.
			packageDeleted(return_code == PackageManager.DELETE_SUCCEEDED);
		}

		public void packageDeleted(boolean ok) throws RemoteException {
			if (ok) {
				btn_music_cmd = 2;
				sendcmdtoservice();
				handler_alloperate.post(new Runnable() {
					@Override
					public void run() {
						// A ShotcutLeftButton slot is blanked in place rather than removed. Any
						// other view is removed from the workspace.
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
						
						// Focus goes to the first workspace child while any apps remain. Otherwise
						// it goes to the exit button, so focus is not left on a removed view.
						if(appcounts>0&&workspace.getChildAt(0)!=null){
							workspace.getChildAt(0).requestFocus();
							workspace.getChildAt(0).requestFocusFromTouch();
						}else{
							exit_img.requestFocus();
							exit_img.requestFocusFromTouch();
						}

						// The queue entry is removed only in this success branch.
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
	
	/**
	 * A countdown that does nothing on each tick. When it finishes, it sends message 1 carrying
	 * myonnewintent as read at that moment, so a later intent replaces an earlier one.
	 */
	class MyOnnNewIntent extends CountDownTimer {

		public MyOnnNewIntent(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			try {
				// An exception here is printed and swallowed, so the timer never throws out of
				// onFinish.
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
	 * Per-package record of an install or uninstall in progress. installable always starts as
	 * true.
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
}
