/*
 * Like Request but with an Object-valued parameter map and POST by default: run() fills mParameter
 * through setParameters, then posts it to a fixed faces.do URL with an HttpTools header built from
 * mFace and the current user's ID, or sends a GET through HttpUtil. It then passes the raw
 * response string through parseResponse to respHandler.handleResponse_s.
 */
package tv.ixsario.appstore.logic;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import tv.ixsario.appstore.user.GetUserInfo;
import tv.ixsario.appstore.user.HttpTools;
import tv.ixsario.util.http.HttpUtil;

public abstract class RequestAppinfo implements Runnable{
	protected String TAG = "RequestAppinfo";
	protected String mFace = "";
	protected Context context;
	protected int action = ACTION_POST;
	protected IResponseHandler respHandler;
	public static final int ACTION_GET = 0;
	public static final int ACTION_POST = 1;
	protected boolean useCache = true;
	public int dataNumber = 1;//项目总数
	public int pageNumber = 1;//页码总数
	public int pageIndex = 1;//当前页码
	public boolean isFinished;//是否已更新界面
	protected HashMap<String, Object> mParameter = new HashMap<String, Object>();
	protected static String ticket;
	public static String hardware ;
	public RequestAppinfo(IResponseHandler respHandler, Context ctx) {
		this.context = ctx;
		this.respHandler = respHandler;
	}
	protected abstract void setParameters(HashMap<String, Object> para)
			throws IOException;
	protected abstract Object parseResponse(RequestAppinfo req, String str) throws IOException;

	public void run() {
		try {
			setParameters(mParameter);
			String resp = null;
			if (action == ACTION_POST){
				// createBody returns null here; this path calls only createHeader and post.
				HttpTools m_httpTools = new HttpTools() {

					@Override
					public HashMap<String, Object> createBody(String... paramVarArgs) 
					{
						return null;
					}
				};
				
				String url = "http://appstore.example:8080/tvstore/faces.do";
				
				HashMap<String, Object> header = m_httpTools.createHeader(mFace, GetUserInfo.getUserInf().getUserID());
				resp = m_httpTools.post(url, header,mParameter);
				Log.e(TAG, "response is come back!");
			}
			else{

				resp = HttpUtil.get(mFace, mParameter,useCache);
			}
			// Unlike Request, a null response is not repeated and is passed to parseResponse as
			// is.
			if (respHandler != null) {
				respHandler.handleResponse_s(this, parseResponse(this, resp));
			}
			isFinished = true;
			Log.e(TAG, "send Message :" + this + " success!");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
