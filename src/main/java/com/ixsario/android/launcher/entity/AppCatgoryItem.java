package com.ixsario.android.launcher.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A category of the store: its name, note and parent (-1 at the top), its sub-categories in list,
 * and whether the store's category menu shows it opened; kept in the launcher's database by uid.
 */
@Entity
@Table(name = "appcatgory")
public class AppCatgoryItem {
	@Column(name = "ID")
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public int id;
	public int uid;
	public int parentId;
	public String name;
	public String note;
	@Transient
	public boolean isExpand;
	@Transient
	public AppCatgoryItem[] list;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}
}
