/*
 * View resource ids used by the keyboard: fragment container, keyboard view, primary and secondary
 * panels.
 */
package com.zalmetix.library.keyboard;

import com.zalmetix.manager.R;

public final class ViewIds {
    public static final int FRAGMENT_CONTAINER = R.id.keyboardFragmentContainer;
    public static final int KEYBOARD_VIEW = R.id.keyboardView;
    public static final int PRIMARY_PANEL = R.id.primaryPanel;
    public static final int SECONDARY_PANEL = R.id.secondaryPanel;
}
