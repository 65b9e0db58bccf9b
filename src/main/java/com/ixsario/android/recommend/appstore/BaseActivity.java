/*
 * Base activity for the store screens. It makes the window fullscreen and starts three shared
 * looper threads (request, download, image), whose handlers live in static fields, plus one shared
 * cache database adapter. A paid download goes through several steps: download posts a consumer
 * check to the download thread, and LogHandler answers it. On success DownlaodR packs the app
 * metadata into an Intent and hands it to DOWNLOAD_APP_FILE, which fetches the icon, config and
 * helper files and then queues the app for install. Worker threads report back only through
 * sendMsg, so handleMessage updates download labels (what 100) and shows toasts (what 99) on the
 * UI thread.
 */
package com.ixsario.android.recommend.appstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.talrafen.core.util.DataUtil;
import com.ixsario.android.launcher.AlreadyLoadAppActivity;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.util.CmdUtil;
import com.ixsario.android.launcher.util.DatabaseUtil;
import com.ixsario.android.launcher.util.HttpUtil;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.appstore.logic.ConsumerRequest;
import com.ixsario.android.recommend.appstore.logic.ILogResponse;
import com.ixsario.android.recommend.appstore.logic.IResponseHandler;
import com.ixsario.android.recommend.appstore.logic.Request;
import com.ixsario.android.recommend.appstore.util.android.DBAdapter;
import com.ixsario.android.recommend.entity.AppInfoItem;
import com.ixsario.android.recommend.entity.AppInfoItemSerlize;
import com.ixsario.android.recommend.entity.UserInfoTable;
import com.ixsario.android.recommend.huan.HuanApp;
import com.ixsario.android.recommend.huan.MyToastObj;
import com.ixsario.android.recommend.util.GetUserInfo;
import com.ixsario.android.recommend.util.ImageUtil;
import com.ixsario.android.recommend.util.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler.Callback is implemented so that mainHandler, built with this in onCreate, sends every
 * message to handleMessage on the UI thread.
 */
