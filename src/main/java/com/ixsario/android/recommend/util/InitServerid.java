/*
 * Persists one integer server id in a properties file under the launcher directory. getServerid
 * reads it back and reports -1 for a missing file, a missing or empty key, unparsable text, or a
 * stored 0, so callers see a single "not set" value. saveServerid writes only when the directory
 * already exists and silently skips otherwise.
 */
package com.ixsario.android.recommend.util;

import com.ixsario.android.recommend.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Properties;

public class InitServerid {

	// 存放serverid的文件夹路径
	private static String FILEPATH = LauncherApplication.PATH_LAUNCHER;
	/**
	 * This name is joined to FILEPATH with no separator in between, so the directory path must end
	 * with one.
	 */
	private static String FILENAME = "serverid.properties";

	/**
	 * 得到serverid
	 */
	public static int getServerid() {
		Properties p = new Properties();
		File file = new File(FILEPATH + FILENAME);
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				String temp = p.getProperty("serverid");
				if (temp != null && temp.length() > 0 && !temp.equals("")) {
					int serverid = Integer.parseInt(temp);
					if (serverid == 0) {
						return -1;
					} else {
						return serverid;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * 保存serverid
	 * 
	 * @param serverid
	 */
	public static void saveServerid(int serverid) {
		// Properties.list writes the entry as key=value text that getServerid loads back; write
		// failures are only logged.
		try {
			File file = new File(FILEPATH);
			if (file.exists()) {
				Properties p = new Properties();
				OutputStream ops = null;
				p.put("serverid", String.valueOf(serverid));
				try {
					ops = new PrintStream(new File(FILEPATH + FILENAME));
					p.list((PrintStream) ops);
					ops.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
