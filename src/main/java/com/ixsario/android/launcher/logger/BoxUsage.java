/*
 * Persistent log record, mapped to the box_usage table, for one run of a box: which box and user,
 * the box version, and the startup and shutdown times. Like the other log records in this package,
 * it extends BaseLog.
 */
package com.ixsario.android.launcher.logger;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixsario.center.logger.BaseLog;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Table(name="box_usage")
@Entity
public class BoxUsage extends BaseLog {

	/**
	 * Assigned by the persistence provider when the record is stored, not by callers.
	 */
	private int id;
	/**
	 * Stays -1 until a caller sets it, as does userId.
	 */
	private int boxId = -1;
	private int userId = -1;
	private String boxVersion;
	private long startupTime;
	private long shutdownTime;

	public BoxUsage(){
	}
	
	/**
	 * Placing the mapping annotations on the getter makes JPA use property access, so the getters
	 * and setters, not the fields, are read and written.
	 */
	@Column(name="ID")
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBoxId() {
		return boxId;
	}

	public void setBoxId(int boxId) {
		this.boxId = boxId;
	}

	public String getBoxVersion() {
		return boxVersion;
	}

	public void setBoxVersion(String boxVersion) {
		this.boxVersion = boxVersion;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public long getStartupTime() {
		return startupTime;
	}

	public void setStartupTime(long startupTime) {
		this.startupTime = startupTime;
	}

	public long getShutdownTime() {
		return shutdownTime;
	}

	public void setShutdownTime(long shutdownTime) {
		this.shutdownTime = shutdownTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
	
    public static final Parcelable.Creator<BoxUsage> CREATOR = new Creator<BoxUsage>() {

		@Override
		public BoxUsage createFromParcel(Parcel source) {
		    
			return null;
		}

		@Override
		public BoxUsage[] newArray(int size) {
		    
			return new BoxUsage[size];
		}
	};

}
