package com.ixsario.center.fragment.downloadedgame;

/**
 * describe: 已下载游戏
 */
public class DownloadedFragmentNew {
}
