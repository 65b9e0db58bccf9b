package com.ixsario.center.classes;

/**
 * Progress of one download handed to the download listeners: the file size, the bytes done and
 * the URL.
 */
public class LoadInfo {

	public int fileSize; // 文件大小
	public int complete; // 已完成的大小
	public String urlstring; // 下载地址

	public LoadInfo(int fileSize, int complete, String urlstring) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.urlstring = urlstring;
	}
}
