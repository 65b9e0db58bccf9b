/*
 * Keeps the locally stored user records in one table and answers questions about them through
 * three string markers: flag "1" marks the current user, flag_go_login "1" marks accounts set for
 * automatic login, and flag_pwd "1" marks accounts with a remembered password. Each lookup reads
 * every row with EntityUtil.queryAll and scans in list order, so when several rows carry a marker
 * the first one wins. saveUserInfo is the only write path in the class. InitGetAllUserInfo uses it
 * at startup to reset the current-user markers before the other lookups are read.
 */
package com.ixsario.android.recommend.util;

import android.util.Log;

import com.talrafen.core.jpa.EntityUtil;
import com.ixsario.android.recommend.entity.UserInfoTable;

import java.util.ArrayList;
import java.util.List;

public class GetUserInfo_sqlite {
	/**
	 * 修改用户信息
	 * 
	 * @param userinfo
	 */
	public synchronized static void saveUserInfo(UserInfoTable userinfo) {
		// Works as an upsert by username: an existing row with the same username lends its id to
		// the incoming object, and otherwise the id is set to 0 before persisting.
		UserInfoTable temp = EntityUtil.querySingle(UserInfoTable.class,
				"username", userinfo.getUsername());

		if (temp != null) {
			userinfo.setId(temp.getId());
		} else {
			userinfo.setId(0);
		}
		EntityUtil.persist(userinfo);
	}

	/**
	 * Deletes the stored row found by username, not the passed object itself; an unknown username
	 * does nothing.
	 */
	public static void removeUserInfo(UserInfoTable userinfo) {
		UserInfoTable temp = EntityUtil.querySingle(UserInfoTable.class,
				"username", userinfo.getUsername());
		if (temp != null) {
			EntityUtil.remove(temp);
		}
	}

	/**
	 * Returns the first row whose flag is "1", or null when no row has it or the table is empty.
	 */
	public synchronized static UserInfoTable GetAllUserInfo() {
		List<UserInfoTable> list = EntityUtil.queryAll(UserInfoTable.class);
		UserInfoTable userinfo_flag = null;

		if (list != null && list.size() != 0) {
			for (UserInfoTable userinfo : list) {
				if (userinfo.getFlag() != null && userinfo.getFlag().equals("1")) {
					return userinfo;
				}
			}
		}
		return userinfo_flag;
	}

	/**
	 * Returns 1 if any row has flag "1", else -1; it keeps scanning after a match, but the result
	 * is the same either way.
	 */
	public static int GetAllUserInfo_flag() {
		int flag = -1;
		List<UserInfoTable> list = EntityUtil.queryAll(UserInfoTable.class);
		if (list == null) {
			return flag;
		}
		if (list.size() == 0)
			return flag;
		for (UserInfoTable userinfo : list) {
			if (userinfo.getFlag() != null && userinfo.getFlag().equals("1"))
				flag = 1;
		}
		return flag;
	}

	/**
	 * This and the next method repeat the GetAllUserInfo scan but return only the user id or the
	 * username of the first row with flag "1", or null.
	 */
	public static String GetAllUserInfo_flag_userid() {
		String flag = null;
		List<UserInfoTable> list = EntityUtil.queryAll(UserInfoTable.class);
		if (list == null) {
			return flag;
		}
		if (list.size() == 0)
			return flag;
		for (UserInfoTable userinfo : list) {
			if (userinfo.getFlag() != null && userinfo.getFlag().equals("1"))
				return userinfo.getUserID();
		}
		return flag;
	}

	public static String GetAllUserInfo_flag_username() {
		String flag = null;

		List<UserInfoTable> list = EntityUtil.queryAll(UserInfoTable.class);
		if (list == null) {
			return flag;
		}
		if (list.size() == 0)
			return flag;
		for (UserInfoTable userinfo : list) {
			if (userinfo.getFlag() != null && userinfo.getFlag().equals("1"))
				return userinfo.getUsername();
		}
		return flag;
	}

	/**
	 * Treats the last element of queryAll's list as the last user, so which row that is depends on
	 * the order EntityUtil returns.
	 */
	public static UserInfoTable GetAllUserInfo_LastUser() {
		UserInfoTable temp = null;

		List<UserInfoTable> list = EntityUtil.queryAll(UserInfoTable.class);

		if (list == null)
			return null;
		if (list.size() == 0)
			return null;
		temp = list.get(list.size() - 1);

		return temp;
	}

