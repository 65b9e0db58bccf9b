/*
 * Polls a URL with HTTP GET on a background thread and reports each result to a callback as
 * connected or disconnected. Each pass of the start() loop runs one TimeoutRunnable check and then
 * sleeps for interval milliseconds. A check races its GET against a 5-second Timer, and whichever
 * finishes first reports. Results travel as message 0 or 1 to a Handler, which calls the callback
 * on the thread that built this object.
 */
package com.ixsario.android.recommend.myaccount;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 网络的检测
 */
public class NetworkChecker {
	public interface OnNetworkStatusChange {
		public void onConnected();

		public void onDisconnected();
	}

	private OnNetworkStatusChange callback;
	private int interval = 10 * 1000;// check every 10sec
	private String pingSite = "";
	/**
	 * volatile so the loop thread sees the change made by stop() without locking.
	 */
	private volatile boolean running = false;

	public NetworkChecker(int interval, String pingSite,
			OnNetworkStatusChange callback) {
		// Zero keeps the 10-second default.
		if (interval != 0) {
			this.interval = interval;
		}
		this.pingSite = pingSite;
		this.callback = callback;
	}

	public void start() {
		running = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Checks run one after another, so the gap between them is the GET time plus
				// interval; after stop() the current check and sleep still finish.
				while (running) {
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
		running = false;
	}

	/**
	 * Created with no Looper argument, so it binds to the constructing thread's Looper; that
	 * thread must have one, such as the main thread.
	 */
	private Handler hNetworkStatus = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (callback != null) {
				switch (msg.what) {
				case 0:
					callback.onConnected();
					break;
				case 1:
					callback.onDisconnected();
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	class TimeoutRunnable implements Runnable {
		private boolean isConnected = false;
		private boolean reported = false;

		private Timer tmrTimeout = null;
		private String pingSite = "";
		private TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (tmrTimeout != null)
					tmrTimeout.cancel();
				report(isConnected);
			}
		};

		/**
		 * The reported flag and the lock let the timer thread and the checking thread send one
		 * message per check.
		 */
		private synchronized void report(boolean connected) {
			if (!reported) {
				reported = true;
				hNetworkStatus.sendEmptyMessage(connected ? 0 : 1);
			}
		}

		TimeoutRunnable(String pingSite) {
			this.pingSite = pingSite;
			tmrTimeout = new Timer(String.valueOf(System.currentTimeMillis()));
			// If this fires first, isConnected is still false and the check reports disconnected.
			tmrTimeout.schedule(this.task, 5000); // timeout is 5sec
		}

		@Override
		public void run() {
			isConnected = get(pingSite);
			if (tmrTimeout != null)
				tmrTimeout.cancel();

			report(isConnected);
		}

		private boolean get(String url) {
			HttpGet request = new HttpGet(url);
			return executeForResult(request, "UTF-8");
		}

		private BasicHttpParams buildHttpParams() {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);// 连接超时5s
			HttpConnectionParams.setSoTimeout(httpParams, 5000);// 读取超时5s

			return httpParams;
		}

		private boolean executeForResult(HttpRequestBase request, String encoding) {
			boolean success = false;
			DefaultHttpClient client = null;
			try {
				client = new DefaultHttpClient(
						buildHttpParams());
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200)
					success = true;
			} catch (Exception e) {
			} finally {
				if (client != null)
					client.getConnectionManager().shutdown();
			}
			return success;
		}
	}
}
