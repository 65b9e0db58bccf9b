package com.ixsario.center.event;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.launcher.event.EventServiceJNI;

/**
 * 手柄事件服务, started with the program's other services: it takes the controller's key events
 * from the native driver (EventServiceJNI) and hands them to the screen in front, the handle help
 * screen while it is shown, else the main screen; and before a game starts it ends a running
 * copy of that game.
 */
public class EventService extends Service {

	private static EventService instance;

	/**
	 * 手柄帮助界面, set by that screen when it opens.
	 */
	public getKeyCodeInter handleHelpActivityTest;

	/**
	 * Native events: what is the key code, arg1 the action (above 0 pressed, 0 released).
	 */
	private Handler hEvent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getKeyCodeInter target = null;
			if (handleHelpActivityTest != null && !GlobalConsts.HandleHelpActivityTestFlag) {
				target = handleHelpActivityTest;
			} else if (TvLauncherActivity.getInstance() != null) {
				target = TvLauncherActivity.getInstance();
			}
			if (target != null) {
				target.getKey(msg.what, msg.arg1);
			}
		}
	};

	public static EventService getInstance() {
		return instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try {
			EventServiceJNI.hCallback = hEvent;
			int ret = EventServiceJNI.initDriver();
			Log.e("EventService", "initDriver: " + ret);
		} catch (LinkageError e) {
			// Without the driver library no controller keys arrive; the rest keeps working.
			Log.e("EventService", "no event driver: " + e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			EventServiceJNI.hCallback = null;
		} catch (LinkageError e) {
		}
		instance = null;
	}

	/**
	 * Ends pkgName's process if it is still running in the background, so the game about to be
	 * started begins anew.
	 */
	public void start_game_kill_first(String pkgName) {
		Log.e("EventService", "kill first: " + pkgName);
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(pkgName);
	}

	/**
	 * A screen that takes the controller's keys: keycode, and action above 0 for pressed or 0 for
	 * released.
	 */
	public interface getKeyCodeInter {
		public void getKey(int keycode, int action);
	}
}
