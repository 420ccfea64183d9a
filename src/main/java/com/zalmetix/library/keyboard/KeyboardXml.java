/*
 * XML resource ids of the normal and shifted keyboard definitions.
 */
package com.zalmetix.library.keyboard;

import com.zalmetix.manager.R;

public final class KeyboardXml {
    public static final int NORMAL = R.xml.keyboard_normal;
    public static final int SHIFT = R.xml.keyboard_shift;
}
