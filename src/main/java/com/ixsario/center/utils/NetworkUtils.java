/*
 * Polls connectivity on a Timer and reports each result to a callback on the thread that created
 * the object. startTimer schedules a task that first runs after delay and then every per
 * milliseconds. The task checks the active network, then Wi-Fi, and posts message 1 or 2 to a
 * Handler, which calls onConnected or onDisconnected. The callback fires on every poll, not only
 * when the state changes.
 */
package com.ixsario.center.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkUtils {

	public boolean isshowing = false;
	public Timer timer;
	private TimerTask networkTask;
	private long delay;
	private long per;
	private Context context;
	private OnNetworkStatusChange callback;

	public interface OnNetworkStatusChange {
		public void onConnected();

		public void onDisconnected();
	}

	public NetworkUtils(long delay, long per,
			OnNetworkStatusChange callback, Context context) {
		this.delay = delay;
		this.per = per;
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Each call creates and schedules a new Timer and task; the fields keep only the newest pair.
	 */
	public void startTimer() {

		this.timer = new Timer();
		this.networkTask = new TimerTask() {

			@Override
			public void run() {
				// Message 1 means connected and 2 means disconnected. Wi-Fi connection is
				// checked as a second chance when there is no active network.
				if (isNetworkConnected(context)) {
					hNetworkStatus.sendEmptyMessage(1);
				} else {
					if (isWifiConnected(context)) {
						hNetworkStatus.sendEmptyMessage(1);
					} else {
						hNetworkStatus.sendEmptyMessage(2);
					}
				}
			}
		};
		this.timer.schedule(this.networkTask, delay, per);
	}

	@SuppressLint("HandlerLeak")
	private Handler hNetworkStatus = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (callback != null) {
				switch (msg.what) {
					case 1:
						callback.onConnected();
						break;
					case 2:
						callback.onDisconnected();
						break;
				}
			}
			super.handleMessage(msg);
		}

	};

	public boolean isNetworkConnected(Context context) {

		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// Returns true when the active network is available, which is a looser test than
				// being connected.
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isConnected();
			}
		}
		return false;
	}

}
