package com.ixsario.center.classes;

/**
 * One thread's piece of a video download, a row of the video download progress table
 * (videoName, thread_id, start_pos, end_pos, compelete_size, url).
 */
public class DownloadVideoInfo {

	public String videoName; // 视频名
	public int threadId; // 线程id
	public int startPos; // 开始位置
	public int endPos; // 结束位置
	public int compeleteSize; // 已完成的大小
	public String url; // 下载地址

	public DownloadVideoInfo() {
	}

	public DownloadVideoInfo(String videoName, int threadId, int startPos,
			int endPos, int compeleteSize, String url) {
		this.videoName = videoName;
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
	}
}
