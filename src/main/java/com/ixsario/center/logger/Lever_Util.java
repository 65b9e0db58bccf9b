/*
 * Stores a level and progress pair as a properties file at a fixed app-private path. getMyLever
 * returns null when the file is missing, a value is empty, or parsing fails. setMyLever overwrites
 * the file.
 */
package com.ixsario.center.logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

public class Lever_Util {
	private final static String PATH = "/data/data/app.android.applicationxc/files/xc/launcher/lever.properties";

	public static My_Lever getMyLever() {
		Properties p = new Properties();
		File file = new File(PATH);
		if (file.exists()) {
			FileInputStream fInputStream = null;
			try {
				fInputStream = new FileInputStream(file);
				p.load(fInputStream);
				String str_lever = p.getProperty("lever");
				String str_progress = p.getProperty("progress");
				// The check passes if either value is non-empty, so a file holding only one of
				// them reaches parseInt with null. That throws, is caught, and ends in a null
				// result.
				if ((str_lever != null && str_lever.length() > 0)|| (str_progress!=null && str_progress.length() > 0)) {
					int lever = Integer.parseInt(str_lever);
					int progress = Integer.parseInt(str_progress);
					return new My_Lever(lever,progress);
				}else{
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fInputStream != null)
					try {
						fInputStream.close();
						fInputStream = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		} else {
			try {
				// A missing file is created empty, so the next call finds it and returns null
				// because both keys are absent.
				new File(PATH).createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void setMyLever(int lever,int progress) {
		Properties p = new Properties();
		PrintStream fW = null;
		try {
			// Stored as strings; getMyLever reads them back with Integer.parseInt.
			p.put("lever", String.valueOf(lever));
			p.put("progress", String.valueOf(progress));
			fW = new PrintStream(new File(PATH));
			// Properties.list writes a header line and key=value pairs, cutting values beyond 40
			// characters. Integer strings stay short, so load reads both keys back.
			p.list(fW);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fW != null)
				try {
					fW.close();
					fW = null;
				} catch (Throwable e) {
					throw e;
				}
		}
	}
}
