/*
 * Unpacks a zip archive into a subfolder named <handleId>zip under folderPath. It creates the
 * folders as needed and sets mode 755 through RootUtils on each one it creates. Files already
 * present are overwritten; new files and folders are created, then given mode 755. For example,
 * folderPath /sdcard/h with handleId 7 extracts to /sdcard/h/7zip. Each entry's stream is closed,
 * and the archive itself is closed in finally.
 */
package com.ixsario.center.unzip;

import android.util.Log;

import com.fensadex.command.RootUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 解压文件
 * 
 */
public class HandleUnipFileUtil {

	public void upZipFile(String zipFile, String folderPath,int handleId) throws ZipException,
			IOException {
		Log.e("下载手柄配置文件包","开始解压");
		Log.e("下载手柄配置文件包","开始解压 压缩包路径"+zipFile);
		// The folder name has no dot: 7 becomes "7zip".
		String absolutelyPath=folderPath+"/"+handleId+"zip";
		File desDir = new File(folderPath);
		if (!desDir.exists()) {
			desDir.mkdirs();
			RootUtils.runCommand("chmod 755 "+shellQuote(folderPath),false);
		}
		File absolutelyDir = new File(absolutelyPath);
		if (!absolutelyDir.exists()) {
			absolutelyDir.mkdirs();
			RootUtils.runCommand("chmod 755 "+shellQuote(absolutelyPath),false);
		}
		Log.e("下载手柄配置文件包","开始解压 absolutelyPath=="+absolutelyPath);
		ZipFile zf = new ZipFile(zipFile);
		try {
		for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
			ZipEntry entry = ((ZipEntry) entries.nextElement());
			InputStream in = zf.getInputStream(entry);
			try {
			String str = absolutelyPath+"/"+entry.getName();
			Log.e("下载手柄配置文件包","str==="+str);

			// Canonical paths resolve ".." in entry names. The trailing separator stops a sibling
			// folder such as 7zipX from passing the prefix test.
			File desFile = new File(str);
			// skip entries that would land outside the target directory
			if (!desFile.getCanonicalPath().startsWith(absolutelyDir.getCanonicalPath() + File.separator)) {
				in.close();
				continue;
			}
			// chmod is run only on paths this call creates; existing files keep their current
			// mode.
			if (!desFile.exists()) {
				if (entry.isDirectory()) {
					desFile.mkdirs();
					RootUtils.runCommand("chmod 755 "+shellQuote(str),false);
					continue;
				} else {
					desFile.getParentFile().mkdirs();
					desFile.createNewFile();
					RootUtils.runCommand("chmod 755 "+shellQuote(str),false);
				}
			}
			// Directory entries that already exist need no copying.
			if (entry.isDirectory()) {
				continue;
			}
			OutputStream out = new FileOutputStream(desFile);
			try {
			byte buffer[] = new byte[4096];
			int realLength=0;
			// Copies in 4096-byte chunks until read reports end of stream.
			while ((realLength = in.read(buffer)) > 0) {
				out.write(buffer, 0, realLength);
			}
			} finally {
				out.close();
			}
			} finally {
				in.close();
			}
		}
		} finally {
			zf.close();
		}

	}

	// quotes a path so the shell treats it as a single argument
	private static String shellQuote(String path) {
		// Wraps the path in single quotes and turns each embedded quote into '\'' (close, escaped
		// quote, reopen). For example, a'b becomes 'a'\''b'.
		return "'" + path.replace("'", "'\\''") + "'";
	}

}
