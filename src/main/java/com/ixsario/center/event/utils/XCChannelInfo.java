/*
 * Mutable channel record; x and y start at -1, others at 0.
 */
package com.ixsario.center.event.utils;

public class XCChannelInfo {
	public int channelId = 0;	
	public int status = 0;		
	public int x = -1;			
	public int y = -1;			
	public int keycode = 0;		
}
