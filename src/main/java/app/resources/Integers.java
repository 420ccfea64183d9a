/*
 * Aliases for two integer resource ids from R.integer.
 */
package app.resources;

import com.zalmetix.manager.R;

public final class Integers {
    public static final int minValue = R.integer.minValue;
    public static final int maxValue = R.integer.maxValue;
}
