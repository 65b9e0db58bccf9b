/*
 * Binds the same EventJNI4 library for native service setup, config parsing, enable, disable and
 * release. A callback forwards native events to a static Handler as Messages.
 */
package com.ixsario.nativefunc;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class xcJNI {

	static {
		// The load is not caught here, so a missing library fails class initialization.
		System.loadLibrary("EventJNI4");
		Log.e("xcJNI", "System.loadLibrary(KeyTest)");
	}
	
	/**
	 * While it is null, callback events are logged and dropped.
	 */
	public static Handler hCallback;
	// Called from native code; forwards the event to hCallback as a Message
	public static void eventCallback(int keycode, int pos, int ctltype) {
		Log.e("eventCallback",String.format("keycode:%d", keycode));
		if (hCallback != null)
		{
			Message msg = Message.obtain(hCallback,keycode,pos,ctltype);
			hCallback.sendMessage(msg);
		}
    }
	
	public static native int initNativeService(String strConfig);
	public static native int parseConfig(String strConfig);
	public static native void enableNativeService();
	public static native void disableNativeService();
	public static native void releaseNativeService();
	public static native void setCtrlType(int type);
	public static native int findIxsarioDev();
}
