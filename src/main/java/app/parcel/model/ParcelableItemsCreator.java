/*
 * Reads a ParcelableItems back from a Parcel by walking field headers up to the object's end. Id 1
 * gives the Bundle, id 2 gives the Feature array, and any other id is skipped. A field that was
 * never written leaves its value null.
 */
package app.parcel.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelableItemsCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		Feature[] items = null;
		Bundle bundle = null;
		while (parcel.dataPosition() < end) {
			int field = SafeParcelReader.readHeader(parcel);
			int id = SafeParcelReader.getFieldId(field);
			if (id == 1) {
				bundle = SafeParcelReader.createBundle(parcel, field);
			} else if (id == 2) {
				items = SafeParcelReader.createTypedArray(parcel, field, Feature.CREATOR);
			} else {
				SafeParcelReader.skipUnknownField(parcel, field);
			}
		}
		// Reading must finish exactly at end, which ensureAtEnd checks before the object is built.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new ParcelableItems(bundle, items);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ParcelableItems[size];
	}
}
