/*
 * Keeps a login record in a Java properties file in a fixed directory. saveUserInfo overwrites the
 * file with five keys, getUserInf reads them back into a UserInfoTable, and limit only makes sure
 * the file exists. Each method builds its own Properties, so the file is the only state passed
 * between calls.
 */
package com.ixsario.MyAccount;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

public class GetUserInfo {
	private static Properties p = new Properties();
	private static String FILEPATH = "/data/data/app.android.applicationxc/files/xc/launcher/";
	private static String FILENAME = "ticket.properties";
	public static String t1=null;
	public static String t2=null;
	public static String t3=null;
	public static String t4=null;
	public GetUserInfo() {

	}

	/**
	 * Creates an empty file only if the directory already exists. The directory itself is never
	 * created, so when it is missing nothing happens.
	 */
	public static void limit() {

		File f = new File(FILEPATH);
		if (!f.exists()) {

		} else {
			File f1 = new File(FILEPATH + FILENAME);
			if (!f1.exists())
				try {
					new File(FILEPATH + FILENAME).createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}
	}

	public static UserInfoTable getUserInf() {
		Properties p = new Properties();
		UserInfoTable userinfo = new UserInfoTable();
		File f = new File(FILEPATH + FILENAME);
		if (f.exists()) {
			try {
				FileInputStream in = new FileInputStream(f);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				String username = p.getProperty("username");
				String password = p.getProperty("password");
				String userId = p.getProperty("userID");
				String flag_go_login = p.getProperty("flag_login");
				String flag = p.getProperty("login");
				// A record counts as present if either username or userID is non-empty. For
				// example, userID "42" with no username still returns a table, while an empty file
				// returns null.
				if ((username != null && username.length() > 0) || (userId != null && userId.length() > 0)) {
					userinfo.setUsername(username);
					userinfo.setPassword(password);
					userinfo.setUserID(userId);
					userinfo.setFlag_go_login(flag_go_login);
					userinfo.setFlag(flag);
					return userinfo;
				}
				return null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A missing file is created empty, so the next call reads it and returns null from the
			// key check.
			try {
				new File(FILEPATH + FILENAME).createNewFile();
				
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 对使用者的信息进行保存
	 */
	public static void saveUserInfo(String username, String password,
			String userId, String flag, String flag_login) {
		try {
			Properties p = new Properties();
			p.put("username", username);
			p.put("password", password);
			p.put("userID", userId);
			p.put("login", flag);
			p.put("flag_login", flag_login);
			// PrintStream truncates the old file, so keys not passed here are lost. A null
			// argument makes Properties.put throw; the outer catch logs it and nothing is written.
			try {
				PrintStream writer = new PrintStream(new File(FILEPATH
						+ FILENAME));
				try {
					p.store(writer, null);
				} finally {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
