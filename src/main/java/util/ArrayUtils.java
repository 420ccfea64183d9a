package util;

import com.google.android.gms.common.internal.Objects;

public final class ArrayUtils {

    /**
     * contains
     *
     * @return true if there is a match.
     */
    public static <T> boolean contains(final T[] collection, final T val) {
        int index = -1;
        // A null array is treated as empty, so the result is false.
        for (int i = 0; i<(collection == null ? 0 : collection.length); i++) {
            if (Objects.equal(collection[i], val)) {
                index = i;
                break;
            }
        }
        return index >= 0;
    }
}
