package com.ixsario.center.unzip;

/**
 * text是keys的子级
 * 
 */
public class HandleTypeText {

	public int textview_x;//文字显示的x坐标
	public int textview_y;//文字显示的y坐标
	/**
	 * All three fields default to 0 until assigned, including the colour.
	 */
	public int textview_color; //文字颜色
}
