package com.ixsario.android.launcher.logger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A use of an app the launcher records (entry and quit time, user, kind of use), stored until it
 * is sent.
 */
@Table(name = "application_usage")
@Entity
public class ApplicationUsage {

	@Column(name = "ID")
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private int id;
	private String pkgName;
	private long entryTime;
	private long quitTime;
	private int userId;
	private int subType;

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setEntryTime(long entryTime) {
		this.entryTime = entryTime;
	}

	public void setQuitTime(long quitTime) {
		this.quitTime = quitTime;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}
}
