/*
 * Holds text fields that describe an app and writes them to a file as "Name=value" lines through
 * FileUtils.rewriteFile.
 */
package com.ixsario.center.utils;

import com.fensadex.utils.FileUtils;

import java.io.IOException;

public class AppDesc {

	public String packageName;
	public String labelName;
	public String versionCode;
	public String versionName;
	public String apkSize;
	public String dataSize;
	public String dataFilePath;
	public String apkFileName;
	
	public AppDesc(){
		
	}
	
	/**
	 * A null field is written as "null". The last line has no trailing newline. An IOException is
	 * swallowed, so the caller cannot tell that the write failed.
	 */
	public void writeToFile(String filePath) {
		String content = "PackageName=" + packageName + "\n";
		content += "LabelName=" + labelName + "\n";
		content += "VersionCode=" + versionCode + "\n";
		content += "VersionName=" + versionName + "\n";
		content += "ApkSize=" + apkSize + "\n";
		content += "DataSize=" + dataSize + "\n";
		content += "DataFilePath=" + dataFilePath + "\n";
		content += "ApkFileName=" + apkFileName;
		try {
			FileUtils.rewriteFile(filePath, content);
		} catch (IOException e) {

		}
	}
}
