/*
 * Mutable holder for one point record: id, type, status and x/y coordinates as public ints filled
 * by the constructor.
 */
package com.ixsario.android.launcher.entity;

public class XCPointEvent {
	public int id;
	public int type;
	public int status;
	public int x;
	public int y;
	
	public XCPointEvent(int id, int type, int status, int x, int y) {
		super();
		this.id = id;
		this.type = type;
		this.status = status;
		this.x = x;
		this.y = y;
	}
	
	
	
	
}
