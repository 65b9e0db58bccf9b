/*
 * Polls connectivity on a background thread and reports each result to an OnNetworkStatusChange
 * callback. start() loops while running is true, each round building a fresh TimeoutRunnable,
 * running it in place and then sleeping for interval ms. Each TimeoutRunnable sends 0 or 1 to
 * hNetworkStatus exactly once, either from its own check or from its 5 s timer, and the handler
 * turns that into an onConnected or onDisconnected call. hNetworkStatus uses the default Handler
 * constructor, so the checker must be created on a thread with a Looper, and callbacks run on that
 * thread.
 */
package com.ixsario.android.recommend;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.ixsario.launcher.event.EventServiceJNI;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class NetworkChecker {
	private OnNetworkStatusChange callback;
	/**
	 * Pause between checks in milliseconds, and the constructor keeps 10000 when it is given 0.
	 */
	private int interval = 10000;
	private String pingSite = "";
	/**
	 * volatile so the polling thread sees a stop() called from another thread.
	 */
	private volatile boolean running = false;
	int url_index = 0;

	/**
	 * One check per instance, reported once. If get() takes longer than 5 s, the timer reports
	 * with isConnected still false, and run()'s later result is dropped.
	 */
	class TimeoutRunnable implements Runnable {
		private boolean isConnected = false;
		private Timer tmrTimeout = null;
		private final AtomicBoolean reported = new AtomicBoolean(false);
		private String pingSite = "";

		TimeoutRunnable(String site) {
			pingSite = site;
			// The timer thread is named after the current time, and its 5 s task both reports a
			// result and cancels the timer.
			tmrTimeout = new Timer(String.valueOf(System.currentTimeMillis()));
			tmrTimeout.schedule(task, 5000);
		}

		private TimerTask task = new TimerTask() {
			public void run() {
				if (tmrTimeout != null) {
					tmrTimeout.cancel();
				}

				if (reported.compareAndSet(false, true)) {
					hNetworkStatus.sendEmptyMessage(isConnected ? 0 : 1);
				}
			}
		};

		@Override
		public void run() {
			isConnected = get(pingSite);

			if (tmrTimeout != null) {
				tmrTimeout.cancel();
			}
			if (reported.compareAndSet(false, true)) {
				hNetworkStatus.sendEmptyMessage(isConnected ? 0 : 1);
			}
		}

		private boolean get(String url) {
			// With networkFlag set, connected means the launcher activity exists and either an
			// active network is available or Wi-Fi is connected. Otherwise it means the native
			// layer reports a non-empty IP address, and an exception from that call leaves the
			// empty string, which counts as disconnected.
			if (LauncherApplication.networkFlag) {
				if (TvLauncherActivity.getInstance() != null
						&& (NetworkChecker.this
								.isNetworkConnected(TvLauncherActivity
										.getInstance()) || NetworkChecker.this
								.isWifiConnected(TvLauncherActivity
										.getInstance()))) {
					return true;
				}
			} else {
				String ip_str = "";
				try {
					ip_str = EventServiceJNI.getIpAddr();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (ip_str == null || ip_str.length() <= 0
						|| ip_str.equals("")) {
					return false;
				} else {
					return true;
				}
			}
			return false;
		}

		private BasicHttpParams buildHttpParams() {
			BasicHttpParams httpParams = new BasicHttpParams();
			// Both connecting and reading time out after 5000 ms.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			return httpParams;
		}

		private boolean executeForResult(HttpRequestBase httpRequest,
				String local) {
			boolean bRet = false;

			try {
				DefaultHttpClient httpClient = new DefaultHttpClient(
						buildHttpParams());
				HttpResponse httpResp = httpClient.execute(httpRequest);

				// Only status 200 counts as success, and any other status or any exception gives
				// false.
				if (httpResp.getStatusLine().getStatusCode() == 200) {
					bRet = true;
				}
			} catch (Exception e) {
			}

			return bRet;
		}
	}

	public interface OnNetworkStatusChange {
		public void onConnected();

		public void onDisconnected();
	}

	public NetworkChecker(int interval, String pingSite,
			OnNetworkStatusChange callback) {
		if (interval != 0)
			this.interval = interval;

		this.pingSite = pingSite;
		this.callback = callback;
	}

	public void start() {
		running = true;

		// Each call to start() launches its own thread, so calling it twice runs two loops, and
		// stop() ends both because they read the same flag.
		new Thread(new Runnable() {
			public void run() {
				while (running) {
					// run() is called directly, so each check blocks this thread and the sleep
					// starts only after the check ends: a 2 s check with the default interval
					// gives one check about every 12 s.
					new TimeoutRunnable(pingSite).run();
					try {
						Thread.sleep(interval);
					} catch (Exception e) {
					}
				}
			}
		}).start();
	}

	public void stop() {
		// The loop exits only after its current check and sleep, so one more result can still
		// arrive after this call.
		running = false;
	}

	private Handler hNetworkStatus = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (callback != null) {
				// Messages other than 0 and 1 are ignored.
				switch (msg.what) {
				case 0:
					callback.onConnected();
					break;
				case 1:
					callback.onDisconnected();
					break;
				}
			}

			super.handleMessage(msg);
		}
	};

	public boolean isNetworkConnected(Context context) {
		boolean isConnected = false;

		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();

			if (mNetworkInfo != null) {
				// Reports isAvailable of the active network rather than isConnected, and no active
				// network or a null context gives false.
				isConnected = mNetworkInfo.isAvailable();
			}
		}

		return isConnected;
	}

	public boolean isWifiConnected(Context context) {
		boolean isConnected = false;

		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (mWiFiNetworkInfo != null) {
				isConnected = mWiFiNetworkInfo.isConnected();
			}
		}

		return isConnected;
	}
}
