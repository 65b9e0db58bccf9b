/*
 * Sends command code 0, 1 or 2 over the socket client with "2" as the first argument. Any other
 * code sends nothing, and send failures are swallowed.
 */
package com.ixsario.center.utils;

import com.ixsario.center.event.socket.SocketClient;

public class EventServiceUtils {
	
	
	public static void setxccmd(int code){
		
		// In nine-key mode codes 0 and 1 send "01" and "11", otherwise "02" and "12"; code 2 sends
		// "2" in both modes.
		if (XCDirectoryUtils.is_nine_keys) {
		
			switch (code) {
			case 0:
				try {
					SocketClient.SocketMethod("2","01");
				} catch (Exception e) {
				}
				break;

			case 1:
				try {
					SocketClient.SocketMethod("2","11");
					} catch (Exception e) {
					}
				break;
			case 2:
				try {
					SocketClient.SocketMethod("2","2");
					} catch (Exception e) {
					}
				break;
			}
		}
		else
		{
			switch (code) {
			case 0:
				try {
					SocketClient.SocketMethod("2","02");
				} catch (Exception e) {
				}
				break;

			case 1:
				try {
					SocketClient.SocketMethod("2","12");
					} catch (Exception e) {
					}
				break;
			case 2:
				try {
					SocketClient.SocketMethod("2","2");
					} catch (Exception e) {
					}
				break;
			}
		}
    	
    } 
    

}
