/*
 * Gives theme attribute ids from the generated resource class shorter names.
 */
package app.theme;

import com.zalmetix.manager.R;

public final class ThemeAttrs {
    public static final int MATERIAL_THEME_OVERLAY = R.attr.materialThemeOverlay;
    public static final int THEME = R.attr.theme;
}
