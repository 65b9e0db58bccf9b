/*
 * Reports storage space in megabytes for external storage and the data partition. Each query first
 * asks StatFs for block counts and block sizes. It falls back to getDFData, which runs the df
 * command and parses its text output, when StatFs throws or gives an unusable number. The
 * int-returning methods give only free space and return 0 when both routes fail. The
 * DiskInfo-returning ones also fill in total and used sizes and can return null.
 */
package com.fensadex.utils;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.talrafen.core.util.StreamUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SystemUtils {

	/**
	 * Free external storage in megabytes; the df fallback can give fractional values, which the
	 * int cast truncates, so 1023.9 becomes 1023.
	 */
	public static int getsdcardAvailable() {
		DiskInfo data = null;
		try {
			File sdf = Environment.getExternalStorageDirectory();

			// An empty or missing path skips StatFs, which leaves data null so the df fallback is
			// used.
			if (sdf != null && sdf.getPath() != null
					&& !sdf.getPath().equals("")) {
				StatFs sf = new StatFs(sdf.getPath());
				long blockSize = sf.getBlockSize();
				long availCount = sf.getAvailableBlocks();
				data = new DiskInfo();
				// Bytes divided twice by 1024 give megabytes: 262144 free blocks of 4096 bytes is
				// 1073741824 bytes, or 1024 MB. Long arithmetic keeps the product from overflowing
				// int.
				data.availableSize = availCount * blockSize / 1024 / 1024;

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// A zero or negative result is treated like a failure, so a full card also triggers the df
		// query.
		if (data == null || (data != null && data.availableSize <= 0)) {
			data = getDFData("sdcard");
		}

		return data != null ? (int) data.availableSize : 0;
	}

	public static int getDataAvailable(String romVersion) {
		DiskInfo data = null;
		try {
			StatFs sf = null;
			// Only a string longer than three characters whose first three are "116" uses the
			// platform data directory; every other value, null included, reads the relative path
			// data/.
			if (romVersion != null && romVersion.length() > 3) {
				String substr = romVersion.substring(0, 3);
				if (substr.equals("116")) {
					File dir = Environment.getDataDirectory();
					sf = new StatFs(dir.getPath());
				} else {
					sf = new StatFs("data/");
				}
			} else {
				sf = new StatFs("data/");
			}
			if (sf != null) {
				data = new DiskInfo();
				long blockSize = sf.getBlockSize();
				long availCount = sf.getAvailableBlocks();
				data.availableSize = availCount * blockSize / 1024 / 1024;
			}

		} catch (Exception er) {
		}
		if (data == null || (data != null && data.availableSize <= 0)) {
			data = getDFData("data");
		}

		return data != null ? (int) data.availableSize : 0;
	}

	public static DiskInfo getsdcardInfo() {
		DiskInfo data = null;
		try {
			File sdf = Environment.getExternalStorageDirectory();

			if (sdf != null && sdf.getPath() != null
					&& !sdf.getPath().equals("")) {
				StatFs sf = new StatFs(sdf.getPath());
				long blockSize = sf.getBlockSize();
				long blockCount = sf.getBlockCount();
				long availCount = sf.getAvailableBlocks();
				long unuseSize = blockCount - availCount;
				data = new DiskInfo();
				data.totalSize = blockCount * blockSize / 1024 / 1024;
				data.availableSize = availCount * blockSize / 1024 / 1024;
				data.usedSize = unuseSize * blockSize / 1024 / 1024;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Unlike the free-space methods, only a negative total falls back to df, so a reported
		// total of 0 is returned as is.
		if (data == null || (data != null && data.totalSize < 0)) {
			data = getDFData("sdcard");
		}

		return data;
	}

	public static DiskInfo getDataInfo() {
		DiskInfo data = null;
		try {
			StatFs sf = new StatFs("data/");
			if (sf != null) {
				data = new DiskInfo();
				long blockSize = sf.getBlockSize();
				long blockCount = sf.getBlockCount();
				long availCount = sf.getAvailableBlocks();
				long unuseSize = blockCount - availCount;
				data.totalSize = blockCount * blockSize / 1024 / 1024;
				data.availableSize = availCount * blockSize / 1024 / 1024;
				data.usedSize = unuseSize * blockSize / 1024 / 1024;
			}

		} catch (Exception ex) {
			// The df fallback is reached only when the StatFs block throws; a successful StatFs
			// reading is returned even if its sizes are zero.
			if (data == null || (data != null && data.totalSize < 0)) {
				data = getDFData("data");
			}
		}

		return data;
	}

	// Parses the output of "df" for the given path; the last matching line wins.
	public static DiskInfo getDFData(String mPath) {
		Log.e("path", "" + mPath);
		int MEGA = 1024;
		BufferedReader br2 = null;
		String line = "";
		float total = 0, used = 0, free = 0;
		DiskInfo data = null;
		Runtime rt = Runtime.getRuntime();
		File sdcard = new File(mPath);
		// The directory check uses mPath as given, resolved against the working directory, while
		// df below receives it with a leading slash, so "data" is checked as a relative path but
		// queried as /data.
		if (!sdcard.isDirectory())
			return null;
		Process proc = null;
		try {
			String[] args = { "df", "/" + mPath };
			try {
				ProcessBuilder pb = new ProcessBuilder(args);
				proc = pb.start();
				proc.waitFor();
				InputStream is2 = proc.getInputStream();
				InputStreamReader isr2 = new InputStreamReader(is2);
				br2 = new BufferedReader(isr2);
			} catch (Exception er2) {
				er2.printStackTrace();
			}
			// If starting df threw, br2 is still null, so readLine throws here and the outer catch
			// leads to a null return.
			while (true) {
				line = br2.readLine();

				if (line == null)
					break;
				int M = line.lastIndexOf('M');
				int G = line.lastIndexOf('G');
				// Only lines containing an uppercase M or G are parsed; lines without either
				// letter are skipped.
				if (M != -1 || G != -1) {
					// Columns are split on two-space runs, and each piece has every space removed.
					// Empty pieces are dropped and at most five are kept, so "/data  1.9G  1.2G
					// 700.0M" yields /data, 1.9G, 1.2G, 700.0M.
					String[] dataStr = line.split("  ");
					String[] dataStrClear = new String[5];
					int n = 0;
					for (int i = 0, len = dataStr.length; i < len; i++) {
						String temp = dataStr[i];
						temp = temp.replace(" ", "");
						if (!temp.equals(" ") && temp.trim().length() > 0
								&& !temp.equals("") && n < 5) {
							dataStrClear[n] = temp;
							n++;
						}
					}
					// At least four fields are needed because indexes 1 to 3 are read; a fifth
					// field, if present, is never used.
					if (n < 4)
						continue;
					for (int j = 0, len = dataStrClear.length; j < len; j++) {
						// Sizes are converted to megabytes. An M suffix is parsed as is, a G
						// suffix is multiplied by 1024 (1.9G gives 1945.6), and any other suffix
						// gives 0.
						if (j == 1) {
							if (dataStrClear[j].endsWith("M")) {

								total = Float.parseFloat(dataStrClear[j]
										.substring(0,
												dataStrClear[j].length() - 1));

							} else if (dataStrClear[j].endsWith("G")) {
								total = Float.parseFloat(dataStrClear[j]
										.substring(0,
												dataStrClear[j].length() - 1))
										* MEGA;
							} else {
								total = 0;
							}
						} else if (j == 2) {
							if (dataStrClear[j].endsWith("M")) {

								used = Float.parseFloat(dataStrClear[j]
										.substring(0,
												dataStrClear[j].length() - 1));

							} else if (dataStrClear[j].endsWith("G")) {
								used = Float.parseFloat(dataStrClear[j]
										.substring(0,
												dataStrClear[j].length() - 1))
										* MEGA;
							} else {
								used = 0;
							}
						} else if (j == 3) {
							if (dataStrClear[j].endsWith("M")) {

								free = Float.parseFloat(dataStrClear[j]
										.substring(0,
												dataStrClear[j].length() - 1));
							} else if (dataStrClear[j].endsWith("G")) {
								free = Float.parseFloat(dataStrClear[j]
										.substring(0,
												dataStrClear[j].length() - 1))
										* MEGA;
							} else {
								free = 0;
							}
						}
					}
					data = new DiskInfo();
					data.totalSize = total;
					data.usedSize = used;
					data.availableSize = free;
					Log.e("=============-=-=-=", total + "//" + used + "//"
							+ free);
				}

			}

		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			StreamUtil.close(br2);
			if (proc != null) {
				proc.destroy();
			}
		}
		return data;
	}

	/**
	 * Sizes in megabytes; the StatFs paths give whole numbers, while df can give fractions.
	 */
	public static class DiskInfo {
		public float usedSize;
		public float availableSize;
		public float totalSize;
	}

}
