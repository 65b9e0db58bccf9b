package com.ixsario.android.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrafen.android.util.HandlerUtil;
import com.talrafen.core.jpa.EntityUtil;
import com.ixsario.android.launcher.entity.AppInfoItem;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.entity.UserInfoTable;
import com.ixsario.android.launcher.getapp.GetApkRequest;
import com.ixsario.android.launcher.getapp.GetApkResponse;
import com.ixsario.android.launcher.update.app.AppVersionInfo;
import com.ixsario.android.launcher.userapp.GetUserAppRequest;
import com.ixsario.android.launcher.userapp.UserAppResponse;
import com.ixsario.android.launcher.util.GetUserInfo;
import com.ixsario.android.launcher.util.HttpUtil;
import com.ixsario.android.launcher.util.ImageUtil;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.appstore.logic.ConsumerRequestAlreadyActivity;
import com.ixsario.android.recommend.download.database.BufferedRandomAccessFile;
import com.ixsario.android.recommend.download.database.DownloadInfo;
import com.ixsario.android.recommend.download.database.XCDataUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlreadyLoadAppActivity extends
		AsyncTaskActivity<ApplicationEntity, Void> implements UserAppResponse,
		GetApkResponse, ConsumerRequestAlreadyActivity.requestConsumer {

	public static ArrayList<String> ad_title = new ArrayList<String>();
	Workspace workspace = null;
	LayoutInflater lif = null;
	ViewGroup switchBar = null;
	ArrayList<String> uninstallinit;
	public Handler handler_alloperate;
	private View switchbar_temp_view;
	private boolean AllowExternalApk;
	long File_Total_Size;
	private long install_time;
	private ArrayList<AppInfoItem> user_appsinfo;
	private ArrayList<AppVersionInfo> local_appsinfo;
	private String[] pkg_myself;

	public Handler download_unloadHandler;
	private Thread downloadUnloadTh;

	class DownloadUnloadThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			download_unloadHandler = new Handler();
			Looper.loop();
		}
	};

	public void sendDownloadUnload(Runnable r) {
		downloadUnload(r, 0);
	}

	/**
	 * Runs r on the download/unload worker thread, starting that thread
	 * first if it has no handler yet.
	 * 
	 * @param r
	 * @param delay
	 */
	public synchronized void downloadUnload(Runnable r, int delay) {

		if (download_unloadHandler == null) {
			if (downloadUnloadTh != null && downloadUnloadTh.isAlive()) {

				downloadUnloadTh.interrupt();
			}
			downloadUnloadTh = new DownloadUnloadThread();
			downloadUnloadTh.start();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (download_unloadHandler != null) {
			if (delay <= 0) {
				download_unloadHandler.post(r);
			} else {
				download_unloadHandler.postDelayed(r, delay);
			}
		}

	}

	private void getad() {
		UserInfoTable usad = GetUserInfo.getUserInf();
		try {

			String msg;
			if (usad != null && usad.getUserID() != null) {
				msg = convertToJson(usad.getUserID());
			} else {
				msg = convertToJson("");
			}
			String rtnMsg = null;
			if (msg != null && msg.trim().length() > 0) {
				rtnMsg = HttpUtil.post("http://data.launcher.example:8080/tvstore/faces.do", msg, 3000);
			}

			JSONObject jsb = new JSONObject(String.valueOf(rtnMsg));
			if (jsb.getString("status").equals("200")) {
				JSONArray array = jsb.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject cat = array.getJSONObject(i);
					ad_title.add(cat.getString("title").toString());

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String convertToJson(String UserId) throws Exception {
		JSONObject content = new JSONObject();
		JSONObject bodyContent = new JSONObject();
		JSONObject headObj = getHeadAd(UserId);

		content.put("head", headObj);
		// 应用广告
		bodyContent.put("identifier", "top_words");
		bodyContent.put("posterNumber", 3);
		content.put("body", bodyContent);
		return content.toString();
	}

	private static JSONObject getHeadAd(String UserId) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("method", "getPoster");
			if (UserId != null) {
				jsonObj.put("user", UserId);
			} else {
				jsonObj.put("user", "");
			}
			jsonObj.put("server", LauncherApplication.SERVER_ID);
		} catch (JSONException e) {
			jsonObj = null;
			e.printStackTrace();
		}
		return jsonObj;
	}

	public void init_switch_index(int index) {

		try {
			if (switchBar != null && (switchBar.getChildCount() - 1) >= index) {

				switchBar.getChildAt(index).requestFocus();
				switchBar.getChildAt(index).requestFocusFromTouch();
				for (int i = 0; i < switchBar.getChildCount(); i++) {
					switchBar.getChildAt(i).setSelected(false);
				}
				switchBar.getChildAt(index).setSelected(true);
				switchbar_temp_view = switchBar.getChildAt(index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getversion() {
		String version_str = "";

		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					"app.android.applicationxc", 0);
			version_str = pinfo.versionName;

		} catch (Exception e) {

			e.printStackTrace();
		}
		return version_str;
	}

	public ArrayList<String> getuninstall_app(String path) {

		Log.e("getuninstall_app path", path + "");

		File file = new File(path);
		File[] tempList = file.listFiles();

		for (int i = 0; i < tempList.length; i++) {
			String uninstall_name = tempList[i].getName();
			Log.e("getuninstall_app1", uninstall_name + "");

			uninstallinit.add(uninstall_name);
		}
		return uninstallinit;
	}

	@Override
	public void userappResponse(Runnable run, Object obj) {

		try {
			Log.i("userappResponse", "userappResponse");
			if (obj != null) {
				JSONObject resp = new JSONObject(obj.toString());
				if (resp.has("data")) {
					JSONArray array = resp.getJSONArray("data");
					if (array.length() > 0
							&& array.getJSONObject(0).has("appPacketInstallUrl")) {

						AppInfoItem[] appsinfo = new AppInfoItem[array.length()];

						parse(array, appsinfo);

						for (AppInfoItem app : appsinfo) {

							user_appsinfo.add(app);

						}

					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void parse(JSONArray array, AppInfoItem[] list) {

		for (int i = 0; i < array.length(); i++) {
			AppInfoItem item = new AppInfoItem();
			try {
				JSONObject cat = array.getJSONObject(i);

				list[i] = item;

				item.app_id = cat.getInt("id");
				item.download_url = cat.getString("application");

				item.status = cat.getInt("status");
				item.keyword = cat.getString("keyWord");

				item.filesize = cat.getString("fileSize");

				item.downNum = cat.getInt("downNum");
				item.app_name = cat.getString("name");

				item.clickNum = cat.getInt("clickNum");
				item.developer = cat.getString("deve");
				item.language = cat.getString("language");
				item.require = cat.getString("requires");

				if (cat.getLong("uploadTimeLong") != 0) {
					String data_time = "";
					Date date = new Date(cat.getLong("uploadTimeLong"));
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					data_time = formatter.format(date);
					item.app_publish = data_time;
				} else {
					item.app_publish = "2012-12-12";

				}
				item.desc = cat.getString("softwareDetails");
				item.app_kind = cat.getInt("categoryId");

				item.note = cat.getString("note");
				item.version = cat.getString("versionNum");
				item.app_kind = cat.getInt("categoryId");

				item.commentNum = cat.getInt("commentNum");
				item.pictures = cat.getString("picture");
				item.icon_url = cat.getString("icon");
				item.avgScore = cat.getInt("score");
				item.developer_home = cat.getString("home");
				if (!cat.isNull("appPacketUrl")) {
					item.appPacket = cat.getString("appPacketUrl");
					item.appPacketPath = cat.getString("appPacketInstallUrl");
				}
				item.app_cost = cat.getInt("price");

				if (!cat.isNull("configuractionFile")) {
					item.configuractionFile = cat
							.getString("configuractionFile");
				}
				if (!cat.isNull("helperPacketUrl")) {
					item.helperPacket = cat.getString("helperPacketUrl");
				}
				if (!cat.isNull("pkgName")) {
					item.pkgName = cat.getString("pkgName");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println("=============" + item.app_name);
				continue;
			}
		}
	}

	public void sendtouserapp(final ArrayList<Integer> appid) {
		try {

			handler_alloperate.post(new Runnable() {

				@Override
				public void run() {
					try {
						Log.i("userapp", "userapp begin");

						handler_alloperate.post(new GetUserAppRequest(
								AlreadyLoadAppActivity.this,
								AlreadyLoadAppActivity.this, appid));

					} catch (Exception ce) {

						Log.i("userapp", "userapp Exception " + ce);

					}

				}
			});

		} catch (Exception ce) {

		}
	}

	public void updateapp(String pkgName) {
	}

	public boolean checkversion(String pkgName) {

		if (user_appsinfo != null && local_appsinfo != null) {

			for (int i = 0; i < user_appsinfo.size(); i++) {
				if (user_appsinfo.get(i).getPkgName() != null
						&& user_appsinfo.get(i).getPkgName().length() > 0
						&& user_appsinfo.get(i).getPkgName().equals(pkgName)) {

					break;

				}
			}

		}
		return true;
	}

	public boolean checkversion2(String pkgname, String version) {

		for (AppVersionInfo app_info : local_appsinfo) {
			if (app_info.getPkgname() != null
					&& app_info.getPkgname().length() >= 0
					&& app_info.getPkgname().equals((pkgname))) {

				if (!app_info.getVersion().equals(version)) {
					Toast.makeText(this,
							"This application is in the old version!",
							Toast.LENGTH_LONG).show();
					break;
				}
				Toast.makeText(this,
						"This application is in the new version!",
						Toast.LENGTH_LONG).show();

			}
		}

		return false;
	}

	public void sendpkg(String pkg) {
		Log.e("AlreadyLoadAppActivity", "sendpkg pkg: " + pkg);
		if (!isinstall_xc(pkg)) {
			if (alread_in_workspace(pkg)) {
				Log.e("AlreadyLoadAppActivity", "alread_in_workspace pkg: "
						+ pkg);
				startXC(pkg);
			} else {
				new Handler().post(new GetApkRequest(AlreadyLoadAppActivity.this,
						this, pkg));
			}

		} else {
			startXC(pkg);
		}
	}

	public boolean alread_in_workspace(String pkg) {
		for (int j = 0; j < workspace.viewFlipper.getChildCount(); j++) {
			ViewGroup tmp_viewgroup = null;
			tmp_viewgroup = (ViewGroup) workspace.viewFlipper.getChildAt(j);
			for (int i = 0; i < tmp_viewgroup.getChildCount(); i++) {
				ApplicationEntity bean = (ApplicationEntity) tmp_viewgroup
						.getChildAt(i).getTag(R.id.tag_entity);
				if (bean != null) {
					if (pkg.equals(bean.getPackageName())) {
						return true;
					}

				}

			}
		}
		return false;
	}

	public void startXC(String pkg) {
		try {
			String configuracationfile = null;
			final String path_cfg = LauncherApplication.PATH_LAUNCHER_SDCARD
					+ "__game_helper/";
			configuracationfile = path_cfg + pkg;
			if (isEmpty(configuracationfile)) {
				startActivity2(pkg);
			} else {
				startActivity(pkg);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public boolean isinstall_xc(String pkg) {
		boolean install_xc = false;

		List<ApplicationEntity> lists = EntityUtil.queryAll(
				ApplicationEntity.class,
				new String[] { "updateTime" }, true);
		for (ApplicationEntity bean : lists) {
			if (pkg.equals(bean.getPackageName())) {
				File file = new File("/data/data/" + pkg);
				if (file.exists()) {
					install_xc = true;
					break;
				}

			}

		}

		return install_xc;
	}

	@Override
	public void getapkfrompkgResponse(Runnable run, Object obj) {

		Log.i("AlreadyLoadAppActivity", "getapkfrompkgResponse");
		if (obj instanceof AppInfoItem) {
			try {

				AppInfoItem app = (AppInfoItem) obj;
				Intent intent = new Intent();

				Uri uri = Uri.parse(HttpUtil.baseURL + app.getDownload_url());
				if (uri != null && app.pkgName != null
						&& !isInstalling(app.pkgName)) {
					Message msg = HandlerUtil.obtainMessage((1));

					String icon_path = ImageUtil.getLocalImgPath(HttpUtil.baseURL
							+ app.icon_url);
					if (icon_path == null) {
						icon_path = "";
					}
					intent.putExtra("icon_path", icon_path);
					intent.putExtra("app_name_cn", app.app_name);
					intent.putExtra("app_size", app.filesize);
					intent.putExtra("icon_down_path", HttpUtil.baseURL
							+ app.icon_url);
					intent.putExtra("app_packet", HttpUtil.baseURL
							+ app.appPacket);
					intent.putExtra("app_packet_path", app.appPacketPath);
					intent.putExtra("pkgName", app.pkgName);
					intent.putExtra("version", app.version);

					intent.putExtra("appid", app.app_id);
					intent.putExtra("helperPacket", app.helperPacket);
					intent.putExtra("cfgPath", app.configuractionFile);
					intent.putExtra("apkUri", app.download_url);
					intent.setDataAndType(Uri.parse(HttpUtil.baseURL
							+ app.download_url),
							"application/vnd.android.package-archive");
					msg.obj = intent;
					handler_alloperate.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void addExternalApk() {
		if (AllowExternalApk) {
			return;
		}
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);

		int tmpWorkspaceIndex = 0;
		ArrayList<AppInfo> appinfo_al = new ArrayList<AppInfo>();
		for (PackageInfo packageInfo : packages) {
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				Log.e("AlreadyLoadAppActivity",
						"ExternalApk Name: "
								+ packageInfo.applicationInfo.loadLabel(
										getPackageManager()).toString()
								+ "  * pkgname: " + packageInfo.packageName);
				AppInfo appinfo = new AppInfo();
				appinfo.appIcon = packageInfo.applicationInfo
						.loadIcon(getPackageManager());
				appinfo.appName = packageInfo.applicationInfo.loadLabel(
						getPackageManager()).toString();
				appinfo.packageName = packageInfo.packageName;
				appinfo.versionName = packageInfo.versionName;
				appinfo_al.add(appinfo);

			}
		}
		ApplicationEntity bean;
		ViewGroup tmp_viewgroup;
		for (AppInfo bean1 : appinfo_al) {
			bean = new ApplicationEntity();
			bean.setPackageName(bean1.packageName);
			bean.setName(bean1.appName);
			if (!checkpkg(bean1.packageName)) {
				tmp_viewgroup = (ViewGroup) lif.inflate(
						R.layout.cellitem_external_apk, null);

				TextView name_tv = (TextView) tmp_viewgroup
						.findViewById(R.id.name_tv);
				name_tv.setText(bean1.appName);
				ImageView img = (ImageView) tmp_viewgroup
						.findViewById(R.id.image);
				img.setBackgroundDrawable(bean1.appIcon);
				tmp_viewgroup.setTag(R.id.tag_entity, bean);
				tmp_viewgroup.setTag(R.id.isadaptive, false);
				tmp_viewgroup.setTag(R.id.spacing, 0);
				workspace.addView(1, tmp_viewgroup,
						tmpWorkspaceIndex++);
			}

		}

	}

	class AppInfo {
		public String appName = "";
		public String packageName = "";
		public String versionName = "";
		public Drawable appIcon = null;
	}

	public boolean checkpkg(String pkg) {
		boolean checkpkg = false;
		for (String pkg_itm : pkg_myself) {
			if (pkg_itm.equals(pkg)) {
				checkpkg = true;
				break;
			}

		}
		return checkpkg;
	}

	private boolean downApk(final String dirpath, final String uripath,
			String filepath, String app_size, ProgressBar pb,
			TextView textview) {

		if (app_size != null) {
			File_Total_Size = Long.parseLong(app_size);
		}
		File fFile = new File(dirpath);
		if (!fFile.exists()) {
			fFile.mkdirs();
		}

		try {
			Process p = Runtime.getRuntime().exec(
					new String[] { "chmod", "755", dirpath });
			p.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			URL url = new URL(uripath);
			URLConnection con = url.openConnection();
			con.setConnectTimeout(2000);

			InputStream is = con.getInputStream();

			File file = new File(LauncherApplication.PATH_LAUNCHER_SDCARD
					+ "tmp/" + install_time + ".apk");

			file.createNewFile();

			com.ixsario.android.recommend.util.CmdUtil.chmod(file.getAbsolutePath(), 777);
			changeProgressBar(pb, textview);
			byte[] data = new byte[8192];
			int len = -1;
			FileOutputStream fos = new FileOutputStream(file);
			while ((len = is.read(data)) != -1) {
				fos.write(data, 0, len);

			}
			fos.flush();
			fos.close();
			is.close();
			fos.close();

		} catch (Exception e) {
			Log.e("", "Exception: " + e);
			e.printStackTrace();
			return false;
		}

		return true;
	}

	private boolean downApk2(Context mContext, String pkgName, String uripath,
			String app_size, String filepath, ProgressBar pb,
			TextView textview) {
		int compeleteSize = 0;

		final int endPos = (int) Long.parseLong(app_size);
		File_Total_Size = endPos;

		DownloadInfo df = XCDataUtils.getDownloadingApp(mContext);

		if (df != null && df.pkgName != null && df.pkgName.equals(pkgName)) {
			compeleteSize = df.compeleteSize;
			filepath = df.localpath;
			try {
				File local_file = new File(filepath);
				if (local_file.exists()) {
					long localfile_size = local_file.length();
					if (localfile_size < compeleteSize) {

						compeleteSize = (int) localfile_size;
					}
				}
			} catch (Exception e) {

			}
			// 为了断点续传时获取install_time
			install_time = Long.parseLong(filepath.substring(
					filepath.lastIndexOf("/") + 1, filepath.lastIndexOf(".")));
		} else {
			if (df != null && df.pkgName != null
					&& !df.pkgName.equals(pkgName)) {
				// 删掉上一个的数据库数据
				XCDataUtils.deleteDownloadInfo(mContext, df.pkgName);
			}
			compeleteSize = 0;

			DownloadInfo downloadinfo = new DownloadInfo(pkgName,
					1, 0, endPos, 0, uripath,
					filepath);
			XCDataUtils.saveDownloadInfos(mContext, downloadinfo);
		}

		HttpURLConnection connection = null;
		BufferedRandomAccessFile randomAccessFile = null;
		InputStream is = null;
		boolean finished = false;
		{
			try {
				URL url = new URL(uripath);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(30000);
				connection.setRequestMethod("GET");

				connection.setRequestProperty("Range", "bytes="
						+ compeleteSize + "-" + endPos);
				randomAccessFile = new BufferedRandomAccessFile(filepath, "rwd");
				com.ixsario.android.recommend.util.CmdUtil.chmod(filepath, 777);
				randomAccessFile.seek(compeleteSize);
				changeProgressBar2(pb, install_time, textview);
				is = connection.getInputStream();
				byte[] buffer = new byte[1024 * 64];
				int length = -1;
				while ((length = is.read(buffer)) != -1) {
					randomAccessFile.write(buffer, 0, length);
					compeleteSize += length;
					// 更新进度
					XCDataUtils.updataDownloadInfo(mContext, pkgName, 1,
							compeleteSize);
				}
				XCDataUtils.deleteWaitDownloadAPP(mContext, pkgName);
				XCDataUtils.deleteDownloadInfo(mContext, pkgName);
				finished = true;
			} catch (Exception e) {
				// cleanup of a failed download follows after the streams are closed
			} finally {
				try {
					is.close();
					randomAccessFile.close();
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		if (!finished) {
			if (new File(filepath).exists()) {
				new File(filepath).delete();
			}
			XCDataUtils.deleteDownloadInfo(mContext, pkgName);
			XCDataUtils.deleteWaitDownloadAPP(mContext, pkgName);
			return false;
		}
		return true;
	}
}
