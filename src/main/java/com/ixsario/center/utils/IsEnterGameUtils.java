/*
 * Keeps a per-package count of game entries in a properties file under the launcher directory.
 * getEnterGameHasmap merges the file into a map the caller supplies, DoEnterGame raises one
 * package's count, and initEnterGameHmap removes a package by rewriting the file. Each write goes
 * through recordEntergameHamap, which reloads and stores the whole file.
 */
package com.ixsario.center.utils;

import com.fensadex.command.ChmodUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

public class IsEnterGameUtils {

	public String isEnterGameFile = XCDirectoryUtils.PATH_LAUNCHER
			+ "/isEnterGame";

	public void DoEnterGame(HashMap<String, String> isEnterGameHmap,
			String itemPackageName) {
		HashMap<String, String> VISEnterGameHasmap = null;
		VISEnterGameHasmap = getEnterGameHasmap(isEnterGameHmap);
		Set<String> EnterGameSet = null;
		int enterGameNumber = 0;
		if (VISEnterGameHasmap != null && VISEnterGameHasmap.size() > 0) {
			EnterGameSet = VISEnterGameHasmap.keySet();
		}
		if (EnterGameSet != null) {
			for (String key : EnterGameSet) {
				// Example: a stored "3" gives 4 written back, and a package with no entry gives 1.
				// A non-numeric stored value makes parseInt throw out of this method.
				if (key.equals(itemPackageName)) {
					enterGameNumber = StringToInt(VISEnterGameHasmap.get(key));
				}

			}
		}
		enterGameNumber++;
		recordEntergameHamap(itemPackageName, IntToString(enterGameNumber));

	}

	private int StringToInt(String str) {
		return Integer.parseInt(str);
	}

	private String IntToString(int num) {
		return String.valueOf(num);
	}

	public void initEnterGameHmap(HashMap<String, String> isEnterGameHmap,
			String itemPackageName) {
		HashMap<String, String> VISEnterGameHasmap = null;
		VISEnterGameHasmap = getEnterGameHasmap(isEnterGameHmap);
		// The file is deleted and rebuilt one key at a time from the remaining entries, so no file
		// is left if the removed package was the only entry. Entries already in the caller's map
		// from earlier calls are written back too.
		if (VISEnterGameHasmap != null && VISEnterGameHasmap.size() > 0) {
			VISEnterGameHasmap.remove(itemPackageName);
			File file = new File(isEnterGameFile);
			if (file.exists()) {
				file.delete();
			}
		}
		Set<String> EnterGameSet = null;
		if (VISEnterGameHasmap != null && VISEnterGameHasmap.size() > 0) {
			EnterGameSet = VISEnterGameHasmap.keySet();
		}
		if (EnterGameSet != null) {
			for (String key : EnterGameSet) {
				recordEntergameHamap(key, VISEnterGameHasmap.get(key));
			}
		}
	}

	public HashMap<String, String> getEnterGameHasmap(
			HashMap<String, String> isEnterGameHmap) {
		android.util.Log.e("getEnterGameHasmap", "getEnterGameHasmap");
		Properties p = new Properties();
		File file = new File(isEnterGameFile);
		boolean exists = file.exists();
		try {
			if (exists) {

				try (FileInputStream in = new FileInputStream(file)) {
					p.load(in);
				}
				Enumeration en = p.keys(); // 得到配置文件中的键
				while (en.hasMoreElements()) {

					String strKey = (String) en.nextElement();
					String strValue = p.getProperty(strKey);
					android.util.Log.e("getEnterGameHasmap", strValue);
					isEnterGameHmap.put(strKey, strValue);

				}
				// The passed map is filled in place and returned, so entries are only added to
				// what the caller holds, never cleared. On a load failure, whatever was merged so
				// far is returned.
				return isEnterGameHmap;
			}
		} catch (Exception e1) {
			e1.printStackTrace();

		}
		return isEnterGameHmap;
	}

	public void recordEntergameHamap(String pkgName, String IntTostring) {

		Properties p = new Properties();
		File file = new File(isEnterGameFile);
		if (file.exists()) {

			try {
				try (FileInputStream in = new FileInputStream(file)) {
					p.load(in);
				}
				p.put(pkgName, IntTostring);
				try (FileOutputStream out = new FileOutputStream(file)) {
					p.store(out, "" + new Date());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// A missing file is created and written with just this one entry. The mode change
			// below runs whether or not either write succeeded.
			p.put(pkgName, IntTostring);
			try {
				if (file.createNewFile())
					try (FileOutputStream out = new FileOutputStream(file)) {
						p.store(out, "");
					}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		ChmodUtils.chmod(file.getAbsolutePath(), 777);
	}
}
