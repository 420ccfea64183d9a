/*
 * Exposes the keyboard height dimension resource to the keyboard package.
 */
package com.zalmetix.library.keyboard;

import com.zalmetix.manager.R;

public final class DimenIds {
    public static final int KEYBOARD_HEIGHT = R.dimen.keyboardHeight;
}
