package com.ixsario.android.recommend.tools;

/**
 * 服务器接口定义
 * 
 */
public class ServerInterface {

	// 获取指定应用的信息
	public static final String METHOD_GET_APP = "selectApp";
	
}
