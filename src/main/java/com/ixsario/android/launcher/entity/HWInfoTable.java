/*
 * Holds a JPA entity row through plain getters and setters. The persistence provider reads and
 * writes the fields, and nothing here checks or derives a value.
 */
package com.ixsario.android.launcher.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The box's hardware id and MAC address as stored in the launcher's database (one row).
 */
@Entity
@Table(name = "hwinfo")
public class HWInfoTable {
	/**
	 * The key is chosen by the provider under the AUTO strategy when the row is first persisted.
	 */
	@Column(name = "ID")
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private int id;
	private String hardwareId;
	private String macAddress;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHardwareId() {
		return hardwareId;
	}

	public void setHardwareId(String hardwareId) {
		this.hardwareId = hardwareId;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
}
