package app.parcel.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.codec.ParcelReader;
import common.AuthInfo;

public final class ConnectionInfoCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		// end is where this object's data stops. Fields are read until then, in whatever order
		// they were written.
		int end = ParcelReader.readObjectHeader(parcel);
		// Fields absent from the parcel keep these defaults: 0, null and false.
		int connectionId = 0;
		IBinder transportBinder = null;
		AuthInfo authenticationInfo = null;
		boolean attendedEnabled = false;
		boolean demoEnabled = false;
		while (parcel.dataPosition() < end) {
			int field = ParcelReader.readFieldHeader(parcel);
			switch (ParcelReader.getFieldId(field)) {
				case 1:
					connectionId = ParcelReader.readInt(parcel, field);
					continue;
				case 2:
					transportBinder = ParcelReader.readBinder(parcel, field);
					continue;
				case 3:
					authenticationInfo = ParcelReader.readParcelable(parcel, field, AuthInfo.CREATOR);
					continue;
				case 4:
					attendedEnabled = ParcelReader.readBoolean(parcel, field);
					continue;
				case 5:
					demoEnabled = ParcelReader.readBoolean(parcel, field);
					continue;
				default:
					// Unknown ids are skipped, so extra fields do not break parsing. A repeated id
					// keeps its last value.
					ParcelReader.skipField(parcel, field);
					continue;
			}
		}
		ParcelReader.ensureAtEnd(parcel, end);
		return new ConnectionInfo(connectionId, transportBinder, authenticationInfo, attendedEnabled, demoEnabled);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ConnectionInfo[size];
	}
}
