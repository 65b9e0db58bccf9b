/*
 * Plain holder that groups a package name, a Context and a delete observer for one uninstall; its
 * accessors read and write the fields with no checks.
 */
package com.ixsario.center.classes;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;

public class UninstallInfo {

	private String pkgName;
	private Context context;
	private IPackageDeleteObserver observer;
	
	
	public String getPkgName() {
		return pkgName;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public IPackageDeleteObserver getObserver() {
		return observer;
	}
	public void setObserver(IPackageDeleteObserver observer) {
		this.observer = observer;
	}
	
	
}
