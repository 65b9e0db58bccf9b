/*
 * Keeps login details in ticket.properties under LauncherApplication.PATH_LAUNCHER. limit creates
 * the file empty when the directory exists, getUserInf reads it into a UserInfoTable, and
 * saveUserInfo rewrites it whole. The reading and writing methods each build a local Properties
 * per call, so nothing is cached between calls.
 */
package com.ixsario.android.recommend.util;

import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.entity.UserInfoTable;
import com.ixsario.android.recommend.user.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

/**
 *  获取该设备上的登陆用户信息
 */
public class GetUserInfo {
	private static Properties p = new Properties();
	public static String t1, t2, t3, t4;
	private static String FILEPATH = LauncherApplication.PATH_LAUNCHER;
	private static String FILENAME = "ticket.properties";
	
	UserInfo user = new UserInfo();
	
	/**
	 * 第一次开机不会生成ticket.properties文件，因此，在启动launcher时限定好所需的文件
	 */
	public static void limit() {
		// FILEPATH and FILENAME are joined without a separator, so PATH_LAUNCHER must end with
		// one.
		File mFilepath = new File(FILEPATH);
		if (mFilepath.exists()) {
			if (!new File(FILEPATH + FILENAME).exists()) {
				try {
					new File(FILEPATH + FILENAME).createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 1.文件不存在时生成新的ticket.properties文件 2.获取该文件上存储的有关用户的信息(UserInfoTable)
	 */
	public static UserInfoTable getUserInf() {
		Properties p = new Properties();
		UserInfoTable user = new UserInfoTable();
		File file = new File(FILEPATH + FILENAME);

		// A missing file is created empty and null is returned. An existing file, even an empty
		// one, yields a UserInfoTable; its fields are set only when username or userID is
		// non-empty, otherwise an unfilled object comes back. A read error returns null.
		if (!file.exists()) {
			try {
				new File(FILEPATH + FILENAME).createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		} else {
			try {

				FileInputStream in = new FileInputStream(file);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				String username = p.getProperty("username");
				String password = p.getProperty("password");
				String userID = p.getProperty("userID");
				String flag_go_login = p.getProperty("flag_login");
				String flag = p.getProperty("login");
				if ((username != null && username.length() > 0)
						|| (userID != null && userID.length() > 0)) {
					user.setUsername(username);
					user.setPassword(password);
					user.setUserID(userID);
					user.setFlag_go_login(flag_go_login);
					user.setFlag(flag);
				}
				return user;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Properties.put rejects null values with a NullPointerException, which the outer catch
	 * prints, so nothing is written if any argument is null. Otherwise the file is replaced, not
	 * merged.
	 */
	public static void saveUserInfo(String username, String password, String UserID,String login, String flag_go_login) {
		try {
			Log.e("saveUserInfo", "saveUserInfo");
			Properties p = new Properties();
			p.put("username", username);
			p.put("password", password);
			p.put("userID", UserID);
			p.put("login", login);
			p.put("flag_login", flag_go_login);
			try {
				FileOutputStream out = new FileOutputStream(FILEPATH + FILENAME);
				try {
					p.store(out, null);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
