/*
 * Reports storage sizes in megabytes and wraps a few device and shell operations. The size getters
 * first ask StatFs for block counts and, when that yields nothing usable, fall back to getDFData,
 * which runs df and parses its text output. The other helpers read the Ethernet or Wi-Fi MAC from
 * sysfs, cache a controller name from the socket client, run chmod, mv and reboot through
 * RootUtils, and compare the app's signature with the settings package.
 */
package com.ixsario.center.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.fensadex.command.RootUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.center.event.socket.SocketClient;
import com.talrafen.core.util.StreamUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemUtils {
	/**
	 * Sizes are in megabytes; a field that is never set stays 0.
	 */
	public static class DiskInfo {
		public float totalSize;
		public float usedSize;
		public float availableSize;
	}

	private static String driver = null;

	/**
	 * Returns null when filePath is not a directory, when df prints no line with M or G sizes, or
	 * when nothing could be read. The path is tested as given but passed to df with a leading
	 * slash, so "sdcard" becomes "/sdcard".
	 */
	public static DiskInfo getDFData(String filePath) {
		Log.e("path", filePath + "");
		float totalSize = 0;
		float usedSize = 0;
		float availableSize = 0;
		DiskInfo diskInfo = null;
		Runtime r = Runtime.getRuntime(); // 獲得系統資訊物件
		File file = new File(filePath);
		if (!file.isDirectory()) {
			diskInfo = null;
		} else {
			Process p = null;
			BufferedReader in = null;
			try {

				String str = null;
				String[] cmd = { "df", "/" + filePath };
				ProcessBuilder pBuilder = new ProcessBuilder(cmd);
				try {
					p = pBuilder.start();
					// Output is read only after the process has exited. If start fails, in stays
					// null and the first readLine throws, which the inner catch turns into the end
					// of the loop.
					p.waitFor(); // 等待子行程完成再往下執行
					in = new BufferedReader(new InputStreamReader(
							p.getInputStream()));
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				while (true) {
					try {
						str = in.readLine();
						if (str == null) {
							break;
						}
						int M = str.lastIndexOf('M');
						int G = str.lastIndexOf('G');
						// 只解析带有 M 或 G 容量单位的行
						if (M != -1 || G != -1) {
							// Columns are split on double spaces and then stripped of any
							// remaining spaces, keeping at most five non-empty fields; e.g.
							// "/sdcard  7.5G  1.2G  6.3G  4096" yields /sdcard, 7.5G, 1.2G, 6.3G
							// and 4096.
							String[] info = str.split("  ");
							String[] result = new String[5];
							int index = 0;
							for (String string : info) {
								string = string.replace(" ", "");
								if (!string.equals(" ") && string.trim().length() > 0 && !string.equals("")) {
									if (index < 5) {
										result[index] = string;
										index++;
									}
								}
							}
							if (index < 4)
								continue;
							for (int i = 0; i < result.length; i++) {
								// Fields 1 to 3 are total, used and available. An M suffix is
								// taken as megabytes and a G value is multiplied by 1024, so 7.5G
								// becomes 7680; any other suffix gives 0, and a number that fails
								// to parse ends the loop through the inner catch.
								if (i == 1) {
									if (result[i].endsWith("M")) {
										totalSize = Float.parseFloat(result[i].substring(0,
												result[i].length() - 1));

									} else if (result[i].endsWith("G")) {
										totalSize =
												Float.parseFloat(result[i].substring(0,
														result[i].length() - 1))
														* 1024;

									}

									else {
										totalSize = 0;
									}
								}
								else if (i == 2) {
									if (result[i].endsWith("M")) {
										usedSize = Float.parseFloat(result[i].substring(0,
												result[i].length() - 1));

									} else if (result[i].endsWith("G")) {
										usedSize =
												(Float.parseFloat(result[i].substring(0,
														result[i].length() - 1)) * 1024);

									}

									else {
										usedSize = 0;
									}
								}
								else if (i == 3) {
									if (result[i].endsWith("M")) {
										availableSize = Float.parseFloat(result[i].substring(0,
												result[i].length() - 1));

									} else if (result[i].endsWith("G")) {
										availableSize = (Float.parseFloat(result[i].substring(0,
												result[i].length() - 1)) * 1024);

									}

									else {
										availableSize = 0;
									}
								}
							}
							// Each matching line replaces the previous result, so the last one
							// wins. A line with fewer than four fields is skipped.
							diskInfo = new DiskInfo();
							diskInfo.totalSize = totalSize;
							diskInfo.usedSize = usedSize;
							diskInfo.availableSize = availableSize;
							Log.e("=============-=-=-=", totalSize + "//" + usedSize + "//" + availableSize);
						}
					} catch (IOException e) {
						e.printStackTrace();
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				StreamUtil.close(in);
				if (p != null) {
					p.destroy();
				}
			}
			return diskInfo;
		}
		return diskInfo;
	}

	/**
	 * 获取SD卡可用容量
	 * 
	 * @return
	 */
	public static int getsdcardAvailable() {
		DiskInfo sdcardInfo = null;
		try {
			File sdcardDir = Environment.getExternalStorageDirectory();

			// 提出sdcard的路径是否为null
			if (sdcardDir != null && sdcardDir.getPath() != null
					&& !sdcardDir.getPath().equals("")) {

				StatFs sf = new StatFs(sdcardDir.getPath());

				long blockSize = sf.getBlockSize();
				long availCount = sf.getAvailableBlocks();

				sdcardInfo = new DiskInfo();
				// Long arithmetic converts bytes to whole megabytes before the value is stored as
				// a float: 1,000,000 free blocks of 4096 bytes are 4,096,000,000 bytes, or 3906.
				sdcardInfo.availableSize = (availCount * blockSize / 1024 / 1024);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A missing result or zero free space falls back to df on "/sdcard". The result is
		// truncated to an int, and 0 means neither source produced a value.
		if (sdcardInfo == null || (sdcardInfo != null && sdcardInfo.availableSize <= 0)) {
			sdcardInfo = getDFData("sdcard");
		}
		return sdcardInfo != null ? (int) sdcardInfo.availableSize : 0;
	}

	/**
	 * 获取系统数据可用容量
	 * 
	 * @return
	 */
	public static int getDataAvailable() {
		DiskInfo sdcardInfo = null;
		try {
			StatFs statFs = null;
			// Only a version name longer than three characters that starts with "116" uses the
			// platform data directory; every other case, including a null name, uses the relative
			// path "data/".
			if (GlobalConsts.versonName != null
					&& GlobalConsts.versonName.length() > 3) {
				if (GlobalConsts.versonName.substring(0, 3).equals("116")) {
					File path = Environment.getDataDirectory();
					statFs = new StatFs(path.getPath());
				} else {
					statFs = new StatFs("data/");
				}
			} else {
				statFs = new StatFs("data/");
			}

			if (statFs != null) {
				sdcardInfo = new DiskInfo();

				long datablocksize = statFs.getBlockSize();
				long dataavailableBlocks = statFs.getAvailableBlocks();
				sdcardInfo.availableSize = (dataavailableBlocks
						* datablocksize / 1024 / 1024);
			}

		} catch (Exception e) {
		}
		if (sdcardInfo == null || (sdcardInfo != null && sdcardInfo.availableSize <= 0)) {
			sdcardInfo = getDFData("data");
		}
		return sdcardInfo != null ? (int) sdcardInfo.availableSize : 0;
	}

	/**
	 * 获取sd卡总容量，已使用容量和剩余容量
	 * 
	 * @return
	 */
	public static DiskInfo getsdcardInfo() {
		DiskInfo sdcardInfo = null;
		try {
			File sdcardDir = Environment.getExternalStorageDirectory();

			// 提出sdcard的路径是否为null
			if (sdcardDir != null && sdcardDir.getPath() != null
					&& !sdcardDir.getPath().equals("")) {

				StatFs sf = new StatFs(sdcardDir.getPath());

				long blockSize = sf.getBlockSize();
				long blockCount = sf.getBlockCount();
				long availCount = sf.getAvailableBlocks();

				sdcardInfo = new DiskInfo();
				sdcardInfo.totalSize = blockCount * blockSize / (1024 * 1024);
				sdcardInfo.availableSize = availCount * blockSize / (1024 * 1024);
				sdcardInfo.usedSize = (blockCount - availCount) * blockSize / (1024 * 1024);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike getsdcardAvailable, only a negative total, not a zero one, triggers the df
		// fallback; the returned value may be null.
		if (sdcardInfo == null || (sdcardInfo != null && sdcardInfo.totalSize < 0)) {
			sdcardInfo = getDFData("sdcard");
		}
		return sdcardInfo;
	}

	/**
	 * 获取系统数据总容量，已使用容量和剩余容量
	 * 
	 * @return
	 */
	public static DiskInfo getDataInfo() {
		DiskInfo sdcardInfo = null;
		try {
			StatFs statFs = null;
			if (GlobalConsts.versonName != null
					&& GlobalConsts.versonName.length() > 3) {
				if (GlobalConsts.versonName.substring(0, 3).equals("116")) {
					File path = Environment.getDataDirectory();
					statFs = new StatFs(path.getPath());
				} else {
					statFs = new StatFs("data/");
				}
			} else {
				statFs = new StatFs("data/");
			}

			if (statFs != null) {
				sdcardInfo = new DiskInfo();

				long datablocksize = statFs
						.getBlockSize();
				long datatotalBlocks = statFs
						.getBlockCount();
				long dataavailableBlocks = statFs
						.getAvailableBlocks();
				sdcardInfo.totalSize = datatotalBlocks * datablocksize / 1024 / 1024;
				sdcardInfo.availableSize = dataavailableBlocks * datablocksize / 1024 / 1024;
				sdcardInfo.usedSize = (datatotalBlocks - dataavailableBlocks) * datablocksize / 1024 / 1024;
			}
		} catch (Exception e) {
			// Here df is consulted only when StatFs throws; a successful StatFs result is returned
			// as it is, even when its sizes are zero.
			if (sdcardInfo == null || (sdcardInfo != null && sdcardInfo.totalSize < 0)) {
				sdcardInfo = getDFData("data");
			}
		}
		return sdcardInfo;
	}

	/**
	 * 获取主控名称
	 * 
	 * @return
	 */
	public static String Getdriver() {
		// Cached in a static field; a null or empty reply is not kept, so the next call asks the
		// socket client again.
		if (driver == null || driver.equals("")) {
			driver = SocketClient.sendVersion();
		}
		return driver;
	}

	/**
	 * 获取设备mac地址信息
	 * 
	 * @return
	 */
	public static String getMacAddress() {
		File f = new File("/sys/class/net/eth0/address");
		String mac = "00:00:00:00:00:00";
		// Ethernet is preferred, and Wi-Fi is read only when the eth0 file does not exist. The
		// result is the interface name, a colon and the first line of the file, e.g. "wlan0:"
		// followed by the address; otherwise the default string is returned.
		if (f.exists()) {
			try {
				BufferedReader file = new BufferedReader(new FileReader(f));
				String line = file.readLine();
				file.close();
				if (line != null && line.length() > 0 && !line.equals("")) {
					mac = "eth0:" + line;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			File f2 = new File("/sys/class/net/wlan0/address");
			if (f2.exists()) {
				try {
					BufferedReader file = new BufferedReader(new FileReader(f2));
					String line = file.readLine();
					file.close();
					if (line != null && line.length() > 0 && !line.equals("")) {
						mac = "wlan0:" + line;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return mac;
	}

	/**
	 * chmod 命令
	 * 
	 * @param filename
	 *            要操作的文件名称
	 * @param mod
	 *            模式 例如:777
	 */
	public static void chmod(String filename, int mod) {
		// The mode is printed as a decimal integer, so callers pass the octal digits written as a
		// decimal number, e.g. 755 for "chmod 755 file".
		RootUtils.runCommand(String.format("chmod %d %s", mod, filename), false);
	}

	/**
	 * 移动文件
	 * 
	 * @param filename
	 *            源文件名
	 * @param newdir
	 *            目标目录名
	 * @return 是否移动成功
	 */
	public static boolean mv(String filename, String newdir) {
		// Success means the command produced an empty error string.
		String error = RootUtils.runCommand(String.format("mv %s %s", filename, newdir), false).error;
		return error.equals("");
	}

	public static void reboot() {
		RootUtils.runCommand("reboot", false);
	}

	public static boolean isSystemSign(Context context) {
		int ret = 0;
		try {
			// checkSignatures returns 0, PackageManager.SIGNATURE_MATCH, when both packages are
			// signed with the same certificates, which is the case this method tests for.
			ret = context.getPackageManager().checkSignatures(context.getPackageName(), "com.android.settings");
		} catch (Exception e) {
		}
		return ret == 0;
	}
}
