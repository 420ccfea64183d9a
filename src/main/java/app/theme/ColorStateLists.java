package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import com.google.android.material.resources.MaterialResources;

public final class ColorStateLists {
    /**
     * The colour state list at index of the typed array: a colour or a colour state list resource.
     */
    public static ColorStateList fromTypedArray(Context context, TypedArray attributes, int index) {
        return MaterialResources.getColorStateList(context, attributes, index);
    }
}
