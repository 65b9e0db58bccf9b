/*
 * Runs a logcat command for one tag and returns its output as text. SaveLogcatMsg calls
 * GetLogCatMsg and writes to a fixed file only when that text is non-empty.
 */
package com.ixsario.api.logger;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * 日志工具类
 *
 */
public class LogcatUtil {
	public static String TAG = "com.ixsario.center";
	public static final String logcat_file_path = "/data/data/app.android.applicationxc/files/xc/appstore/logcat.txt";

	/**
	 * 获取日志
	 * 
	 * @return
	 */
	public static String GetLogCatMsg() {
		int BUF_SIZE = 32;
		String temp = "";
		char[] buf = new char[BUF_SIZE];
		// -d dumps the current buffer and exits instead of streaming, and -s silences every tag
		// except TAG, so TAG decides which lines are captured.
		String cmd = "logcat -ds " + TAG;
		Process pro = null;
		try {
			pro = Runtime.getRuntime().exec(cmd);
			BufferedReader br;
			br = new BufferedReader(new InputStreamReader(pro.getInputStream()));
			try {
				int n;
				while ((n = br.read(buf)) != -1) {
					temp += new String(buf, 0, n);
				}
			} finally {
				br.close();
			}
			pro.waitFor();
			return temp;
		} catch (Exception e) {
			// Any failure is printed and the method returns an empty string. The finally block
			// destroys the process on every path.
			e.printStackTrace();
		} finally {
			if (pro != null) {
				pro.destroy();
			}
		}
		return "";
	}

	/**
	 * 将日志保存到文件
	 */
	public static void SaveLogcatMsg() {
		String msg = GetLogCatMsg();
		try {
			if (msg != null && msg.length() > 0) {
				// FileOutputStream opens without append, so each save replaces the previous
				// contents.
				FileOutputStream out = new FileOutputStream(logcat_file_path);
				PrintStream p = new PrintStream(out);
				p.println(msg);
				p.close();
			} else {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
