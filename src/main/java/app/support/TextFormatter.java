package app.support;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class TextFormatter {

    /**
     * Wraps the chat text in a Spannable that ChatAdapter shows as is. A null text gives an empty
     * Spannable.
     */
    public static Spannable format(Context context, String text) {
        return new SpannableString(text == null ? "" : text);
    }
}
