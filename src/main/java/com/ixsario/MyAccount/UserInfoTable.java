/*
 * Plain holder in which each setter stores its argument unchecked and each getter returns the last
 * value stored, with nothing derived or validated.
 */
package com.ixsario.MyAccount;

/**
 * The account centre's user record: name, password and id from ticket.properties (GetUserInfo),
 * balance, bound phone, account type and server id from the retrievalUserInfo reply.
 */
public class UserInfoTable {

	private String username;
	private String password;
	private String userID;
	/**
	 * flag and flag_go_login have setters but no getters, so nothing in this class reads them
	 * back.
	 */
	private String flag;
	private String flag_go_login;
	/**
	 * The balance is kept as a String; this class does no parsing or formatting of it.
	 */
	private String usermoney;
	private String mobilephone;
	/**
	 * Both int fields start at 0 until set, so a 0 here can't be told apart from a value that was
	 * never set.
	 */
	private int type;
	private int serverID;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setFlag_go_login(String flag_go_login) {
		this.flag_go_login = flag_go_login;
	}

	public String getUsermoney() {
		return usermoney;
	}

	public void setUsermoney(String usermoney) {
		this.usermoney = usermoney;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}
}
