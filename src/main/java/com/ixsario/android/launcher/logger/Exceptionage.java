package com.ixsario.android.launcher.logger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A crash of the program as its exception handler records it (box, time, level, message, stack,
 * package and version), stored until it is sent.
 */
@Table(name = "exceptionage")
@Entity
public class Exceptionage {

	@Column(name = "ID")
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private int id;
	private String hardwareId;
	private long time;
	private int level;
	private String message;
	private String stack;
	private String pkgName;
	private String version;

	public void setHardwareId(String hardwareId) {
		this.hardwareId = hardwareId;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStack(String stack) {
		this.stack = stack;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
