/*
 * Receives package broadcasts and, when the device is not flagged as system-signed, finishes the
 * head entry of the install or uninstall queue held by the service singletons. On an added package
 * it deletes the downloaded file, pops the install queue, marks the install finished and sends
 * three broadcasts. On a removed package it pops the uninstall queue, sends three broadcasts and
 * deletes the app's config files. Both paths clear GlobalConsts.mygameInfoChangeClik last.
 */
package com.ixsario.center.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.center.service.InstallService;
import com.ixsario.center.service.UninstallService;
import com.ixsario.center.utils.IsEnterGameUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;
import java.util.HashMap;

public class InstallAndUninstallListener extends BroadcastReceiver{
	/**
	 * The intent is a field, so extras put on it stay for later broadcasts from the same receiver
	 * instance. After one install and one uninstall, it carries both strSubtract and
	 * straddMygames.
	 */
	Intent updatabougtGame = new Intent(new BroadcastReceiverAction().ACTION_MYGAMEDATA);
    @Override
    public void onReceive(Context context, Intent intent) {
    	// Runs only when the install queue exists and its head is non-null, so the get(0) calls
    	// below cannot fail on an empty list.
    	if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)&&!GlobalConsts.systemSignFlag&&InstallService.getInstance()!=null
    			&&InstallService.getInstance().installList!=null&&InstallService.getInstance().installList.size()>0&&InstallService.getInstance().installList.get(0)!=null) {
    					Log.e("InstallAndUninstallListene", "InstallAndUninstallListene");
                    String packageName = intent.getData().getSchemeSpecificPart();

                    // TvLauncherActivity.getInstance() is dereferenced without a check, so a null
                    // instance here would throw NullPointerException.
                    TvLauncherActivity.getInstance().setLog(5,packageName);

                    Intent intentDetal = new Intent("com.ixsario.download.finish_detail");
                    Intent intentMygame = new Intent("notificationDownloadFinished");
                    intentDetal.putExtra("installsucceed", "installsucceed");
                    intentDetal.putExtra("pkgName", packageName);
                    // The name comes from the queue head, not from the added package, so each
                    // added package is paired with the oldest queued entry.
                    intentDetal.putExtra("name", InstallService.getInstance().installList.get(0).name);
                    intentMygame.putExtra("installsucceed", "installsucceed");
                    intentMygame.putExtra("pkgName", packageName);
                    intentMygame.putExtra("name", InstallService.getInstance().installList.get(0).name);
                    Log.e("InstallService.getInstance().installList[0]name",InstallService.getInstance().installList.get(0).name+"");
                    // The saved path is read before remove(0), since the entry is gone afterwards.
                    installSucceessRemoData(InstallService.getInstance().installList.get(0).apkOrZipSavepath);
                    InstallService.getInstance().installList.remove(0);
                    InstallService.getInstance().isinstallFinjish = true;
                    TvLauncherActivity.getInstance().xcappinstallsucceesize++;
                    context.sendBroadcast(intentMygame);
                    context.sendBroadcast(intentDetal);
                    Log.e("install succeed","change the buygame apps");
                    updatabougtGame.putExtra("strSubtract", new BroadcastReceiverAction().strSubtract);
                    context.sendBroadcast(updatabougtGame);
                    GlobalConsts.mygameInfoChangeClik = false;
            }
        // Only one removal broadcast gets through, because the flag is set to true below and this
        // class never clears it.
        if(UninstallService.getInstance()!=null&&!UninstallService.getInstance().isuninstallFinjish&&intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)&&!GlobalConsts.systemSignFlag){
        	UninstallService.getInstance().isuninstallFinjish =true;
        	// The head is dropped only if the queue is non-empty, and it is dropped whichever
        	// package was removed. The rest of the branch runs either way.
        	if(UninstallService.getInstance()!=null&&UninstallService.getInstance().uninstallList!=null&&UninstallService.getInstance().uninstallList.size()>0)
        	{
        		UninstallService.getInstance().uninstallList.remove(0);
        	}
                String pkgName = intent.getData().getSchemeSpecificPart();
                TvLauncherActivity.getInstance().setLog(3,pkgName);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                new IsEnterGameUtils().initEnterGameHmap(hashMap, pkgName);
                Intent intentDetal = new Intent("com.ixsario.download.finish_detail");
                Intent intentMygame = new Intent("notificationDownloadFinished");
                intentDetal.putExtra("uninstallsucceed", "uninstallsucceed");
                intentDetal.putExtra("pkgName", pkgName);
                intentMygame.putExtra("uninstallsucceed", "uninstallsucceed");
                intentMygame.putExtra("pkgName",pkgName);
                context.sendBroadcast(intentMygame);
                context.sendBroadcast(intentDetal);
                updatabougtGame.putExtra("straddMygames",new BroadcastReceiverAction().straddMygames);
                context.sendBroadcast(updatabougtGame);
                uninstallSucceessRemoData(pkgName);
                GlobalConsts.mygameInfoChangeClik = false;
                Log.e("uninstall succeed sendBrocast","uninstall succeed sendBrocast");
         }
    }
    /**
     * Deletes the downloaded package file after installing. A null or empty path, or a missing
     * file, is skipped.
     */
    private void installSucceessRemoData(String  apkSavepath)
    {
    	   if(apkSavepath!=null&&apkSavepath.length()>0){
                   File apk = new File(apkSavepath);
                   if(apk.exists()){
                	   apk.delete();
                   }
               }
    }
    /**
     * Removes the per-package .properties file and the helper config file, each only if it exists.
     * For package x.y, the first path is PATH_LAUNCHER_CFG followed directly by x.y.properties.
     */
    private void uninstallSucceessRemoData(String pkgName)
    {
    	if(pkgName!=null){
    		File appinfo = new File(XCDirectoryUtils.PATH_LAUNCHER_CFG + pkgName+".properties");
                if(appinfo.exists()){
                    appinfo.delete();
                }
                File apphelpinfo = new File(XCDirectoryUtils.PATH_LAUNCHER_HELPERCFG + pkgName+XCDirectoryUtils.pathHelperCfgEnd);
                if(apphelpinfo.exists()){
                    apphelpinfo.delete();
                }
    		}
    }
}
