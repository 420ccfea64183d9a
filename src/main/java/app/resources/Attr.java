/*
 * Alias for the dialogTheme attribute id from R.attr.
 */
package app.resources;

import com.zalmetix.manager.R;

public final class Attr {
    public static final int dialogTheme = R.attr.dialogTheme;
}
