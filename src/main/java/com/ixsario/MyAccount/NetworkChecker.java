/*
 * Polls a URL on a background thread and reports reachability to a callback through a Handler.
 * start runs a loop that executes one TimeoutRunnable probe per pass and then sleeps for interval
 * milliseconds. Each probe sends an HTTP GET and also arms a 5-second Timer, and whichever
 * finishes first posts 0 (connected) or 1 (disconnected) to hNetworkStatus. stop only clears
 * running, so the loop ends after its current probe and sleep.
 */
package com.ixsario.MyAccount;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class NetworkChecker {
	/**
	 * Default pause of 10 seconds between probes; passing 0 as time to the constructor keeps it.
	 */
	private int interval = 10000;
	private String pingSite = "";
	private volatile boolean running = false;
	public interface OnNetworkStatusChange{
		public void onConnected();
		public void onDisconnected();
	}
	private OnNetworkStatusChange callback;
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the checker, and
	 * callbacks run on that thread; that thread needs a Looper.
	 */
	private Handler hNetworkStatus = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(callback != null){
				switch(msg.what){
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
	
	public NetworkChecker(int time, String ping, OnNetworkStatusChange callback){
		if(time != 0){
			interval = time;
		}
		pingSite = ping;
		this.callback = callback;
	}
	
	public void start(){
		running = true;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(running){
					// run() is called directly, not on a new thread, so each GET finishes or fails
					// before the sleep and probes never overlap.
					new TimeoutRunnable(pingSite).run();
					try{
						Thread.sleep(interval);
					} catch(Exception e){
					}
				}
			}
		}).start();

	}
	
	public void stop(){
		running = false;
	}
	
	class TimeoutRunnable implements Runnable {
		private boolean isConnected = false;
		private Timer tmrTimeout = null;
		/**
		 * Both the timer task and run() try to report, and only the first compareAndSet succeeds,
		 * so each probe posts at most one message.
		 */
		private final AtomicBoolean reported = new AtomicBoolean(false);
		private String pingSite = "";
		private TimerTask task = new TimerTask(){

			@Override
			public void run() {
				if(tmrTimeout != null){
					tmrTimeout.cancel();
				}
				if(reported.compareAndSet(false, true)){
					// If the 5-second timer fires before the GET returns, isConnected is still
					// false, so a slow site is reported as disconnected.
					hNetworkStatus.sendEmptyMessage(isConnected?0:1);
				}
			}
		};
		
		TimeoutRunnable(String pingSite){
			this.pingSite = pingSite;
			// Each probe creates its own Timer, named from the current time; both report paths
			// cancel it so its thread ends.
			tmrTimeout = new Timer(String.valueOf(System.currentTimeMillis()));
			tmrTimeout.schedule(task, 5000);
		}
		
		@Override
		public void run() {
			isConnected = get(pingSite);
			if(tmrTimeout != null){
				tmrTimeout.cancel();
			}
			if(reported.compareAndSet(false, true)){
				hNetworkStatus.sendEmptyMessage(isConnected?0:1);
			}
		}

		private boolean get(String url) {
			HttpGet request = new HttpGet(url);
			return executeForResult(request, HTTP.UTF_8);
		}

		private BasicHttpParams buildHttpParams() {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			return httpParams;
		}

		private boolean executeForResult(HttpRequestBase request, String encode){
			boolean ret = false;
			DefaultHttpClient client = null;
			try {
				client = new DefaultHttpClient(
						buildHttpParams());
				HttpResponse httpResp = client.execute(request);
				// Only status 200 counts as connected; any other status or any exception leaves
				// ret false.
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					ret = true;
				}
			} catch (Exception e) {
			} finally {
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			}
			return ret;
		}
	}
}
