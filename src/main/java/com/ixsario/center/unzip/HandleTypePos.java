package com.ixsario.center.unzip;

/**
 * pos是keys的子级
 * 
 */
public class HandleTypePos {

	public int pos_x;//按钮显示的x坐标
	public int pos_y;//按钮显示的y坐标
	/**
	 * Coordinates default to 0 and this name to null until assigned.
	 */
	public String pos_name; //按钮的背景图片
}
