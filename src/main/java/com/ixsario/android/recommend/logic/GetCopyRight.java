/*
 * Runnable that asks the server for the filterClientVersion result and hands the reply to an
 * IResponseHandler_CopyRight. run puts a head-only map into mParameter and posts it through
 * HttpUtil.post. It parses the reply as JSON and passes it through parseResponse, which returns it
 * unchanged unless overridden. No callback happens when the handler or reply is null or the reply
 * is not valid JSON. Exceptions thrown by the handler itself are also caught and printed here.
 */
package com.ixsario.android.recommend.logic;

import android.content.Context;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.util.GetUserInfo;
import com.ixsario.android.recommend.util.HttpUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class GetCopyRight implements Runnable {
	public boolean isFinished;
	protected IResponseHandler_CopyRight respHandler;
	protected String mFace = "";
	protected HashMap<String, Object> mParameter = new HashMap<String, Object>();

	protected Context context;

	public GetCopyRight(IResponseHandler_CopyRight respHandler, Context ctx) {
		
		this.context = ctx;
		this.respHandler = respHandler;

	}

	@Override
	public void run() {
		setParameters(mParameter);
		// mParameter is reused, so running again overwrites the head key rather than adding
		// another.
		String resp=HttpUtil.post(mParameter);
		if (this.respHandler != null) {
			if (resp!=null) {
				try {
					JSONObject obj = new JSONObject(resp);
					this.respHandler.handleResponse(this, parseResponse(this, obj));
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		}
	}

	protected Object parseResponse(GetCopyRight req, JSONObject resp)
			throws IOException {
		return resp;
	}

	

	/**
	 * 设置请求的Parameter
	 * 
	 * @param parameter
	 */
	private void setParameters(HashMap<String, Object> parameter) {
		parameter.put("head", new JSONObject(createHeaderParameter()));
	}

	/**
	 * 自动生成HEADER的Map
	 * 
	 * @return
	 */
	private HashMap<String, Object> createHeaderParameter() {
		HashMap<String, Object> head = new HashMap<String, Object>();
		try {
			head.put("method", "filterClientVersion");
			LauncherApplication.getInstance();
			String MacIndess=LauncherApplication.GetMac();
			// A null MAC is sent as an empty hardware string.
			if(MacIndess==null){
				head.put("hardware","");
			}else{
				head.put("hardware", MacIndess);
			}
			// If getUserInf returns null, the resulting exception is caught below. The head then
			// goes out with only method and hardware, without user or server.
			String uid = GetUserInfo.getUserInf().getUserID();
			if (uid != null && uid.length() > 0) {
				head.put("user", uid);
			} else {
				head.put("user", "");
			}
			head.put("server", LauncherApplication.SERVER_ID);
			

		} catch (Exception e) {
			System.out.println("Exception! Decrypted Error <" + e.getMessage()
					+ ">");
		}
		return head;
	}

	/**
	 * 子方法对BODY的Map进行填充
	 * 
	 * @return
	 */
	protected HashMap<String, Object> createBodyParameter() {
		return null;
	}
}
