package com.fensadex.command;

import java.io.File;
import java.io.IOException;

public class ChmodUtils {
	public static void chmod(String filePath, int mode) {
		Runtime runtime = Runtime.getRuntime();

		try {
			// The mode goes in as decimal text, so 755 becomes "755", which chmod reads as octal
			// digits. Each argument is passed separately, so the path may contain whitespace.
			int status = runChmod(runtime, filePath, mode);
			if (status != 0) {
				throw new IOException("chmod exited with status " + status);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// The fallback walks the tree itself and waits for each chmod to finish.
			chmodfiles(filePath, mode);
		}
	}

	public static void chmodfiles(String filePath, int mode) {
		try {
			if (new File(filePath).exists()) {
				if (new File(filePath).isDirectory()) {
					// 如果是目录需要递归执行赋权
					runChmod(Runtime.getRuntime(), filePath, mode);
					chmoddirs(filePath, mode);
				} else {
					runChmod(Runtime.getRuntime(), filePath, mode);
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
						runChmod(Runtime.getRuntime(), file.getAbsolutePath(), mode);
						chmoddirs(file.getAbsolutePath(), mode);
					} else {
						chmodfiles(file.getAbsolutePath(), mode);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static int runChmod(Runtime runtime, String path, int mode)
			throws IOException, InterruptedException {
		Process process = runtime.exec(new String[] { "chmod", String.valueOf(mode), path });
		try {
			return process.waitFor();
		} finally {
			process.getInputStream().close();
			process.getErrorStream().close();
			process.getOutputStream().close();
		}
	}
}
