package tv.ixsario.appstore.user;

/**
 * The account a register or login request is made for (RgstLogRequest, AutoOperate).
 */
public class UserInfo {
	private String username;
	private String userID;
	private String password;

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
}
