/*
 * Drawable resource ids for the left and right indicators, each with a frame and a background.
 */
package com.zalmetix.library.ontouchfeedback;

import com.zalmetix.manager.R;

public final class DrawableIds {
    public static final int LEFT_FRAME = R.drawable.indicator_left_frame;
    public static final int LEFT_BACKGROUND = R.drawable.indicator_left_background;
    public static final int RIGHT_FRAME = R.drawable.indicator_right_frame;
    public static final int RIGHT_BACKGROUND = R.drawable.indicator_right_background;
}
