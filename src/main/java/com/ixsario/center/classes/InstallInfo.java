/*
 * Mutable record for one package to install, with no logic. installtimes starts at 0 and iszip
 * starts at false.
 */
package com.ixsario.center.classes;

import android.content.Context;

public class InstallInfo {
	public  String  apkFile;//下载地址
	public  String name;//此次下载app的名字
	public  String  pkgName;//此次下载的app的pkgName
	public  String  apkOrZipSavepath;//要安装的apk存放得路径
	public  InstallObserver observer;
	public int installtimes=0;//安装次数
	public 	boolean iszip=false;//是否为解压文件
	public Context context;
}
