package com.ixsario.center.logger;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.ixsario.api.XCAPI;
import com.ixsario.center.database.XCDataUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志服务, started 30 s after the program starts: it records uninstalls, finished downloads and
 * installs, and the result of a self-update as usage rows, and sends the stored usage and
 * exception rows to the server through LogRequest, deleting them once the server answers status
 * "200". All of its work runs in order on its own thread, so no row is added between a send and
 * its deletion.
 */
public class LoggerService extends Service implements ILogResponse {

	private static final int TYPE_USAGE = 2;
	private static final int EXCEPTION_AGE = 3;

	/**
	 * subType of a usage row: 卸载, 下载成功, 安装成功 (the codes of TvLauncherActivity.setLog).
	 */
	private static final int SUBTYPE_UNINSTALL = 3;
	private static final int SUBTYPE_DOWNLOAD_SUCCESS = 4;
	private static final int SUBTYPE_INSTALL_SUCCESS = 5;
	/**
	 * subType of an update row, as LogRequest reports them: 18 an update from the 1.0 client, 28
	 * an update from an older 2.0 version, 20 an update that failed.
	 */
	private static final int SUBTYPE_UPDATE_FROM_1 = 18;
	private static final int SUBTYPE_UPDATE_FAILED = 20;
	private static final int SUBTYPE_UPDATE_FROM_2 = 28;

	private static Context instance;

	private HandlerThread thread;
	private Handler handler;
	private LogRequest usageRequest;
	private LogRequest exceptionRequest;

	public static Context getInstance() {
		return instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("LoggerService", "onCreate");
		thread = new HandlerThread("LoggerService");
		thread.start();
		handler = new Handler(thread.getLooper());
		instance = this;
		handler.post(new Runnable() {
			@Override
			public void run() {
				sendUsages();
				sendExceptions();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
		thread.quit();
	}

	public void add_uninstall(String pkgName) {
		addUsage(pkgName, SUBTYPE_UNINSTALL);
	}

	public void add_downloadSuceess(String pkgName) {
		addUsage(pkgName, SUBTYPE_DOWNLOAD_SUCCESS);
	}

	public void add_installSuceess(String pkgName) {
		addUsage(pkgName, SUBTYPE_INSTALL_SUCCESS);
	}

	/**
	 * status 0: the version did not change after an update was started (failed); 1: updated from
	 * the 1.0 client; 2: updated from an older version.
	 */
	public void add_Update_status(int status) {
		int subType;
		switch (status) {
		case 0:
			subType = SUBTYPE_UPDATE_FAILED;
			break;
		case 1:
			subType = SUBTYPE_UPDATE_FROM_1;
			break;
		default:
			subType = SUBTYPE_UPDATE_FROM_2;
			break;
		}
		addUsage(getPackageName(), subType);
	}

	/**
	 * Stores a usage row for pkgName, stamped now, and sends the stored rows.
	 */
	private void addUsage(final String pkgName, final int subType) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ApplicationUsage item = new ApplicationUsage();
				long now = System.currentTimeMillis();
				item.pkgName = pkgName;
				item.userId = XCAPI.mUser;
				item.entryTime = now;
				item.quitTime = now;
				item.subType = subType;
				XCDataUtils.saveLoggers(LoggerService.this, item);
				sendUsages();
			}
		});
	}

	/**
	 * Sends the stored usage rows; nothing is sent while there are none or the server id is not
	 * known yet (the rows wait for a later send).
	 */
	private void sendUsages() {
		List<ApplicationUsage> list = XCDataUtils.getLoggers(this);
		if (list != null && list.size() > 0 && XCAPI.mServer != 0) {
			usageRequest = new LogRequest(this, this,
					list.toArray(new ApplicationUsage[list.size()]), TYPE_USAGE);
			usageRequest.run();
		}
	}

	private void sendExceptions() {
		List<Exceptionage> list = XCDataUtils.getExceptions(this);
		if (list != null && list.size() > 0 && XCAPI.mServer != 0) {
			exceptionRequest = new LogRequest(this, this,
					list.toArray(new Exceptionage[list.size()]), EXCEPTION_AGE);
			exceptionRequest.run();
		}
	}

	/**
	 * Runs on the service's thread at the end of each LogRequest; status "200" deletes the rows
	 * that request sent.
	 */
	@Override
	public void handlerResonse(Runnable run, Object obj) {
		if (obj == null) {
			return;
		}
		try {
			JSONObject _obj = new JSONObject("" + obj);
			if (_obj.getString("status").equals("200")) {
				Log.i("LoggerService", "sent: " + obj);
				if (run == usageRequest) {
					XCDataUtils.clearLoggers(this, null);
				} else if (run == exceptionRequest) {
					XCDataUtils.clearException(this, null);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
