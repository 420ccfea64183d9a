/*
 * Gives the MaterialCheckBox styleable array and the indices of its buttonTint and
 * useMaterialThemeColors entries.
 */
package app.ui.tint;

import com.zalmetix.manager.R;

public final class Styleables {
    public static final int checkBoxButtonTint = R.styleable.MaterialCheckBox_buttonTint;
    public static final int checkBoxUseMaterialThemeColors = R.styleable.MaterialCheckBox_useMaterialThemeColors;
    public static final int[] checkBox = R.styleable.MaterialCheckBox;
}
