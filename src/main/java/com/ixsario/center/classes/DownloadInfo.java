/*
 * Plain holder for one download: package name, URL, total size and completed size.
 */
package com.ixsario.center.classes;

//下载类
public class DownloadInfo {

	public String pkgName;//包名
	public String url;
	public int filesize;
	public int compeleteSize;


	public DownloadInfo() {
		super();

	}

	public DownloadInfo(String pkgName, int filesize, String url,
			int compeleteSize ) {
		super();
		this.pkgName = pkgName;
		this.filesize = filesize;
		this.url = url;
		this.compeleteSize = compeleteSize;
	}

	@Override
	public String toString() {
		// The text leaves out compeleteSize and starts with "DownloadInfotest", the same as in
		// DownloadInfotest.
		return "DownloadInfotest [pkgName=" + pkgName + ", url=" + url
				+ ", filesize=" + filesize + "]";
	}
}
