package com.ixsario.android.recommend.user;

/**
 * The account a register, login or logout request is made for (RgstLogRequest, RegisterRequest,
 * AutoOperate): name, user id, password and the login flag.
 */
public class UserInfo {
	private String username;
	private String userID;
	private String password;
	private String flag;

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