	public static void GetAllUserInfo_LastUser1() {
		
	}

	

	/**
	 * Finds the first auto-login row that also has a non-null username; null rows in the list are
	 * skipped.
	 */
	public synchronized static UserInfoTable GetAllUserInfo_Login_flag() {
		List<UserInfoTable> list = EntityUtil.queryAll(UserInfoTable.class);
		UserInfoTable info = null;

		if (list == null) {
			return info;
		}
		if (list.size() == 0)
			return info;

		for (UserInfoTable userinfo : list) {
			if (userinfo != null && userinfo.getUsername() != null
					&& userinfo.getFlag_go_login() != null
					&& userinfo.getFlag_go_login().equals("1")) {
				return userinfo;
			}
		}
		return info;
	}

	/**
	 * Returns null for an empty table, but an empty list when rows exist and none has flag_pwd
	 * "1", so callers must handle both.
	 */
	public synchronized static ArrayList<UserInfoTable> GetAllUserInfo_pwd_flag() {
		ArrayList<UserInfoTable> list_user = new ArrayList<UserInfoTable>();
		List<UserInfoTable> list = EntityUtil.queryAll(UserInfoTable.class);
		if (list == null) {
			return null;
		}
		if (list.size() == 0)
			return null;

		for (UserInfoTable userinfo : list) {
			if (userinfo.getFlag_pwd() != null
					&& userinfo.getFlag_pwd().equals("1")) {
				list_user.add(userinfo);
			}
		}
		return list_user;
	}

	/**
	 * Both branches after the lookup return the same object, so the result is the row for that
	 * username whatever its flag_pwd, or null when no row matches.
	 */
	public synchronized static UserInfoTable GetAllUserInfo_query(
			String query_username) {

		UserInfoTable temp = null;

		temp = EntityUtil.querySingle(UserInfoTable.class, "username",
				query_username);

		if (temp != null) {
			if (temp.getFlag_pwd() != null && temp.getFlag_pwd().equals("1")) {
				return temp;
			}
		} else if (temp == null) {
			return null;
		}
		return temp;
	}

	// 在启动时初始化自动登陆的状态
	public synchronized static UserInfoTable InitGetAllUserInfo() {
		// Works in two passes, in this order. First, every row whose flag_go_login is "-1" or null
		// gets flag "-1" and is saved. Then the first row with flag_go_login "1" becomes the
		// current user with flag "1". Rows with any other flag_go_login value keep their flag.
		// Returns that row, or null when no row is marked for auto-login.
		UserInfoTable temp = null;
		List<UserInfoTable> list = EntityUtil.queryAll(UserInfoTable.class);
		if (list == null)
			return null;
		if (list.size() == 0)
			return null;

		for (UserInfoTable userinfo : list) {
			if ((userinfo.getFlag_go_login() != null && userinfo
					.getFlag_go_login().equals("-1"))
					|| userinfo.getFlag_go_login() == null) {
				userinfo.setFlag("-1");
				GetUserInfo_sqlite.saveUserInfo(userinfo);
			}
		}
		for (UserInfoTable userinfo : list) {
			if (userinfo.getFlag_go_login() != null
					&& userinfo.getFlag_go_login().equals("1")) {
				temp = userinfo;
				userinfo.setFlag("1");
				GetUserInfo_sqlite.saveUserInfo(userinfo);
				return temp;
			}
		}
		return null;
	}

	// 显示用户
	public synchronized static ArrayList<UserInfoTable> GetLastUserInfo_Login_flag() {
		// Logs every row, then returns the auto-login rows; an empty result is reported as null,
		// never as an empty list.
		List<UserInfoTable> list = EntityUtil.queryAll(UserInfoTable.class);
		ArrayList<UserInfoTable> list_autoLogin = new ArrayList<UserInfoTable>();
		if (list == null) {
			return null;
		}
		if (list.size() == 0)
			return null;
		for (UserInfoTable userinfo : list) {
			Log.e("userinfo=",
					userinfo != null ? userinfo.toString() : "userinfo is null");
			if (userinfo != null && userinfo.getUsername() != null
					&& userinfo.getFlag_go_login() != null
					&& userinfo.getFlag_go_login().equals("1")) {
				list_autoLogin.add(userinfo);
			}
		}
		if (list_autoLogin.size() == 0) {
			return null;
		} else
			return list_autoLogin;
	}
}
