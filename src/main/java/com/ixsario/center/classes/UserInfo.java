/*
 * Holds four account strings behind plain getters and setters, with no checks or conversion; each
 * field stays null until its setter runs.
 */
package com.ixsario.center.classes;

/**
 * The account kept in ticket.properties (username, userID, serverId, mac); filled and read by
 * com.ixsario.center.utils.GetUserInfo.
 */
public class UserInfo {

	/**
	 * Each setter stores its argument as given, so a null or empty value passes through unchanged.
	 */
	private String username;
	private String userID;
	private String serverId;
	private String mac;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
