/*
 * Describes one controller layout: its id, name, color, fit flag, background, relative path and
 * per-key layouts in handleTypeKeysMap.
 */
package com.ixsario.center.unzip;

import java.util.HashMap;

public class HandleType {
	public int HandleTypeId;
	public String name;
	public int color;
	public boolean toFitFlag;
	public HashMap<Integer, HandleTypeKeys> handleTypeKeysMap;
	public String backGround;
	public String RelativePath;
 
}
