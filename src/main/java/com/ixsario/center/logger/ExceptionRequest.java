/*
 * Reads stored exception records from the local database on a worker thread and hands them to a
 * LogRequest posted to this object's handler. When the server reply carries status "200", all
 * stored exceptions are cleared.
 */
package com.ixsario.center.logger;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ixsario.center.database.XCDataUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionRequest implements ILogResponse {
	
	private final int EXCEPTION_AGE = 3;
	
	private Context context;
	/**
	 * The handler is bound to the looper of the thread that creates this object, so the LogRequest
	 * runs there and not on the worker thread.
	 */
	private Handler handler = new Handler();
	
	public static boolean insert(Context ctx,Exceptionage record){
		XCDataUtils.saveExceptions(ctx, record);
		return true;
    }
	
	private void postException(){
		new Thread(){
			public void run() {
				List<Exceptionage> ex_list = XCDataUtils.getExceptions(context);
				if (ex_list != null) {
					// Copies the list into an array because LogRequest takes BaseLog[], casting
					// each element back to Exceptionage.
					Exceptionage[] rcd_= new Exceptionage[ex_list.size()];
					int count = 0;
					for (BaseLog item : ex_list) {
						rcd_[count] = (Exceptionage) item;
						count++;
					}
					handler.post(new LogRequest(ExceptionRequest.this,context,rcd_,EXCEPTION_AGE));
				}
			}
		}.start();
	}
	public static void queryAll(BaseLog[] list){
	}
	
	@Override
	public void handlerResonse(Runnable run, Object obj) {
		Log.e("ExceptionRequest", "handlerResons");
		Log.e("ExceptionRequest obj", ""+obj);
		if(obj!=null){
			try {
				// The reply is parsed again from its string form. A non-JSON reply or a missing
				// status key throws JSONException, which is printed, and the stored records are
				// left in place.
				JSONObject _obj = new JSONObject(""+obj);
				if(_obj.getString("status").equals("200")){
					Log.i("request for exception", ""+obj.toString());
					XCDataUtils.clearException(context, null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
