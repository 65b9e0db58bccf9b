/*
 * Reacts to download-finished and unpack-finished broadcasts. An intent carrying "application"
 * reports a finished download. A name ending in .zip is a data pack: its path and identity are
 * stored in GlobalConsts, it is announced to the detail and my-games screens, queued in the
 * launcher's file list and unpacked. A name ending in apk is announced (unless it is the
 * launcher's own package) and installed through InstallService. An intent carrying "appdesc"
 * reports the unpack result: the pack file is deleted, then on "success" the APK it contained is
 * installed, and otherwise a zipFail broadcast goes out. That later step depends on the
 * GlobalConsts values stored by the zip branch.
 */
package com.ixsario.center.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.center.component.XCAppGridDownload;
import com.ixsario.center.service.InstallService;
import com.ixsario.center.utils.XCDirectoryUtils;
import com.ixsario.center.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

public class AlloperationsBroadcast extends BroadcastReceiver{
	/**
	 * Package and display name from the last download intent; downloadsucceess reads these fields
	 * instead of taking them as arguments, so onReceive must set them first.
	 */
	private String pkgName;
	private String name;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		/*
		 * 下载完成后收到的广播
		 * 分为两种情况：1. 下载的是数据包
		 *            2. 下载的APK
		 */
		if (intent.hasExtra("application") && intent.getStringExtra("application") != null) {
			String application = intent.getStringExtra("application");
			pkgName            = intent.getStringExtra("pkgName");
			name               = intent.getStringExtra("name");
			
			TvLauncherActivity.getInstance().setLog(4, pkgName);
			
			
			Intent intentDetal = new Intent("com.ixsario.download.finish_detail");
			Intent intentMygame = new Intent("notificationDownloadFinished");
			
			// The remote location is only written to a log further down.
			String urlstr = "http://data.appstore.example/tvstore/" + application;
			
			if (application.endsWith(".zip")) {	// 下载的是数据包
				// The local path is base + pkgName + suffix, e.g. base + "com.a.b" + pathZipEnd;
				// isInsideDir drops the intent when a pkgName such as "../x" would resolve outside
				// the zip folder.
				String localfile = XCDirectoryUtils.SDCARD_LAUNCHER_ZIP_s + pkgName + XCDirectoryUtils.pathZipEnd;
				if (!isInsideDir(XCDirectoryUtils.SDCARD_LAUNCHER_ZIP_s, localfile)) {
					return;
				}
				Log.e("下载数据包成功", "下载数据包成功");
				// These globals carry the pack's identity to the later appdesc broadcast, which
				// has no package name of its own.
				GlobalConsts.ZipPkgName = pkgName;
				GlobalConsts.ZipName = name;
				GlobalConsts.ZipSavepath = localfile;
				Log.e("数据包 localfile", new StringBuilder().append(localfile).toString());
		        
				downloadsucceess(intentDetal, intentMygame, context, urlstr, localfile, 1, application);
			}else if (application.endsWith("apk")){	// 下载的是 APK
				Log.e("下载APK成功", "下载APK成功");
				String localfile = XCDirectoryUtils.PATH_LAUNCHER_APK_s + pkgName + XCDirectoryUtils.pathApkEnd;
				if (!isInsideDir(XCDirectoryUtils.PATH_LAUNCHER_APK_s, localfile)) {
					return;
				}
				downloadsucceess(intentDetal, intentMygame, context, urlstr, localfile, 2, application);
			}
		} 
		// 解压完数据包后就开始安装APK
		else if (intent.hasExtra("appdesc") && intent.getStringExtra("appdesc") != null) {
			// 移除解压后的数据包
			removeZipData();
			
			// Any value other than "success" is handled as a failed unpack.
			if (intent.getStringExtra("appdesc").equals("success")) {
				installzipToApk(context);
			}else {
				ZipFail(GlobalConsts.ZipPkgName, GlobalConsts.ZipName, context);
			}
		}
	}	

	// 判断文件路径是否位于指定目录之下
	private static boolean isInsideDir(String baseDir, String path) {
		// Both paths are made canonical so ".." and symlinks are resolved before comparing, and a
		// separator is appended so that a sibling folder does not match. Example: base /sdcard/zip
		// gives prefix /sdcard/zip/, so /sdcard/zip/a.zip is true, /sdcard/zipx/a.zip is false,
		// and the base itself is false. An IOException counts as outside.
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	// 解压数据包失败广播
	private void ZipFail(String pkgName2,String name2, Context context) {
		
		// Removes the entry that addItemTOFilesList added when the pack finished downloading.
		TvLauncherActivity.getInstance().removeItemFromFilesList(pkgName2);
		
		Intent intentDetal = new Intent("com.ixsario.download.finish_detail");
		Intent intentMygame = new Intent("notificationDownloadFinished");
		
		intentDetal.putExtra("zipFail", "zipFail");
		intentDetal.putExtra("pkgName", pkgName2);
		intentDetal.putExtra("name", name2);
		
		intentMygame.putExtra("zipFail", "zipFail");
		intentMygame.putExtra("pkgName", pkgName2);
		intentMygame.putExtra("name", name2);
		
		// Both screens get the same zipFail marker with package and name; the my-games broadcast
		// is sent first.
		context.sendBroadcast(intentMygame);
		context.sendBroadcast(intentDetal);
		
	}

	// 开始安装数据包里面的APK
	private void installzipToApk(Context context) {
		Log.e("解压数据成功", "开始安装");
		
		// The detail handler comes from GlobalConsts and may be null. The my-games handler exists
		// only while an XCAppGridDownload instance is alive, and changeStatus skips whichever is
		// null.
		android.os.Handler hAppdetail = GlobalConsts.handlerinstalledAppdetail;
		android.os.Handler hMygame = null;
		
		if (XCAppGridDownload.getinstance() != null) {
			Log.e("mygame handler", "mygame handler");
			hMygame = XCAppGridDownload.getinstance().hXCAppGrid;
		}
		
		changeStatus(hAppdetail, hMygame, GlobalConsts.ZipPkgName, null);
		
		// urlstrzip is only logged. The APK to install is the unpacked file under external
		// storage: root /sdcard, dataFilePath games/x/ and apkFileName x.apk give
		// /sdcard/games/x/x.apk.
		String urlstrzip = "http://data.appstore.example/tvstore/" + GlobalConsts.appdescinfo.apkFileName;
		
		// 数据包解压后的安装包
		String localfilezip = Environment.getExternalStorageDirectory().getAbsolutePath() 
	                + "/"+GlobalConsts.appdescinfo.dataFilePath+GlobalConsts.appdescinfo.apkFileName;
		
		Log.e("installzipToApk", new StringBuilder().append(urlstrzip).append("|").append(localfilezip).toString());
		Log.e("GlobalConsts.ZipPkgName", new StringBuilder().append(GlobalConsts.ZipPkgName).toString());
		Log.e("GlobalConsts.ZipNam", new StringBuilder().append(GlobalConsts.ZipName).toString());
		
		// The pack leaves the file list before its APK install starts.
		TvLauncherActivity.getInstance().removeItemFromFilesList(GlobalConsts.ZipPkgName);
		
	    Log.e("删掉数据包队列", "删掉数据包队列");
		
		// The trailing true sets this pack install apart from the plain APK install in
		// downloadsucceess, which passes false.
		InstallService.getInstance().install(context, localfilezip, hAppdetail, hMygame, GlobalConsts.ZipPkgName, GlobalConsts.ZipName, new InstallObserver(context,GlobalConsts.ZipPkgName), true);
	    
	}
	

	// 向界面发送状态更新消息
	private void changeStatus(android.os.Handler hAppdetail, android.os.Handler hMygame,
			String pkgName2, String name2) {
		Log.e("changeStatus", "changeStatus");
		Log.e("changeStatus hAppdetail", "" + hAppdetail);
		Log.e("changeStatus hMygame", "" + hMygame);
		// Two Message objects are needed because one Message can be queued on only one handler at
		// a time; both carry what 200 and the package name.
		Message msg1 = new Message();
		msg1.obj = pkgName2;
		msg1.what = 200;
		
		Message msg2 = new Message();
		msg2.obj = pkgName2;
		msg2.what = 200;
		
		if (hAppdetail != null) {
			Log.e("hAppdetail sendMessage", "sendMessage");
			hAppdetail.sendMessage(msg1);
		}
		if (hMygame != null) {
			Log.e("hMygame  sendMessage", "sendMessage");
			hMygame.sendMessage(msg2);
		}
		Log.e("changeStatus1", "changeStatus1");
	}
	
	
	// 发送广播，通知下载完成
	private void downloadsucceess(Intent intentDetal,Intent intentMygame, Context context,
			 String urlstr, String localfile,int status,String application) {
		switch (status) {
		case 1: // 下载的是数据包
			
			Log.e("下载数据包成功", "下载数据包成功");
			intentDetal.putExtra("application", "application");
			intentDetal.putExtra("pkgName", pkgName);
			intentDetal.putExtra("name", name);
			intentDetal.putExtra("isZip", true);
			
			intentMygame.putExtra("application", "application");
			intentMygame.putExtra("pkgName", pkgName);
			intentMygame.putExtra("name", name);
			intentMygame.putExtra("isZip", true);
			
			context.sendBroadcast(intentMygame);
			context.sendBroadcast(intentDetal);
			
			Log.e("下载数据包成功", "添加数据");
			// The package joins the file list before unpacking; installzipToApk or ZipFail removes
			// it again.
			TvLauncherActivity.getInstance().addItemTOFilesList(pkgName);
		    
		    Log.e("localfile >>>>>>>>>", new StringBuilder().append(localfile).toString());
		        
		    Log.e("下载数据包成功", "开始解压数据");
		    ZipUtils.doUnpackT(localfile, null);
		    
		    Log.e("unpack", "localfile: " + localfile);
			break;
        case 2:	// 下载的是APK
        	Handler hMygame = null;
			
			// If the APK is the launcher's own package, no broadcasts go out and message 5 goes to
			// the launcher's handler instead, so hMygame stays null.
			if (!pkgName.equals(TvLauncherActivity.getInstance().XCGamePkgName)) {
				
				intentDetal.putExtra("application", "application");
				intentDetal.putExtra("pkgName", pkgName);
				intentDetal.putExtra("name", name);
				intentDetal.putExtra("isZip", false);
				
				intentMygame.putExtra("application", "application");
				intentMygame.putExtra("pkgName", pkgName);
				intentMygame.putExtra("name", name);
				intentMygame.putExtra("isZip", false);
				
				context.sendBroadcast(intentMygame);
				context.sendBroadcast(intentDetal);

				if (XCAppGridDownload.getinstance() != null) {
					Log.e("mygame handler", "mygame handler");
					hMygame = XCAppGridDownload.getinstance().hXCAppGrid;
				}
			}else {
				TvLauncherActivity.getInstance().handler.sendEmptyMessage(5);
			}
			Log.e("startDownload", new StringBuilder().append(urlstr).append("|").append(localfile).toString());

			// Both APK paths end in this install call; hMygame is null when no grid instance
			// exists or the package is the launcher's own.
			InstallService.getInstance().install(context, localfile, 
					GlobalConsts.handlerinstalledAppdetail,hMygame, pkgName, name, new InstallObserver(context,pkgName),false);
			break;

		// A status other than 1 or 2 does nothing.
		default:
			break;
		}
		
		
	}

	// 移除解压后的数据包
	private void removeZipData() {
		// Uses the path stored by the zip branch; a null or empty path, or a missing file, means
		// nothing is deleted.
		if(GlobalConsts.ZipSavepath != null && GlobalConsts.ZipSavepath.length() > 0){
			File file = new File(GlobalConsts.ZipSavepath);
			if(file.exists()) file.delete();
		}
	}

}
