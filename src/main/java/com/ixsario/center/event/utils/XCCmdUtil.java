/*
 * Turns device requests into root shell commands run through RootUtils.runCommand or into numbered
 * messages sent through SocketClient; shell success means an empty error string.
 */
package com.ixsario.center.event.utils;

import com.fensadex.command.RootUtils;
import com.ixsario.center.event.socket.SocketClient;

public class XCCmdUtil {

	public static final String DISABLE_ALL = "11";

	public static final String ENABLE_ALL = "00";

	public static final String DISABLE_UP = "10";

	public static final String DISABLE_UNDER = "01";

	/**
	 * The path is single-quoted and each ' rewritten as '\'' so the shell takes it literally.
	 */
	public static boolean rm(String path) {
		return RootUtils.runCommand("rm -r '" + String.valueOf(path).replace("'", "'\\''") + "'", false).error.equals("");
	}

	/**
	 * Each whitespace-separated token is quoted on its own, so "a b" becomes 'a' 'b'; blank input
	 * yields an empty string.
	 */
	private static String quoteArgs(String args) {
		StringBuilder sb = new StringBuilder();
		for (String arg : String.valueOf(args).trim().split("\\s+")) {
			if (arg.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(' ');
			sb.append('\'').append(arg.replace("'", "'\\''")).append('\'');
		}
		return sb.toString();
	}

	public static boolean isRCtrollerConnected() {
		return SocketClient.isRCtrollerConnected();
	}

	public static void controlHome(int type) {
		// Any nonzero type collapses to 1, so only "80" or "81" is ever sent.
		if (type != 0) {
			type = 1;
		}
		SocketClient.SocketMethod("8", String.valueOf(type));
	}

	public static void setKeyCtrl(String keycode) {

		RootUtils.runCommand("xc_cmd 9 " + quoteArgs(keycode), false);
	}

	public static boolean setMacConf(String param) {
		return RootUtils.runCommand("xc_cmd 2 " + quoteArgs(param), false).error
				.equals("");
	}

	public static void setxccmd(int i) {
		// 0 sends "201", 1 sends "211" and 2 sends "22"; any other value sends nothing.
		switch (i) {
		case 0:
			try {
				SocketClient.SocketMethod("2", DISABLE_UNDER);
			} catch (Exception e) {
			}
			break;
		case 1:
			try {
				SocketClient.SocketMethod("2", DISABLE_ALL);
			} catch (Exception e) {
			}
			break;
		case 2:
			try {
				SocketClient.SocketMethod("2", "2");
			} catch (Exception e) {
			}
			break;
		}
	}
}
