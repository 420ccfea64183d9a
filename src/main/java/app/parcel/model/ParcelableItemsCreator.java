package app.parcel.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.codec.ParcelReader;
import common.ItemInfo;

public final class ParcelableItemsCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelReader.readObjectHeader(parcel);
		// Both stay null when their field is absent, which is how the writer encodes a null value.
		ItemInfo[] items = null;
		Bundle bundle = null;
		while (parcel.dataPosition() < end) {
			int field = ParcelReader.readFieldHeader(parcel);
			int id = ParcelReader.getFieldId(field);
			if (id == 1) {
				bundle = ParcelReader.readBundle(parcel, field);
			} else if (id == 2) {
				items = ParcelReader.readTypedArray(parcel, field, ItemInfo.CREATOR);
			} else {
				// Ids other than 1 and 2 are skipped. A repeated id keeps the last value read.
				ParcelReader.skipField(parcel, field);
			}
		}
		ParcelReader.ensureAtEnd(parcel, end);
		return new ParcelableItems(bundle, items);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ParcelableItems[size];
	}
}
