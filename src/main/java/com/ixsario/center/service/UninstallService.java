/*
 * Queues package removals and, every 3000 ms on a Timer thread, starts the request at the head of
 * uninstallList. When GlobalConsts.systemSignFlag is set it deletes the package silently with
 * PackageManager.deletePackage; otherwise it opens the system uninstall screen. On the same tick,
 * if the launcher activity exists and its middleware flag is set, it polls the controller
 * connection and posts icon-change codes to the launcher's handlerDevices. isuninstallFinjish
 * keeps a second removal from starting while one is in flight. Other code reaches the service
 * through the static _instance, which onCreate sets.
 */
package com.ixsario.center.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.center.classes.UninstallInfo;
import com.ixsario.center.component.XCShopTitle;
import com.ixsario.center.component.XCTitleBar;
import com.ixsario.center.utils.DeviceUtils;
import com.ixsario.center.utils.DialogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UninstallService extends Service {
	/**
	 * Null until onCreate runs. The timer task also passes it to checkController.
	 */
	public static UninstallService _instance;
	/**
	 * Requests in arrival order. The timer reads only index 0 and does not remove it here.
	 * uninstall adds from the caller's thread and the task reads from the Timer thread.
	 */
	public ArrayList<UninstallInfo> uninstallList = new ArrayList<UninstallInfo>();
	private UninstallInfo uninstallInfo = new UninstallInfo();
	/**
	 * True means no removal is in flight. Both removal paths set it false before they start one.
	 */
	public boolean isuninstallFinjish = true;
	/**
	 * Static, so other code can read which package the system uninstall screen was opened for.
	 */
	public static String uninstallingPkgName;
	DeviceUtils deviceUtils = new DeviceUtils();
	Context context;
	Timer timer;
	TimerTask uninstallTask;
	/**
	 * Fallback controller images, matched by position to devicesHandleId: bitmaps[i] stands in for
	 * handle id devicesHandleId[i].
	 */
	public Bitmap[] bitmaps = new Bitmap[8];
	/**
	 * DeviceControl posts a title-bar icon message only when this differs from the wanted state: 1
	 * when connected, 2 when disconnected.
	 */
	public int switchBitmap_XCTitleBar = 0;
	public int switchBitmap_XCShopTitle = 0;
	/**
	 * Starts at 0. DeviceControl sets it to 1 or 2 on every tick and sends no device-screen
	 * message while it is 0, so the first tick only records the state.
	 */
	public int switchBitmapDevices = 0;
	public int switchBitmapMorefeature = 0;
	private boolean hasInit = false;
	/**
	 * Handle ids aligned with bitmaps. For example, id 16 sits at index 5, so bitmaps[5] is the
	 * fallback when getDevicesBitmap looks up id 16.
	 */
	private int[] devicesHandleId = { 10, 11, 13, 14, 15, 16, 17, 18 };
	public DialogUtils dialogUtils;

	public static UninstallService getInstance() {
		return _instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		_instance = this;
		addBimaps();
		registerBoradcastReceiver();
		// First run at once, then every 3 seconds until onDestroy cancels the timer.
		startTimer(0, 3000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver was registered in onCreate and must be unregistered before the service goes
		// away.
		closeBoradcastReceiver();
		if (timer != null)
			timer.cancel();
	}

	/**
	 * Each call makes a new Timer. Its task runs on that Timer's own background thread, not the
	 * main thread.
	 */
	public void startTimer(long delay, long per) {
		timer = new Timer();
		uninstallTask = new TimerTask() {
			@Override
			public void run() {
				// DeviceControl calls TvLauncherActivity.getInstance() without a null check, so
				// this guard must come first.
				if(TvLauncherActivity.getInstance()!=null&&TvLauncherActivity.isXcmidwareFlag){
					GlobalConsts.IsDeviceFlag = deviceUtils.checkController(_instance);
					DeviceControl();
				}
				if (!GlobalConsts.systemSignFlag) {
					// Because the head is not removed here, the same request is tried again
					// whenever isuninstallFinjish is true again.
					if (uninstallList != null && uninstallList.size() > 0 && isuninstallFinjish) {
						Start_UnInstall_BYSYSTEM(uninstallList.get(0).getPkgName());
					}
				} else {
					if (uninstallList != null && uninstallList.size() > 0 && isuninstallFinjish) {
						uninstallXCApk(uninstallList.get(0).getContext(), uninstallList.get(0).getPkgName(), uninstallList.get(0).getObserver());
					}
				}
			}
		};
		timer.schedule(uninstallTask, delay, per);
	}

	/**
	 * Every call adds a new UninstallInfo entry holding the values of that call. Also saves ctx
	 * for Start_UnInstall_BYSYSTEM.
	 */
	public void uninstall(Context ctx, String packageName, IPackageDeleteObserver observer) {
		context = ctx;
		uninstallInfo = new UninstallInfo();
		uninstallInfo.setContext(ctx);
		uninstallInfo.setObserver(observer);
		uninstallInfo.setPkgName(packageName);
		// Packages are not de-duplicated, so queueing the same package twice adds two entries.
		uninstallList.add(uninstallInfo);
	}
	
		/**
		 * Queues like the three-argument form. The entry stores only ctx, packageName and
		 * observer.
		 */
		public void uninstall(Context ctx, String packageName,String cfgpath,String helppath, IPackageDeleteObserver observer) {
			context = ctx;
			uninstallInfo = new UninstallInfo();
			uninstallInfo.setContext(ctx);
			uninstallInfo.setObserver(observer);
			uninstallInfo.setPkgName(packageName);
			uninstallList.add(uninstallInfo);
			
		}

	/**
	 * A null name or an unknown package does nothing and leaves isuninstallFinjish true, so the
	 * next tick tries the same head entry again.
	 */
	public void uninstallXCApk(final Context ctx, final String packageName, final IPackageDeleteObserver observer) {
		if (packageName != null) {
			PackageManager mPm = ctx.getPackageManager();
			ApplicationInfo mAppInfo = null;
			try {
				// GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their
				// data. NameNotFoundException leaves mAppInfo null.
				mAppInfo = mPm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (PackageManager.NameNotFoundException e) {
			}
			if (mAppInfo != null) {
				// Cleared before the call so that a tick during the removal cannot start another
				// one. deletePackage needs the DELETE_PACKAGES permission, which only system apps
				// hold.
				isuninstallFinjish = false;
				mPm.deletePackage(mAppInfo.packageName, observer, 0);
			}
		}
	}

	public void Start_UnInstall_BYSYSTEM(String APK_PKG) {
		Uri packageURI = Uri.parse("package:" + APK_PKG);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		isuninstallFinjish = false;
		uninstallingPkgName = APK_PKG;
		// Uses the Context saved by the most recent uninstall call, not the service itself.
		context.startActivity(uninstallIntent);
	}

	/**
	 * Sends codes 1, 2 and 5 or 7 when a controller is connected, and 3, 4 and 6 or 8 when none
	 * is. 5/6 or 7/8 is chosen by GlobalConsts.inMyDevices, and each message goes out only if its
	 * widget exists and the stored state differs.
	 */
	private void DeviceControl() {
		if (GlobalConsts.IsDeviceFlag) { // 连接
			// 10 is the first entry of devicesHandleId; getDevicesBitmap looks up the connected
			// image under id 10.
			GlobalConsts.DEVICESID = 10;
			if (XCTitleBar.ivDevice != null)
			{
				if (switchBitmap_XCTitleBar != 1) {
					TvLauncherActivity.getInstance().handlerDevices.sendEmptyMessage(1);
				}
			}
			if (XCShopTitle.ivDevice != null) {
				if (switchBitmap_XCShopTitle != 1) {
					TvLauncherActivity.getInstance().handlerDevices.sendEmptyMessage(2);
				}
			}
			if (!GlobalConsts.inMyDevices) {
				if (switchBitmapDevices != 0 && switchBitmapDevices != 1) {
					TvLauncherActivity.getInstance().handlerDevices.sendEmptyMessage(5);
				}
			}
			if (GlobalConsts.inMyDevices)
			{
				if (switchBitmapDevices != 0 && switchBitmapDevices != 1) {
					TvLauncherActivity.getInstance().handlerDevices.sendEmptyMessage(7);
				}
			}
			// Recording the state means later ticks with the same state post nothing.
			switchBitmapDevices = 1;
		} else { // 断开
			GlobalConsts.DEVICESID = GlobalConsts.DEVICESID_DEFAULT;
			if (XCTitleBar.ivDevice != null) {
				if (switchBitmap_XCTitleBar != 2) {
					TvLauncherActivity.getInstance().handlerDevices.sendEmptyMessage(3);
				}
			}
			if (XCShopTitle.ivDevice != null) {
				if (switchBitmap_XCShopTitle != 2) {
					TvLauncherActivity.getInstance().handlerDevices.sendEmptyMessage(4);
				}
			}
			if (!GlobalConsts.inMyDevices) {
				if (switchBitmapDevices != 0 && switchBitmapDevices != 2) {
					TvLauncherActivity.getInstance().handlerDevices.sendEmptyMessage(6);
				}

			}
			if (GlobalConsts.inMyDevices) {
				if (switchBitmapDevices != 0 && switchBitmapDevices != 2) {
					TvLauncherActivity.getInstance().handlerDevices.sendEmptyMessage(8);
				}

			}
			switchBitmapDevices = 2;
		}
	}

	public void addBimaps() {
	}

	/**
	 * 读取大图片
	 */
	private Bitmap readBitMap(File f) {
		InputStream is = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		try {
			is = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Bitmap bit = BitmapFactory.decodeStream(is, null, opt);
		return bit;
	}

	/**
	 * Connected: returns cached image 10 from the launcher's hDevicesImages, else bitmaps[0], or
	 * null if the cache is empty. Disconnected, for a listed id: returns the cached image, else
	 * bitmaps[i]; for example, id 13 with nothing cached returns bitmaps[2]. An unlisted id falls
	 * back to image 16 or bitmaps[5]. Any exception gives null.
	 */
	public Bitmap getDevicesBitmap(int handleId) {
		try {
			addBimaps();
			if (GlobalConsts.IsDeviceFlag) { // 连接
				if (TvLauncherActivity.getInstance().hDevicesImages.size() > 0) // 本地保存连接的手柄
				{
					if (TvLauncherActivity.getInstance().hDevicesImages.get(10) != null) {
						return TvLauncherActivity.getInstance().hDevicesImages.get(10);

					}
					return bitmaps[0];
				}
				return null;
			} else { // 断开
				for (int i = 0; i < devicesHandleId.length; i++) {
					if (handleId == devicesHandleId[i]) {
						if (TvLauncherActivity.getInstance().hDevicesImages.size() > 0 && TvLauncherActivity.getInstance().hDevicesImages.get(handleId) != null) {
							return TvLauncherActivity.getInstance().hDevicesImages.get(handleId);
						}
						if (TvLauncherActivity.getInstance().hDevicesImages.size() >= 0) {
							return bitmaps[i];
						}
					}

				}
				if (TvLauncherActivity.getInstance().hDevicesImages.size() > 0 && TvLauncherActivity.getInstance().hDevicesImages.get(16) != null) {
					return TvLauncherActivity.getInstance().hDevicesImages.get(16);

				} else {
					if (TvLauncherActivity.getInstance().hDevicesImages.size() > 0) {
						return bitmaps[5];
					}

				}

			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Senders must use this exact action string.
		myIntentFilter.addAction("com.ixsario.devices.choice");
		registerReceiver(devicesChoice, myIntentFilter);

	}

	private void closeBoradcastReceiver() {
		unregisterReceiver(devicesChoice);

	}

	/**
	 * Sets hasInit true when the detail screen's extra is present and false when its onDestroy
	 * extra is present. Only the presence of the extra is checked, not its value.
	 */
	private BroadcastReceiver devicesChoice = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.ixsario.devices.choice")) {
				if (intent.hasExtra("MyMoreFeatDetailActivity")) {
					hasInit = true;
				} else if (intent.hasExtra("MyMoreFeatDetailActivityonDestroy")) {
					hasInit = false;
				}
			}

		}

	};

}
