package com.ixsario.android.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import app.android.applicationxc.R;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.getapp.GetApkResponse;
import com.ixsario.android.launcher.userapp.UserAppResponse;
import com.ixsario.android.launcher.util.CmdUtil;
import com.ixsario.android.launcher.util.HttpUtil;
import com.ixsario.android.launcher.view.ImageLoader;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.appstore.logic.ConsumerRequestAlreadyActivity;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

public class AlreadyLoadAppActivity extends AsyncTaskActivity<ApplicationEntity, Void> implements UserAppResponse,
		GetApkResponse, ConsumerRequestAlreadyActivity.requestConsumer {
	Workspace workspace = null;

	LeftDockbar dockleftbar = null;

	LayoutInflater lif = null;
	ViewGroup switchBar = null;
	private ImageView exit_img;
	private static AlreadyLoadAppActivity instance;
	private HashMap<String, PackageInfo> infos;
	private int appcounts;
	private boolean needLoadLeftDock;

	private long lastTime;
	private boolean backTvlauncher;
	private Dialog updateXCApp_prompt_dialog;
	DragLayer mDragLayer;
	public Handler handler_alloperate;
	public long entertime;
	public long starttime;
	public boolean is_ok_Shake;
	public Button uninstallBt;
	private int btn_music_cmd;

	private View.OnTouchListener switchbar_touchListener;
	private View.OnClickListener switchbar_clickListener;
	public View.OnFocusChangeListener focuschangelintener;
	
	PackageManager packageManager;

	private void init() {
		try {
			instance = this;
			handler_alloperate = new ApplicationInstallHandler();
			ImageLoader.getInstance();

			workspace = (Workspace) findViewById(R.id.workspace);
			this.switchBar = (ViewGroup) findViewById(R.id.switch_bar);
			this.lif = LayoutInflater.from(this);
			dockleftbar = (LeftDockbar) findViewById(R.id.dock_left_bar);
			mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
			workspace.setDragController(mDragLayer);
			workspace.setActivity(this);
			workspace.setLeftDockbar(dockleftbar);
			mDragLayer.setWorkspace(workspace);
			mDragLayer.setLeftDockbar(dockleftbar);

			workspace.setScreenListener(new ScreenListener() {
				@Override
				public void onScreenChanged(int screenNumber) {
					handleScreenChanged(screenNumber);
				}

				@Override
				public void onScreenAdded(int screenNumber) {
					// the switch bar holds at most nine page buttons
					if (screenNumber > 8) {
						return;
					}
					SwitchButton switchButton = (SwitchButton) lif.inflate(
							R.layout.switch_button, null);
					switchButton.setTextSize(getResources().getDimension(
							R.dimen.switch_font_size_default));
					switchBar.addView(switchButton);
					// Page labels are 1-based, while the index and tag stay 0-based.
					switchButton.setText(String.valueOf(screenNumber + 1));
					switchButton.setLeftDockBar(dockleftbar);
					switchButton.setIndex(screenNumber);
					switchButton.setTag(R.string.switch_index, screenNumber);
					switchButton.setOnTouchListener(switchbar_touchListener);
					switchButton.setOnClickListener(switchbar_clickListener);
					switchButton.setOnFocusChangeListener(focuschangelintener);
					switchButton.setTextColor(getResources().getColorStateList(R.color.switch_color));
					switchButton.setWorkspace(workspace);
					switchButton.setContext(AlreadyLoadAppActivity.this);
					switchButton.setCellLayout(workspace
							.getCellLayout(screenNumber));
				}
			});

			exit_img = (ImageView) findViewById(R.id.back_icon);
			exit_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LauncherApplication.isShake = false;
					// In delete mode, the back icon leaves delete mode instead of leaving the
					// screen.
					if (!workspace.isDeleteModel()) {
						try {
							backTvlauncher = true;
							Intent intent = new Intent(
									AlreadyLoadAppActivity.this,
									TvLauncherActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.inout,
									R.anim.inout);
						} catch (Exception e) {
							Log.e("AlreadyLoadAppActivity", "back wrong");
						}
					} else if (workspace.isDeleteModel() == true) {
						if (workspace != null && workspace.isDeleteModel()) {
							workspace.setDeleteModel(false);
							dockleftbar.setDeleteModel(false);
						}
					}
				}
			});

			exit_img.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View arg0, boolean arg1) {
				}
			});
			
			exit_img.requestFocus();
			exit_img.requestFocusFromTouch();

			final HorizontalScrollView select = (HorizontalScrollView) findViewById(R.id.switch_scroll);
			View v = findViewById(R.id.main_left_arraw_id);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					btn_music_cmd = 5;
					sendcmdtoservice();
					btnLeftClick(select);
				}
			});

			v = findViewById(R.id.main_right_arraw_id);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					btn_music_cmd = 5;
					sendcmdtoservice();
					btnRightClick(select);
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
		uninstallBt = (Button)findViewById(R.id.uninstallBt);
		uninstallBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					if (!workspace.isDeleteModel() && workspace != null&& !workspace.isDeleteModel()) {
						workspace.setDeleteModel(true);
						dockleftbar.setDeleteModel(true);
					}
					LauncherApplication.isShake = true;
			}
		});
		
		com.ixsario.android.recommend.util.CmdUtil.controlHome(1);
		this.scheduleTask(0);
		
	}

	@Override
	protected void onTaskCancelled() {
		super.onTaskCancelled();
	}

	/**
	 * Copies an asset to the path given in package_name, deleting any existing file first and then
	 * making it world-accessible. Returns true only when every step succeeds.
	 */
	public boolean saveToFile(String package_name, String fileName) {
		boolean bFlag = false;
		final int BUFFER_SIZE = 1024;
		byte[] buf = new byte[BUFFER_SIZE];
		int size = 0;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		try {
			bis = new BufferedInputStream(getAssets().open(fileName));
			CmdUtil.rm(package_name);
			fos = new FileOutputStream(package_name);
			while ((size = bis.read(buf)) != -1) {
				fos.write(buf, 0, size);
			}
			fos.close();
			bis.close();
			CmdUtil.chmod(package_name, 777);
			bFlag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bFlag;
	}

	/**
	 * Selects and focuses only the button at screenNumber; a screen with no button selects none.
	 */
	public void handleScreenChanged(int screenNumber) {
		int count = switchBar.getChildCount();
		for (int i = 0; i < count; i++) {
			SwitchButton button = (SwitchButton) switchBar.getChildAt(i);
			button.setSelected(i == screenNumber);
			if (i == screenNumber) {
				button.requestFocus();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (is_ok_Shake)
				is_ok_Shake = false;
			// ignore repeated back presses within 500 ms
			if (lastTime > 0&& System.currentTimeMillis() - lastTime < 500) {
				// Every ignored press also restarts the 500 ms window, so fast repeated presses
				// stay ignored until the key has been quiet for 500 ms.
				lastTime = System.currentTimeMillis();
				return true;
			}
			lastTime = System.currentTimeMillis();
			LauncherApplication.isShake = false;
			// In delete mode, Back only leaves delete mode; otherwise it opens TvLauncherActivity.
			if (!workspace.isDeleteModel()) {
				try {
					backTvlauncher = true;
					Intent intent = new Intent(AlreadyLoadAppActivity.this,TvLauncherActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.inout, R.anim.inout);
				} catch (Exception e) {
					Log.e("AlreadyLoadAppActivity", "back wrong");
				}
			} else if (workspace.isDeleteModel() == true) {
				if (workspace != null && workspace.isDeleteModel()) {
					workspace.setDeleteModel(false);
					dockleftbar.setDeleteModel(false);
				}
			} else {
				return super.onKeyUp(keyCode, event);
			}
		}
		return false;
	}

	/**
	 * Detects a held key from repeated calls. The first call starts the timer. Each call within
	 * 100 ms of the previous one extends the chain. Once the chain passes 800 ms, delete mode is
	 * entered and the timer resets. For example, calls every 50 ms switch modes after about 17
	 * calls. A gap over 100 ms resets the timer and returns false.
	 */
	public boolean long_click_ok() {
		if (entertime == 0) {
			entertime = System.currentTimeMillis();
			starttime = System.currentTimeMillis();
		} else {
			if (System.currentTimeMillis() - entertime <= 100) {
				entertime = System.currentTimeMillis();
				long timers = entertime - starttime;
				if (timers > 800) {
					is_ok_Shake = true;
					if (!workspace.isDeleteModel() && workspace != null&& !workspace.isDeleteModel()) {
						workspace.setDeleteModel(true);
						dockleftbar.setDeleteModel(true);
					}
					LauncherApplication.isShake = true;
					entertime = 0;
					starttime = 0;
				}
				return true;
			}
			entertime = 0;
			starttime = 0;
			return false;
		}
		return true;
	}

	public void setdeletemodel() {
		if (!workspace.isDeleteModel() && workspace != null&& !workspace.isDeleteModel()) {
			workspace.setDeleteModel(true);
			dockleftbar.setDeleteModel(true);
		}
		LauncherApplication.isShake = true;
	}

	public boolean isSystemApp(PackageInfo pInfo) {
		// Flag bit 1 is ApplicationInfo.FLAG_SYSTEM.
		return pInfo != null && pInfo.applicationInfo != null
				&& (pInfo.applicationInfo.flags & 1) != 0;
	}

	@Override
	protected void onTaskProgressUpdate(ApplicationEntity... value) {
		if (value == null) {
			this.findViewById(R.id.refresh_loaing).setVisibility(View.GONE);
			if (updateXCApp_prompt_dialog != null&& updateXCApp_prompt_dialog.isShowing()) {
				updateXCApp_prompt_dialog.dismiss();
			}
		}
		// A null array means loading has finished, so the spinner and prompt are hidden and
		// onTaskPostExecute runs; a null first element also ends the load, but without that
		// cleanup.
		if (value == null || value[0] == null) {
			onTaskPostExecute();
			return;
		}
		appcounts++;
		ApplicationEntity app = value[0];
		PackageInfo info = infos.get(app.getPackageName());

		String appName = app.getName();
		if (appName == null || appName.trim().length() == 0) {
			if (info != null) {
				appName = String.valueOf(info.applicationInfo
						.loadLabel(packageManager));
			} else {
				appName = getString(R.string.app_default_name);
			}
		}

		// Drops a trailing parenthesised part, in ASCII and then in full-width form, so
		// "Player(HD)" becomes "Player". An index of 0 is left alone, so a name that starts with a
		// bracket is never cut to empty.
		int lastPost = appName.lastIndexOf("(");

		if (lastPost > 0) {
			appName = appName.substring(0, lastPost);
		}

		lastPost = appName.lastIndexOf("（");

		if (lastPost > 0) {
			appName = appName.substring(0, lastPost);
		}

		LauncherApplication la = (LauncherApplication) this
				.getApplicationContext();
		if (app.getShotcut() == 1) {
			// The left dock holds at most nine shortcuts; further shortcut entries are dropped.
			if (dockleftbar.getChildCount() >= 9) {
				return;
			}
			if (needLoadLeftDock) {
				ShotcutLeftButton viewGroup = (ShotcutLeftButton) lif.inflate(
						R.layout.shotcut_item_left, null);
				TextView name = (TextView) viewGroup.findViewById(R.id.item_name);
				name.setText(appName);
				viewGroup.initListener();
				viewGroup.setDragController(mDragLayer);
				viewGroup.setIndex(dockleftbar.getChildCount());

				ImageView imageView = (ImageView) viewGroup.findViewById(R.id.item_image);
				viewGroup.setTag(R.id.item_info, app);
				viewGroup.setTag(R.id.item_display, false);

				if (infos.containsKey(app.getPackageName())) {
					if (LauncherApplication.includeApps.containsKey(app.getPackageName())) {
					}
				}
				// In all-app mode only entries with a position below 9 reach the dock.
				if (!la.getIsAllApp()
						|| app.getPosition() < 9) {
					dockleftbar.addView(viewGroup);
					ImageLoader.getInstance().loadImage(new String[] { HttpUtil.baseURL + app.getIconPath()}, imageView, 1, app, true);
				}
			}
			
		} else {
			
			ViewGroup viewGroup = (ViewGroup) lif.inflate(R.layout.shotcut_item, null);
			TextView name = (TextView) viewGroup.findViewById(R.id.item_name);
			name.setText(appName);
			ImageView imageView = (ImageView) viewGroup.findViewById(R.id.item_image);
			viewGroup.setTag(R.id.item_info, app);
			viewGroup.setTag(R.id.item_display, false);
			viewGroup.setTag(R.id.item_position, 0);
			Log.e("", "app.getPackageName(): "+app.getPackageName());
			// Rebuilds the installed-package map for every non-shortcut entry, so the lookup sees
			// installs made while loading.
			init_infos();
			if (infos.containsKey(app.getPackageName())) {
				if (LauncherApplication.includeApps.containsKey(app.getPackageName())) {
				}
			}

			int screen = workspace.viewFlipper.getChildCount();

			// append after the last item of the last screen
			int postion = 0;
			// With no screens the item goes to index 0; if the last screen holds 5 items, it goes
			// to index 5.
			if (screen > 0) {
				postion = ((ViewGroup) workspace.viewFlipper.getChildAt(screen - 1)).getChildCount();
			}
			// A package already shown in the workspace is not added twice.
			if (workspace.getViewGroup(app.getPackageName()) == null) {
				workspace.addView(screen, viewGroup, postion);
				ImageLoader.getInstance().loadImage(new String[] { HttpUtil.baseURL + app.getIconPath()}, imageView, 1, app, true);
			}
		}
	}

	public void init_infos() {
		try {
			List<PackageInfo> ifs = packageManager
					.getInstalledPackages(PackageManager.GET_ACTIVITIES);
			infos = new HashMap<String, PackageInfo>();
			// Null entries are skipped; for a repeated package name the first entry is kept. If
			// the package query throws, infos keeps its previous value.
			for (PackageInfo info : ifs) {
				if (info == null) {
					continue;
				}
				if (infos.get(info.packageName) == null)
					infos.put(info.packageName, info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Image slot 1 is cleared only when the dock is loaded. The view reset is posted to the
	 * handler, and it leaves the workspace with one empty ViewFlipper as its page container.
	 */
	public void cleanApps() {
		ImageLoader.getInstance().clear(0);
		if (needLoadLeftDock) {
			ImageLoader.getInstance().clear(1);
		}
		handler_alloperate.post(new Runnable() {
			@Override
			public void run() {
				// 清空右方应用面板
				workspace.removeAllViews();
				workspace.addView(new ViewFlipper(AlreadyLoadAppActivity.this));
				switchBar.removeAllViews();
				if (needLoadLeftDock) {
					dockleftbar.removeAllViews();
				}
			}
		});
	}
}
