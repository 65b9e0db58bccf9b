/*
 * Reads and writes one integer server id, stored under the key serverid in serverid.properties in
 * the launcher path.
 */
package com.ixsario.android.launcher.util;

import com.ixsario.android.recommend.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

public class InitServerid {
	private static String FILEPATH = LauncherApplication.PATH_LAUNCHER;
	private static String FILENAME = "serverid.properties";

	/**
	 * Returns the stored id, or -1 when the file is missing, the key is absent or empty, the value
	 * is 0, or reading or parsing fails. For example, "serverid=0" gives -1, and "serverid=abc"
	 * throws a NumberFormatException that is caught, also giving -1.
	 */
	public static int getServerid() {
		Properties properties = new Properties();
		File file = new File(FILEPATH + FILENAME);
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				try {
					properties.load(in);
				} finally {
					in.close();
				}


				String temp = properties.getProperty("serverid");
				if (temp != null && temp.length() > 0 && !temp.equals("")) {
					int serverid1 = Integer.parseInt(temp);
					if (serverid1 != 0) {
						return serverid1;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return -1;
	}

	/**
	 * Writes only when the launcher directory already exists. Properties.list puts a header line
	 * before serverid=value, and getServerid's load still reads the key back.
	 */
	public static void saveServerid(int serverid1) {
		try {

			File file = new File(FILEPATH);
			if (file.exists()) {
				Properties properties = new Properties();
				properties.put("serverid", String.valueOf(serverid1));
				try {
					PrintStream printStream = new PrintStream(new File(
							FILEPATH + FILENAME));
					properties.list(printStream);
					printStream.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
