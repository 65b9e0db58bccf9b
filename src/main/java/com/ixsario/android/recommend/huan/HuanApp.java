package com.ixsario.android.recommend.huan;

import android.view.ViewGroup;

import com.ixsario.android.launcher.entity.ApplicationEntity;

/**
 * An app the TV maker's store (huan) downloads and installs for the launcher: its huan id, the
 * app, the launcher button showing it, the store's last reported state, and the stage (type 1
 * waiting for the download, 2 downloaded).
 */
public class HuanApp {
	public String appid;
	private ApplicationEntity app;
	private ViewGroup group;
	private int state;
	private int type;

	public HuanApp(String appid, ApplicationEntity app, ViewGroup group, int state, int type) {
		this.appid = appid;
		this.app = app;
		this.group = group;
		this.state = state;
		this.type = type;
	}

	public HuanApp(String appid, ApplicationEntity app, int state, int type) {
		this(appid, app, null, state, type);
	}

	public String getAppid() {
		return appid;
	}

	public ApplicationEntity getApp() {
		return app;
	}

	public ViewGroup getGroup() {
		return group;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
