/*
 * Android service that keeps uploading stored Exceptionage log records and deletes them once the
 * server accepts them. onCreate starts LauncherThread, which gives the worker thread a Looper and
 * handler and then sends the first MSG_WHAT to dhandler. On that message, dhandler posts a job to
 * the worker that loads the stored records, remembers them in sentLogs and posts a LogRequest on
 * the same thread. The cycle continues only through handlerResonse, which schedules cRun one
 * second later and removes the sent records when the reply's status is "200".
 */
package com.ixsario.android.launcher.logger;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.talrafen.core.jpa.EntityUtil;
import com.ixsario.android.recommend.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionService extends Service implements ILogResponse {
	public static final int EXCEPTION_AGE = 3;

	private Handler handler = null;
	private DelayHandler dhandler = new DelayHandler();
	public static final int MSG_WHAT = 69906;
	public static final int DELAY_TIME = 1000;
	private LauncherThread thread = new LauncherThread();
	/**
	 * Written on the worker thread and read in handlerResonse; volatile so the latest batch is
	 * visible there.
	 */
	private volatile Exceptionage[] sentLogs = null;

	@Override
	public IBinder onBind(Intent arg0) {
	    
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("ExceptionService", "onCreate");
		thread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dhandler.removeMessages(MSG_WHAT);
		// handler is null until the worker thread has run, so there is nothing to cancel or quit
		// yet.
		if (handler != null) {
			handler.removeCallbacks(cRun);
			handler.getLooper().quit();
		}
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	public boolean insert(BaseLog record) {
		EntityUtil.persist(record);
		return true;
	}

	public void queryAll(BaseLog[] list) {
		switch (getType(list[0])) {
		case EXCEPTION_AGE: {
			List<Exceptionage> ex_list = new ArrayList<Exceptionage>();
			BaseLog[] logs = EntityUtil
					.queryAll(Exceptionage.class).toArray(new BaseLog[0]);
			break;
		}
		default: {
			BaseLog[] logs = null;
			break;
		}
		}
	}

	/**
	 * 删除记录
	 * 
	 * @param type
	 * @return
	 */
	public static boolean clearLog(BaseLog type) {
		// Deletes every stored Exceptionage when given one; any other type deletes nothing, yet
		// both paths flush and return true.
		switch (getType(type)) {
		case EXCEPTION_AGE: {
			List<Exceptionage> ex_list = new ArrayList<Exceptionage>();
			ex_list = (List<Exceptionage>) EntityUtil
					.queryAll(Exceptionage.class);
			for (Exceptionage item : ex_list) {
				EntityUtil.remove(item);
			}
			break;
		}
		default: {
			break;
		}
		}
		EntityUtil.flush();
		return true;
	}

	/**
	 * Returns EXCEPTION_AGE only for an Exceptionage and -1 for anything else, null included.
	 */
	public static int getType(BaseLog type) {

		if (type instanceof Exceptionage) {
			return EXCEPTION_AGE;
		}
		return -1;
	}

	/**
	 * 延时发送日志及日志数据更新
	 */

	private class DelayHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT:
				
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						List<Exceptionage> ex_list = EntityUtil
								.queryAll(Exceptionage.class);
						if(ex_list !=null){
							Exceptionage[] rcd_ = new Exceptionage[ex_list.size()];
							int count = 0;
							for (BaseLog item : ex_list) {
								rcd_[count ++] = (Exceptionage) item;
							} 
							// Sends nothing when the table is empty or the server id is 0; with no
							// LogRequest there is no reply and so no later cycle.
							if(rcd_.length > 0 && LauncherApplication.SERVER_ID != 0){
								// Only these rows are removed on success, so records stored after
								// this query wait for a later batch.
								sentLogs = rcd_;
								handler.post(new LogRequest(ExceptionService.this,ExceptionService.this,rcd_,EXCEPTION_AGE));
							}
						}
					}
				});
				break;
			}
		}
	}
	
	public Runnable cRun = new Runnable() {
		public void run() {
			dhandler.sendEmptyMessage(MSG_WHAT);
		}
	};

	/***************************************** 处理服务器返回 *****************************************/

	/**
	 * 处理服务器返回
	 * 
	 * @param request
	 * @param response
	 */
	@Override
	public void handlerResonse(Runnable request, Object response) {
		// Rescheduled before the reply is read, so a null reply, a failed status or bad JSON still
		// leads to a new attempt one second later.
		handler.postDelayed(cRun, DELAY_TIME);	
	    if(response != null){
	        try {
	            JSONObject arr = new JSONObject("" + response);
	            String status = arr.getString("status");
	            if(status.equals("200")){
	            	Log.i("request for exception", ""+response.toString());
	            	Exceptionage[] sent = sentLogs;
	            	if (sent != null) {
	            		for (Exceptionage item : sent) {
	            			EntityUtil.remove(item);
	            		}
	            		EntityUtil.flush();
	            	}
	            }
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	    }
	}

	/**
	 * 日志日志队列
	 * 
	 * @ClassName: LauncherThread
	 */
	public class LauncherThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			// handler must exist before the first MSG_WHAT, because DelayHandler posts to it.
			handler = new Handler();
			dhandler.sendEmptyMessage(MSG_WHAT);
			Looper.loop();
		}
	}
}
