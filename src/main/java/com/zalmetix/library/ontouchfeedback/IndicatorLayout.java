/*
 * Layout resource id of the indicator test activity.
 */
package com.zalmetix.library.ontouchfeedback;

import com.zalmetix.manager.R;

public final class IndicatorLayout {
    public static final int LAYOUT = R.layout.activity_indicator_test;
}
