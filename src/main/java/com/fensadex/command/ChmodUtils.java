package com.fensadex.command;

import java.io.File;

public class ChmodUtils {
	public static void chmod(String filePath, int mode) {
		Runtime runtime = Runtime.getRuntime();

		try {
			// The mode goes in as decimal text, so 755 becomes "755", which chmod reads as octal
			// digits. exec splits on whitespace, so the path must contain none.
			runtime.exec("chmod " + mode + " " + filePath).waitFor();
		} catch (Exception ex) {
			ex.printStackTrace();
			// The fallback walks the tree itself and does not wait for each chmod to finish.
			chmodfiles(filePath, mode);
		}
	}

	public static void chmodfiles(String filePath, int mode) {
		try {
			if (new File(filePath).exists()) {
				if (new File(filePath).isDirectory()) {
					// 如果是目录需要递归执行赋权
					Runtime.getRuntime().exec("chmod " + mode + " " + filePath);
					chmoddirs(filePath, mode);
				} else {
					Runtime.getRuntime().exec("chmod " + mode + " " + filePath);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void chmoddirs(String dirPath, int mode) {
		try {
			if (new File(dirPath).exists() && new File(dirPath).isDirectory()
					&& new File(dirPath).listFiles() != null) {
				for (File file : new File(dirPath).listFiles()) {
					if (file.isDirectory()) {
						Runtime.getRuntime().exec(
								"chmod " + mode + " " + file.getAbsolutePath());
						chmoddirs(file.getAbsolutePath(), mode);
					} else {
						chmodfiles(file.getAbsolutePath(), mode);
					}
				}
			}
		} catch (Exception ex) {

		}
	}
}
