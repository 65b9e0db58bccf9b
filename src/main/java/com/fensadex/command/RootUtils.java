package com.fensadex.command;

import com.ixsario.android.recommend.sdcard.CommandCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Runs shell commands, as root through su when asked for and su is present, otherwise through
 * sh. A command has failed when the result's error is not empty.
 */
public class RootUtils {

	// Where su sits on a rooted box.
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su" };

	public static boolean hasSu() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	public static CommandResult runCommand(String command, boolean root) {
		return runCommand(command, root, null);
	}

	/**
	 * Runs command and waits for it. A callback that is not null gets each line of output and of
	 * error output as it comes, and onCommandFinish at the end. A command that exits non-zero
	 * without error output gets "exit N" as its error; one that cannot be started, the reason.
	 */
	public static CommandResult runCommand(String command, boolean root,
			final CommandCallback callback) {
		final CommandResult ret = new CommandResult();
		try {
			final Process process = new ProcessBuilder(root && hasSu() ? "su" : "sh").start();
			final StringBuilder error = new StringBuilder();
			Thread errorReader = new Thread() {
				@Override
				public void run() {
					readLines(process.getErrorStream(), error, callback, true);
				}
			};
			errorReader.start();
			OutputStream os = process.getOutputStream();
			os.write((command + "\nexit\n").getBytes());
			os.flush();
			os.close();
			StringBuilder result = new StringBuilder();
			readLines(process.getInputStream(), result, callback, false);
			errorReader.join();
			int exitValue = process.waitFor();
			ret.result = result.toString();
			ret.error = error.toString();
			if (exitValue != 0 && ret.error.equals("")) {
				ret.error = "exit " + exitValue;
			}
		} catch (Exception e) {
			ret.error = String.valueOf(e.getMessage());
		}
		if (callback != null) {
			callback.onCommandFinish();
		}
		return ret;
	}

	private static void readLines(InputStream is, StringBuilder sb, CommandCallback callback,
			boolean isError) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = reader.readLine()) != null) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(line);
				if (callback != null) {
					if (isError) {
						callback.onReadError(line);
					} else {
						callback.onReadLine(line);
					}
				}
			}
			reader.close();
		} catch (Exception e) {
		}
	}
}
