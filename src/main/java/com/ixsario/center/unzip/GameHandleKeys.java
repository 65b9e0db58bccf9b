package com.ixsario.center.unzip;

/**
 * 手柄配置信息
 */
public class GameHandleKeys {
}
