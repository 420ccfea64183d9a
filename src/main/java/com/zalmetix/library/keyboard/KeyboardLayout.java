/*
 * Layout resource ids for the keyboard component and its testing activity.
 */
package com.zalmetix.library.keyboard;

import com.zalmetix.manager.R;

public final class KeyboardLayout {
    public static final int KEYBOARD_LAYOUT = R.layout.component_keyboard;
    public static final int KEYBOARD_TESTING = R.layout.activity_keyboard_testing;
}
