/*
 * Keeps the server id in a small properties file under LauncherApplication.PATH_LAUNCHER, with the
 * file name appended to that path as given.
 */
package tv.ixsario.util.android;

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
	 * Returns -1 when the file is missing or the value is absent, empty, unparsable or 0; any
	 * other stored integer is returned.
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

					int severid = Integer.parseInt(temp);
					if (severid != 0) {
						return severid;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;

	}

	public static void saveServerid(int serverid) {
		try {
			// Nothing is saved when the directory does not exist.
			if (new File(FILEPATH).exists()) {

				Properties p = new Properties();
				p.put("serverid", String.valueOf(serverid));
				try {

					// Overwrites the file with only this key. Properties.list writes a header line
					// before serverid=...; load later reads that line as one extra key, so
					// getProperty("serverid") still finds the value.
					PrintStream ps = new PrintStream(new File(FILEPATH
							+ FILENAME));
					p.list(ps);
					ps.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
