package com.ixsario.center.fragment.downloadedgame;

/**
 * describe: 已下载游戏 Item 适配器
 */
public class DownloadedGameGridItemAdapter {
}
