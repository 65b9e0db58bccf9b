/*
 * Base activity that gives each subclass a full-screen window with no title bar and a main-thread
 * handler that routes messages to handleMessage. It also sets up two background looper threads
 * shared by the whole process, one for requests and one for downloads. The threads and their
 * handlers are static, so the first onCreate starts them and later activities reuse them. Work
 * reaches them as Runnables through the static send methods. Each handler field stays null until
 * its thread has run Looper.prepare, and any post made before then is dropped.
 */
package com.ixsario.android.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ixsario.android.recommend.appstore.logic.Request_UserInfo;
import com.ixsario.android.recommend.logic.IResponseHandler;
import com.ixsario.android.recommend.logic.Request;

public class BaseActivity extends Activity implements IResponseHandler,
		Handler.Callback {
	protected static final String TAG = "BaseActivity";
	private static Thread requestThread = null; // 网络数据请求线程
	/**
	 * Volatile because the request thread writes it while sendRequest reads it in a spin loop on
	 * another thread.
	 */
	private static volatile Handler requestHandler = null;
	private static Request lastReq;
	private static Thread downThread = null;
	private static Handler downHandler = null;
	protected Handler mainHandler = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainHandler = new Handler(this);

		if (requestThread == null) {
			requestThread = new RequestThread();
			requestThread.start();
		}
		if (downThread == null) {
			downThread = new DownThread();
			downThread.start();
		}

	}

	public boolean sendMsg(Message msg) {
		if (mainHandler != null)
			mainHandler.sendMessage(msg);
		return true;
	}

	public static void sendRequest(Request request) {
		Log.i(TAG, " send request ");
		if (requestHandler != null) {
			// An unfinished earlier request is removed from the queue, and its thread is
			// interrupted and its looper quit. A fresh request thread is then started, and its new
			// handler replaces the old one.
			if (lastReq != null && lastReq.isFinished == false) {
				requestHandler.removeCallbacks(lastReq);
				requestThread.interrupt();
				requestHandler.getLooper().quitSafely();
				Log.i(TAG, " last request are canceled!");
				requestHandler = null;
				requestThread = new RequestThread();
				requestThread.start();
			}
			lastReq = request;
			// wait until the new request thread has created its handler
			while (requestHandler == null)
				Thread.yield();
			requestHandler.post(request);
		}
	}

	public static void sendRequest(Runnable request) {
		Log.i(TAG, " send request ");
		if (requestHandler != null) {
			requestHandler.post(request);
		}
	}
	
	public static void sendDownReq(Runnable request) {
		if (downHandler != null) {
			downHandler.post(request);
		}
	}
	
	public static void cancelRequest(Request request) {
		if (requestHandler != null) {
			requestHandler.removeCallbacks(request);
		}
	}

	static class RequestThread extends Thread {
		public void run() {
			Looper.prepare();
			// Created after Looper.prepare so the handler binds to this thread's looper; posted
			// Runnables then run here one after another.
			requestHandler = new Handler();
			Looper.loop();
		}
	}
	static class DownThread extends Thread {
		public void run() {
			Looper.prepare();
			downHandler = new Handler();
			Looper.loop();
		}
	}

	@Override
	public void handleResponse(Request req, Object obj) {

	}
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void handleResponseUser(Request_UserInfo req, Object obj) {

	}

	public static void sendRequest_pay(Runnable request) {
		Log.i(TAG, " send request ");
		if (requestHandler != null) {
			requestHandler.post(request);
		}
	}

}
