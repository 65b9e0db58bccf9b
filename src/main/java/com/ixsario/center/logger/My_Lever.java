package com.ixsario.center.logger;

/**
 * 用户等级: the level and the progress in it kept in lever.properties by Lever_Util.
 */
public class My_Lever {

	public int lever;
	public int progress;

	public My_Lever(int lever, int progress) {
		this.lever = lever;
		this.progress = progress;
	}
}
