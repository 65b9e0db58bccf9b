/*
 * Opens the update prompt as the MyShowUpdateDialog activity; closeDialog later dismisses any
 * dialogs and restores the previous scene id.
 */
package com.ixsario.center.classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.MyShowUpdateDialog;

import java.util.ArrayList;

public class UpdateDialog {
	public Dialog updateDialog;
	public Dialog updateProgressDialog;
	
	/**
	 * 启动MyShowUpdateDialog展示用户更新版本对话框
	 * 
	 * @param downloadUrl
	 */
	public void showUpdateDialog(final Activity activity, final Context context,
			final String titleText,
			final ArrayList<String> mainbodyText,
			final int cancelBtText, final Handler handler,
			final int switchOperate, final String downloadUrl) {
		System.out.println("downloadurl"+": "+downloadUrl);
		// The Dialog is only created here, not shown; closeDialog dismisses it.
		updateDialog = new Dialog(context, R.style.crossviewStyle_s);
		
		
    	if(context!=null){
		    Intent intent = new Intent(context,MyShowUpdateDialog.class);
		    // Title, body lines, cancel text id, operation switch and download URL travel as
		    // extras; nothing starts when context is null.
		    context.startActivity(intent.putExtra("titleText", titleText)
		    		.putExtra("mainbodyText", mainbodyText)
		    		.putExtra("cancelBtText", cancelBtText)
		    .putExtra("switchOperate", switchOperate)
		    .putExtra("downloadUrl", downloadUrl));
	    }
	}
	
	public void closeDialog(){
		// The scene id is restored first; each dialog is dismissed only if it has been set.
		GlobalConsts.SCENE_ID = GlobalConsts.PRE_SCENE_ID;		
		if(updateDialog!=null)
		updateDialog.dismiss();
		if(updateProgressDialog!=null)
			updateProgressDialog.dismiss();
	}
}
