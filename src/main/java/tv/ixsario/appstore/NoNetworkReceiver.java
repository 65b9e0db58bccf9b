/*
 * Closes every activity through the JinpinActivity instance when a "no_network" broadcast arrives,
 * then applies the inout transition.
 */
package tv.ixsario.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.android.applicationxc.R;

public class NoNetworkReceiver extends BroadcastReceiver{

	public static int position;
	@Override
	public void onReceive(Context cont, Intent intent) {
		if(intent.getAction().equals("no_network")){
			// Does nothing when no JinpinActivity instance is available.
			if(JinpinActivity.getInstance() != null)
			{    
				JinpinActivity.getInstance().ExitAllActivity();
				JinpinActivity.getInstance().overridePendingTransition(R.anim.inout, R.anim.inout);
			}
		}
	}
}
