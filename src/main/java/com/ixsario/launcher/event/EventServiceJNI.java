/*
 * Loads the EventJNI4 native library and bridges it to Java. The callbacks package their three
 * ints into a Message and send it to the shared static Handler hCallback. The native declarations
 * let Java push input events, set up a driver, query device status and network addresses, and pass
 * status strings.
 */
package com.ixsario.launcher.event;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class EventServiceJNI {

	static {
		try {
			// Any load failure is swallowed so the class still initializes, but the native methods
			// below then throw UnsatisfiedLinkError when called.
			System.loadLibrary("EventJNI4");
			Log.e("EventServiceJNI", "loading EventJNI4");
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Shared by both callbacks; while it is null, events are only logged and then dropped.
	 */
	public static Handler hCallback;
	// Called from native code; forwards the event to hCallback as a Message
	public static void eventCallback(int keycode, int pos, int ctltype) {
		Log.e("eventCallback",String.format("keycode:%d", keycode));
		if (hCallback != null)
		{
			// Keycode becomes what, pos becomes arg1 and ctltype becomes arg2, so 5, 1, 2 yields
			// what=5, arg1=1, arg2=2.
			Message msg = Message.obtain(hCallback,keycode,pos,ctltype);
			hCallback.sendMessage(msg);
		}
    }
	/**
	 * Behaves like eventCallback and differs only in its log tag.
	 */
	public static void eventCallback1(int keycode, int pos, int ctltype) {
    	Log.e("eventCallback1",String.format("keycode:%d", keycode));
		if (hCallback != null)
		{
			Message msg = Message.obtain(hCallback,keycode,pos,ctltype);
			hCallback.sendMessage(msg);
		}
    }
	
	public static native void addEvent(int keycode, int pos, int ctltype, int x, int y);  
	public static native void syncEvent();
	public static native int  initDriver();
	public static native int  getDeviceStatus();
	public static native void setAccstatus(String info);
	public static native void setGyrostatus(String info);
	public static native void setVinputStatus(String info);
	public static native String getIpAddr();
	public static native String getMacAddr();

}
