/*
 * Handles app-move broadcasts selected by the "method" extra. moveScreen saves the "app" entity.
 * moveShortcut saves "app", then clears the shortcut flag on "oldapp" and saves that too, so the
 * shortcut passes from one app to the other. Other method values, and null entities, are ignored.
 */
package com.ixsario.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.util.DatabaseUtil;

/**
 * 应用事件广播接收器。
 */
public class ApplicationReceiver extends BroadcastReceiver {
	/**
	 * Action string under which this receiver is expected to be registered.
	 */
	public static final String ACTION = "com.talrafen.project.talrafen.launcher.APP";
	public static final String TYPE_MOVE_APP_SCREEN = "moveScreen";
	public static final String TYPE_MOVE_APP_SHORTCUT = "moveShortcut";

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("method");
		if (TYPE_MOVE_APP_SCREEN.equals(type)) {
			ApplicationEntity app = (ApplicationEntity) intent.getSerializableExtra("app");
			if (app != null) {
				DatabaseUtil.saveUserApp(app);
			}
		} else if (TYPE_MOVE_APP_SHORTCUT.equals(type)) {
			ApplicationEntity app = (ApplicationEntity) intent.getSerializableExtra("app");
			ApplicationEntity oldapp = (ApplicationEntity) intent.getSerializableExtra("oldapp");
			if (app != null) {
				DatabaseUtil.saveUserApp(app);
			}
			if (oldapp != null) {
				oldapp.setShotcut(0);
				DatabaseUtil.saveUserApp(oldapp);
			}
		}
	}
}
