/*
 * Public-field record of one gift; the constructor takes name, detail, pic, time, id, an order
 * that differs from the field order.
 */
package com.ixsario.center.classes;

public class XCGiftsInfo {

	public String name;
	public int id;
	public long time;
	public String detail;
	public String pic;
	
	public XCGiftsInfo(String name, String detail, String pic, long time, int id) {
		this.name = name;
		this.id = id;
		this.time = time;
		this.detail = detail;
		this.pic = pic;
	}
}
