/*
 * Carries one exception record as public fields with read-only getters and moves it between
 * processes through a Parcel; its eight fields go out in writeToParcel and come back in
 * createFromParcel in the same order.
 */
package com.ixsario.center.logger;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 闪退记录: a row of the exceptions table of xcdata3.db (pkgName, message, hardwareId, version,
 * level, stack, time), sent to the server as a clientLog.
 */
public class Exceptionage extends BaseLog {

	public int id;
	public String hardwareId;
	public long time;
	public int level;
	public String message;
	public String stack;
	public String pkgName;
	/**
	 * With no setters, code outside fills these public fields directly, as createFromParcel does.
	 */
	public String version;

	public Exceptionage() {
	}

	public String getHardwareId() {
		return hardwareId;
	}

	public long getTime() {
		return time;
	}

	public int getLevel() {
		return level;
	}

	public String getMessage() {
		return message;
	}

	public String getStack() {
		return stack;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order id, hardwareId, time, level, message, stack, pkgName, version must match the
		// reads in createFromParcel; with four strings in a row, a swap would still parse but put
		// text in the wrong fields.
		dest.writeInt(id);
		dest.writeString(hardwareId);
		dest.writeLong(time);
		dest.writeInt(level);
		dest.writeString(message);
		dest.writeString(stack);
		dest.writeString(pkgName);
		dest.writeString(version);
	}

	public static final Parcelable.Creator<Exceptionage> CREATOR = new Parcelable.Creator<Exceptionage>() {

		@Override
		public Exceptionage createFromParcel(Parcel source) {
			Exceptionage item = new Exceptionage();
			item.id = source.readInt();
			item.hardwareId = source.readString();
			item.time = source.readLong();
			item.level = source.readInt();
			item.message = source.readString();
			item.stack = source.readString();
			item.pkgName = source.readString();
			item.version = source.readString();
			return item;
		}

		@Override
		public Exceptionage[] newArray(int size) {
			return new Exceptionage[size];
		}
	};
}
