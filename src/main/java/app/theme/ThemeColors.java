/*
 * Static helpers that resolve theme color attributes through Material's attribute lookup and blend
 * colors with ColorUtils. Some resolve methods throw when an attribute is missing, while others
 * return a given fallback color. blendWithAlpha scales the overlay's alpha before compositing it
 * over the background, and blendViewColors chains resolving and blending for a view.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import com.google.android.material.resources.MaterialAttributes;

public class ThemeColors {
  public static int resolveAttrData(Context context, int attrResId, int fallbackColor) {
    TypedValue typedValue = MaterialAttributes.resolve(context, attrResId);
    // A null result means the attribute did not resolve, so the fallback color is returned
    // instead.
    if (typedValue != null) {
      return typedValue.data;
    }
    return fallbackColor;
  }

  public static int resolveAttrOrThrow(Context context, int attrResId, String componentName) {
    return MaterialAttributes.resolveOrThrow(context, attrResId, componentName);
  }

  public static int resolveViewAttr(View view, int attrResId) {
    return MaterialAttributes.resolveOrThrow(view, attrResId);
  }

  public static int resolveViewAttrOrDefault(View view, int attrResId, int fallbackColor) {
    return resolveAttrData(view.getContext(), attrResId, fallbackColor);
  }

  public static int blendOver(int backgroundColor, int overlayColor) {
    // compositeColors takes the foreground first, so the overlay is drawn over the background.
    return ColorUtils.compositeColors(overlayColor, backgroundColor);
  }

  public static int blendWithAlpha(int backgroundColor, int overlayColor, float strength) {
    // An overlay alpha of 200 at strength 0.5 becomes 100. Strength 1 keeps the alpha, and
    // strength 0 leaves the background unchanged.
    int effectiveAlpha = Math.round(Color.alpha(overlayColor) * strength);
    int scaledOverlay = ColorUtils.setAlphaComponent(overlayColor, effectiveAlpha);
    return blendOver(backgroundColor, scaledOverlay);
  }

  public static int blendViewColors(View view, int backgroundAttrResId, int overlayAttrResId, float strength) {
    int backgroundColor = resolveViewAttr(view, backgroundAttrResId);
    int overlayColor = resolveViewAttr(view, overlayAttrResId);
    return blendWithAlpha(backgroundColor, overlayColor, strength);
  }
}
