/*
 * Names the Material Components checkbox widget style used as the default.
 */
package app.ui.tint;

import com.zalmetix.manager.R;

public final class Styles {
    public static final int defaultCheckBox = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
}
