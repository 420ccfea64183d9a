/*
 * Exposes the keyboard fragment's layout resource id under a shorter name.
 */
package app.ui.keyboard;

import com.zalmetix.manager.R;

public final class KeyboardLayout {
    public static final int keyboard = R.layout.fragment_keyboard;
}
