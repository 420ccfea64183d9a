/*
 * Carries a Bundle and an array of Feature values across a Parcel. writeToParcel frames both as
 * optional fields 1 and 2 through ParcelWriter, and ParcelableItemsCreator reads them back by the
 * same ids.
 */
package app.parcel.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.codec.ParcelWriter;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableItems extends AbstractSafeParcelable {

	public static final Parcelable.Creator<ParcelableItems> CREATOR = new ParcelableItemsCreator();

	Bundle bundle;
	Feature[] items;

	public ParcelableItems() {
	}

	ParcelableItems(Bundle bundle, Feature[] items) {
		this.bundle = bundle;
		this.items = items;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// Both fields are written between beginHeader and endHeader so the frame size covers them;
		// a null field is left out entirely.
		int header = ParcelWriter.beginHeader(parcel);
		ParcelWriter.writeBundle(parcel, 1, bundle, false);
		ParcelWriter.writeArray(parcel, 2, items, flags, false);
		ParcelWriter.endHeader(parcel, header);
	}
}
