package com.ixsario.android.recommend.download.database;

/**
 * One row of the DownloadProgress table: a package's download by one thread, from startPos to
 * endPos of url into localpath, compeleteSize bytes done.
 */
public class DownloadInfo {
	public String pkgName;
	public int threadId;
	public int startPos;
	public int endPos;
	public int compeleteSize;
	public String url;
	public String localpath;

	public DownloadInfo() {
	}

	public DownloadInfo(String pkgName, int threadId, int startPos, int endPos, int compeleteSize, String url,
			String localpath) {
		this.pkgName = pkgName;
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
		this.localpath = localpath;
	}
}
