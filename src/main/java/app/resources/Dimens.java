/*
 * Alias for the listWidthUnit dimension id from R.dimen.
 */
package app.resources;

import com.zalmetix.manager.R;

public final class Dimens {
    public static final int listWidthUnit = R.dimen.listWidthUnit;
}
