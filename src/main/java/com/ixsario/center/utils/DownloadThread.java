package com.ixsario.center.utils;

/**
 * 下载线程 of mediaDownloader, which declares an array of them for its thread count; the
 * download itself runs in mediaDownloader, so no thread of this kind is started yet.
 */
public class DownloadThread extends Thread {
}
