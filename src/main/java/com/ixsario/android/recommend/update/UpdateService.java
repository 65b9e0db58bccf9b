/*
 * Checks server-published versions against marker files under the temp directory and, when one is
 * missing, downloads and reinstalls the launcher and store packages. onCreate starts
 * LauncherThread, which builds the worker Handler and then signals DelayHandler. DelayHandler
 * posts an UpdateRequest to the worker unless an install is underway. updateResponse parses the
 * reply and passes its data through the checkversion overloads to checklocaldir and update. The
 * static install flags on TvLauncherActivity are shared with that activity and hold back new
 * requests while a package is being replaced.
 */
package com.ixsario.android.recommend.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.util.CmdUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateService extends Service implements IUpdateResponse {
	public static final String BASE_URL = "http://data.vendor.example:8080/tvstore/";
	/**
	 * Fixed download targets: each update overwrites the same file, and the finally blocks in
	 * update delete it whether or not the install worked.
	 */
	private static final String LOCALPATH_STORE = LauncherApplication.PATH_TEMP + "/store.apk";
	private static final String LOCALPATH_LAUNCHER = LauncherApplication.PATH_TEMP + "/launcher.apk";
	/**
	 * Prefix for marker names; a version and a suffix are appended with no separator, so launcher
	 * version 7 is looked up as PATH_TEMP immediately followed by "7launcher".
	 */
	private static final String LOCALPATH_TEMP = LauncherApplication.PATH_TEMP;

	public static final int EXCEPTION_AGE = 3;
	public static final int DELAY_TIME = 1000;
	/**
	 * Message code LauncherThread sends to DelayHandler to start a version request; onDestroy
	 * removes any that is still pending.
	 */
	public final static int MSG_WHAT = 69906;

	/**
	 * Handler on LauncherThread's looper, where requests and installs run; null until that thread
	 * has started running.
	 */
	private Handler handler = null;
	/**
	 * Created with the service, so it is bound to the looper of the thread that constructs the
	 * service, not to the worker.
	 */
	private DelayHandler dhandler = new DelayHandler();
	private LauncherThread thread = new LauncherThread();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Only starts the worker; the first version request follows once the worker has its looper
		// and handler.
		thread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending start message, clears the worker's queue and quits its looper so
		// Looper.loop returns and the thread can end; handler is null if the worker has not run
		// yet, hence the check.
		dhandler.removeMessages(MSG_WHAT);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler.getLooper().quit();
		}
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	/**
	 * Moves MSG_WHAT onto the worker handler, so the UpdateRequest is posted and run on the worker
	 * looper rather than on this handler's thread.
	 */
	private class DelayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_WHAT) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The flags are set by update and local_has_apk while a package is removed
						// and reinstalled; when either is set, no request is made for this
						// message.
						try {
							// 安装过程中不请求版本
							if (!TvLauncherActivity.is_init_launcher_flag && !TvLauncherActivity.is_init_store_flag) {
								handler.post(new UpdateRequest(UpdateService.this, UpdateService.this));
								Log.i("UpdateService", "post to request for the launcher version");
							}
						} catch (Exception e) {
							Log.i("UpdateService", "post Exception: " + e);
						}
					}
				});
			}
		}
	}

	public Runnable cRun = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(cRun, 1000);
		}
	};

	public class LauncherThread extends Thread {
		@Override
		public void run() {
			// Looper.prepare must come before new Handler(), because the no-argument Handler binds
			// to the current thread's looper.
			Looper.prepare();
			handler = new Handler();
			// Sent only after handler is assigned, so DelayHandler never posts to a null handler.
			dhandler.sendEmptyMessage(MSG_WHAT);
			Looper.loop();
		}
	}

	/**
	 * Callback for UpdateRequest's result. The string form of obj must be JSON whose "status"
	 * equals the string "200"; its "data" object then goes to checkversion. A null obj or another
	 * status does nothing further.
	 */
	@Override
	public void updateResponse(Runnable run, Object obj) {
		handler.postDelayed(cRun, 1000);

		if (obj != null) {
			try {
				JSONObject object = new JSONObject("" + obj);
				String status = object.getString("status");
				if (status.equals("200")) {
					Log.i("UpdateService", "back");
					checkversion(new JSONObject(obj.toString()).getJSONObject("data"));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the three fields only when the temp directory exists; a missing key or wrong type
	 * throws and is logged, so no update happens.
	 */
	public void checkversion(JSONObject data) {
		try {
			if ((new File(LauncherApplication.PATH_TEMP)).exists()) {
				String appVersion = data.getString("appVersion");
				String downloadPath = data.getString("downloadPath");
				int updateFlag = data.getInt("updateFlag");

				checkversion(updateFlag, appVersion, downloadPath);
			}
		} catch (Exception e) {
			Log.e("checkversion", "Exception: " + e);
		}
	}

	public void checkversion(int updateFlag, String appVersion, String downloadPath) {
		if (updateFlag == 0) {
			Log.i("UpdateService", "updateFlag is false!");
			return;
		}
		if (appVersion == null || appVersion.length() <= 0) {
			return;
		}
		try {
			// Comma-separated versions in a fixed order: index 0 for the "recommend" marker, 1
			// launcher, 2 store; for example "5,7,9" gives ["5","7","9"].
			String[] new_version = appVersion.split(",");

			if (new_version != null && new_version.length > 0) {

				if (checklocaldir(new_version)) {
					Log.i("UpdateService", "UpdateService is the new version.");
				} else if ((new File(LOCALPATH_TEMP)).exists() && !checklocaldir(new_version)) {
					Log.i("UpdateService", "UpdateService is the old version.");
					checkversion(downloadPath, new_version);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void checkapk() {
		boolean launcher_flag = ((new File(LOCALPATH_LAUNCHER)).exists()) ? true : false;
		boolean store_flag = ((new File(LOCALPATH_STORE).exists())) ? true : false;
	}

	/**
	 * Builds the three download URLs with changeend and hands them to update; with fewer than
	 * three versions the indexing throws inside the try and nothing is downloaded.
	 */
	public void checkversion(String downloadPath, String[] new_version) {
		Log.i("UpdateService", "init version []");
		String[] apk_path = new String[3];
		if (downloadPath == null || downloadPath.length() <= 0) {
			return;
		}
		try {
			apk_path[0] = changeend(0, downloadPath, new_version[0]);
			apk_path[1] = changeend(1, downloadPath, new_version[1]);
			apk_path[2] = changeend(2, downloadPath, new_version[2]);
			update(apk_path, new_version);
		} catch (Exception e) {
		}

	}

	/**
	 * Maps an index to a file name under BASE_URL plus downloadPath: type 1, downloadPath "d/" and
	 * version "7" give BASE_URL + "d/launcher7.apk". An unknown type or an empty downloadPath
	 * returns "".
	 */
	public String changeend(int type, String downloadPath, String apk_version) {

		String ret_path = "";
		if (downloadPath == null || downloadPath.length() <= 0) {
			return ret_path;
		}
		switch (type) {
		case 0:
			ret_path = BASE_URL + downloadPath + "xcgamecenter" + apk_version + ".apk";
			break;
		case 1:
			ret_path = BASE_URL + downloadPath + "launcher" + apk_version + ".apk";
			break;
		case 2:
			ret_path = BASE_URL + downloadPath + "store" + apk_version + ".apk";
			break;
		default:
			break;
		}
		return ret_path;
	}

	/**
	 * Handles the launcher and then the store, each only when its marker for the new version is
	 * missing; index 0 is not downloaded here. An empty launcher URL returns before the store is
	 * checked.
	 */
	public void update(String[] apk_path, String[] new_version) {
		Log.i("UpdateService", "update");
		if (apk_path.length != 3)
			return;

		if (!(new File(LOCALPATH_TEMP + new_version[1] + "launcher")).exists()) {

			String apk_path_launcher = apk_path[1];
			if (apk_path_launcher == null || apk_path_launcher.length() <= 0) {
				return;
			}
			try {

				CmdUtil.wget(apk_path_launcher, LOCALPATH_LAUNCHER);
				boolean download_flag = (new File(LOCALPATH_LAUNCHER)).exists();
				if (download_flag) {

					// Raised before uninstalling so DelayHandler skips version requests until this
					// attempt ends; each exit path of this block clears it again.
					TvLauncherActivity.is_init_launcher_flag = true;
					CmdUtil.uninstall(UpdateService.this, "com.ixsario.android.tvlauncher", new UninstallObserver(UpdateService.this, "com.ixsario.android.tvlauncher"));
					// Waits 2000 ms before checking whether the package is gone; installation is
					// tried only if isInstalled then reports false.
					SystemClock.sleep(2000);

					boolean success_is_installed = LauncherApplication.isInstalled(UpdateService.this, "com.ixsario.android.tvlauncher");
					if (!success_is_installed) {

						LauncherApplication.installApk(UpdateService.this, LOCALPATH_LAUNCHER);
						boolean success_install = LauncherApplication.isInstalled(UpdateService.this, "com.ixsario.android.tvlauncher");
						if (success_install) {
							new File(LOCALPATH_LAUNCHER).delete();
						}
						TvLauncherActivity.is_init_launcher_flag = false;
					}
					TvLauncherActivity.is_init_launcher_flag = false;
				}

			} catch (Exception e) {
				TvLauncherActivity.is_init_launcher_flag = false;
				Log.i("UpdateService", "Exception: " + e);

			} finally {
				// Runs on every path, including a failed install, so no launcher apk is left for
				// local_has_apk to pick up later.
				boolean launcher_flag = (new File(LOCALPATH_LAUNCHER).exists()) ? true : false;
				if (launcher_flag)
					new File(LOCALPATH_LAUNCHER).delete();
			}

		}
		if (!(new File(LOCALPATH_TEMP + new_version[2] + "store")).exists()) {

			String apk_path_store = apk_path[2];
			if (apk_path_store == null || apk_path_store.length() <= 0) {
				return;
			}
			try {

				CmdUtil.wget(apk_path_store, LOCALPATH_STORE);
				boolean download_flag = (new File(LOCALPATH_STORE)).exists();
				if (!download_flag)
					return;
				else {

					// Same steps as the launcher block: flag raised, package removed, 2000 ms
					// wait, reinstall only if the package is gone, flag cleared on each path.
					TvLauncherActivity.is_init_store_flag = true;
					CmdUtil.uninstall(UpdateService.this, "tv.ixsario.appstore", new UninstallObserver(UpdateService.this, "tv.ixsario.appstore"));
					SystemClock.sleep(2000);
					// 判断是否卸载成功
					boolean success_is_installed = LauncherApplication.isInstalled(UpdateService.this, "tv.ixsario.appstore");
					if (!success_is_installed) {

						// 安装
						LauncherApplication.installApk(UpdateService.this, LOCALPATH_STORE);
						// 判断安装成功
						boolean success_install = LauncherApplication.isInstalled(UpdateService.this, "tv.ixsario.appstore");
						if (success_install) {
							// 删除文件

							new File(LOCALPATH_STORE).delete();
						}
						TvLauncherActivity.is_init_store_flag = false;
					}
					TvLauncherActivity.is_init_store_flag = false;
				}

			} catch (Exception e) {
				TvLauncherActivity.is_init_store_flag = false;
				Log.i("UpdateService", "Exception: " + e);

			} finally {
				boolean store_flag = ((new File(LOCALPATH_STORE).exists())) ? true : false;
				if (store_flag)
					new File(LOCALPATH_STORE).delete();
			}

		}
	}

	/**
	 * Reinstalls the store and then the launcher from apk files already at the fixed download
	 * paths, without contacting the server; each step runs only if its file exists.
	 */
	public void local_has_apk() {
		// 本地有
		boolean store_flag = ((new File(LOCALPATH_STORE).exists())) ? true : false;
		if (store_flag) {
			try {
				// 卸载
				TvLauncherActivity.is_init_store_flag = true;
				// No observer and no wait, so isInstalled is checked as soon as the uninstall call
				// returns.
				CmdUtil.uninstall(UpdateService.this, "tv.ixsario.appstore", null);
				boolean success_is_install = LauncherApplication.isInstalled(UpdateService.this, "tv.ixsario.appstore");
				if (!success_is_install) {
					// 安装
					LauncherApplication.installApk(UpdateService.this, LOCALPATH_STORE);
					// 判断安装成功
					boolean success_install = LauncherApplication.isInstalled(UpdateService.this, "tv.ixsario.appstore");
					if (success_install) {
						// 删除文件
						new File(LOCALPATH_STORE).delete();
					}
					TvLauncherActivity.is_init_store_flag = false;
				}
				TvLauncherActivity.is_init_store_flag = false;
			} catch (Exception e) {

			} finally {
				TvLauncherActivity.is_init_store_flag = false;
			}

		}

		// 本地有
		boolean launcher_flag = (new File(LOCALPATH_LAUNCHER).exists()) ? true : false;
		if (launcher_flag) {
			try {
				// 卸载
				TvLauncherActivity.is_init_launcher_flag = true;
				CmdUtil.uninstall(UpdateService.this, "com.ixsario.android.tvlauncher", null);
				// 判断是否卸载成功
				boolean success_is_install = LauncherApplication.isInstalled(UpdateService.this, "com.ixsario.android.tvlauncher");
				if (!success_is_install) {
					// 安装
					LauncherApplication.installApk(UpdateService.this, LOCALPATH_LAUNCHER);
					// 判断安装成功
					boolean success_install = LauncherApplication.isInstalled(UpdateService.this, "com.ixsario.android.tvlauncher");
					if (success_install) {
						// 删除文件
						new File(LOCALPATH_LAUNCHER).delete();
					}
					TvLauncherActivity.is_init_launcher_flag = false;

				}

				TvLauncherActivity.is_init_launcher_flag = false;
			} catch (Exception e) {

			} finally {

				TvLauncherActivity.is_init_launcher_flag = false;
			}

		}

	}

	/**
	 * True only when all three markers exist: versions ["5","7","9"] need PATH_TEMP followed
	 * directly by "5recommend", "7launcher" and "9store". Each flag includes the previous one, so
	 * the checks stop at the first missing marker.
	 */
	public boolean checklocaldir(String[] new_version) {
		boolean taiyang_flag = (new File(LOCALPATH_TEMP + new_version[0] + "recommend")).exists();
		boolean launcher_flag = taiyang_flag && (new File(LOCALPATH_TEMP + new_version[1] + "launcher")).exists();
		boolean store_flag = launcher_flag && (new File(LOCALPATH_TEMP + new_version[2] + "store")).exists();

		boolean all_flag = false;
		if (taiyang_flag && launcher_flag && store_flag) {
			all_flag = true;
		}
		return all_flag;
	}

	/**
	 * Passed to CmdUtil.uninstall by update; receives the package delete result and turns return
	 * code 1 into a success boolean for the overload below.
	 */
	class UninstallObserver extends IPackageDeleteObserver.Stub {
		private Context ctx;
		private String pkgName;

		public UninstallObserver(Context ctx, String pkgName) {
			this.ctx = ctx;
			this.pkgName = pkgName;
		}

		@Override
		public void packageDeleted(String packageName, int returnCode) throws RemoteException {
			packageDeleted(returnCode == 1);
		}

		public void packageDeleted(boolean succeeded) throws RemoteException {
		}
	}

}
