/*
 * Shared base for the store screens. It makes the window fullscreen and starts three background
 * looper threads, for requests, downloads and images, whose handlers are static so every subclass
 * posts work to the same queues. A purchase runs as a chain: download checks the installed and
 * installing state and the user, then posts a ConsumerRequest. Its result reaches LogHandler,
 * which posts DownlaodR; DownlaodR packs the app data into an Intent for DOWNLOAD_APP_FILE, which
 * fetches the icon, cfg and help files before queueing the app and opening an external download
 * activity. Worker threads report back through mainHandler, so handleMessage updates progress
 * labels and shows toasts on the UI thread.
 */
package tv.ixsario.appstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import com.ixsario.android.launcher.entity.AppCatgoryItem;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.util.DatabaseUtil;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.huan.HuanApp;
import com.ixsario.android.recommend.huan.MyToastObj;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.appstore.adapter.AppsGridAdapter;
import tv.ixsario.appstore.logic.ConsumerRequest;
import tv.ixsario.appstore.logic.GetAllCatalog;
import tv.ixsario.appstore.logic.ILogResponse;
import tv.ixsario.appstore.logic.IResponseHandler;
import tv.ixsario.appstore.logic.Request;
import tv.ixsario.appstore.logic.RequestAppinfo;
import tv.ixsario.appstore.model.AppInfoItem;
import tv.ixsario.appstore.model.AppInfoItemSerlize;
import tv.ixsario.appstore.user.GetUserInfo;
import tv.ixsario.appstore.user.UserInfoTable;
import tv.ixsario.util.android.CmdUtil;
import tv.ixsario.util.android.DBAdapter;
import tv.ixsario.util.http.HttpUtil;
import tv.ixsario.util.http.ImageUtil;
import tv.ixsario.util.http.MD5Utils;

/**
 * activity common control
 * 
 */
public class BaseActivity extends Activity implements IResponseHandler, Handler.Callback, ILogResponse {
	protected static final String TAG = "BaseActivity";
	private static DBAdapter dbHelper;
	private static ImageUtil imageUtil;
	/**
	 * Most recent Request passed to sendRequest; its isFinished flag decides whether the next
	 * sendRequest recycles the request and image threads.
	 */
	private static Request lastReq;

	private static Thread requestThread = null;
	/**
	 * Volatile because sendRequest sets it to null and then spins until the new RequestThread
	 * assigns a fresh handler from its own thread.
	 */
	private static volatile Handler requestHandler = null;
	private static Thread downloadThread = null;
	private static Handler downloadHandler = null;
	private static Thread imageThread = null;
	public PackageManager packageManager;
	private static Handler imageHandler = null;
	private Handler mainHandler = null;
	
	private UserInfoTable usertable_login;
	private GetUserInfo getUserInfo = null;
	/**
	 * Filled by read_fileiinstalling from the properties file; this class only adds entries, so
	 * values from earlier reads stay in the map.
	 */
	private HashMap<String, String> list_installing=new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The thread and database fields are static, so they are created once per process, and
		// later activities reuse the same loopers.
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		// 全屏显示
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// no title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// this is UI thread
		mainHandler = new Handler(this);
		// 图片缓存工具初始化
		imageUtil = ImageUtil.getInstance(this);
		// start sub thread
		if (requestThread == null) {
			requestThread = new RequestThread();
			requestThread.start();
		}

		// The download and image guards test the handler, which each thread assigns inside its own
		// run, rather than the thread object.
		if (downloadHandler == null) {
			downloadThread = new DownloadThread();
			downloadThread.start();
		}

		if (imageHandler == null) {
			imageThread = new ImageThread();
			imageThread.start();
		}

