package app.support;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils {

    /**
     * Anchored to the activity's content view; the caller adds an action and shows it.
     */
    public static Snackbar make(Activity activity, CharSequence text, int duration) {
        return Snackbar.make(activity.findViewById(android.R.id.content), text, duration);
    }
}
