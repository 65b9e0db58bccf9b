/*
 * Runs a background service that uploads stored exception records in a loop. onCreate starts a
 * looper thread whose handler does the database reads and the LogRequest uploads. DelayHandler,
 * bound to the thread that built the service, turns each trigger message into work posted to that
 * looper thread. Each server response posts cRun again after DELAY_TIME milliseconds. onDestroy
 * breaks the loop by removing pending triggers and quitting the looper.
 */
package com.ixsario.center.logger;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixsario.api.XCAPI;
import com.ixsario.center.database.XCDataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionService extends Service implements ILogResponse{
	
	public static final int EXCEPTION_AGE = 3;
	public static final int MSG_WHAT = 69906;
	public static final int DELAY_TIME = 1000;
	/**
	 * Holds the service as a static Context once onCreate has run; getInstance returns null before
	 * that.
	 */
	public static Context instance;

	private Handler handler = null;
	private DelayHandler dhandler = new DelayHandler();
	private LauncherThread thread = new LauncherThread();
	
	public static Context getInstance() {
		return instance;
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("ExceptionService", "onCreate");
		instance = this;
		thread.start();
	}
	
	public static boolean insert(Context ctx,Exceptionage record){
		XCDataUtils.saveExceptions(ctx, record);
		return true;
	}
	
	/**
	 * Chooses the record kind from the first element, so list must hold at least one item. Only
	 * Exceptionage arrays lead to a database read.
	 */
	public void queryAll(BaseLog[] list) {
		switch (getType(list[0])) {
		case EXCEPTION_AGE:
			List<Exceptionage> exceptionList = new ArrayList<Exceptionage>();
			exceptionList = XCDataUtils.getExceptions(this);
			Object[] objs = exceptionList.toArray(new BaseLog[exceptionList.size()]);
			BaseLog[] result = (BaseLog[]) objs;
			break;
		}
	}
	
	/**
	 * Returns EXCEPTION_AGE only for Exceptionage records, and -1 otherwise, including null, since
	 * instanceof is false for null.
	 */
	public static int getType(BaseLog type) {
		if (type instanceof Exceptionage) {
			return EXCEPTION_AGE;
		}
		return -1;
	}
	/**
	 * Triggers the next upload; posted DELAY_TIME ms after each response.
	 */
	public Runnable cRun = new Runnable() {

		@Override
		public void run() {
			dhandler.sendEmptyMessage(MSG_WHAT);
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending trigger and cRun before quitting the looper keeps the loop from
		// firing again.
		dhandler.removeMessages(MSG_WHAT);
		if(handler!=null){
			handler.removeCallbacks(cRun);
			handler.getLooper().quit();
		}
		if(thread!=null){
			thread.interrupt();
			thread = null;
		}
	}

	public class LauncherThread extends Thread {
		public void run() {
			Looper.prepare();
			// The handler must be created after Looper.prepare on this thread, and the first
			// trigger is sent only after that. DelayHandler posts to handler, which would still be
			// null before this point.
			handler = new Handler();
			dhandler.sendEmptyMessage(MSG_WHAT);
			Looper.loop();
		}
	}
	
	private class DelayHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
				if (msg.what == MSG_WHAT) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							List<Exceptionage> ex_list = XCDataUtils.getExceptions(ExceptionService.this);
							if (ex_list != null) {
								Exceptionage[] rcd_ = new Exceptionage[ex_list.size()];
								int count = 0;
								for (BaseLog item : ex_list) {
									rcd_[count] = (Exceptionage) item;
									count++;
								}
								// When there are no records or XCAPI.mServer is still zero,
								// nothing is uploaded and no response arrives to post cRun, so the
								// loop stops.
								if(rcd_.length>0){
									if(XCAPI.mServer!=0)
										handler.post(new LogRequest(ExceptionService.this,ExceptionService.this,rcd_,EXCEPTION_AGE));
								}
							}
						}
					});
				}
		};
	}
	
	@Override
	public void handlerResonse(Runnable run, Object obj) {
		// Schedules the next upload after every response, whatever the result.
		handler.postDelayed(cRun,DELAY_TIME);
		if(obj!=null){
			try {
				JSONObject _obj = new JSONObject(""+obj);
				if(_obj.getString("status").equals("200")){
					Log.i("request for exception", ""+obj.toString());
					XCDataUtils.clearException(getApplicationContext(), null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