		// init db
		if (dbHelper == null) {
			dbHelper = new DBAdapter(this);
		}

	}

	/**
	 * Returns "" both when the application has no categories loaded and when no category in the
	 * tree has this id.
	 */
	public String getKindName(int kind) {
		LauncherApplication application = (LauncherApplication) getApplicationContext();
		AppCatgoryItem[] catgorys = application.getAllCatgory();
		if (catgorys != null) {
			String s = searchKindName(kind, catgorys);
			if (s == null)
				return "";
			else
				return s;
		} else
			return "";
	}

	/**
	 * 从缓存中获取数据
	 * 
	 * @param key
	 *            key
	 * @return
	 */
	public String getFromCache(String key) {
		return dbHelper.getCache(key);
	}

	/**
	 * 缓存KEY对应的数据
	 * 
	 * @param key
	 *            KEY
	 * @param data
	 *            数据
	 */
	public void cache(String key, String data) {
		dbHelper.cache(key, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Depth-first search that checks each node before its children, so the first match in array
	 * order wins. For example, an id held in the child list of the first top-level item is found
	 * before the second top-level item is visited.
	 */
	private String searchKindName(int id, AppCatgoryItem[] catgorys) {
		if (catgorys != null) {
			for (int i = 0; i < catgorys.length; i++) {
				if (catgorys[i].id == id)
					return catgorys[i].name;
				if (catgorys[i].list != null) {
					String rs = searchKindName(id, catgorys[i].list);
					if (rs != null)
						return rs;
				}
			}
			return null;
		} else
			return null;
	}

	/**
	 * get image cache
	 * 
	 * @param url
	 *            url
	 * @return image cache
	 */
	public WeakReference<Bitmap> getImage(String url) {
		// Relative urls are resolved against HttpUtil.baseURL; a null url returns null instead of
		// a reference.
		if (url == null)
			return null;
		else
			return imageUtil.getImage(HttpUtil.baseURL + url);
	}

	/**
	 * Always returns true; if mainHandler is not yet set, the message is dropped silently.
	 */
	public boolean sendMsg(Message msg) {
		if (mainHandler != null) {
			mainHandler.sendMessage(msg);
		}
		return true;
	}

	@Override
	public void handleResponse(Request req, Object obj) {

	}

	/**
	 * Posts straight to the request handler, bypassing sendRequest, so lastReq is not updated and
	 * this request never triggers a thread reset.
	 */
	public void sendcatereq() {
		requestHandler.post(new SelectAllCategoryRequest(this, this, 1));
	}

	public void sendappreq(int catgoryId, int startIndex, int pageSize,
			int orderType, int timeScope) {
		requestHandler.post(new SelectAppByCategoryRequest(this, this,
				catgoryId, startIndex, pageSize, orderType, timeScope));
	}

	public void sendserachappreq(int searchType, int pageIndex, int pageSize, int orderType,
			String str, int catgoryId, int date,
			int score, int price) {
		requestHandler.post(new SearchAppRequest(this, this, searchType,
				pageIndex, pageSize, orderType, str, catgoryId,
				date, score, price));
		
	}

	/**
	 * If the previous Request is still running and is not a catalog fetch, its queued copy is
	 * removed and both the request and image loopers are quit and replaced; the new request then
	 * goes to a fresh queue. For example, an unfinished search followed by a new search restarts
	 * the threads, while an unfinished GetAllCatalog just has the new request queued behind it.
	 * Nothing is posted if no handler exists yet.
	 */
	public static void sendRequest(Request req) {
		Log.i(TAG, " send request ");
		if (requestHandler != null) {
			if (lastReq != null && !lastReq.isFinished
					&& !(lastReq instanceof GetAllCatalog)) {
				requestHandler.removeCallbacks(lastReq);
				// Quitting the looper discards the pending messages; a runnable already executing
				// still runs to its end on the old thread.
				requestHandler.getLooper().quit();
				requestHandler = null;
				requestThread = new RequestThread();
				requestThread.start();
				if (imageHandler != null) {
					imageHandler.getLooper().quit();
				}
				imageThread = new ImageThread();
				imageThread.start();
			}
			lastReq = req;
			// Busy-waits for the new RequestThread to publish its handler, which works only
			// because requestHandler is volatile.
			while (requestHandler == null) {
				Thread.yield();
			}
			requestHandler.post(req);
		}
	}

	/**
	 * Takes no part in the lastReq tracking, so these runnables are never cancelled or replaced by
	 * later requests.
	 */
	public static void sendRequest(Runnable req) {
		Log.i(TAG, " send request ");
		if (requestHandler != null) {
			requestHandler.post(req);
		}
	}

	/**
	 * Only removes the request while it is still queued; one that is already running is not
	 * interrupted.
	 */
	public static void cancelRequest(Request req) {
		if (requestHandler != null) {
			requestHandler.removeCallbacks(req);
		}

	}

	/* 用于鉴定应用商店用户/设备是否可以使用其应用*/
	public boolean isAuthority(String urlstr) {
		boolean authority_flag = false;

		String content = HttpUtil.down(urlstr);
		System.out.println("内容:"+content);
		if(content!=null){
			String result=HttpUtil.post(content);
			System.out.println("DownLoad: " + result);
			if (result != null) {
				JSONObject jsonobj_content;
				try {
					jsonobj_content = new JSONObject(result);
					int conn_state = jsonobj_content.getInt("status");
					if (conn_state == 200
							|| conn_state == 201) {
						authority_flag = true;
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				} 

			}
		}
		return authority_flag;
		
	}
	

	/**
	 * Handles the download button. The view tag must be an AppInfoItem or an AppInfoItemSerlize;
	 * any other tag leaves appPkgName null and does nothing after setting downloadBtFlag. An app
	 * found in both the adapter's installed list and the package check is launched instead of
	 * downloaded.
	 */
	public void download(View v) {
		LauncherApplication.downloadBtFlag=true;
		String appPkgName=null;
		int appId=0;
		
		if(v.getTag() instanceof AppInfoItem){
			AppInfoItem appInfo=(AppInfoItem) v.getTag();
			appPkgName=appInfo.pkgName;
			String downlaodPath = appInfo.download_url;
			appId=appInfo.app_id;
		}else if(v.getTag() instanceof AppInfoItemSerlize){
			AppInfoItemSerlize appInfo=(AppInfoItemSerlize) v.getTag();
			appPkgName=appInfo.pkgName;
			String downlaodPath = appInfo.download_url;
			appId=appInfo.app_id;
		}
		Log.i(TAG, "appPkgName=" + appPkgName);
		if (appPkgName != null) {
			
			/* 已安装则直接启动*/
				if (appPkgName != null 
						&& AppsGridAdapter.installedApps != null
						&& AppsGridAdapter.installedApps.contains(appPkgName)) {
					if(CmdUtil.isInstalled(this, appPkgName)){
						LauncherApplication.START_GAME_BY_XC(this, appPkgName);
	
						return;
					}
				}
				
			
				/* 正在安装的应用不再重复下载*/
				read_fileiinstalling();
				boolean installing_flag=false;
				if(list_installing!=null){
					// installing_flag ends true exactly when the map holds "1" for this package;
					// each pass repeats that same lookup.
					for(int i=0;i<list_installing.size();i++){
						if(list_installing.get(appPkgName)!=null
							&&list_installing.get(appPkgName).equals("1")){
							installing_flag=true;
						}
					}
				}
				
				if(installing_flag){
					ToastPrompt_Appdetail(R.string.downloading);
				}else{
					
					UserInfoTable us = GetUserInfo.getUserInf();
					// Without a logged-in user id nothing is charged or downloaded, and the
					// registration and login flow is shown instead.
					if (us != null && us.getUserID() != null) {
							LogHandler log = new LogHandler(v);
							// The ConsumerRequest runs on the download thread, and its reply
							// reaches LogHandler, which carries v so the later steps can read the
							// app data from the same tag.
							downloadHandler.post(new ConsumerRequest(log,
									this, appId, v,us.getUserID()));
					} else {
							JinpinActivity.getInstance().RegisterLogin();
						
					}
				}
		}

	}

	/**
	 * Direct APK download where the view tag's string is a path relative to baseURL. A second
	 * press on a running download cancels it and sends -2; otherwise a -3 "in queue" label is
	 * shown if others are active. Because every download is posted to the single download looper,
	 * they run one at a time in posting order.
	 */
	public void download2(final View v) {
		final String localCachePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File dir = new File(localCachePath + "/install");
		if (!dir.exists()) {
			dir.mkdir();
		}
		final LauncherApplication application = (LauncherApplication) getApplicationContext();
		if (application.isDownloading(v.getTag().toString())) {
			application.removeDownload(v.getTag().toString());
			Message msg = Message.obtain();
			msg.what = 100;
			msg.arg1 = -2;
			msg.obj = v;
			sendMsg(msg);
		} else {
			if (application.downloadCount() > 0) {
				Message msg = Message.obtain();
				msg.what = 100;
				msg.obj = v;
				msg.arg1 = -3;
				sendMsg(msg);
			}
			application.addDownload(v.getTag().toString());
			BaseActivity.downloadHandler.post(new Runnable() {
				@Override
				public void run() {
					String path = HttpUtil.baseURL + v.getTag().toString();
					System.out.println("download url = " + path);
					try {

						// The file name is the first six characters of the MD5 of the full URL, so
						// the same URL always maps to the same file, and that file is deleted
						// first at 402.
						String fileName = MD5Utils.md5code(path).substring(0, 6);
						final String savePath = localCachePath + "/" + fileName
								+ ".apk";
						InputStream is = null;
						FileOutputStream fos = null;
						try {
							URL url = new URL(path);
							URLConnection con = url.openConnection();
							is = con.getInputStream();
							byte[] data = new byte[1024 * 10];
							int len = 0;
							int p = 0;
							File installFile = new File(savePath);
							if (installFile.exists()) {
								installFile.delete();
							}
							fos = new FileOutputStream(installFile);
							// getContentLength returns -1 when the size is unknown; in that case
							// the check at 413 sends no progress messages.
							int all = con.getContentLength();
							System.out.println("file size = " + all);
							while ((len = is.read(data)) > 0) {
								fos.write(data, 0, len);
								p += len;
								// Cancellation is checked after each chunk of up to 10 KB: once
								// removeDownload has been called elsewhere, the partial file is
								// deleted and the task returns without a message.
								if (application.isDownloading(v.getTag()
										.toString())) {
									if (all > 0) {
										Message msg = Message.obtain();
										msg.what = 100;
										// For example, p = 51200 of all = 102400 gives 0.5 * 100 =
										// 50, shown as 50% by handleMessage.
										msg.arg1 = (int) ((p * 1.0 / all) * 100);
										msg.obj = v;
										sendMsg(msg);
									}
								} else {
									fos.flush();
									fos.close();
									new File(savePath).delete();
									System.out.println("=================="
											+ "download canceled!");
									return;
								}
							}
							fos.flush();
							fos.close();
							application.removeDownload(v.getTag()
									.toString());
						} catch (Exception e) {
							// Any failure while connecting or writing deletes the partial file,
							// clears the download entry and sends -1 so the label shows the
							// failure text.
							e.printStackTrace();
							new File(savePath).delete();
							application.removeDownload(v.getTag().toString());
							Message msg = Message.obtain();
							msg.what = 100;
							msg.arg1 = -1;
							msg.obj = v;
							sendMsg(msg);
							System.out.println("=================="
									+ "download failure!");
							return;
						} finally {
							try {
								if (is != null) is.close();
							} catch (Exception e) {
							}
							try {
								if (fos != null) fos.close();
							} catch (Exception e) {
							}
							System.gc();
						}
						System.out.println("==================" + "download sucess!");
						// Reached only on success, since every other path returns; the installer
						// is started from the download thread.
						installAkp(BaseActivity.this, savePath);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

	/**
	 * 安装APK
	 * 
	 * @param ctx
	 *            Context
	 * @param path
	 *            APK路径
	 */
	public static void installAkp(Context ctx, String path) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.
		setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}

	/**
	 * Runs on the download thread after LogHandler sees status 200. It copies the tag's fields
	 * into Intent extras, prefixing server-relative paths with baseURL, and hands the Intent to
	 * DOWNLOAD_APP_FILE.
	 */
	class DownlaodR implements Runnable {
		private View v;

		public DownlaodR(View v) {
			this.v = v;
		}

		@Override
		public void run() {
			String configuractionFile=null;
			String appName="";
			String filesize="0";
			String iconUrl=null;
			String downlaodPath=null;
			String appPacket="";
			String appPacketPath="";
			String appPkgName=null;
			String helperPacket=null;
			String version="";
			int appId=0;
			if(v.getTag() instanceof AppInfoItem){
				AppInfoItem appInfo=(AppInfoItem) v.getTag();
				configuractionFile = appInfo.configuractionFile;
				appName = appInfo.app_name;
				filesize = appInfo.filesize;
				downlaodPath = appInfo.download_url;
				iconUrl = appInfo.icon_url;
				appPacket = appInfo.appPacket;
				appPacketPath = appInfo.appPacketPath;
				appPkgName=appInfo.pkgName;
				helperPacket=appInfo.helperPacket;
				version = appInfo.version;
				appId=appInfo.app_id;
			}else if(v.getTag() instanceof AppInfoItemSerlize){
				AppInfoItemSerlize appInfo=(AppInfoItemSerlize) v.getTag();
				configuractionFile = appInfo.configuractionFile;
				appName = appInfo.app_name;
				filesize = appInfo.filesize;
				downlaodPath = appInfo.download_url;
				iconUrl = appInfo.icon_url;
				appPacket = appInfo.appPacket;
				appPacketPath = appInfo.appPacketPath;
				appPkgName=appInfo.pkgName;
				helperPacket=appInfo.helperPacket;
				version = appInfo.version;
				appId=appInfo.app_id;
				
			}
			
			String path = HttpUtil.baseURL + downlaodPath;
			Intent i = new Intent();
			// 处理应用图标
			String icon_path=ImageUtil.getLocalImgPath(HttpUtil.baseURL + iconUrl);
			if(icon_path==null){
				icon_path="";
			}
			i.putExtra("icon_path", icon_path);
			i.putExtra("app_name_cn", appName);
			i.putExtra("app_size", filesize);
			i.putExtra("icon_down_path", HttpUtil.baseURL + iconUrl);
			i.putExtra("app_packet", HttpUtil.baseURL + appPacket);
			i.putExtra("app_packet_path", appPacketPath);
			i.putExtra("pkgName", appPkgName);
			i.putExtra("version", version);
			i.putExtra("appid", appId);
			
			// 拼接游戏帮助文件的下载地址，用分号分隔
			StringBuffer helppath=new StringBuffer();
			if(helperPacket!=null&&helperPacket.trim().length()!=0){
				String[] icons=helperPacket.split(";");
				if(icons!=null&&icons.length!=0){
					for(int j=0;j<icons.length;j++){
						
						if(icons[j]!=null&&icons[j].trim().length()!=0){
							helppath.append(HttpUtil.baseURL+icons[j]+";");
						}
					}
				}
				if(helppath.length()>0&&helppath.charAt(helppath.length()-1)==';'){
					helppath.deleteCharAt(helppath.length()-1);
				}
			}
			System.out.println("help file download path="+helppath);
			i.putExtra("helperPacket", helppath.toString());
			
			i.setDataAndType(Uri.parse(path),
					"application/vnd.android.package-archive");
			// Writes the same helperPacket value again, under the same key as at 567.
			i.putExtra("helperPacket", helppath.toString());
			i.putExtra("cfgPath", configuractionFile);
			i.putExtra("apkUri", path);
			i.putExtra("server_id",LauncherApplication.SERVER_ID);

			if(TvLauncherActivity.getInstance().toastAll!=null)
			{
				TvLauncherActivity.getInstance().toastAll.cancel();
			}
			DOWNLOAD_APP_FILE(i);
			
		}

	}

	/**
	 * For what 100, arg1 encodes the state: 0 to 100 is a percentage, -1 is a failure, -2 a cancel
	 * (shown as the free label) and -3 queued, which is shown only on Buttons. On a Button, 100
	 * replaces the percentage with the free label. What 99 carries a MyToastObj for a named toast.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 100) {
			if (msg.obj instanceof Button) {
				if (msg.arg1 >= 0) {
					((Button) msg.obj).setText(getString(R.string.downloading)
							+ msg.arg1 + "%");
					if (msg.arg1 == 100) {
						((Button) msg.obj)
								.setText(getString(R.string.app_const_free));
					}
				}else if(msg.arg1==-1) {
					((Button) msg.obj).setText(getString(R.string.download_failure));
				} else if (msg.arg1 == -2) {
					((Button) msg.obj)
							.setText(getString(R.string.app_const_free));
				} else if (msg.arg1 == -3) {
					((Button) msg.obj).setText(getString(R.string.inqueue));
				}
			}else if(msg.obj instanceof TextView ){
				
					if (msg.arg1 >= 0) {
						((TextView) msg.obj).setText(getString(R.string.downloading)
								+ msg.arg1 + "%");
					}else if(msg.arg1==-1) {
						((TextView) msg.obj).setText(getString(R.string.download_failure));
					} else if (msg.arg1 == -2) {
						((TextView) msg.obj)
								.setText(getString(R.string.app_const_free));
					} 
				
				
			}
		}
		else if(msg.what==99)
		{
			try{
				// A non-MyToastObj payload throws ClassCastException here, which is swallowed, so
				// no toast is shown.
				MyToastObj myobj=(MyToastObj)msg.obj;
				ToastunOrinstall(myobj.name, myobj.R_id);
			}catch(Exception e)
			{
				
			}
			
		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing for a
		// plain Handler.
		return false;
	}

	static class DownloadThread extends Thread {
		@Override
		public void run() {
			// Looper.prepare must come before the Handler is created, so that the handler binds to
			// this thread's queue rather than the caller's.
			Looper.prepare();
			downloadHandler = new Handler();
			Looper.loop();
		}
	}

	/**
	 * Catches exceptions from the loop, so an exception thrown by a posted request ends this
	 * thread without reaching the thread's uncaught-exception handler.
	 */
	static class RequestThread extends Thread {
		@Override
		public void run() {
			try {
				Looper.prepare();
				requestHandler = new Handler();
				Looper.loop();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	static class ImageThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			imageHandler = new Handler();
			Looper.loop();
		}
	}

	/**
	 * Receives the ConsumerRequest reply as a JSON string. Status 200 continues to DownlaodR, 601
	 * shows the low-balance toast and anything else shows the failure toast. A null reply does
	 * nothing and leaves downloadBtFlag true.
	 */
	class LogHandler implements ILogResponse {

		private View v;

		public LogHandler(View v) {
			this.v = v;
		}

		@Override
		public void handlerResonse(Runnable run, Object o) {
			try {
				if (o != null) {
					JSONObject js = new JSONObject(o.toString());
					if (js.getInt("status") == 200) {
						downloadHandler.post(new DownlaodR(v));
						
					}else if(js.getInt("status") == 601)
					{
						LauncherApplication.downloadBtFlag=false;
						
						/* 帐户余额不足提示*/
						ToastPrompt_Appdetail(R.string.balanceofaccount);
					}
					else {
						LauncherApplication.downloadBtFlag=false;
						
						ToastPrompt_Appdetail(R.string.download_failure);//下载失败！
					}
				
				}
			} catch (JSONException e) {

				e.printStackTrace();
				LauncherApplication.downloadBtFlag=false;
				ToastPrompt_Appdetail(R.string.download_failure);
			}

		}

	}

	/**
	 * Treats a user as logged in only when the stored flag equals "1"; a missing user or any other
	 * flag gives null.
	 */
	private UserInfoTable readFile() {
		Log.e("readFile", "readFile");
		// 判断是否有用户正确登录的信息，没有则返回null
		UserInfoTable userinfotable = GetUserInfo.getUserInf();
		if(userinfotable==null
				||userinfotable.getFlag()==null
					||!userinfotable.getFlag().equals("1")){
			userinfotable=null;
		}

		return userinfotable;
	}

	/**
	 * Shows a short toast built from the custom toast_promptstore layout, vertically centred, with
	 * the text taken from a string resource id.
	 */
	private void ToastPrompt_Appdetail(int register_login_prompt) {
		LayoutInflater inflater = LayoutInflater.from(BaseActivity.this);
		//加载我们的自定义layout  
		View v = inflater.inflate(R.layout.toast_promptstore,
				(ViewGroup)findViewById(R.id.toast_prompt));
		TextView toast_information=(TextView) v.findViewById(R.id.toast_prompt_text);
		toast_information.setText(getString(register_login_prompt));
		
			Toast toast = new Toast(BaseActivity.this);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(v);
			toast.show();
        
	}
	
	/* 读取正在安装的应用列表*/
	public void read_fileiinstalling() {
		// Merges every key and value of installing_app.properties into list_installing. A missing
		// file leaves the map unchanged, and read errors are only printed.
		Properties p = new Properties();
		File f = new File(LauncherApplication.PATH_LAUNCHER
				+ "/installing_app.properties");
		boolean ret=f.exists();
		if (ret) {
			try {
				FileInputStream in = new FileInputStream(f);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				Enumeration<Object> ps = p.keys();
				while(ps.hasMoreElements())
				{
					Object key = ps.nextElement();
					if(key!=null)
					{
						list_installing.put(key.toString(), p.getProperty(key.toString()));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void handlerResonse(Runnable run, Object o) {
		
	}

	@Override
	public void handleResponse_s(RequestAppinfo req, Object obj) {
		
	}

	/** 下载图标、cfg文件和帮助文件，然后交给TCL游戏中心安装 */
	public void DOWNLOAD_APP_FILE(final Intent intentDownload) {
		final String pkgName = intentDownload.getStringExtra("pkgName");
		
		// An app_size that DataUtil cannot read as an int becomes -1.
		int filesize_int = DataUtil.getInt(
				intentDownload.getStringExtra("app_size"), -1);
		
		final String app_name_cn = intentDownload.getStringExtra("app_name_cn");
		final String caiyunPath = intentDownload.getStringExtra("cfgPath");
		/* 图标下载路径*/
		final String iconDownPath = intentDownload
				.getStringExtra("icon_down_path");
		final ApplicationEntity app = new ApplicationEntity();
		final String app_packet=intentDownload.getStringExtra("app_packet");
		final String app_packet_path=intentDownload.getStringExtra("app_packet_path");
		final String app_helperUrl=intentDownload.getStringExtra("helperPacket");
		final String app_cfgUrl=intentDownload.getStringExtra("cfgPath");
		
		// The position array is never filled, so the screen and position are both 0.
		int[] position = new int[2];
		app.setSize(filesize_int);
		app.setScreen(position[0]);
		app.setPackageName(pkgName);
		app.setPosition(position[1]);
		app.setApp_packet(app_packet);
		app.setApp_packetPath(app_packet_path);
		app.setIconPath(iconDownPath);
		app.setHelper_packet(app_helperUrl);
		app.setName(DataUtil.getString(app_name_cn, null));
		/* 设置cfg文件在服务器上的路径*/
		app.setCfg_path(app_cfgUrl);
		// Runs on a new thread in this order: icon, cfg file, help images, then queueing and
		// database registration. Any failed step shows a failure toast through sendmsgtoast and
		// stops the chain, so later files are not fetched.
		new Thread() {
			@Override
			public void run() {
				// 先下载图标
				Log.i(TAG, "download icon");
				String iconPath=LauncherApplication.PATH_LAUNCHER+"app_icons/"+pkgName+".png";
				// pkgName comes from the app data, so the resolved icon path must stay under
				// app_icons/ or the step fails before anything is written.
				if(!isWithinDir(LauncherApplication.PATH_LAUNCHER+"app_icons/", iconPath)){
					sendmsgtoast(app.getName(), R.string.download_failure);
					return;
				}
				com.ixsario.android.launcher.util.CmdUtil.wget(iconDownPath, iconPath);
				// Success is judged by the icon file existing after wget; if it is missing, the
				// else branch removes any stale icon and reports failure.
				if(new File(iconPath).exists()&&new File(iconPath).isAbsolute()){
					com.ixsario.android.launcher.util.CmdUtil.chmod(iconPath, 755);

					// 下载cfg文件
					Log.i(TAG, "download cfg");
					final String savePath_cfg = LauncherApplication.PATH_LAUNCHER
							+ "cfg/" + pkgName + ".properties";
					if(!isWithinDir(LauncherApplication.PATH_LAUNCHER + "cfg/", savePath_cfg)){
						sendmsgtoast(app.getName(), R.string.download_failure);
						return;
					}
					String s_caiyunpath="http://data.tvstore.example:8080/tvstore/"+caiyunPath;
					
					boolean ret_down=com.ixsario.android.launcher.util.CmdUtil.wget(s_caiyunpath, savePath_cfg);
					if (ret_down) {
						// On success the permission change is applied to the cfg directory rather
						// than to the downloaded file.
						com.ixsario.android.launcher.util.CmdUtil.chmod(ImageUtil.localCachePath + "cfg/", 755);
					}else{
						sendmsgtoast(app.getName(), R.string.download_failure);
						return;
					}

					// 下载游戏帮助文件
					Log.i(TAG, "download help_pic");
					String path_helpImage2=LauncherApplication.PATH_LAUNCHER_SDCARD+"__game_helper/";
					
					File path_helpImage=new File(path_helpImage2+app.getPackageName());
					if(!isWithinDir(path_helpImage2, path_helpImage.getPath())){
						sendmsgtoast(app.getName(), R.string.download_failure);
						return;
					}
					// Removes the old help images for this package so that only the current set
					// remains after the download.
					if (path_helpImage.exists() || path_helpImage.isDirectory()) {
						File[] imgs = path_helpImage.listFiles();
						for (File i : imgs) {
							try{
								i.delete();
							}catch (Exception e) {
							}
						}
					}
					/* 更新图片 */
					String[] path = app.getHelper_packet().split(";");
					for (int i = 0; i < path.length; i++) {
						if(path[i]!=null&&path[i].trim().length()!=0)
						{
							String pic = path[i]
									.substring(path[i].lastIndexOf('/') + 1);

							String localPath =path_helpImage.getAbsolutePath() + "/" + pic;
							if(!isWithinDir(path_helpImage.getAbsolutePath(), localPath)){
								sendmsgtoast(app.getName(), R.string.download_failure);
								return;
							}
							Log.e("help image path=", HttpUtil.baseURL
									+ path[i]);
							
							String h_url = "http://data.tvstore.example:8080/tvstore/"+com.ixsario.android.launcher.util.HttpUtil
									.control_for_url(HttpUtil.baseURL+ path[i]);
							
							
							boolean ret=com.ixsario.android.launcher.util.CmdUtil.wget(h_url,	localPath);
							if(!ret){
								sendmsgtoast(app.getName(), R.string.download_failure);
								return;
							}
							com.ixsario.android.launcher.util.CmdUtil.chmod(localPath, 755);
						}
							
					}

					// Registers the app in the install queue and the user database, then opens the
					// external download activity. If any step throws, the app is taken back out of
					// installQueue.
					try{
						String huan_appid=LauncherApplication.getInstance().getappid_byhuan(pkgName);
						
						LauncherApplication.getInstance().Huan_Queue_add(new HuanApp(huan_appid, app,0,1));
						LauncherApplication.installQueue.add(app);
						DatabaseUtil.saveUserApp(app);
						LauncherApplication.getInstance().init_btn_status(app.getPackageName());
						START_TCL_GAMECENTER(huan_appid);
					} catch (Exception e) {
						sendmsgtoast(app.getName(), R.string.download_failure);
						try{
							LauncherApplication.installQueue.remove(app);
						}catch (Exception e1) {
						}

					}

				} else {
					if (new File(iconPath).exists()) {
						new File(iconPath).delete();
					}
					sendmsgtoast(app.getName(), R.string.download_failure);
				}

			}
		}.start();

	}
	
	
	
	/* TCL调用接口方法*/
	public void START_TCL_GAMECENTER(String huan_appid) {
		try{
			Intent intenttcl = new Intent();
			intenttcl.setClassName("tv.huan.gamecenter.tcl", "tv.huan.gamecenter.tcl.DownloadActivity");
			intenttcl.putExtra("appid",huan_appid);
			startActivity(intenttcl);
		}catch(Exception e){
			e.printStackTrace();
		}
		

	}

	// 显示应用名加提示文字的Toast
	private void ToastunOrinstall(String name,int R_id) {
		LayoutInflater inflater = LayoutInflater.from(BaseActivity.this);
		//加载我们的自定义layout  
		View v = inflater.inflate(R.layout.toast_prompt,
				(ViewGroup)findViewById(R.id.toast_prompt));
		TextView toast_information=(TextView) v.findViewById(R.id.toast_prompt_text);
		toast_information.setText(name+getString(R_id));
		Toast toast = new Toast(BaseActivity.this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(v);
		toast.show();

	}
	
	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
	 * separator appended to the base stops a sibling with the same prefix from matching: base
	 * "/x/cfg" accepts "/x/cfg/a" but not "/x/cfgx/a". An IOException counts as outside.
	 */
	private static boolean isWithinDir(String base, String path) {
		try {
			String b = new File(base).getCanonicalPath();
			String p = new File(path).getCanonicalPath();
			return p.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Can be called from any thread, because the toast itself is shown when handleMessage receives
	 * what 99 on the UI thread.
	 */
	public void sendmsgtoast(String name,int R_id)
	{
		Message msg=Message.obtain();
		msg.what=99;
		MyToastObj myobj=new  MyToastObj(name,R_id);
		msg.obj=myobj;
		sendMsg(msg);
		
	}


}
