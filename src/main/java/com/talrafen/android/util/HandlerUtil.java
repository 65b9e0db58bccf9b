package com.talrafen.android.util;

import android.os.Message;

/**
 * Takes messages from the global pool for a handler to send.
 */
public class HandlerUtil {

	public static Message obtainMessage(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		return msg;
	}

	public static Message obtainMessage(int what, Object obj) {
		Message msg = obtainMessage(what);
		msg.obj = obj;
		return msg;
	}
}
