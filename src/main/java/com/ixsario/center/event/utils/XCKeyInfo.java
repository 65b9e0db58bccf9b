package com.ixsario.center.event.utils;

/**
 * Coordinates start at -1 rather than 0.
 */
public class XCKeyInfo {
	public int status = 0;		//current status for this key
	public int x = -1;			//current x-axis
	public int y = -1;			//current y-axis
	public int keycode = 0;		//the keycode which this key represents
}
