/*
 * Runs XCAPI.exchangeCentre for an app id, type and pay type off the calling thread and hands the
 * resulting XCDownloadPath to a Handler as message 3. The runnable is meant for a worker thread,
 * and the handler carries the result back to the thread it belongs to.
 */
package com.ixsario.center.classes;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsario.api.XCAPI;
import com.ixsario.api.pojo.XCDownloadPath;

//下载类
// Need handler for callbacks to the UI thread
public class DownloadAppRunnable implements Runnable {
	private int appId;
	private int type;
	private int payType;
	private Handler handler;
	private XCDownloadPath xcDownloadPath;

	public DownloadAppRunnable(int appId, int type, int payType, Handler h) {
		this.appId = appId;
		this.type = type;
		this.payType = payType;
		handler = h;
	}

	public void run() {
		
		// A failed call is only printed, so the handler still receives message 3, with a null obj
		// that it must check for.
		try {
			xcDownloadPath = XCAPI.exchangeCentre(appId, type, payType);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("DownloadAppRunnable xcDownloadPath",
				(xcDownloadPath != null) ? xcDownloadPath
						.toString() : "xcDownloadPath is null");
		Message msg = new Message();
		msg.obj = xcDownloadPath;
		msg.what = 3;
		handler.sendMessage(msg);
	}
}
