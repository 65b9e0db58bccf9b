package com.ixsario.android.launcher.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The software version as stored in the launcher's database (one row).
 */
@Entity
@Table(name = "swinfo")
public class SWInfoTable {
	@Column(name = "ID")
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private int id;
	private String version;

	public String getVersion() {
		return version;
	}
}
