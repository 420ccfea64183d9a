/*
 * Rebuilds a ConnectionInfo from a Parcel. The object header gives the end position, field headers
 * are read until that end is reached, and each known id fills one constructor argument. Unknown
 * ids are skipped, so an absent field keeps its default of 0, null or false, and ensureAtEnd
 * checks that reading stopped exactly at the end.
 */
package app.parcel.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionInfoCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int connectionId = 0;
		IBinder transportBinder = null;
		ConnectionResult authenticationInfo = null;
		boolean attendedEnabled = false;
		boolean demoEnabled = false;
		while (parcel.dataPosition() < end) {
			int field = SafeParcelReader.readHeader(parcel);
			// Id 3 is decoded with ConnectionResult.CREATOR, and ids 4 and 5 both read booleans.
			// The id-to-argument mapping must match whatever writes this object.
			switch (SafeParcelReader.getFieldId(field)) {
				case 1:
					connectionId = SafeParcelReader.readInt(parcel, field);
					continue;
				case 2:
					transportBinder = SafeParcelReader.readIBinder(parcel, field);
					continue;
				case 3:
					authenticationInfo = SafeParcelReader.createParcelable(parcel, field, ConnectionResult.CREATOR);
					continue;
				case 4:
					attendedEnabled = SafeParcelReader.readBoolean(parcel, field);
					continue;
				case 5:
					demoEnabled = SafeParcelReader.readBoolean(parcel, field);
					continue;
				default:
					SafeParcelReader.skipUnknownField(parcel, field);
					continue;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new ConnectionInfo(connectionId, transportBinder, authenticationInfo, attendedEnabled, demoEnabled);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ConnectionInfo[size];
	}
}
