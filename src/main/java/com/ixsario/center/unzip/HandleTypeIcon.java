package com.ixsario.center.unzip;

/**
 * icon是keys的子级
 *  
 */
public class HandleTypeIcon {
	public int icon_x; //按钮图标显示的x坐标
	public int icon_y;//按钮图标显示的y坐标
	/**
	 * Like both coordinates, stays at its default until the parser assigns it.
	 */
	public String icon_name; // 图标的文件名
}
