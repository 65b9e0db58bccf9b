/*
 * Runs as a service that cannot be bound and listens for MUSIC_ACTION broadcasts while it is
 * alive. onCreate registers a CommandReceiver for that action and onDestroy unregisters it, so the
 * receiver lives exactly as long as the service. On each command the receiver compares the time
 * since lastTime with SPLIT to tell quick repeated commands apart.
 */
package com.ixsario.android.recommend;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

public class MusicService_soundPool extends Service {
	private MediaPlayer mp;
	public static final String MUSIC_ACTION = "com.ixsario.android.launcher.bntmusic.CONTROL_ACTION";
	/**
	 * Window in milliseconds: two commands closer together than this count as a double press.
	 */
	public static final long SPLIT = 300;
	public static final int MUSIC01 = 0;
	public static final int MUSIC02 = 1;
	public static final int MUSIC03 = 2;
	public static final int MUSIC04 = 3;
	public static final int MUSIC05 = 4;
	public static final int MUSIC06 = 5;
	public static final int MUSIC07 = 6;
	/**
	 * -1 means no earlier command is recorded, and the receiver's timing check runs only for
	 * positive values.
	 */
	private long lastTime = -1;
	private CommandReceiver cmdReceiver;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		cmdReceiver = new CommandReceiver();// 广播接受者实例化
		IntentFilter filter = new IntentFilter(MUSIC_ACTION); // 创建IntentFilter对象
		super.registerReceiver(cmdReceiver, filter); // 注册Broadcast
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, because unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		super.unregisterReceiver(cmdReceiver); // 关闭Service取消BroadcastReceiver
	}
	
	private void PlayMusic_soundPool(int music_index) {
		switch (music_index) {
		case MUSIC01:
			break;
		case MUSIC02:
			break;
		case MUSIC03:
			break;
		case MUSIC04:
			break;
		case MUSIC05:
			break;
		case MUSIC06:
			break;
		case MUSIC07:
			break;
		default:
			break;
		}
	}
	// 继承BroadcastReceiver广播接受者
	class CommandReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("CommandReceiver", "CommandReceiver");
			if (lastTime > 0) {// 判断是否双击
				long duration = System.currentTimeMillis() - lastTime;
				if (duration < SPLIT) {

				}
			}
			
		}
	}

}
