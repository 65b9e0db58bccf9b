package com.ixsario.android.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import app.android.applicationxc.R;
import com.talrafen.android.util.TextSwitcherUtil;
import com.talrafen.core.util.StreamUtil;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.getapp.GetApkResponse;
import com.ixsario.android.launcher.userapp.UserAppResponse;
import com.ixsario.android.launcher.util.CmdUtil;
import com.ixsario.android.launcher.util.DatabaseUtil;
import com.ixsario.android.launcher.view.ImageLoader;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.appstore.logic.ConsumerRequestAlreadyActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class AlreadyLoadAppActivity extends
	AsyncTaskActivity<ApplicationEntity,Void> implements UserAppResponse,GetApkResponse,ConsumerRequestAlreadyActivity.requestConsumer {

	Workspace workspace = null;
	LeftDockbar dockleftbar = null;

	ViewGroup switchBar = null;
	
	/**
	 * Static, so shared by every instance. Apps in it cannot be uninstalled (await_install is
	 * shown instead). release() clears it.
	 */
	public static List<ApplicationEntity> installQueue = new ArrayList<ApplicationEntity>();
	/** 用于存储下载推送的数据 */
	public static ArrayList<String> ad_title = new ArrayList<String>();

	private static View leftButton = null;
	private static View rightButton = null;

	private int appcounts;
	List<String> uninstallQueue;
	PackageManager packageManager;
	private boolean backTvlauncher;
	public boolean is_ok_Shake;
	public Handler handler_alloperate;
	public HashMap<String, UninstallObserver> uninstall_Queue;
	public View temp_v;
	public Handler downloadHandler;
	private Thread downTh;
	private Thread imgdownTh;
	private boolean rootFlag;
	public Process pro;
	private int btn_music_cmd;
	int tv_index;
	private State state;
	private Toast uninstallToast;

	class DownloadThread extends Thread {

		@Override
		public void run() {
			// The thread gets its own Looper so downloadHandler is bound to it, and everything
			// posted through sendDownReq runs here rather than on the UI thread. loop() does not
			// return until the looper quits.
			Looper.prepare();
			downloadHandler = new Handler();
			Looper.loop();
		}
	}

	public void startActivity(View view) {
		
		Log.e("startActivity", "startActivity");
		if (view == null) {
			return;
		}
		ApplicationEntity app = (ApplicationEntity) view
				.getTag(R.id.itemsactionTAG);

		// In shake mode, a click asks to uninstall instead of launching.
		if (LauncherApplication.isShake) {
			uninstallApplication(view);
		} else if (app != null) {
			// 同一应用正在启动时不重复处理
			if (app.getPackageName().equalsIgnoreCase(state.getpkgName())
					&& state.getIsIn()) {
				return;
			}
			// The package is marked as in progress before the uninstall-queue and install checks,
			// so it stays marked even when only a toast is shown below.
			state.set(
					app.getPackageName(), true);
			String pkgName = app.getPackageName();

			if (uninstallQueue.contains(pkgName)) {
				ToastunOrinstall(app.getName(), R.string.wait_uninstall);
			} else if (pkgName == null || isInstalling(pkgName)
					|| LauncherApplication.includeApps.containsKey(pkgName)
					&& CmdUtil.isInstalled(this, pkgName)) {
				view.requestFocus();
				String path = LauncherApplication.PATH_LAUNCHER_SDCARD
						+ "__game_helper/" + app.getPackageName();
				// An empty or missing helper folder leads to startActivity2; a folder with files
				// leads to startActivity(String).
				if (isEmpty(path)) {
					if (isInstalling(app.getPackageName())) {
						ToastunOrinstall(app.getName(), R.string.Installer_install);
					} else {
						startActivity2(app.getPackageName());
					}

				} else if (isInstalling(app.getPackageName())) {
					ToastunOrinstall(app.getName(), R.string.Installer_install);
				} else {
					startActivity(app.getPackageName());
				}
				// sendcmdtoservice sends whatever btn_music_cmd holds, so the field must be set
				// before the call.
				btn_music_cmd = 4;
				sendcmdtoservice();
			}
		} else {
			// With no entity tag, the click is retried on the parent, walking up until a tagged
			// view or a non-View parent is reached.
			ViewParent pView = view.getParent();
			if (pView instanceof View) {
				startActivity((View) pView);
			}
		}
	}

	/**
	 * Returns true when the path is missing, is not a directory (listFiles gives null), or is an
	 * empty directory.
	 */
	public static final boolean isEmpty(String path) {

		File f = new File(path);
		if (f.exists()) {
			File[] children = f.listFiles();

			/* 该文件夹内容完整 */
			if (children != null && children.length != 0)
				return false;
		}

		return true;
	}

	public void uninstallApplication(View view) {

		if (temp_v == null) {
			temp_v = view;
		}
		View pView = null;
		// Accepts the view itself when it is an AppButton or ShotcutLeftButton, otherwise its
		// parent. If the parent is neither, the call recurses further up.
		if (view instanceof View
				&& ((view instanceof AppButton) || (view instanceof ShotcutLeftButton))) {
			pView = view;
		} else if (view != null && view.getParent() instanceof View) {
			pView = (View) view.getParent();
		} else {
			return;
		}

		if ((pView instanceof AppButton) || (pView instanceof ShotcutLeftButton)) {
			final View appView = pView;
			final ApplicationEntity app = (ApplicationEntity)  pView
					.getTag(R.id.itemsactionTAG);
			if (installQueue.contains(app)) {
				ToastunOrinstall(app.getName(),R.string.await_install);
				return;
			}
			if (app != null) {			

				final View layout = LayoutInflater.from(this).inflate(
						R.layout.dialog, null);
				Button bt_sure = (Button) layout
						.findViewById(R.id.uninstall_confirm);
				Button bt_cancel = (Button) layout
						.findViewById(R.id.uninstall_cancel);
				bt_sure.setFocusableInTouchMode(true);
				bt_sure.requestFocus();
				final Dialog dialog = new Dialog(this, R.style.MyDialog);
				dialog.setContentView(layout);
				dialog.setCancelable(false);
				dialog.show();
				bt_sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The package enters uninstallQueue before uninstalling starts. This
						// ignores repeated confirm clicks, and startActivity then shows
						// wait_uninstall for it.
						if (!uninstallQueue.contains(app.getPackageName())) {
							uninstallQueue.add(app.getPackageName());

							handler_alloperate.post(new Runnable() {

								@Override
								public void run() {
									Log.e("AlreadyLoadAppActivity",
											"uninstall_wait");
									TextView install_state = (TextView) appView
											.findViewById(R.id.uninstall_state);
									install_state.setVisibility(View.VISIBLE);
									install_state
											.setBackgroundDrawable(getResources()
													.getDrawable(
															R.drawable.uninstall_wait));
									View v = appView
											.findViewById(R.id.uninstall);
									v.clearAnimation();
									if (LauncherApplication.isShake) {
										v.setVisibility(View.VISIBLE);
									} else {
										v.setVisibility(View.INVISIBLE);
									}
								}
							});

							// Without rootFlag, the uninstall is started here and the dialog is
							// passed to startUninstall. With rootFlag, the work is handed to
							// sendDownloadUnload and the dialog is closed at once.
							if (!rootFlag) {
								unsintallPackage(AlreadyLoadAppActivity.this,
										app.getPackageName(), appView, app);
								startUninstall(app.getPackageName(), dialog);
							} else {
								sendDownloadUnload(new Runnable() {

									@Override
									public void run() {

										unsintallPackage(
												AlreadyLoadAppActivity.this,
												app.getPackageName(), appView,
												app);
									}
								});
								dialog.dismiss();
							}
						}
					}
				});
				bt_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						btn_music_cmd = 2;
						sendcmdtoservice();
						dialog.dismiss();
					}

				});
			}

		} else {
			uninstallApplication((View) view.getParent());
		}
		temp_v = null;
	}

	public void unsintallPackage(Context ctx, String pkgName, final View pView,
			final ApplicationEntity app) {
		handler_alloperate.post(new Runnable() {

			@Override
			public void run() {
				TextView install_state = (TextView) pView
						.findViewById(R.id.uninstall_state);
				install_state.setVisibility(View.VISIBLE);
				install_state.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.uninstall_doing));
			}
		});

		// Local data (database row, icon, config, helper images) is removed before the uninstall
		// is issued, whatever its outcome.
		removeData(pkgName);
		// Only is_for_xc_test == 3 takes the UNINSTALL_BY_TCL path. Its observer is kept in
		// uninstall_Queue keyed by package name instead of being handed to CmdUtil.uninstall.
		if (LauncherApplication.is_for_xc_test == 3) {
			uninstall_Queue.put(app.getPackageName(), new UninstallObserver(
					AlreadyLoadAppActivity.this, app.getPackageName(), pView,
					app.getName()));
			UNINSTALL_BY_TCL(app.getPackageName());
		} else {
			CmdUtil.uninstall(this, app.getPackageName(), new UninstallObserver(
					AlreadyLoadAppActivity.this, app.getPackageName(), pView,
					app.getName()));
		}
	}

	/**
	 * 删除数据库用户应用信息及本地缓存图标和配置
	 * 
	 */
	private void removeData(String pkgName) {

		// Decremented on every call, with no lower bound.
		appcounts--;
		DatabaseUtil.removeUserApp(pkgName);
		String icon = LauncherApplication.PATH_LAUNCHER_SDCARD + "app_icons/"
				+ pkgName + ".png";
		File file = new File(icon);
		if (file.exists()) {
			CmdUtil.rm(icon);
		}

		String confg = LauncherApplication.PATH_LAUNCHER + "cfg/" + pkgName
				+ ".properties";
		file = new File(confg);
		if (file.exists()) {
			CmdUtil.rm(confg);
		}

		String helppicure = LauncherApplication.PATH_LAUNCHER_SDCARD
				+ "__game_helper/" + pkgName;
		file = new File(helppicure);
		if (file.exists()) {
			CmdUtil.rm(helppicure);
		}

	}

	/**
	 * 删除应用配置
	 * 
	 */
	private void removecfg(String pkgName) {
		String confg = LauncherApplication.PATH_LAUNCHER + "cfg/" + pkgName
				+ ".properties";
		File file = new File(confg);
		if (file.exists()) {
			CmdUtil.rm(confg);
		}
	}

	/**
	 * 删除应用图标
	 * 
	 */
	private void removeicon(String pkgName) {
		String icon = LauncherApplication.PATH_LAUNCHER_SDCARD + "app_icons/"

		+ pkgName + ".png";
		File file = new File(icon);
		if (file.exists()) {
			CmdUtil.rm(icon);
		}
	}

	/**
	 * 删除应用帮助图片
	 * 
	 */
	private void removehelpImage(String pkgName) {
		String helppicure = LauncherApplication.PATH_LAUNCHER_SDCARD
				+ "__game_helper/" + pkgName;
		File file = new File(helppicure);
		if (file.exists()) {
			CmdUtil.rm(helppicure);
		}
	}

	/* 主屏幕翻页 */
	public void nextScreen(View view) {

		workspace.nextScreen();
	}

	/* 主屏幕翻页 */
	public void prevScreen(View view) {

		workspace.prevScreen();
	}

	/**
	 * 销毁时释放资源
	 * 
	 */
	public void release() {

		if (installQueue != null) {
			installQueue.clear();
		}
		if (pro != null) {
			pro.destroy();
			pro = null;
		}
		if (downTh != null) {
			downTh.interrupt();
			downTh = null;
		}
		if (imgdownTh != null) {
			imgdownTh.interrupt();
			imgdownTh = null;
		}
		
		Intent intent = new Intent(this, MusicService.class);
		stopService(intent);
		ImageLoader.getInstance().clear();
		com.ixsario.android.recommend.util.CmdUtil.controlHome(0);

	}

	public void sendDownReq(Runnable r) {
		sendDownReq(r, 0);
	}

	/**
	 * Runs r on the download thread, after delay milliseconds when delay is above 0. If no handler
	 * exists yet, this starts a new DownloadThread and blocks the caller for 1000 ms so the thread
	 * can assign downloadHandler. If the handler is still null after that wait, r is dropped
	 * without notice.
	 */
	public void sendDownReq(Runnable r, int delay) {
		if (downloadHandler == null) {
			if (downTh != null && downTh.isAlive()) {
				downTh.interrupt();
			}
			downTh = new DownloadThread();
			downTh.start();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		if (downloadHandler != null) {
			if (delay <= 0)
				downloadHandler.post(r);
			else
				downloadHandler.postDelayed(r, delay);
		}
	}

	/**应用已在数据库中登记为已安装时提示并返回true。*/
	private boolean remove_external_app(String pkgName,String name,
			Intent intent) {
		boolean stop = false;
		if (CmdUtil.isInstalledDatabase(packageManager, pkgName)) {
			stop = true;
			ToastunOrinstall(name, R.string.installed);
		}
		return stop;
	}

	/**
	 * Adds each key of install.properties to list, overwriting existing keys. Values that do not
	 * parse as int are stored as -1. A missing file leaves list unchanged, and any read error is
	 * only logged.
	 */
	public static void getInstallList(HashMap<String, Integer> list) {
		Properties props = new Properties();
		File file = new File(LauncherApplication.PATH_LAUNCHER
				+ "install.properties");
		boolean b = file.exists();
		try {
			if (b) {
				props.load(new FileInputStream(file));
				Enumeration<Object> keys = props.keys();
				while (keys.hasMoreElements()) {
					Object object = keys.nextElement();
					if (object != null) {
						int value = -1;
						try {
							value = Integer.parseInt(props.get(object)
									.toString());
						} catch (Exception e) {
							// 非数字时保持-1
						}
						list.put(object.toString(), value);

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void sendcmdtoservice() {
		// Values sent from this class are 2 (uninstall cancelled) and 4 (launch, or exit without
		// finishing).
		Intent intent = new Intent("com.ixsario.android.launcher.bntmusic.CONTROL_ACTION");
		intent.putExtra("cmd", btn_music_cmd);
		super.sendBroadcast(intent);
	}

	/**点击向左的控制按钮*/
	public void btnLeftClick(HorizontalScrollView view) {

		// The switch bar shows a window of five consecutive visible children starting at
		// getIndex(). Shifting left hides the last one and shows the one before the first. For
		// example, visible 2..6 becomes 1..5.
		int index = getIndex();
		if (index >= 0) {
			switchBar.getChildAt(index + 4).setVisibility(View.GONE);
			switchBar.getChildAt(index - 1).setVisibility(View.VISIBLE);
			// The new first index is index - 1, so at index 1 the window now starts at 0 and the
			// left arrow is disabled.
			if (index <= 1) {
				if (leftButton == null) {
					leftButton = findViewById(R.id.main_left_arraw_id);
				}
				leftButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_left_arraw_non));
				set(leftButton, false);
			}
			if (index < switchBar.getChildCount() - 4) {

				if (rightButton == null) {
					rightButton = findViewById(R.id.main_right_arraw_id);
				}
				rightButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_right_arraw_bg));
				set(rightButton, true);
			}
			switchBar.requestLayout();

		}

	}

	private void set(View v, boolean flag) {
		v.setFocusable(flag);
		v.setClickable(flag);
	}

	/**获取控制条中第一个可见项的下标*/
	public int getIndex() {
		// Returns -1 when no child is visible; both arrow handlers then do nothing.
		int index = -1;
		for (int i = 0; i < switchBar.getChildCount(); i++) {
			View view = switchBar.getChildAt(i);
			if (view.getVisibility() == View.VISIBLE) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**点击向右的控制按钮*/
	public void btnRightClick(HorizontalScrollView view) {
		int index = getIndex();
		if (index >= 0) {
			// Shifting right hides the first child and shows index + 5. For example, visible 2..6
			// becomes 3..7.
			switchBar.getChildAt(index).setVisibility(View.GONE);
			switchBar.getChildAt(index + 5).setVisibility(View.VISIBLE);
			if (index >= 0) {
				if (leftButton == null) {
					leftButton = findViewById(R.id.main_left_arraw_id);
				}
				leftButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_left_arraw_bg));
				set(leftButton, true);
			}
			// After the shift the last visible child is index + 5. When index is childCount - 6,
			// that is the final child, so the right arrow is disabled.
			if (index >= switchBar.getChildCount() - 6) {
				if (rightButton == null) {
					rightButton = findViewById(R.id.main_right_arraw_id);
				}
				rightButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_right_arraw_non));
				set(rightButton, false);
			}
			switchBar.requestLayout();
		}
	}

	/**点击布空白处*/
	public void OnBlankclick(View view) {
		try {

			if (is_ok_Shake) {
				is_ok_Shake = false;
			}
			LauncherApplication.isShake = false;
			if (workspace != null) {
				if (workspace.isDeleteModel()) {
					workspace.setDeleteModel(false);
					dockleftbar.setDeleteModel(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**退出*/
	public void exit(boolean isExit) {

		// finish() comes first, then release() clears the static installQueue, destroys pro,
		// interrupts both worker threads and stops MusicService.
		if (isExit) {

			finish();
			release();

		} else {

			btn_music_cmd = 4;
			sendcmdtoservice();
		}
	}

	/**获取Bitmap*/
	public static Bitmap getBitmap(String fileName) {
		// Returns null on any IOException, including a missing file. decodeStream may also return
		// null for undecodable data.
		InputStream is = null;
		try {
			is = new BufferedInputStream(new FileInputStream(fileName));
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			StreamUtil.close(is);
		}
	}

	private void ToastPromptAlreadyLoadAc(int resoutId_Text) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View toastRoot = inflater.inflate(R.layout.toast_prompt,
				(ViewGroup) findViewById(R.id.toast_prompt));
		TextView TextToast = (TextView) toastRoot
				.findViewById(R.id.toast_prompt_text);
		TextToast.setText(getString(resoutId_Text));

		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.show();

	}

	private void ToastPromptAlreadyLoadAc_delete(int resoutId_Text) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View toastRoot = inflater.inflate(R.layout.toast_deletedatabase,
				(ViewGroup) findViewById(R.id.toast_prompt));
		TextView TextToast = (TextView) toastRoot
				.findViewById(R.id.toast_prompt_text);
		TextToast.setText(getString(resoutId_Text));

		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastRoot);
		toast.show();

	}

	/**显示应用名加提示文字的Toast*/
	private void ToastunOrinstall(String Packagename, int resoutId_Text) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View toastRoot = inflater.inflate(R.layout.toast_prompt,
				(ViewGroup) findViewById(R.id.toast_prompt));
		TextView TextToast = (TextView) toastRoot
				.findViewById(R.id.toast_prompt_text);
		// The text is the app name followed directly by the resource string, with no separator.
		TextToast.setText(Packagename + getString(resoutId_Text));

		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.show();

	}

	private void ToastUNinstall(String pkgName, int resoutId_Text) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View toastRoot = inflater.inflate(R.layout.toastuninstallprompt,
				(ViewGroup) findViewById(R.id.toast_prompt));
		TextView TextToast = (TextView) toastRoot
				.findViewById(R.id.toast_uninstallprompttext);
		TextToast.setText(pkgName + getString(resoutId_Text));
		// The toast is kept in uninstallToast, replacing any previous one.
		uninstallToast = new Toast(this);
		uninstallToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		uninstallToast.setDuration(Toast.LENGTH_SHORT);
		uninstallToast.setView(toastRoot);
		uninstallToast.show();

	}

	/**启动接收广告信息*/
	public void adPlay(){

		// getad runs on its own thread; titles appear only once ad_title has entries when a tick
		// fires.
		new Thread() {
			@Override
			public void run() {

				getad();
			}
		}.start();

		final Handler handler_tv_alread = new Handler();
		TextSwitcherUtil.setInAnimation(this, R.id.msg_text,
				android.R.anim.fade_in);
		TextSwitcherUtil.setInAnimation(this, R.id.msg_text,
				android.R.anim.fade_out);
		final TextSwitcher msg_text = (TextSwitcher) findViewById(R.id.msg_text);

		msg_text.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView tv = new TextView(AlreadyLoadAppActivity.this);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				tv.setTextColor(getResources().getColorStateList(
						R.color.top_color_ad));
				return tv;
			}
		});

		final Runnable runnable = new Runnable() {
			@Override
			public void run() {

				// Every 5000 ms the next title is shown. When tv_index reaches the size, that tick
				// only resets it to 0, so no new title appears for one cycle. Once ad_title is
				// empty, the loop stops and is not rescheduled here.
				if (ad_title.size() != 0) {
					if (tv_index < ad_title.size()) {
						msg_text.setText(ad_title.get(tv_index));
						tv_index++;
					} else {
						tv_index = 0;
					}
					handler_tv_alread.postDelayed(this, 5000);
				}
			}
		};
		handler_tv_alread.postDelayed(runnable, 5000);
	}

	/**退出删除模式并返回推荐页*/
	public void back() {

		LauncherApplication.isShake = false;

		if (workspace.isDeleteModel()) {
			if (workspace != null) {
				if (workspace.isDeleteModel()) {
					workspace.setDeleteModel(false);
					dockleftbar.setDeleteModel(false);
				}
			}
		}
		try {
			// Set before the recommend screen is started, even if starting it then fails.
			backTvlauncher = true;
			Intent intent = new Intent("com.ixsario.launcher.RECOMMEND_ACTION");
			startActivity(intent);
			overridePendingTransition(R.anim.inout, R.anim.inout);

		} catch (Exception e) {
			Log.e("AlreadyLoadAppActivity", "back wrong");
		}
	}
	
	/**存在帮助图片时打开应用帮助页*/
	public void popUpHelpFace(String pkgName) {
		String path = LauncherApplication.PATH_LAUNCHER_SDCARD
				+ "__game_helper/" + pkgName;

		File f = new File(path);
		if (f.exists()) {
			// Uses the same non-empty test as isEmpty; with no helper files, nothing opens.
			String[] children = f.list();

			/* 该文件夹内容完整 */
			if (children != null && children.length > 0) {
				Intent intent = new Intent(this,
						 com.ixsario.android.recommend.appstore.ApplicationHelpActivity.class);
				intent.putExtra("package", pkgName);
				intent.putExtra("from", "shareKey");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}

	}
}
