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

/**
 * Checkbox that can tint its button from resolved theme colors instead of an explicit tint.
 */
public class TintedCheckBox extends AppCompatCheckBox
{
    private final static int defStyleRes = Styles.defaultCheckBox;
    /**
     * The four state sets are matched index by index to the colors built in
     * getMaterialThemeColorsTintList. Keep the two in step.
     */
    private static final int[][] enabledStateSets = new int[][] {new int[] {16842910, 16842912}, new int[] {16842910, -16842912}, new int[] {-16842910, 16842912}, new int[] {-16842910, -16842912}};
    private ColorStateList materialThemeTint;
    private boolean useMaterialThemeColors;

    public TintedCheckBox(Context paramContext, AttributeSet paramAttributeSet)
    {
        this(paramContext, paramAttributeSet, Attrs.checkboxStyle);
    }

    public TintedCheckBox(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        // super receives the wrapped context, so getContext() below returns it, not paramContext.
        super(ThemeContextHelper.createThemedContext(paramContext, paramAttributeSet, paramInt, defStyleRes), paramAttributeSet, paramInt);
        Context localContext = getContext();
        TypedArray localTypedArray = ThemeEnforcement.obtainStyledAttributes(localContext, paramAttributeSet, Styleables.checkBox, paramInt, defStyleRes);
        if (localTypedArray.hasValue(Styleables.checkBoxButtonTint))
            CompoundButtonCompat.setButtonTintList(this, ColorStateLists.fromTypedArray(localContext, localTypedArray, Styleables.checkBoxButtonTint));
        // Only stored here. The theme colors are applied later in onAttachedToWindow.
        this.useMaterialThemeColors = localTypedArray.getBoolean(Styleables.checkBoxUseMaterialThemeColors, false);
        // Recycled after the last read. The typed array must not be used after this.
        localTypedArray.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList()
    {
        // Built once and cached. Theme attributes are not re-read on later calls.
        if (this.materialThemeTint == null)
        {
            int[][] arrayOfInt = enabledStateSets;
            int[] arrayOfInt1 = new int[arrayOfInt.length];
            int j = ThemeColors.resolveViewAttr(this, Attrs.checkedColor);
            int k = ThemeColors.resolveViewAttr(this, Attrs.backgroundColor);
            int i = ThemeColors.resolveViewAttr(this, Attrs.foregroundColor);
            // Index 0 uses the checked color at alpha 1. Index 1 uses the foreground at 0.54.
            // Indices 2 and 3 both use the foreground at 0.38.
            arrayOfInt1[0] = ThemeColors.blendWithAlpha(k, j, 1f);
            arrayOfInt1[1] = ThemeColors.blendWithAlpha(k, i, 0.54f);
            arrayOfInt1[2] = ThemeColors.blendWithAlpha(k, i, 0.38f);
            arrayOfInt1[3] = ThemeColors.blendWithAlpha(k, i, 0.38f);
            this.materialThemeTint = new ColorStateList(arrayOfInt, arrayOfInt1);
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

    public void setUseMaterialThemeColors(boolean paramBoolean)
    {
        this.useMaterialThemeColors = paramBoolean;
        ColorStateList localColorStateList;
        if (paramBoolean)
            localColorStateList = getMaterialThemeColorsTintList();
        else
            localColorStateList = null;
        // A false value passes null here, not the tint read in the constructor.
        CompoundButtonCompat.setButtonTintList(this, localColorStateList);
    }
}
