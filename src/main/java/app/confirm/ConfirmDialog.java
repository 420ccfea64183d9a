/*
 * Builds a two-button alert dialog whose message and button labels come from hooks that subclasses
 * override, and routes the positive button to onConfirmed and the negative one to onCancelled.
 * Only buildMessage must be supplied. The labels default to the OK and cancel strings, and both
 * handlers default to dismissing the dialog.
 */
package app.confirm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.zalmetix.manager.R;

import app.dialog.DelegatingDialogFragment;

public abstract class ConfirmDialog extends DelegatingDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity supplies the builder's context, so it is read at the moment the dialog
        // is built.
        final Context context = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(buildMessage());
        builder.setPositiveButton(getConfirmLabel(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirmed();
            }
        });
        builder.setNegativeButton(getCancelLabel(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onCancelled();
            }
        });

        // Both buttons reach subclasses only through onConfirmed and onCancelled. dismiss() runs only
        // while those keep the base body or call super.
        return builder.create();
    }

    /**
     * Called anew each time onCreateDialog builds the dialog.
     */
    protected abstract String buildMessage();

    /**
     * Override to change the positive button text. It is read each time onCreateDialog runs, like
     * the message.
     */
    protected String getConfirmLabel() {
        return getString(R.string.oK);
    }

    protected String getCancelLabel() {
        return getString(R.string.cancel);
    }

    protected void onConfirmed() {
        dismiss();
    }

    protected void onCancelled() {
        dismiss();
    }
}
