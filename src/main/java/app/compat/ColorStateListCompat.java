/*
 * Resolves color state lists with a version split: from Android M the framework resolves them,
 * below it this class inflates them itself and caches the results. Entries are cached per Context
 * and resource id, each tagged with the Configuration in force when cached; a lookup under a
 * different configuration discards the entry so it is rebuilt. Resources holding a plain color, or
 * failing to inflate, fall back to ContextCompat. cacheLock guards every cache access.
 */
package app.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

/**
 * Suppresses lint for restricted library APIs such as ResourceManagerInternal.
 */
@SuppressLint("RestrictedAPI")
public final class ColorStateListCompat {

    private static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();

    /**
     * Weak keys let a Context be garbage-collected without this cache holding it.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListEntry>>
            colorCache = new WeakHashMap<>(0);

    /**
     * WeakHashMap and SparseArray are not synchronised, so adds and lookups share this lock.
     */
    private static final Object cacheLock = new Object();

    private static class ColorStateListEntry {
        final ColorStateList colors;
        final Configuration configuration;

        ColorStateListEntry(ColorStateList colors,
                            Configuration config) {
            this.colors = colors;
            this.configuration = config;
        }
    }

    private static void addToCache(Context context, int resId,
                                   ColorStateList value) {
        synchronized (cacheLock) {
            SparseArray<ColorStateListEntry> entries = colorCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorCache.put(context, entries);
            }
            // Stores the configuration at caching time so later lookups can detect theme or
            // configuration changes.
            entries.append(resId, new ColorStateListEntry(value, context.getResources().getConfiguration()));
        }
    }

    /**
     * Returns null on a miss or a configuration mismatch; a mismatched entry is also removed, so
     * the caller inflates afresh.
     */
    private static ColorStateList getCachedColorStateList(Context context, final int resId) {
        synchronized (cacheLock) {
            final SparseArray<ColorStateListEntry> entries = colorCache.get(context);
            if (entries != null && entries.size() > 0) {
                final ColorStateListEntry entry = entries.get(resId);
                if (entry != null) {
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        // If the Configuration matches, we can return the cached entry
                        return entry.colors;
                    } else {
                        // Configuration not the same, remove the entry
                        entries.remove(resId);
                    }
                }
            }
            return null;
        }
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        }
        ColorStateList csl = getCachedColorStateList(context, resId);
        if (csl != null) {
            return csl;
        }
        csl = inflateColorStateList(context, resId);
        if (csl != null) {
            addToCache(context, resId, csl);
            return csl;
        }
        // Reached for plain colors and failed inflations, which are never cached here.
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }


    /**
     * Reuses one TypedValue per thread instead of allocating per lookup.
     */
    private static TypedValue getTypedValue() {
        TypedValue tv = tempTypedValue.get();
        if (tv == null) {
            tv = new TypedValue();
            tempTypedValue.set(tv);
        }
        return tv;
    }

    private static ColorStateList inflateColorStateList(Context context, int resId) {
        if (isColorInt(context, resId)) {
            // Plain color values are not inflated here
            return null;
        }
        final Resources r = context.getResources();
        final XmlResourceParser xml = r.getXml(resId);
        try {
            return ColorStateListInflaterCompat.createFromXml(r, xml, context.getTheme());
        } catch (Exception e) {
            android.util.Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            // Closes the parser whether inflation succeeds or fails.
            xml.close();
        }
    }

    /**
     * Checks whether the given resource ID holds a plain color value rather than a ColorStateList.
     *
     * @param context value used to access the resource
     * @param resId   value associated to a color specific resource
     * @return true when the resource is a plain color value.
     */
    private static boolean isColorInt(Context context, int resId) {
        final Resources r = context.getResources();
        final TypedValue value = getTypedValue();
        // Passing true resolves references, so a color that refers to another color reports the
        // final value's type.
        r.getValue(resId, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }
}
