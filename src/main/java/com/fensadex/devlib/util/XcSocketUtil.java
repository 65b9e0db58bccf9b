package com.fensadex.devlib.util;

import com.ixsario.center.event.socket.SocketClient;

/**
 * Sends the key-mode command "2" to the controller daemon through SocketClient. The mask depends
 * on the keyboard type: with nine keys status 0 sends "01" and 1 sends "11", otherwise 0 sends
 * "02" and 1 sends "12"; status 2 sends "2" for both. Other values send nothing.
 */
public class XcSocketUtil {

	public static void setxccmd(boolean isNineKeys, int status) {
		switch (status) {
		case 0:
			SocketClient.SocketMethod("2", isNineKeys ? "01" : "02");
			break;
		case 1:
			SocketClient.SocketMethod("2", isNineKeys ? "11" : "12");
			break;
		case 2:
			SocketClient.SocketMethod("2", "2");
			break;
		}
	}

}
