/*
 * Holds settings for one package: the constructor stores the name and creates an empty keyMap,
 * while every other field stays null or 0 until a caller assigns it.
 */
package com.ixsario.center.event.utils;

import java.util.HashMap;

public class ApkConfiguration {
	
	public String pkgName = null;		//package name for the config
	public int killAllowed = 0;
	public String ctlAccValue = null;
	public String ctlGyrValue = null;
	public String balanceAccValue = null;
	public String keysStatus = null;
	public String mouseStatus = null;
	public JoyStatus jStatus1 = null;
	public HashMap<Integer, XCPoint[][]> keyMap = null;
				
	public ApkConfiguration(String pkgName) {
		this.pkgName = pkgName;
		keyMap = new HashMap<Integer, XCPoint[][]>();
	}
}
