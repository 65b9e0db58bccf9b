/*
 * Uploads stored exception records when asked. doUpLoad posts a read of the exception table to the
 * handler of the thread that built this object, then posts a LogRequest to the same handler.
 * handlerResonse clears the table when the reply status is "200". Nothing here schedules a repeat.
 */
package com.ixsario.center.logger;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ixsario.api.XCAPI;
import com.ixsario.center.database.XCDataUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionUtils implements ILogResponse {
	
	public static final int EXCEPTION_AGE = 3;
	public static final  int DELAY_TIME = 1000;
	
	Context context;
	private Handler handler = null;
	
	public ExceptionUtils(Context context){
		this.context = context;
		// The constructing thread must have a looper, because new Handler() needs one. Both the
		// read and the upload run on that thread.
		handler = new Handler();
	}
	
	public void doUpLoad(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				List<Exceptionage> ex_list = XCDataUtils.getExceptions(context);
				if (ex_list != null) {
					Exceptionage[] rcd_ = new Exceptionage[ex_list.size()];
					int count = 0;
					for (BaseLog item : ex_list) {
						rcd_[count] = (Exceptionage) item;
						count++;
					}
					// Skips the request when the table is empty or XCAPI.mServer is still zero.
					if(rcd_.length>0){
						if(XCAPI.mServer!=0)
							handler.post(new LogRequest(ExceptionUtils.this,context,rcd_,EXCEPTION_AGE));
					}
				}
			}
		});
	}
	
	@Override
	public void handlerResonse(Runnable run, Object obj) {
		try {
			if(obj!=null){
				JSONObject _obj;
				_obj = new JSONObject(""+obj);
				if(_obj.getString("status").equals("200")){
					Log.i("request for exception", ""+obj.toString());
					XCDataUtils.clearException(context, null);
				}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean insert(Context ctx,Exceptionage record){
		XCDataUtils.saveExceptions(ctx, record);
		return true;
	}
}
