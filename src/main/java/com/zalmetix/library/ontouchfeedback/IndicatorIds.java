/*
 * View resource id of the touch feedback indicator.
 */
package com.zalmetix.library.ontouchfeedback;

import com.zalmetix.manager.R;

public final class IndicatorIds {
    public static final int INDICATOR = R.id.indicator;
}
