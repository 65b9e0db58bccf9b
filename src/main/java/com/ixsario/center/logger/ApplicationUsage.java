/*
 * Carries one usage record as public fields and moves it between processes as a Parcel;
 * writeToParcel and createFromParcel must handle the seven fields in one matching order, or every
 * later read takes the wrong value.
 */
package com.ixsario.center.logger;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用使用记录: a row of the loggers table of xcdata3.db (pkgName, userId, entryTime, quitTime,
 * boxId, subType), sent to the server by LoggerService as a userLog.
 */
public class ApplicationUsage extends BaseLog {

	public int id;
	public int boxId;
	public int userId;
	public String pkgName;
	public long entryTime;
	public long quitTime;
	public int subType;

	public ApplicationUsage() {
	}

	public String getPkgName() {
		return pkgName;
	}

	public long getEntryTime() {
		return entryTime;
	}

	public long getQuitTime() {
		return quitTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is id, boxId, userId, pkgName, entryTime, quitTime, subType; a field added on
		// one side must be added at the same place in CREATOR.
		dest.writeInt(id);
		dest.writeInt(boxId);
		dest.writeInt(userId);
		dest.writeString(pkgName);
		dest.writeLong(entryTime);
		dest.writeLong(quitTime);
		dest.writeInt(subType);
	}

	public static final Parcelable.Creator<ApplicationUsage> CREATOR = new Parcelable.Creator<ApplicationUsage>() {

		@Override
		public ApplicationUsage createFromParcel(Parcel source) {
			ApplicationUsage item = new ApplicationUsage();
			item.id = source.readInt();
			item.boxId = source.readInt();
			item.userId = source.readInt();
			item.pkgName = source.readString();
			item.entryTime = source.readLong();
			item.quitTime = source.readLong();
			item.subType = source.readInt();
			return item;
		}

		@Override
		public ApplicationUsage[] newArray(int size) {
			// Only allocates the array; its slots start null.
			return new ApplicationUsage[size];
		}
	};
}
