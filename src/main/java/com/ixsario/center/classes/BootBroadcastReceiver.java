/*
 * Runs a single shell command with root rights: it starts su, feeds it the command followed by
 * exit through its standard input, and waits for the process to end.
 */
package com.ixsario.center.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fensadex.command.RootUtils;
import com.ixsario.center.utils.DeviceUtils;
import com.ixsario.center.utils.GetVersionName;

import java.io.DataOutputStream;
import java.io.IOException;

public class BootBroadcastReceiver extends BroadcastReceiver {
	
	private String versonName = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}
	
	// 版本号以104开头时才启动中间件
	private void startXCmidware(Context context) {
		
		versonName = new GetVersionName().getVersionName(context, false);
		
		Log.e("开机启动", "versionName" + versonName);
		
		if (versonName != null && !versonName.equals("") && versonName.substring(0, 3).equals("104")) {
			Log.e("开机启动", "versionName is qipawang");
			new Thread(){
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					boolean result = new DeviceUtils().checkController(context);

					if (!result) {
						Log.e("开机启动", "没有中间件");
						if (RootUtils.hasSu()) {
							runCommand("xcmidware");
						}
					}
				}
				
			}.start();
			
		}
	}
	
	//执行指定命令
	public void runCommand(String cmd){
		Process process = null;
		DataOutputStream dataOutputStream = null;
		try {
			// 获取 root 权限
			process = Runtime.getRuntime().exec("su");
			//获取输出流  
			dataOutputStream = new DataOutputStream(process.getOutputStream());  
			// A newline ends each command for su's shell, and the trailing exit makes the shell
			// quit so that waitFor can return.
			dataOutputStream.writeBytes(cmd+"\n"); 
			dataOutputStream.writeBytes("exit\n");  
			dataOutputStream.flush();  
			// Blocks the calling thread until su exits.
			process.waitFor();
		} catch (Exception e) {
			// Failures, including a missing su binary or an interruption, are only logged, and the
			// caller gets no result.
			Log.e("开机启动", "runCommand failed: " + cmd, e);
		} finally {
			// Runs on every path: it closes the stream, ignoring close errors, and destroys the
			// process.
			if (dataOutputStream != null) {
				try {
					dataOutputStream.close();
				} catch (IOException ignored) {
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
	}

}
