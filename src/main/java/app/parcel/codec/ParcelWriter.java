/*
 * Writes values into a Parcel as tagged fields, each led by a header int whose low 16 bits hold
 * the field id. Fixed-size values carry their size in the header's high 16 bits. Variable-size
 * values set all the high bits and reserve a separate size int as 0, which fillSize fills in once
 * the payload is written. An object is framed by beginHeader and endHeader, with all its fields
 * written between them. Frames can nest because each one remembers its own reserved slot.
 */
package app.parcel.codec;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Class for writing out an object into a Parcel.
 */
public class ParcelWriter {

	public static int beginHeader(Parcel parcel) {
		// 20293 is written as the field id of the object frame. The returned position is where the
		// object's payload begins, and it must be passed to endHeader.
		return writeSizePlaceholder(parcel, 20293);
	}

	public static void endHeader(Parcel parcel, int position) {
		fillSize(parcel, position);
	}

	public static void writeBoolean(Parcel parcel, int field, boolean value) {
		writeHeaderWithSize(parcel, field, 4);
		parcel.writeInt(value ? 1 : 0);
	}

	public static void writeBundle(Parcel parcel, int field, Bundle value, boolean isRequire) {
		// A null value writes nothing unless isRequire is set. In that case a zero-size header is
		// written, so the field is present but empty; every nullable writer here follows the same
		// rule.
		if (value == null) {
			if (isRequire) {
				writeHeaderWithSize(parcel, field, 0);
			}
		} else {
			int position = writeSizePlaceholder(parcel, field);
			parcel.writeBundle(value);
			fillSize(parcel, position);
		}
	}

	public static void writeBinder(Parcel parcel, int field, IBinder value, boolean isRequire) {
		if (value == null) {
			if (isRequire) {
				writeHeaderWithSize(parcel, field, 0);
			}
		} else {
			int position = writeSizePlaceholder(parcel, field);
			parcel.writeStrongBinder(value);
			fillSize(parcel, position);
		}
	}

	public static void writeInt(Parcel parcel, int field, int value) {
		writeHeaderWithSize(parcel, field, 4);
		parcel.writeInt(value);
	}

	public static void writeLong(Parcel parcel, int field, long value) {
		writeHeaderWithSize(parcel, field, 8);
		parcel.writeLong(value);
	}

	public static void writeParcelable(Parcel parcel, int field, Parcelable value, int flag, boolean isRequire) {
		if (value == null) {
			if (isRequire) {
				writeHeaderWithSize(parcel, field, 0);
			}
		} else {
			int position = writeSizePlaceholder(parcel, field);
			value.writeToParcel(parcel, flag);
			fillSize(parcel, position);
		}
	}

	public static void writeString(Parcel parcel, int field, String value, boolean isRequire) {
		if (value == null) {
			if (isRequire) {
				writeHeaderWithSize(parcel, field, 0);
			}
		} else {
			int position = writeSizePlaceholder(parcel, field);
			parcel.writeString(value);
			fillSize(parcel, position);
		}
	}

	public static <T extends Parcelable> void writeArray(Parcel parcel, int field, T[] values, int flags, boolean isRequire) {
		if (values == null) {
			if (isRequire) {
				writeHeaderWithSize(parcel, field, 0);
			}
		} else {
			int position = writeSizePlaceholder(parcel, field);
			int count = values.length;
			parcel.writeInt(count);
			for (int i = 0; i < count; i++) {
				T value = values[i];
				if (value == null) {
					parcel.writeInt(0);
				} else {
					writeParcelableElement(parcel, value, flags);
				}
			}
			fillSize(parcel, position);
		}
	}

	public static <T extends Parcelable> void writeList(Parcel parcel, int field, List<T> value, boolean isRequire) {
		if (value == null) {
			if (isRequire) {
				writeHeaderWithSize(parcel, field, 0);
			}
		} else {
			int position = writeSizePlaceholder(parcel, field);
			int count = value.size();
			parcel.writeInt(count);
			for (int i = 0; i < count; i++) {
				Parcelable parcelable = value.get(i);
				if (parcelable == null) {
					parcel.writeInt(0);
				} else {
					writeParcelableElement(parcel, parcelable, 0);
				}
			}
			fillSize(parcel, position);
		}
	}

	private static int writeSizePlaceholder(Parcel parcel, int field) {
		// -65536 is 0xFFFF0000, so the OR keeps the field id in the low 16 bits and sets all high
		// bits. This marks that the size follows as its own int, written as 0 here until fillSize
		// replaces it.
		parcel.writeInt(-65536 | field);
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	private static <T extends Parcelable> void writeParcelableElement(Parcel parcel, T element, int flags) {
		int position = parcel.dataPosition();
		// The 1 only reserves an int slot. After the element is written, that slot is overwritten
		// with the element's byte length, so each element reads as a length followed by its data.
		parcel.writeInt(1);
		int start = parcel.dataPosition();
		element.writeToParcel(parcel, flags);
		int end = parcel.dataPosition();
		parcel.setDataPosition(position);
		parcel.writeInt(end - start);
		parcel.setDataPosition(end);
	}

	private static void fillSize(Parcel parcel, int start) {
		int end = parcel.dataPosition();
		// start is the position just after the reserved size int, so start - 4 addresses that int.
		// The cursor then goes back to end so later writes append. Example: a payload from 100 to
		// 124 writes 24 at 96.
		parcel.setDataPosition(start - 4);
		parcel.writeInt(end - start);
		parcel.setDataPosition(end);
	}

	private static void writeHeaderWithSize(Parcel parcel, int field, int size) {
		// Sizes below 65535 fit in the high 16 bits. For example, writeInt on field 3 gives 3 | (4
		// << 16) = 262147; larger sizes use the separate size int instead.
		if (size >= 65535) {
			parcel.writeInt(-65536 | field);
			parcel.writeInt(size);
		} else {
			parcel.writeInt(field | (size << 16));
		}
	}
}
