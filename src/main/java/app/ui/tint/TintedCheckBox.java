/*
 * A checkbox that builds its view on a themed wrapper of the given context and reads two styled
 * attributes: an explicit button tint, applied at once, and a flag for theme-derived colors. When
 * the flag is set and no tint is present at attach time, it applies a tint list of four state sets
 * whose colors blend theme colors over the background. setUseMaterialThemeColors can switch that
 * tint on or off later; the list is built once and cached.
 */
package app.ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import app.theme.ColorStateLists;

import app.theme.ThemeContextHelper;
import app.theme.ThemeColors;

public class TintedCheckBox extends AppCompatCheckBox
{
    private final static int defStyleRes = Styles.defaultCheckBox;
    /**
     * Four state sets; the set at index i gets colors[i] in getMaterialThemeColorsTintList.
     */
    private static final int[][] enabledStateSets = new int[][] {new int[] {16842910, 16842912}, new int[] {16842910, -16842912}, new int[] {-16842910, 16842912}, new int[] {-16842910, -16842912}};
    /**
     * Built lazily on first use and reused for the life of the view.
     */
    private ColorStateList materialThemeTint;
    private boolean useMaterialThemeColors;

    public TintedCheckBox(Context context, AttributeSet attrs)
    {
        // Uses the checkbox style attribute as the default style.
        this(context, attrs, Attrs.checkboxStyle);
    }

    public TintedCheckBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // super receives the wrapped context, so getContext() below returns it, not context.
        super(ThemeContextHelper.createThemedContext(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);
        Context themedContext = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attrs, Styleables.checkBox, defStyleAttr, defStyleRes);
        // A tint given in XML is set here, so onAttachedToWindow finds a non-null tint and keeps
        // it.
        if (attributes.hasValue(Styleables.checkBoxButtonTint))
            CompoundButtonCompat.setButtonTintList(this, ColorStateLists.fromTypedArray(themedContext, attributes, Styleables.checkBoxButtonTint));
        // The flag defaults to false when the attribute is absent.
        this.useMaterialThemeColors = attributes.getBoolean(Styleables.checkBoxUseMaterialThemeColors, false);
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList()
    {
        // Theme colors are resolved only on the first call; later calls return the cached list.
        if (this.materialThemeTint == null)
        {
            int[][] states = enabledStateSets;
            int[] colors = new int[states.length];
            int checkedColor = ThemeColors.resolveViewAttr(this, Attrs.checkedColor);
            int backgroundColor = ThemeColors.resolveViewAttr(this, Attrs.backgroundColor);
            int foregroundColor = ThemeColors.resolveViewAttr(this, Attrs.foregroundColor);
            // Each color blends a theme color over the background with the given alpha: the
            // checked color at 1 for index 0, the foreground at 0.54 for index 1 and at 0.38 for
            // indices 2 and 3.
            colors[0] = ThemeColors.blendWithAlpha(backgroundColor, checkedColor, 1f);
            colors[1] = ThemeColors.blendWithAlpha(backgroundColor, foregroundColor, 0.54f);
            colors[2] = ThemeColors.blendWithAlpha(backgroundColor, foregroundColor, 0.38f);
            colors[3] = ThemeColors.blendWithAlpha(backgroundColor, foregroundColor, 0.38f);
            this.materialThemeTint = new ColorStateList(states, colors);
        }
        return this.materialThemeTint;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Skipped whenever getButtonTintList(this) returns non-null, so it never replaces that value.
        if ((this.useMaterialThemeColors) && (CompoundButtonCompat.getButtonTintList(this) == null))
            setUseMaterialThemeColors(true);
    }

    public void setUseMaterialThemeColors(boolean useThemeColors)
    {
        this.useMaterialThemeColors = useThemeColors;
        ColorStateList tint;
        if (useThemeColors)
            tint = getMaterialThemeColorsTintList();
        else
            tint = null;
        // Passing false sets a null tint, clearing any tint, including one set from XML.
        CompoundButtonCompat.setButtonTintList(this, tint);
    }
}
