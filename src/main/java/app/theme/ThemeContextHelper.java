package app.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeContextHelper {
    private static final int[] styleAttrs = new int[] { ThemeAttrs.MATERIAL_THEME_OVERLAY };
    private static final int[] themeAttrs = new int[] { android.R.attr.theme, ThemeAttrs.THEME};

    /**
     * android:theme wins over the app's theme attribute. The result is 0 when neither is set.
     */
    private static int getThemeResourceId(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        int baseThemeId = a.getResourceId(0, 0);
        int themeId = a.getResourceId(1, 0);
        a.recycle();

        if (baseThemeId != 0) {
            return baseThemeId;
        } else {
            return themeId;
        }
    }

    private static int getStyleResourceId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        int styleId = a.getResourceId(0, 0);
        a.recycle();
        return styleId;
    }

    /**
     * Returns the given context unchanged when no style resolves, or when it is already a wrapper
     * for the same style, so wrappers are not nested.
     */
    public static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int styleId = getStyleResourceId(context, attrs, defStyleAttr, defStyleRes);
        boolean skip = false;
        if (context instanceof ContextThemeWrapper) {
            if (((ContextThemeWrapper) context).getThemeResId() == styleId) {
                skip = true;
            }
        }

        if (styleId == 0 || skip) {
            return context;
        }

        Context themedContext = new ContextThemeWrapper(context, styleId);

        // Read from the original context's attributes and applied with force, so its values
        // override those from styleId.
        int themeId = getThemeResourceId(context, attrs);

        if (themeId != 0) {
            Resources.Theme theme = themedContext.getTheme();
            theme.applyStyle(themeId, true/*force*/);
        }

        return themedContext;
    }
}
