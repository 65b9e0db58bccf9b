/*
 * Keeps the user's login details in a Java properties file named ticket.properties, located under
 * LauncherApplication.PATH_LAUNCHER. The path is built by plain string concatenation, so
 * PATH_LAUNCHER must end with a path separator. getUserInf reads the file into a UserInfoTable,
 * and saveUserInfo rewrites it completely.
 */
package com.ixsario.android.launcher.util;

import tv.ixsario.appstore.user.UserInfoTable;
import com.ixsario.android.recommend.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

public class GetUserInfo {
	private static Properties p = new Properties();
	private static String FILEPATH = LauncherApplication.PATH_LAUNCHER;
	private static String FILENAME = "ticket.properties";

	public void limit() {
		// The file is created only when the directory already exists; parent directories are never
		// made here.
		File ticketsFile = new File(FILEPATH);
		if (ticketsFile.exists()) {
			File tickets = new File(FILEPATH + FILENAME);
			if (!tickets.exists()) {
				try {
					new File(FILEPATH + FILENAME).createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取用户信息
	 */
	public static UserInfoTable getUserInf() {
		// Returns null when the file is missing (it is then created empty) or when reading fails.
		// An existing file without a username still returns a UserInfoTable, just with none of its
		// fields set.
		Properties p = new Properties();
		UserInfoTable userInfoTable = new UserInfoTable();

		File file = new File(FILEPATH + FILENAME);
		if (file.exists()) {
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
				// The "flag_login" key is what becomes the go-login flag. The "login" key that
				// saveUserInfo writes is never read back here.
				String login = p.getProperty("flag_login");
				if (username != null && username.length() > 0) {
					userInfoTable.setUsername(username);
					userInfoTable.setPassword(password);
					userInfoTable.setUserID(userID);
					userInfoTable.setFlag_go_login(login);
				}
				return userInfoTable;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				new File(FILEPATH + FILENAME).createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void saveUserInfo(String username, String password,
			String userID, String login, String flag_login) {
		try {
			Properties p = new Properties();
			// Properties is a Hashtable, so a null value throws NullPointerException; the outer
			// catch absorbs it and the file is left unchanged.
			p.put("username", username);
			p.put("password", password);
			p.put("userID", userID);
			p.put("login", login);
			p.put("flag_login", flag_login);
			try {
				// PrintStream truncates the file before writing, and store adds a timestamp
				// comment line ahead of the keys.
				PrintStream fW = new PrintStream(new File(FILEPATH + FILENAME));
				try {
					p.store(fW, null);
				} finally {
					fW.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String t1;
	public static String t2;
	public static String t3;
	public static String t4;

}