public class BaseActivity extends Activity implements IResponseHandler, Handler.Callback {
	protected static final String TAG = "BaseActivity";
	private Handler mainHandler = null;
	/**
	 * Most recent Request given to sendRequest(Request). Its isFinished flag decides whether the
	 * next send restarts the request thread.
	 */
	private static Request lastReq = null;
	/**
	 * Prepares a looper, publishes its handler in the static requestHandler and loops until quit.
	 * The handler is set from inside the new thread, so callers can see null for a short time
	 * after start.
	 */
	static class RequestThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			requestHandler = new Handler();
			Looper.loop();
		}
	}
	private static Thread requestThread = null;
	/**
	 * Volatile so that the spin loop in sendRequest sees the handler assigned by a freshly started
	 * RequestThread.
	 */
	private static volatile Handler requestHandler = null;
	
	/**
	 * Same pattern as RequestThread. Downloads posted to this single looper run one after another,
	 * in posting order.
	 */
	static class DownloadThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			downloadHandler = new Handler();
			Looper.loop();
		}
	}
	private static Thread downloadThread = null;
	private static Handler downloadHandler = null;
	
	/**
	 * Same pattern for image work. sendRequest restarts this thread together with the request
	 * thread.
	 */
	static class ImageThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			imageHandler = new Handler();
			Looper.loop();
		}
	}
	private static Thread imageThread = null;
	private static Handler imageHandler = null;
	/**
	 * Reassigned on every onCreate from the newest activity.
	 */
	private static ImageUtil imageUtil = null;
	

		
	/**
	 * The window flags and requestWindowFeature are applied here, before subclasses set content;
	 * requestWindowFeature only works if it runs before the content is added.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainHandler = new Handler(this);
		imageUtil = ImageUtil.getInstance(this);
		// The worker threads and the database adapter are static, so only the first activity to
		// reach this point creates them; later activities reuse them.
		if(requestThread == null) {
			requestThread = new BaseActivity.RequestThread();
			requestThread.start();
		}
		if(downloadHandler == null) {
			downloadThread = new BaseActivity.DownloadThread();
			downloadThread.start();
		}
		if(imageHandler == null) {
			imageThread = new BaseActivity.ImageThread();
			imageThread.start();
		}
		if(dbHelper == null) {
			dbHelper = new DBAdapter(this);
		}
	}
	/**
	 * Shared by getFromCache and cache. It keeps the context of the activity that created it.
	 */
	static private DBAdapter dbHelper = null;
	
	public String getFromCache(String url) {
		return dbHelper.getCache(url);
	}
	
	public void cache(String url, String data) {
		dbHelper.cache(url, data);
	}

	/**
	 * Posting to mainHandler moves the message onto the UI thread, where handleMessage applies it.
	 * If mainHandler is still null the message is dropped, yet true is returned either way.
	 */
	public boolean sendMsg(Message msg) {
		if (mainHandler != null) {
			mainHandler.sendMessage(msg);
		}
		return true;
	}

	// 用来保存用户信息的
	public UserInfoTable userTable_Detail;
	/**
	 * DownlaodR checks this one first when it attaches user info to the download intent, before
	 * userTable_Detail.
	 */
	public UserInfoTable userTable_jin;
	// 用来保存用户信息的
	private UserInfoTable usertable_login;
	private GetUserInfo getUserInfo = null;

	/**
	 * Empty default; screens that issue requests override it.
	 */
	public void handleResponse(Request req, Object obj) {

	}

	/**
	 * If the request thread has no handler yet, the request is dropped silently. If the previous
	 * Request has not finished, it is removed from the queue when still pending. Its looper is
	 * then quit, so nothing more runs there, and fresh request and image threads replace the old
	 * ones. Example: A is still running and B is sent; A's looper quits, a new thread starts, and
	 * B goes to the new handler.
	 */
	public static void sendRequest(Request request) {
		Log.i(TAG, " send request ");
		if(requestHandler != null) {
			if(lastReq != null && !lastReq.isFinished) {
				requestHandler.removeCallbacks(lastReq);
				requestHandler.getLooper().quit();
				Log.i(TAG, " last request are canceled!");
				requestHandler = null;
				requestThread = new BaseActivity.RequestThread();
				requestThread.start();
				if (imageHandler != null) {
					imageHandler.getLooper().quit();
				}
				imageThread = new BaseActivity.ImageThread();
				imageThread.start();				
			}
			// Recorded before posting, so that the next call can test this request's isFinished
			// flag.
			lastReq = request;
			// Waits for the new RequestThread to publish its handler; without this wait the post
			// below could hit null.
			while (requestHandler == null) {
				Thread.yield();
			}
			requestHandler.post(request);
		}
	}

	/**
	 * Plain post: it neither records lastReq nor cancels anything.
	 */
	public static void sendRequest(Runnable request) {
		Log.i(TAG, " send request ");
		if (requestHandler != null) {
			requestHandler.post(request);
		}
	}
	
	/**
	 * Only removes the request if it is still queued; a request that is already running keeps
	 * going.
	 */
	public static void cancelRequest(Request request) {
		if(requestHandler != null) {
			requestHandler.removeCallbacks(request);
		}
	}

	/**
	 * The view's tag supplies the package, URL and id, from either entity type. Any other tag
	 * leaves appPkgName null, and the method does nothing more.
	 */
	public void download(View v) {
		AppDetailActivity.getInstance().downloadBtFlag = true;
		Object obj = v.getTag();
		String appPkgName = null;
		String download_url = null;
		int appId = 0;
		if(obj instanceof AppInfoItem) {
			AppInfoItem item = (AppInfoItem) v.getTag();
			appPkgName = item.pkgName;
			download_url = item.download_url;
			appId = item.app_id;
		} else if(obj instanceof AppInfoItemSerlize) {
			AppInfoItemSerlize item = (AppInfoItemSerlize) v.getTag();
			appPkgName = item.pkgName;
			download_url = item.download_url;
			appId = item.app_id;
		} else if(obj instanceof AppInfoItem) {
			AppInfoItem item = (AppInfoItem) v.getTag();
			appPkgName = item.pkgName;
			download_url = item.download_url;
			appId = item.app_id;
		}
		
		Log.i(TAG, "appPkgName=" + appPkgName);
		
		// A logged-in user with an id gets the consumer check, posted on the download thread; its
		// LogHandler carries the view forward. Without such a user, the login prompt is opened
		// instead.
		if(appPkgName != null) {
			UserInfoTable us = GetUserInfo.getUserInf();
			if(us != null && us.getUserID() != null) {
				downloadHandler.post(new ConsumerRequest(new LogHandler(v), this, appId, v, us.getUserID()));
			} else {
				TvLauncherActivity.getInstance().RegisterLogin();
			}
		}
	}
	
	/**
	 * Keeps the clicked view so that DownlaodR can read the app data from its tag once the server
	 * answers.
	 */
	public class LogHandler implements ILogResponse {
		
		public LogHandler(View v) {
			view = v;
		}

		private View view;

		@Override
		public void handlerResonse(Runnable r, Object obj) {
			if (obj != null) {
				try {
					JSONObject js = new JSONObject(obj.toString());
					if (js.getInt("status") == 200) {
						downloadHandler.post(new DownlaodR(view));
					} else {
						AppDetailActivity.getInstance().downloadBtFlag = false;
						Log.i(TAG, "consumer response = " + js);
						if (js.getInt("status") == 601) {
							Log.e(TAG, (js != null) ? "js=" + js
									+ "status=" + js.getInt("status")
									: "js is null");
							ToastPrompt_BaseActivity(R.string.balanceofaccount);
						} else {
							ToastPrompt_BaseActivity(R.string.download_failure);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppDetailActivity.getInstance().downloadBtFlag = false;
					ToastPrompt_BaseActivity(R.string.download_failure);
				}
			}
		}		
	}
	
	/**
	 * Runs on the download thread. The Intent it builds is never started here; it only carries
	 * extras to DOWNLOAD_APP_FILE.
	 */
	class DownlaodR implements Runnable {
		
		private View v;
		
		public DownlaodR(View v) {
			this.v = v;
		}

		@Override
		public void run() {
			Log.e(TAG, "run");
			String cfgPath = null;
			String apkPath = null;
			String iconPath = null;
			String appName = "";
			String appSize = "0";
			String appPacket = "";
			String appPacketPath = "";
			String appPkgName = null;
			String appHelper = null;
			String version = "";
			String cfg_path = "";
			int appid = 0;
			
			// With any other tag type the defaults above stay, for example an empty appName and an
			// appSize of "0".
			Object obj = v.getTag();
			if(obj instanceof AppInfoItem) {
				AppInfoItem item = (AppInfoItem) v.getTag();
				cfgPath = item.configuractionFile;
				appName = item.app_name;
				appSize = item.filesize;
				apkPath = item.download_url;
				iconPath = item.icon_url;
				
				appPacket = item.appPacket;
				appPacketPath = item.appPacketPath;
				appPkgName = item.pkgName;
				appHelper = item.helperPacket;
				version = item.version;
				cfg_path = item.configuractionFile;
				try {
					appid = item.app_id;
				} catch(Exception e) {
				}
			} else if(obj instanceof AppInfoItemSerlize) {
				AppInfoItemSerlize item = (AppInfoItemSerlize) v.getTag();
				cfgPath = item.configuractionFile;
				appName = item.app_name;
				appSize = item.filesize;
				apkPath = item.download_url;
				iconPath = item.icon_url;
				
				appPacket = item.appPacket;
				appPacketPath = item.appPacketPath;
				appPkgName = item.pkgName;
				appHelper = item.helperPacket;
				version = item.version;
				cfg_path = item.configuractionFile;
				try {
					appid = item.app_id;
				} catch(Exception e) {
				}
			}		
			
			// Relative paths from the tag become full server URLs by prefixing this base. The same
			// full APK URL is used as the intent data and as the apkUri extra.
			String path = "http://data.appstore.example:8080/tvstore/" + apkPath;
			Intent intent = new Intent(BaseActivity.this,
					AlreadyLoadAppActivity.class);
			
			// The path of a locally cached icon, if there is one; null becomes an empty string so
			// that the extra is never null.
			String icon_path = ImageUtil
					.getLocalImgPath("http://data.appstore.example:8080/tvstore/" + iconPath);
			if(icon_path == null) {
				icon_path = "";
			}
			intent.putExtra("icon_path", icon_path);

			intent.putExtra("app_name_cn", appName);
			intent.putExtra("app_size", appSize);
			intent.putExtra("icon_down_path", "http://data.appstore.example:8080/tvstore/"+iconPath);
			intent.putExtra("app_packet", "http://data.appstore.example:8080/tvstore/" + appPacket);
			intent.putExtra("app_packet_path", appPacketPath);
			intent.putExtra("cfg_path", cfg_path);
			intent.putExtra("pkgName", appPkgName);
			intent.putExtra("version", version);
			intent.putExtra("appid", appid);

			// The user info extra comes from userTable_jin if set, otherwise from
			// userTable_Detail; with neither set, no extra is added.
			if (userTable_jin != null) {
				intent.putExtra("To_AlreadyLoadAppActivity_jin", userTable_jin);
			} else {
				if (userTable_Detail != null) {
					intent.putExtra("To_AlreadyLoadAppActivity_jin", userTable_Detail);
				} else {
					if (userTable_Detail == null) {
					}
				}
			}
			// Helper entries are split on ';', blank entries are skipped, each one gets the server
			// base, and the trailing ';' is removed. Example: "a.png;;b.png" becomes
			// "<base>a.png;<base>b.png".
			StringBuffer helppath = new StringBuffer();
			if ((appHelper != null&&appHelper.trim().length()!=0))  {
				String[] helperUrls = appHelper.split(";");
				if (helperUrls != null && helperUrls.length != 0) {
					for (int i = 0; i < helperUrls.length; i++) {
						if(helperUrls[i]!=null&&helperUrls[i].trim().length()!=0){
							helppath.append("http://data.appstore.example:8080/tvstore/"
									+ helperUrls[i] + ";");
						}
					}
				}
				if (helppath.length() > 0) {
					if (helppath.charAt(helppath.length() - 1) == ';') {
						helppath.deleteCharAt(helppath.length() - 1);
					}
				}
			}
			System.out.println("help file download ");

			intent.putExtra("helperPacket", helppath.toString());

			intent.setDataAndType(Uri.parse(path),
					"application/vnd.android.package-archive");

			intent.putExtra("helperPacket", helppath.toString());
			intent.putExtra("cfgPath", cfgPath);
			intent.putExtra("apkUri", path);
			
			intent.putExtra("server_id", LauncherApplication.SERVER_ID);

			// Any toast the launcher is showing is hidden before the download work starts.
			if (TvLauncherActivity.getInstance().toastAll != null) {
				TvLauncherActivity.getInstance().toastAll.cancel();
			}

			DOWNLOAD_APP_FILE(intent);
		}
	}

	/**
	 * Direct download that needs no consumer check. The view tag's string is both the key in the
	 * application's download set and the relative URL of the APK.
	 */
	public void download2(final View v) {
		final String localCachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File file = new File(localCachePath + "/install");
		if(! file.exists()) {
			file.mkdir();
		}
		final LauncherApplication application = (LauncherApplication) getApplicationContext();
		// 当前有下载任务，执行取消操作
		if(application.isDownloading(v.getTag().toString())) {
			application.removeDownload(v.getTag().toString());
			Message msg = Message.obtain();
			msg.what = 100;
			msg.arg1 = -2;
			msg.obj = v;
			sendMsg(msg);

		} else {

			// When other downloads are active, the label shows "queued" (-3). The job is still
			// added, and the single download looper runs it after the earlier ones.
			int num = application.downloadCount();
			if(num > 0) {
				Message msg = Message.obtain();
				msg.what = 100;
				msg.obj = v;
				msg.arg1 = -3;
				sendMsg(msg);
			}
			application.addDownload(v.getTag().toString());
			downloadHandler.post(new Runnable() {
				public void run() {
					// 在后台开始下载
					String url = "http://data.appstore.example:8080/tvstore/" + v.getTag().toString();
					try {
						// The file name is the first six characters of the URL's MD5, so a
						// repeated URL maps to the same file, which is deleted before it is
						// rewritten.
						String fileName = MD5Utils.md5code(url).substring(0, 6);
						String savePath = localCachePath + "/" + fileName + ".apk";

						byte[] data = new byte[10240];
						InputStream input = null;
						FileOutputStream fos = null;
						try {
							URL fileUrl = new URL(url);
							URLConnection connection = fileUrl.openConnection();
							input = connection.getInputStream();

							File file = new File(savePath);
							if (file.exists()) {
								file.delete();
							}
							fos = new FileOutputStream(file);

							int readCount = 0;
							int oldProcess = 0;
							// getContentLength returns -1 when the length is unknown; in that case
							// no progress messages are sent.
							int totalLength = connection.getContentLength();
							while ((readCount = input.read(data)) > 0) {
								fos.write(data, 0, readCount);
								oldProcess += readCount;							
								// Cancellation is checked after every chunk written, so a cancel
								// takes effect within one 10240-byte read.
								if(! application.isDownloading(v.getTag().toString())) {
									fos.flush();
									fos.close();
									new File(savePath).delete();
									System.out.println("==================download canceled!");
									return;
								}
								if (totalLength > 0) {
									Message msg = Message.obtain();
									msg.what = 100;
									// Percentage of bytes received. Example: 5120 of 20480 bytes
									// gives 25.
									msg.arg1 = (int) (oldProcess * 1.0 / totalLength * 100);
									msg.obj = v;
									sendMsg(msg);
								}
							}

							fos.flush();
							fos.close();
							application.removeDownload(v.getTag().toString());

						} catch (Exception e) {
							e.printStackTrace();
							new File(savePath).delete();
							application.removeDownload(v.getTag().toString());
							
							Message msg = Message.obtain();
							msg.what = 100;
							msg.arg1 = -1;
							msg.obj = v;
							sendMsg(msg);
							System.out.println("==================download failure!");
							return;
						} finally {
							data = null;
							try {
								if (input != null) input.close();
							} catch (Exception e) {
							}
							try {
								if (fos != null) fos.close();
							} catch (Exception e) {
							}
							System.gc();
						}

						System.out.println("==================download sucess!");
						// Reached only after a complete download; the APK is handed to the
						// installer.
						installAkp(BaseActivity.this, savePath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	public static void installAkp(Context ctx, String path) {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	

	/**
	 * For what 100, arg1 carries the state. 0 to 100 is a percentage, and at 100 a Button shows
	 * the free label again. -1 is failure, -2 a reset, and -3 "queued", which is shown on Buttons
	 * only. Button is tested before TextView because Button is a TextView subclass. Returning
	 * false lets no other handling be skipped.
	 */
	public boolean handleMessage(Message msg) {
		if(msg.what == 100) {
			if(msg.obj instanceof Button) {					
				if(msg.arg1 >= 0) {
					((Button) msg.obj).setText(new StringBuilder(String.valueOf(getString(R.string.downloading))).append(msg.arg1).append("%").toString());
					if(msg.arg1 == 100) {
						((Button) msg.obj).setText(getString(R.string.app_const_free));
					}
				} else if(msg.arg1 == -1) {
					((Button) msg.obj).setText(getString(R.string.download_failure));
				} else if(msg.arg1 == -2) {
					((Button) msg.obj).setText(getString(R.string.app_const_free));
				} else if(msg.arg1 == -3) {
					((Button) msg.obj).setText(getString(R.string.inqueue));
				}
			} else if(msg.obj instanceof TextView) {
				if(msg.arg1 >= 0) {
					((TextView) msg.obj).setText(new StringBuilder(String.valueOf(getString(R.string.downloading))).append(msg.arg1).append("%").toString());
				} else if(msg.arg1 == -1) {
					((TextView) msg.obj).setText(getString(R.string.download_failure));
				} else if(msg.arg1 == -2) {
					((TextView) msg.obj).setText(getString(R.string.app_const_free));
				}
			}			
		}else if(msg.what == 99){
			try {
				MyToastObj myobj=(MyToastObj)msg.obj;
				ToastunOrinstall(myobj.name,myobj.R_id);
			} catch (Exception e) {
			}
		
		}
		return false;
	}
	
	
	/**
	 * Returns the current user only when the flag is "1"; otherwise it returns null.
	 */
	private UserInfoTable readFile() {
		UserInfoTable usertable_login = GetUserInfo.getUserInf();
		if (usertable_login != null
				&& usertable_login.getFlag() !=  null &&usertable_login.getFlag().equals("1")) {
		}else {
			usertable_login = null;
		}
		
		return usertable_login;

	}
	/**
	 * Shows a short custom toast, centred vertically, with the text of the given string resource.
	 */
	private void ToastPrompt_BaseActivity(int register_login_prompt) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.toast_prompt,
				(ViewGroup) findViewById(R.id.toast_prompt));
		TextView textview = (TextView) view
				.findViewById(R.id.toast_prompt_text);
		textview.setText(getString(register_login_prompt));

		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
	
	/**
	 * Unpacks the extras written by DownlaodR into an ApplicationEntity. The size string is parsed
	 * with a default of -1. The pos array is never filled, so screen and position are both 0.
	 */
	public void DOWNLOAD_APP_FILE(Intent intentDownload) {
		final String pkgName = intentDownload.getStringExtra("pkgName");
		intentDownload.getData();
		final String cfgPath = intentDownload.getStringExtra("cfgPath");
		int appSize = DataUtil.getInt(intentDownload.getStringExtra("app_size"), -1);
		int appId = Integer.valueOf(intentDownload.getIntExtra("appid", 0));
		final String appName = intentDownload.getStringExtra("app_name_cn");

		String app_packet = intentDownload.getStringExtra("app_packet");

		String app_packet_path = intentDownload.getStringExtra("app_packet_path");

		String app_helperUrl = intentDownload.getStringExtra("helperPacket");
		String app_cfgUrl = intentDownload.getStringExtra("cfgPath");

		final String iconPath = intentDownload.getStringExtra("icon_down_path");

		ApplicationEntity app = new ApplicationEntity();

		int[] pos = new int[2];

		app.setSize(appSize);
		app.setScreen(pos[0]);
		app.setPackageName(pkgName);
		app.setPosition(pos[1]);
		app.setApp_packet(app_packet);
		app.setApp_packetPath(app_packet_path);
		app.setIconPath(iconPath);
		app.setHelper_packet(app_helperUrl);
		app.setName(DataUtil.getString(appName, null));
		app.setCfg_path(app_cfgUrl);		

		// Runs on a new thread. It fetches the icon, then the config, then the helper files; the
		// first failure shows a toast and stops. The app is queued only after every file has
		// arrived.
		new Thread() {
			public void run() {
				Log.i(TAG, "download icon");
				String path = LauncherApplication.PATH_LAUNCHER
						+ "app_icons/" + pkgName + ".png";
				Log.e("", "iconpath" + iconPath);
				CmdUtil.wget(iconPath, path);
				// The icon counts as fetched only if the file now exists. Otherwise any leftover
				// file is removed and the run ends.
				if (new File(path).exists() && new File(path).isAbsolute()) {
					// 下载成功授予文件执行权限
					CmdUtil.chmod(path, 755);
				} else {
					if (new File(path).exists()) {
						new File(path).delete();
					}
					sendmsgtoast(app.getName(), R.string.download_failure);
					return;
				}

				Log.i(TAG, "download cfg");
				path = LauncherApplication.PATH_LAUNCHER
						+ "cfg/" + pkgName + ".properties";

				// The cfgPath extra is still relative, so the server base is added here. Helper
				// URLs already carry it from DownlaodR.
				if (CmdUtil
						.wget("http://data.appstore.example:8080/tvstore/" + cfgPath, path)) {
					CmdUtil.chmod(ImageUtil.localCachePath + "cfg/", 755);
				} else {
					sendmsgtoast(app.getName(), R.string.download_failure);
					return;
				}
				// 下载帮助图片

				Log.i(TAG, "download help_pic");

				String path_helpImage = LauncherApplication.PATH_LAUNCHER_SDCARD+ "__game_helper/";
				File target=new File(path_helpImage+app.getPackageName());

				// Removes the old helper files for this package before fetching new ones; the
				// folder itself is kept.
				if(target.exists()||target.isDirectory()){

					for(File file:target.listFiles()){
						try {
							file.delete();
						} catch (Exception e) {
						}

					}
				}


				// An empty helper string splits into one blank entry, which the blank check below
				// skips.
				String[] helperpaths=app.getHelper_packet().split(";");
				for(int i=0;i<helperpaths.length;i++)
				{
					String help_url=helperpaths[i];

					if(help_url!=null&&help_url.trim().length()!=0){
						// The file is named after the last segment of the URL. Example:
						// ".../x/help1.png" gives "help1.png".
						String help_name = helperpaths[i].substring(helperpaths[i].lastIndexOf("/")+1);
						String path_help = target.getAbsolutePath()+"/"+help_name;

						Log.e("help image path=", help_url);
						help_url=HttpUtil.control_for_url(help_url);
						if (CmdUtil
								.wget(help_url,path_help )) {

							CmdUtil.chmod(path_help, 755);
						} else {
							sendmsgtoast(app.getName(), R.string.download_failure);		
							return;
						}	

					}
				}

				// Registers the app: it looks up the external id, adds the app to both queues,
				// saves it, refreshes the button state and launches the external download screen.
				// Any exception shows a failure toast and takes the app back out of installQueue.
				try {
					String huan_appid=LauncherApplication.getInstance().getappid_byhuan(pkgName);
					LauncherApplication.getInstance().Huan_Queue_add(new HuanApp(huan_appid, app, 0, 1));
					LauncherApplication.installQueue.add(app);
					DatabaseUtil.saveUserApp(app);
					LauncherApplication.getInstance().init_btn_status(app.getPackageName());
					START_TCL_GAMECENTER(huan_appid);
				} catch (Exception e) {
					sendmsgtoast(app.getName(), R.string.download_failure);
					try {
						LauncherApplication.installQueue.remove(app);
					} catch (Exception e1) {
					}

				}

			}
		}.start();

	}

	/**
	 * Starts an activity in another package by its explicit class name. If it cannot be started,
	 * the exception is printed and swallowed.
	 */
	public void START_TCL_GAMECENTER(String huan_appid) {

		try {
			Intent intent=new Intent();
			intent.setClassName("tv.huan.gamecenter.tcl", "tv.huan.gamecenter.tcl.DownloadActivity");
			intent.putExtra("appid", huan_appid);

			BaseActivity.this.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same toast as ToastPrompt_BaseActivity, with the app name put before the message text.
	 */
	private void ToastunOrinstall(String appName, int register_login_prompt) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.toast_prompt,
				(ViewGroup) findViewById(R.id.toast_prompt));
		TextView textview = (TextView) view
				.findViewById(R.id.toast_prompt_text);
		textview.setText(appName + getString(register_login_prompt));

		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	/**
	 * Wraps the name and string id in a what 99 message, so the toast is built on the UI thread by
	 * handleMessage even when the caller is a worker thread.
	 */
	public void sendmsgtoast(String name,
			int Rid) {
		Message msg = Message.obtain();
		msg.what = 99;
		MyToastObj myobj = new MyToastObj(name,Rid);
		msg.obj = myobj;
		sendMsg(msg);
	}
}
