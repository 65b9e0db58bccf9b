package com.ixsario.android.recommend.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An account that logged in on this box, as the launcher's database keeps it (GetUserInfo_sqlite)
 * and as the account screens pass it on: name, password, user id, flag "1" for the user logged in
 * now, flag_go_login "1" for automatic login, flag_pwd "1" for a remembered password.
 */
@Entity
@Table(name = "userinfo")
public class UserInfoTable implements Serializable {
	private static final long serialVersionUID = 1L;
	@Column(name = "ID")
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private int id;
	private String username;
	private String password;
	private String userID;
	private String flag;
	private String flag_go_login;
	private String flag_pwd;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag_go_login() {
		return flag_go_login;
	}

	public void setFlag_go_login(String flag_go_login) {
		this.flag_go_login = flag_go_login;
	}

	public String getFlag_pwd() {
		return flag_pwd;
	}

	public void setFlag_pwd(String flag_pwd) {
		this.flag_pwd = flag_pwd;
	}
}
