/*
 * Alias for the scrimColor resource id from R.color.
 */
package app.resources;

import com.zalmetix.manager.R;

public final class ColorIds {
    public static final int scrimColor = R.color.scrimColor;
}
