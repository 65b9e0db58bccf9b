/*
 * Reacts to connectivity broadcasts by pausing or resuming unfinished downloads and telling the
 * launcher. It acts only while GlobalConsts.networkFlag is set. GlobalConsts.isNotNetwork holds
 * the last state seen, with true meaning connected, so downloads are touched only when that state
 * changes. On reconnect, the paused table is read, the open detail screen is told, and the manage
 * screen resumes downloads itself if it is active; otherwise each entry coded 3 is restarted here.
 * On disconnect, entries coded 1 or 2 are paused after waiting or at once. The launcher callback
 * runs on every broadcast that passes the flag.
 */
package com.ixsario.center.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.api.pojo.XCAppDetailData;
import com.ixsario.api.pojo.inner.XCAppDetailInnersoftware;
import com.ixsario.api.pojo.inner.XCSoftwareItem;
import com.ixsario.center.database.XCDataUtils;
import com.ixsario.center.fragment.DownloadedFragment;
import com.ixsario.center.service.DownloadService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ConnBroadcastReceiver extends BroadcastReceiver{
	
	/**
	 * Paused downloads keyed by package name, reloaded by getPausedAppsInfo whenever the state
	 * changes.
	 */
	private HashMap<String, XCAppInfoPaused> pausedhasp = null;
	/**
	 * Package names from pausedhasp; reassigned only when the table has entries.
	 */
	private Set<String> key = null;
	private XCAppInfoPaused infoPaused = null;
	/**
	 * User apps read on reconnect; InfoPausedToAppdetail searches this list to rebuild download
	 * details.
	 */
	private List <XCSoftwareItem> listGameToAppspaused;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Unless networkFlag is set, nothing happens, not even the launcher callbacks.
		if(GlobalConsts.networkFlag){
			
			ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 网络连接信息类
			if(connectMgr.getActiveNetworkInfo() != null){
				
				if(connectMgr.getActiveNetworkInfo().isConnected()) {
					
					// False means the last state seen was disconnected, so this block runs once
					// per reconnect; the flag is set true at once so the next connected broadcast
					// skips it.
					if(!GlobalConsts.isNotNetwork){
						getPausedAppsInfo(context);
						GlobalConsts.isNotNetwork = true;
						// 获取当前有暂停下载的任务
						if(pausedhasp != null && pausedhasp.size() > 0){
							key=pausedhasp.keySet();
						}
						/*
						 * 判断暂停下载的文件类型
						 */
						if (key != null && key.size()>0) {
							GlobalConsts.hasNetworkPkg = "";
							if(GlobalConsts.apDetailFragment != null && GlobalConsts.is_appdetail){
								Log.i("netwotk","没网  >>> 有网 详情不为空");
								GlobalConsts.apDetailFragment.doHasNetwork(pausedhasp); 
							}
							// An active manage screen resumes downloads itself; otherwise each
							// paused entry is handled in the loop below.
							if (DownloadedFragment.getIntance() != null && DownloadedFragment.getIntance().hslApps != null && GlobalConsts.is_XCgameManage){
								Log.i("netwotk","没网  >>> 有网 应用管理不为空");
								DownloadedFragment.getIntance().hslApps.doHasNetwork();
							}else {
								listGameToAppspaused = XCDataUtils.getUserApps(context, null);
								Iterator it=key.iterator();
								while(it.hasNext()){
									String s = (String) it.next();
									infoPaused=pausedhasp.get(s);	
									// Only code 3 is restarted, and a package equal to
									// hasNetworkPkg is skipped.
									if(infoPaused!= null && !s.equals(GlobalConsts.hasNetworkPkg))
									switch (infoPaused.paused) {
									case 3: // 继续下载
										continueDownload(s);
										break;
									default:
										break;
									}
								}
							}
						}
					}
					if(TvLauncherActivity.getInstance() !=null){
						TvLauncherActivity.getInstance().onConnectedCommon();
					}
					GlobalConsts.isNotNetwork = true;
				} else {
					// Downloads are paused only on a change from connected to disconnected;
					// repeated disconnected broadcasts go straight to the flag and the callback.
					if(GlobalConsts.isNotNetwork){
						getPausedAppsInfo(context);
						// 获取当前有暂停下载的任务
						if(pausedhasp != null && pausedhasp.size() > 0){
							key=pausedhasp.keySet();
						}
						/*
						 * 判断暂停下载的文件类型
						 */
						if (key != null && key.size()>0) {
							GlobalConsts.notNetworkPkg = "";
							if(GlobalConsts.apDetailFragment != null  && GlobalConsts.is_appdetail ){
								Log.i("netwotk","有网  >>> 没网 详情不为空");
								GlobalConsts.apDetailFragment.doNotNetwork(pausedhasp);
							}
							if (DownloadedFragment.getIntance() != null && DownloadedFragment.getIntance().hslApps != null && GlobalConsts.is_XCgameManage){
								Log.i("netwotk","有网  >>> 没网 应用管理不为空");
								DownloadedFragment.getIntance().hslApps.doNotNetwork();
							}else {
								Iterator it=key.iterator();
								while(it.hasNext()){
									String s = (String) it.next();
									infoPaused=pausedhasp.get(s);	
									if(infoPaused!= null && !s.equals(GlobalConsts.notNetworkPkg) )
									switch (infoPaused.paused) {
									case 1: // 等待后暂停
										DownloadService.getInstance().waittopauseDownload(s);
										break;
									case 2: // 立即暂停
										DownloadService.getInstance().pauseDownload(s);
										break;
									default:
										break;
									}
								}
							}
						}
					}
					// Marks the state as disconnected, so the next connected broadcast takes the
					// resume path.
					GlobalConsts.isNotNetwork = false;
					if(TvLauncherActivity.getInstance() !=null){
						TvLauncherActivity.getInstance().onDisconnectedCommon();
					}
				}
			}else {
				// No active network at all is handled the same way as a network that is present
				// but not connected.
				if(GlobalConsts.isNotNetwork){
					getPausedAppsInfo(context);
					// 获取当前有暂停下载的任务
					if(pausedhasp != null && pausedhasp.size() > 0){
						key=pausedhasp.keySet();
					}
					/*
					 * 判断暂停下载的文件类型
					 */
					if (key != null && key.size()>0) {
						GlobalConsts.notNetworkPkg = "";
						if(GlobalConsts.apDetailFragment != null  && GlobalConsts.is_appdetail ){
							Log.i("netwotk","有网  >>> 没网 详情不为空");
							GlobalConsts.apDetailFragment.doNotNetwork(pausedhasp);
						}
						if (DownloadedFragment.getIntance() != null && DownloadedFragment.getIntance().hslApps != null && GlobalConsts.is_XCgameManage){
							Log.i("netwotk","有网  >>> 没网 应用管理不为空");
							DownloadedFragment.getIntance().hslApps.doNotNetwork();
						}else {
							Iterator it=key.iterator();
							while(it.hasNext()){
								String s = (String) it.next();
								infoPaused=pausedhasp.get(s);	
								if(infoPaused!= null && !s.equals(GlobalConsts.notNetworkPkg) )
								switch (infoPaused.paused) {
								case 1: // 等待后暂停
									DownloadService.getInstance().waittopauseDownload(s);
									break;
								case 2: // 立即暂停
									DownloadService.getInstance().pauseDownload(s);
									break;
								default:
									break;
								}
							}
						}
					}
				}
				GlobalConsts.isNotNetwork = false;
				if(TvLauncherActivity.getInstance() !=null){
					TvLauncherActivity.getInstance().onDisconnectedCommon();
				}
			}
		}
		
	}

	public void getPausedAppsInfo(Context context) {
		
		 // Replaces pausedhasp with a fresh read each time it is called.
		 pausedhasp = XCDataUtils.getDownloadPausePkg(context, false);
	}
	
	private void continueDownload(String key) {
		// InfoPausedToAppdetail returns null when the package is not in listGameToAppspaused, and
		// that null is passed on unchanged.
		DownloadService.getInstance().initstartDownload(null, InfoPausedToAppdetail(key), null, false);
		
	}
	
	private XCAppDetailData InfoPausedToAppdetail(String pkString){
		XCAppDetailData appDetailData = null;
		// Scans the whole list, so if a package appears more than once the last match wins; a null
		// or empty list gives null.
		if(listGameToAppspaused !=null && listGameToAppspaused.size() > 0){
			for(XCSoftwareItem itemdata : listGameToAppspaused){
				if(itemdata.pkgName.equals(pkString)) {
					XCSoftwareItemLocal softwareItemdata = XCSoftwareItemLocal.fromParent(itemdata);
					appDetailData = transformationObject(softwareItemdata);
				}
			}
		}
		
		return appDetailData;
	}
	
	private XCAppDetailData transformationObject(XCSoftwareItemLocal softwareItemdata){
		// Copies the listed fields into a new object with a fresh inner software item; any field
		// not copied keeps its default value.
		XCAppDetailData data = new XCAppDetailData();
		data.data = new XCAppDetailInnersoftware();
		data.data.id = softwareItemdata.id;
		data.data.icon = softwareItemdata.icon;
		data.data.pkgName = softwareItemdata.pkgName;
		data.data.handle = softwareItemdata.handle;
		data.data.percent = softwareItemdata.percent;
		data.data.price = softwareItemdata.price;
		data.data.status = softwareItemdata.status;
		data.data.boutiquePic = softwareItemdata.boutiquePic;
		data.data.name = softwareItemdata.name;
		data.data.typeId = softwareItemdata.typeId;
		data.data.versionNum = softwareItemdata.versionNum;
		data.data.versionCode = softwareItemdata.versionCode;
		data.data.application = softwareItemdata.application;
		return data;
	}
	
	/**
	 * Loss and return callbacks; TvLauncherActivity has methods of these names, which the receiver
	 * calls above.
	 */
	public interface OnNetworkStatusChangeCommon{
		 void onDisconnectedCommon();
		 void onConnectedCommon();
	}
}
