package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

public class DelegatingDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme() gives the theme. A value of 0 falls back to dialogTheme inside DelegatingDialog.
        return new DelegatingDialog(getContext(), getTheme());
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        if (dialog instanceof DelegatingDialog) {
            // If the dialog is a DelegatingDialog, we'll handle it
            final DelegatingDialog delegatingDialog = (DelegatingDialog) dialog;
            // For a DelegatingDialog super.setupDialog is never called, so only these changes
            // apply. Other style values change nothing.
            switch (style) {
                case STYLE_NO_INPUT:
                    dialog.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    // fall through...
                case STYLE_NO_FRAME:
                case STYLE_NO_TITLE:
                    // The title is dropped through the delegate, not requestWindowFeature. This
                    // covers all three styles via the fall-through.
                    delegatingDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            }
        } else {
            // Else, we'll pass it through to the super class
            super.setupDialog(dialog, style);
        }
    }
}
