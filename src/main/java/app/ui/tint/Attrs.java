/*
 * Names theme attributes for tinting: checked is colorControlActivated, background colorSurface,
 * foreground colorOnSurface.
 */
package app.ui.tint;

import com.zalmetix.manager.R;

public final class Attrs {
    public static final int checkboxStyle = R.attr.checkboxStyle;
    public static final int checkedColor = R.attr.colorControlActivated;
    public static final int backgroundColor = R.attr.colorSurface;
    public static final int foregroundColor = R.attr.colorOnSurface;
}
