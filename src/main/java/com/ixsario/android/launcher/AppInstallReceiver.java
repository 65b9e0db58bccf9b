/*
 * Receives install-state broadcasts and passes them to the launcher application. It reads the
 * appid, state (default 0) and log extras and logs them. It then forwards appid and state to
 * huan_install_event when the application singleton exists.
 */
package com.ixsario.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;

public class AppInstallReceiver extends BroadcastReceiver {

    private static final String TAG = "TCLInstallReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        final int state =intent.getIntExtra("state", 0);
        final String appid=intent.getStringExtra("appid");
        String log = intent.getStringExtra("log");
        Log.i(TAG, "appid= " +  appid);
        Log.i(TAG, "state= " + state);
        Log.i(TAG, "log= " + log);
        // Without a live application instance the event is only logged. Any exception from the
        // handler is printed and kept from escaping the receiver.
        if (LauncherApplication.getInstance() != null) {
            try {
				LauncherApplication.getInstance().huan_install_event(appid, state);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

}
