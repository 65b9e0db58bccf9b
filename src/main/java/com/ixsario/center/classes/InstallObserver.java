/*
 * Reports the outcome of one package install. packageInstalled maps a numeric return code to
 * success or failure, and packageinstall then finishes the head of the InstallService queue,
 * deletes leftover files and sends the detail, my-game and game-data broadcasts. The context must
 * be set, since every broadcast goes through it. The view and handler fields are only stored and
 * returned here.
 */
package com.ixsario.center.classes;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.center.service.InstallService;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;

public class InstallObserver {
	public String pkgname;
	public String name;
	public Context context;
	public Button button;
	public Handler handler;
	/**
	 * Extras put on this field intent persist across calls on the same observer.
	 */
	Intent updatabougtGame = new Intent(new BroadcastReceiverAction().ACTION_MYGAMEDATA);
	public TextView textView;



	public TextView getTextView() {
		return textView;
	}
	public void setTextView(TextView textView) {
		this.textView = textView;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public String getPkgname() {
		return pkgname;
	}
	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}


	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Button getButton() {
		return button;
	}
	public void setButton(Button button) {
		this.button = button;
	}
	
	public Handler getHandler() {
		return handler;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	/**
	 * This form leaves name, views and handler null.
	 */
	public InstallObserver(Context context,String pkgname){
		this.context=context;
		this.pkgname=pkgname;

	}
	public InstallObserver(Context context,String pkgname,String name,Button button,Handler handler){
		this.context=context;
		this.pkgname=pkgname;
		this.name=name;
		this.button =button;
		this.handler=handler;}


	public InstallObserver(Context context,String pkgname,String name,TextView textView,Handler handler){
		this.context=context;
		this.pkgname=pkgname;
		this.name=name;
		this.textView =textView;
		this.handler=handler;}

	/**
	 * Only returnCode 1 counts as success; 0, -1 or any other value takes the failure path. The
	 * packageName argument is not used, because the broadcasts carry the pkgname field instead.
	 */
	public void packageInstalled(String packageName, int returnCode) throws RemoteException {
		 boolean isSuccess;
		if(returnCode == 1){
			isSuccess=true;
		  }else{
		        isSuccess=false;
		   }
		packageinstall(isSuccess);
		}
	public void packageinstall(boolean returnCode) throws RemoteException{
		 boolean isSuccess=returnCode;
		 Log.e("packageinstall","packageinstall");
		  if (isSuccess) {
			  // On success with a missing or empty queue nothing happens: no broadcast, no
			  // cleanup, and the finished flag is untouched.
			  if(InstallService.getInstance()!=null&&InstallService.getInstance().installList!=null&&InstallService.getInstance().installList.size()>0){
				 
				  Log.e("packageinstall","packageinstall");
					 Intent intentDetal = new Intent("com.ixsario.download.finish_detail");
			         Intent intentMygame = new Intent("notificationDownloadFinished");
			         intentDetal.putExtra("installsucceed", "installsucceed");
			         intentDetal.putExtra("pkgName", pkgname);
			         intentDetal.putExtra("name", InstallService.getInstance().installList.get(0).name);
			         intentMygame.putExtra("installsucceed", "installsucceed");
			         intentMygame.putExtra("pkgName", pkgname);
			         intentMygame.putExtra("name", InstallService.getInstance().installList.get(0).name);
			         Log.e("InstallService.getInstance().installList.get(0).getName()=",InstallService.getInstance().installList.get(0).name);
			         // The path is read before remove(0) drops the entry.
			         installSucceessRemoData(InstallService.getInstance().installList.get(0).apkOrZipSavepath);
			         InstallService.getInstance().installList.remove(0);
			         InstallService.getInstance().isinstallFinjish=true;
			         // Sends the my-game broadcast, then the detail broadcast, then the game-data
			         // intent carrying strSubtract.
			         context.sendBroadcast(intentMygame);
			         context.sendBroadcast(intentDetal);
		                 updatabougtGame.putExtra("strSubtract", new BroadcastReceiverAction().strSubtract);
		                 context.sendBroadcast(updatabougtGame);
			         // TvLauncherActivity.getInstance() is dereferenced without a check, here and
			         // in the failure path.
			         TvLauncherActivity.getInstance().setLog(5, pkgname);
			         Log.e("install succeed sendBrocast","install succeed sendBrocast");         
			  }
		  }else{	
				 // Failure always sends the three broadcasts. The name extra is added only if a
				 // queue entry existed.
				 Intent intentDetal = new Intent("com.ixsario.download.finish_detail");
		         Intent intentMygame = new Intent("notificationDownloadFinished");
		         intentDetal.putExtra("installfail", "installfail");
		         intentDetal.putExtra("pkgName", pkgname);
		         intentMygame.putExtra("installfail", "installfail");
		         intentMygame.putExtra("pkgName", pkgname);
		         // Name extras, cleanup and removal happen only when an entry is queued. The launcher handler
		         // gets message 1 after the removal.
		         if(InstallService.getInstance()!=null&&InstallService.getInstance().installList!=null&&InstallService.getInstance().installList.size()>0){
		         intentDetal.putExtra("name", InstallService.getInstance().installList.get(0).name);
		         intentMygame.putExtra("name", InstallService.getInstance().installList.get(0).name);
		         Log.e("InstallService.getInstance().installList.get(0).getName()=",InstallService.getInstance().installList.get(0).name);
		         installFailRemoData(pkgname,InstallService.getInstance().installList.get(0).apkOrZipSavepath);
		         InstallService.getInstance().installList.remove(0);
                         TvLauncherActivity.getInstance().handler.sendEmptyMessage(1);
		         }
		         // The flag is set whenever the service exists, even with an empty queue.
		         if(InstallService.getInstance()!=null) InstallService.getInstance().isinstallFinjish=true;
		         context.sendBroadcast(intentMygame);
		         context.sendBroadcast(intentDetal);
		                 // On failure the game-data intent gets straddMygames instead of
		                 // strSubtract.
		                 updatabougtGame.putExtra("straddMygames", new BroadcastReceiverAction().straddMygames);
	                 context.sendBroadcast(updatabougtGame);
		         Log.e("install fail sendBrocast","install fail sendBrocast");   
		  }	 
	}
	 /**
	  * Deletes the shared zip path from GlobalConsts, then the apk path. Each file is deleted only
	  * if it exists and its path is absolute, so a relative path such as a.apk stays on disk.
	  */
	 private void installSucceessRemoData(String apkSavepath)
	 {
		       if(GlobalConsts.ZipSavepath!=null&&GlobalConsts.ZipSavepath.length()>0){
		                   File zip = new File(GlobalConsts.ZipSavepath);
		                   if(zip.exists()&&zip.isAbsolute()){
		                      zip.delete();
		         }
		              }
		            if(apkSavepath!=null&&apkSavepath.length()>0){
			                File apk = new File(apkSavepath);
			                if(apk.exists()&&apk.isAbsolute()){
			                apk.delete();
		        }
		      }
	 }
	 /**
	  * Removes the package's config and helper config files, then the same zip and apk files as on
	  * success, under the same absolute-path rule.
	  */
	 private void installFailRemoData(String pkgName,String apkSavepath)
	 {
		 if(new File(XCDirectoryUtils.PATH_LAUNCHER_CFG + pkgName+XCDirectoryUtils.pathCfgEnd).exists()){
	    		new File(XCDirectoryUtils.PATH_LAUNCHER_CFG + pkgName+XCDirectoryUtils.pathCfgEnd).delete();
	    		}
	    	 if(new File(XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG + pkgName+XCDirectoryUtils.pathHelperCfgEnd).exists()){
	    		new File(XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG + pkgName+XCDirectoryUtils.pathHelperCfgEnd).delete();
	    	 }
	    	 if(GlobalConsts.ZipSavepath!=null&&GlobalConsts.ZipSavepath.length()>0){
		  File zip = new File(GlobalConsts.ZipSavepath);
		  if(zip.exists()&&zip.isAbsolute()){
			zip.delete();
		  }
	     	}
		if(apkSavepath!=null&&apkSavepath.length()>0){
			File apk = new File(apkSavepath);
			if(apk.exists()&&apk.isAbsolute()){
			apk.delete();
			}
		}
	 }

}
