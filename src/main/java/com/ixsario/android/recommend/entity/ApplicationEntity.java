/*
 * Stores one application record in the applications table through JPA, along with its placement
 * (screen, position) and int flags such as deleteAble and moveAble. The @Id and @Column
 * annotations sit on getId, so the provider uses property access. Each getter/setter pair becomes
 * a column unless its getter is marked @Transient, as those for type, size, app_packet and
 * app_packetPath are. Equality and hashing both key on packageName, so hash-based collections
 * treat two records with the same package name as one entry.
 */
package com.ixsario.android.recommend.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "applications")
public class ApplicationEntity implements Serializable {
	private String app_packet;
	private String app_packetPath;
	private int deleteAble;
	private int id;
	private int moveAble;
	private String name;
	private String packageName;
	private int position;
	private int screen;
	private int shotcut;
	private int size;
	private int type;
	private Date updateTime;
	private String iconPath;
	private String helper_packet;

	/**
	 * ID is the primary key, with its value generated by the provider under the AUTO strategy; an
	 * instance that has not been saved holds the int default 0.
	 */
	@Column(name = "ID")
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Id
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {

		this.name = name;
	}

	public String getPackageName() {

		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getScreen() {
		return screen;
	}

	public void setScreen(int screen) {
		this.screen = screen;
	}

	public int getShotcut() {
		return shotcut;
	}

	public void setShotcut(int shotcut) {
		this.shotcut = shotcut;
	}

	public int getDeleteAble() {
		return deleteAble;
	}

	public void setDeleteAble(int deleteAble) {
		this.deleteAble = deleteAble;
	}

	public int getMoveAble() {
		return moveAble;
	}

	public void setMoveAble(int moveAble) {
		this.moveAble = moveAble;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Transient
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * size is not stored either and lives only on the object in memory.
	 */
	@Transient
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Only identity and placement fields are printed; app_packet, app_packetPath, size and
	 * helper_packet are left out.
	 */
	@Override
	public String toString() {
		return "ApplicationEntity{" + "deleteAble=" + deleteAble + ", id=" + id
				+ ", moveAble=" + moveAble + ", name='" + name + '\''
				+ ", packageName='" + packageName + '\'' + ", position="
				+ position + ", screen=" + screen + ", shotcut=" + shotcut
				+ ", updateTime=" + updateTime + ", iconPath=" + iconPath
				+ ", type=" + type + '}';
	}

	@Transient
	public String getApp_packet() {
		return app_packet;
	}

	public void setApp_packet(String app_packet) {
		this.app_packet = app_packet;
	}

	@Transient
	public String getApp_packetPath() {
		return app_packetPath;
	}

	public void setApp_packetPath(String app_packetPath) {
		this.app_packetPath = app_packetPath;
	}

	public String getHelper_packet() {
		return helper_packet;
	}

	public void setHelper_packet(String helper_packet) {
		this.helper_packet = helper_packet;
	}

	/**
	 * True for the very same instance, or for any ApplicationEntity whose package name equals this
	 * one's even when the ids differ; for example rows with ids 3 and 7 that share a package name
	 * compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		boolean rs = super.equals(o);
		// entities with the same package name count as equal
		rs = rs
				|| (o instanceof ApplicationEntity && ((ApplicationEntity) o).getPackageName()
						.equals(getPackageName()));
		return rs;
	}

	/**
	 * Hashes only packageName, giving 0 when it is null, so objects that are equal by package name
	 * share a hash; changing packageName while the object sits in a hash-based collection leaves
	 * it filed under its old hash.
	 */
	@Override
	public int hashCode() {
		return packageName == null ? 0 : packageName.hashCode();
	}
}
