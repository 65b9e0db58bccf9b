/*
 * Base for background HTTP calls: run() has the subclass fill mParameter in setParameters, sends
 * it to the endpoint named by mFace by GET or POST through HttpUtil, copies paging counts from an
 * optional "page" object, and passes the subclass's parseResponse result to respHandler.
 * Subclasses set mFace, and may change action or useCache, before run is called.
 */
package tv.ixsario.appstore.logic;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

import tv.ixsario.appstore.BaseActivity;
import tv.ixsario.util.http.HttpUtil;

public abstract class Request implements Runnable{
	protected String TAG = "Request";
	protected String mFace = "";
	protected Context context;
	protected int action = ACTION_GET;
	protected IResponseHandler respHandler;
	public static final int ACTION_GET = 0;
	public static final int ACTION_POST = 1;
	public boolean useCache = true;
	public int dataNumber = 1;//项目总数
	public int pageNumber = 1;//页码总数
	public int pageIndex = 1;//当前页码
	public boolean isFinished;//是否已更新界面
	protected HashMap<String, String> mParameter = new HashMap<String, String>();
	public Request(IResponseHandler respHandler, Context ctx){
		this.context = ctx;
		this.respHandler = respHandler;
	}
	
	protected abstract void setParameters(HashMap<String, String> para) throws IOException;
	protected abstract Object parseResponse(Request req,JSONObject str) throws IOException;
	
	public void run() {
		boolean fetched = false;
		try{
			setParameters(mParameter);
			String resp = null;
			// A GET casts context to BaseActivity, so it must be one for ACTION_GET; a null
			// response is repeated once below with the same call.
			if(action==ACTION_POST)
				resp = HttpUtil.post(mFace, mParameter);
			else 
				resp = HttpUtil.get((BaseActivity)context, mFace, mParameter,useCache);
			if(resp==null){
				if(action==ACTION_POST)
					resp = HttpUtil.post(mFace, mParameter);
				else 
					resp = HttpUtil.get((BaseActivity)context, mFace, mParameter,useCache);
			}
			// Set once a call returns, even with null, so a later JSON or handler failure does not
			// trigger the catch block's retry.
			fetched = true;
			if(respHandler!=null&&resp!=null){
				JSONObject obj=new JSONObject(resp);
				// Without a "page" object, pageNumber, dataNumber and pageIndex keep their earlier
				// values, 1 on a new request.
				if(obj.has("page"))
				{
				pageNumber = obj.getJSONObject("page").getInt("pageCount");
				dataNumber = obj.getJSONObject("page").getInt("recordNumber");
				pageIndex = obj.getJSONObject("page").getInt("pageIndex");
				}
				Log.e("run7","run7");
				respHandler.handleResponse(this, parseResponse(this, obj));
			}
			// Also reached when both calls returned null or there is no handler, so isFinished
			// does not mean the handler ran.
			isFinished = true;
			Log.i(TAG, "send Message :"+this+" success!");
		}catch(Exception e){
			e.printStackTrace();
			Log.i(TAG, "request again ... ... ");
			// After an exception before the fetch completed, only GET is tried once more, and POST is
			// never repeated. If the retry fails too, isFinished stays false.
			if(action!=ACTION_POST&&!fetched){
				String resp =  HttpUtil.get((BaseActivity)context, mFace, mParameter,useCache);
				Log.i(TAG, "response = "+resp);
				if(respHandler!=null&&resp!=null&&resp!=null){
					try{
						JSONObject obj=new JSONObject(resp);
					if(obj.has("page"))
					{
					pageNumber = obj.getJSONObject("page").getInt("pageCount");
					dataNumber = obj.getJSONObject("page").getInt("recordNumber");
					pageIndex = obj.getJSONObject("page").getInt("pageIndex");
					}
					respHandler.handleResponse(this, parseResponse(this, obj));
					Log.i(TAG, "send Message :"+this+" success!");
					isFinished = true;
					}catch(Exception ee){
						ee.printStackTrace();
					}
				}
			}
		}
	}
}
