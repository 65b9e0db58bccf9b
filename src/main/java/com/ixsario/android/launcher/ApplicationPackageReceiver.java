/*
 * Reacts to package install and removal broadcasts. Installs are ignored. A removal that is not
 * part of an update deletes the stored user-app record when one exists. If the launcher screen
 * queued an uninstall for the package, that screen is then notified through uninstall_receiver.
 */
package com.ixsario.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talrafen.core.jpa.EntityUtil;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.util.DatabaseUtil;

/**
 * 应用程序安装卸载广播接收事件
 */
public class ApplicationPackageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("ApplicationPackageReceiver", intent+"");
		String action = intent.getAction();
		AlreadyLoadAppActivity launcher = AlreadyLoadAppActivity.getInstance();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {// 安装
			// nothing to do on install
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {// 卸载
			ApplicationEntity entity = EntityUtil.querySingle(ApplicationEntity.class,
						"packageName", intent.getDataString().substring(8));
			// EXTRA_REPLACING is true while a package is being updated, and then the record is
			// kept.
			if (entity != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				DatabaseUtil.removeUserApp(entity.getPackageName());
			}
			// the launcher screen's own uninstall of this package ends: its tile goes
			if (launcher != null && launcher.uninstall_Queue.containsKey(intent.getDataString().substring(8))) {
				launcher.uninstall_receiver(intent.getDataString().substring(8));
			}
		}
		Log.i("ApplicationPackageReceiver", "install-"+intent);
	}
}
