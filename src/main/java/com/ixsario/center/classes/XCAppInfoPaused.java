/*
 * Serializable record of file size, completed size and paused values as ints, so sizes top out at
 * Integer.MAX_VALUE; the public fields are also reachable through plain getters and setters.
 */
package com.ixsario.center.classes;

import java.io.Serializable;

public class XCAppInfoPaused implements Serializable{
	
	public int file_size;
	public int complete_size;
	public int paused;
	public int getFile_size() {
		return file_size;
	}
	public void setFile_size(int file_size) {
		this.file_size = file_size;
	}
	public int getComplete_size() {
		return complete_size;
	}
	public void setComplete_size(int complete_size) {
		this.complete_size = complete_size;
	}
	public int getPaused() {
		return paused;
	}
	public void setPaused(int paused) {
		this.paused = paused;
	}
	
	
}
