/*
 * Receives the package manager's delete result for one package and passes it on to the rest of the
 * app. On success and on failure it broadcasts the outcome with the package name on two actions
 * and pops the head of UninstallService's queue. On success it also sends the my-games update
 * broadcast, logs through TvLauncherActivity and deletes the package's config files.
 */
package com.ixsario.center.classes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.os.RemoteException;

import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.center.service.UninstallService;
import com.ixsario.center.utils.IsEnterGameUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;
import java.util.HashMap;

public class UninstallObserver extends IPackageDeleteObserver.Stub	{

	public String pkgName;
	public Context context;
	/**
	 * Built once per observer, so a repeated success call reuses this Intent with the same extra.
	 */
	Intent updatabougtGame = new Intent(new BroadcastReceiverAction().ACTION_MYGAMEDATA);
	
	public UninstallObserver(Context ct,String pkgName){	
		this.context=ct;
		this.pkgName = pkgName;
	}
	
	@Override
	public void packageDeleted(String arg0, int returncode) throws RemoteException {
		// 返回码1表示卸载成功
		packageDeleted(returncode == 1);
		
	}
	 /**
	  * Can also be called directly with a success flag; the int overload maps code 1 to true and
	  * every other code to false.
	  */
	 public void packageDeleted(boolean ok) throws RemoteException  
	 {  
	    if(ok){
	    	
	    		HashMap<String, String> hmStatus = new HashMap<String, String>();
	    		IsEnterGameUtils isEnterGameUtils = new IsEnterGameUtils();
				isEnterGameUtils.initEnterGameHmap(hmStatus, pkgName);
	    	Intent intentDetal = new Intent("com.ixsario.download.finish_detail");
	    	Intent intentMygame = new Intent("notificationDownloadFinished");
	    
	    	
			intentDetal.putExtra("uninstallsucceed", "uninstallsucceed");
			intentDetal.putExtra("pkgName",pkgName);
			
			intentMygame.putExtra("uninstallsucceed", "uninstallsucceed");
			intentMygame.putExtra("pkgName",pkgName);
			
			context.sendBroadcast(intentMygame);
			context.sendBroadcast(intentDetal);
			
			
			// Removes index 0, whatever package it holds, and sets isuninstallFinjish; skipped
			// when the service instance is absent or its list is null or empty.
			if(UninstallService.getInstance()!=null&&UninstallService.getInstance().uninstallList!=null&&UninstallService.getInstance().uninstallList.size()>0){
				UninstallService.getInstance().isuninstallFinjish=true;
				UninstallService.getInstance().uninstallList.remove(0);
			
			}
		
			updatabougtGame.putExtra(
					"straddMygames",
				new BroadcastReceiverAction().straddMygames);
			context.sendBroadcast(updatabougtGame);
			TvLauncherActivity.getInstance().setLog(3, pkgName);
			uninstallSucceessRemoData(pkgName);
	    }else{
	    	Intent intentDetal = new Intent("com.ixsario.download.finish_detail");
	    	Intent intentMygame = new Intent("notificationDownloadFinished");
			
			intentDetal.putExtra("uninstallfail", "uninstallfail");
			intentDetal.putExtra("pkgName",pkgName);
			
			intentMygame.putExtra("uninstallfail", "uninstallfail");
			intentMygame.putExtra("pkgName",pkgName);
			context.sendBroadcast(intentMygame);
			context.sendBroadcast(intentDetal);
			if(UninstallService.getInstance()!=null&&UninstallService.getInstance().uninstallList!=null&&UninstallService.getInstance().uninstallList.size()>0){
				UninstallService.getInstance().isuninstallFinjish=true;
				UninstallService.getInstance().uninstallList.remove(0);
			}
	    }  
	    
	
	 }  
	 
	 /**
		 * 卸载成功后删除该包的配置文件和帮助配置文件
		 */
		private void uninstallSucceessRemoData(String pkgName){
			// A null name skips cleanup. Each file is deleted only if it exists and its path is
			// absolute, and the boolean result of delete is discarded.
			if(pkgName!=null){
				// Example: package a.b maps to PATH_LAUNCHER_CFG followed by a.b.properties.
				File cfg = new File(XCDirectoryUtils.PATH_LAUNCHER_CFG + pkgName+".properties");
				if(cfg.exists()){
					if(cfg.isAbsolute()){
						cfg.delete();
					}
					
				}
				File cfghelper = new File(XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG + pkgName+XCDirectoryUtils.pathHelperCfgEnd);
				if(cfghelper.exists()){
					if(cfghelper.isAbsolute()){
						cfghelper.delete();
					}
					
				}
			}
		}


}
