package com.ixsario.center.event.utils;

/**
 * Class XCPoint for record the point coordinate/status
 * coordinate::x-axis
 * coordinate::y-axis
 */
public class XCPoint {
	public int x;
	public int y;
	public int status;
	/**
	 * status is not set here and stays 0.
	 */
	public XCPoint(int x,int y){
		this.x = x;
		this.y = y;
	}
}
