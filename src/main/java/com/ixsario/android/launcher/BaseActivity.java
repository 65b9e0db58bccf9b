/*
 * Base activity that makes the window fullscreen and title-less. It owns a main-thread Handler
 * whose callback subclasses override. It also starts two background looper threads, request and
 * down, kept in static fields so the first activity starts them and later ones reuse them.
 * sendRequest(Request) cancels an unfinished previous Request by quitting its thread and starting
 * a new one, then waits until the new thread publishes its handler. The other post methods drop
 * work silently while their handler is still null.
 */
package com.ixsario.android.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ixsario.android.launcher.logic.IResponseHandler;
import com.ixsario.android.launcher.logic.Request;

/**
 * 基类
 */
@SuppressWarnings("deprecation")
public class BaseActivity extends Activity implements IResponseHandler,
		Handler.Callback {
	protected static final String TAG = "BaseActivity";
	protected Handler mainHandler = null;
	private static Thread requestThread = null;
	/**
	 * Volatile so the wait loop in sendRequest sees the handler set by the request thread.
	 */
	private static volatile Handler requestHandler = null;
	private static Thread downThread = null;
	private static Handler downHandler = null;
	private static Request lastReq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏,全屏
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must come before any setContentView, so subclasses set their content only after calling
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The activity itself is the callback, so messages sent through sendMsg reach
		// handleMessage on the main thread.
		mainHandler = new Handler(this);
		if (requestThread == null) {
			requestThread = new RequestThread();
			requestThread.start();
		}

		// down
		if (downThread == null) {
			downThread = new DownThread();
			downThread.start();
		}
		return;
	}

	public boolean sendMsg(Message msg) {
		if (mainHandler != null)
			mainHandler.sendMessage(msg);
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	public static void sendRequest(Request request) {
		Log.i(TAG, " send request ");
		if (requestThread != null) {
			// A pending Request is removed from the queue, while a running one is left to end once
			// the quit looper returns. The next request then runs on a fresh thread.
			if (lastReq != null && !lastReq.isFinished) {
				requestHandler.removeCallbacks(lastReq);
				requestHandler.getLooper().quit();
				requestThread.interrupt();
				Log.i(TAG, " last request are canceled!");
				requestHandler = null;
				requestThread = new RequestThread();
				requestThread.start();
			}
			// Recorded before posting so the next call can check whether this request has
			// finished.
			lastReq = request;
			// wait for the new request thread to create its handler
			while (requestHandler == null){
				Thread.yield();
			}
			requestHandler.post(request);
		}
	}

	/**
	 * Posts onto the current request thread without cancelling anything, and drops the runnable if
	 * that thread has not set up its handler yet.
	 */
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

	@Override
	public void handleResponse(Request req, Object data) {

	}

	static class RequestThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			// The handler is created after Looper.prepare, so it is bound to this thread's looper.
			requestHandler = new Handler();
			Looper.loop();
		}
	}

	static class DownThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			downHandler = new Handler();
			Looper.loop();
		}
	}

	public static void sendRequest_pay(Runnable request) {
		Log.i(TAG, " send request ");
		if (requestHandler != null) {
			requestHandler.post(request);
		}
	}

}
