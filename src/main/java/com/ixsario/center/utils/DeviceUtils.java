/*
 * Detects the device kind and whether a controller is connected. isXcmidware first checks the
 * version name of an installed package, then falls back to checking for three files under
 * system/bin. checkController asks a local service over a TCP socket, and also reads a stored
 * preference flag.
 */
package com.ixsario.center.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class DeviceUtils {

	/**
	 * Reused by every sendMsg call to hold up to 24 characters of the reply, so concurrent calls
	 * on one instance share it.
	 */
	private char[] buf = new char[24];
	/**
	 * The same string serves as both the preferences file name and the key.
	 */
	private final String SHARED_IS_CHECKED = "is_checked";
	private final String SHARED_IS_CHECKED_NAME = "is_checked";

	/**
	 * A missing package is logged and falls through to the file checks. A version name must be
	 * longer than three characters and start with "116" to count.
	 */
	public boolean isXcmidware(Context ctx) {
		String versionName = null;
		boolean isMidX = false;
		try {
			PackageInfo p = ctx.getPackageManager().getPackageInfo(
					"app.android.applicationxc", 0);
			versionName = p.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (versionName != null && versionName.length() > 3
				&& versionName.substring(0, 3).equals("116")) {
			isMidX = true;
		} else {

			File f = new File("system/bin/xcmidware");
			if (f.exists()) {
				isMidX = true;
			} else {
				File f1 = new File("system/bin/usb-driver");

				if (f1.exists()) {
					isMidX = true;
				} else {
					File f2 = new File("system/bin/xcmid-amlogic");
					if (f2.exists()) {
						isMidX = true;
					} else {
						isMidX = false;
					}
				}
			}
		}

		return isMidX;
	}

	/**
	 * Returns true only when the controller reports that it is connected and the stored flag is
	 * false or absent. Any exception gives false.
	 */
	public boolean checkController(Context context) {
		boolean sharedBoolean = false;
		try {
			boolean isChecked = isRCtrollerConnected();
			if (isChecked) {
				sharedBoolean = readBoolean(context, SHARED_IS_CHECKED,
						SHARED_IS_CHECKED_NAME);
				if (!sharedBoolean) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	private boolean readBoolean(Context ctx, String s_name, String v_name) {
		SharedPreferences shared = ctx.getSharedPreferences(s_name,
				Context.MODE_PRIVATE);
		boolean c = shared.getBoolean(v_name, false);
		return c;
	}

	/**
	 * Any nonzero result from sendMsg counts as connected.
	 */
	private boolean isRCtrollerConnected() {
		String msg = "7";
		int ckResult = sendMsg(msg);
		if (ckResult == 0) {
			return false;
		} else {
			return true;
		}
	}

	// Sends a message to the local controller service; returns 1 unless the reply starts with '0' or the exchange fails.
	private int sendMsg(String msg) {
		Socket clientSocket = null;
		BufferedReader in = null;
		PrintWriter out = null;
		int ckResult = 0;
		try {
			try {
				// A refused connection throws. The inner catch does not apply because it is inside
				// the try for the socket, so the outer catch handles it and ckResult stays 0.
				clientSocket = new Socket("127.0.0.1", 50006);
				try {
					// Bounds the read below to 500 ms. A timeout throws, leaving ckResult at 0.
					clientSocket.setSoTimeout(500);
					in = new BufferedReader(new InputStreamReader(
							clientSocket.getInputStream()));
					out = new PrintWriter(clientSocket.getOutputStream());
					out.println(msg);
					out.flush();
					// If nothing is read, the controller counts as not connected.
					int n = in.read(buf);
					// The value n is -1 at end of stream, so a closed connection also counts as
					// not connected.
					if (n <= 0 || buf[0] == '0') {
						ckResult = 0;
					} else {
						ckResult = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				// Closing the socket also closes its input and output streams.
				if (clientSocket != null && !clientSocket.isClosed()) {
					clientSocket.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ckResult;
	}

}
