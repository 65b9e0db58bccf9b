package tv.ixsario.appstore.user;

/**
 * The account kept in ticket.properties, as GetUserInfo.getUserInf reads it: name, password, user
 * id, the login flag ("login", "1" once logged in) and the flag_login entry.
 */
public class UserInfoTable {
	private String username;
	private String password;
	private String userID;
	private String flag;
	private String flag_go_login;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setFlag_go_login(String flag_go_login) {
		this.flag_go_login = flag_go_login;
	}
}
