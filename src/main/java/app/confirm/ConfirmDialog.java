package app.confirm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.zalmetix.manager.R;

import app.dialog.DelegatingDialogFragment;

/**
 * Base for two-button confirmations. Subclasses supply the message and may replace the labels and
 * the click hooks.
 */
public abstract class ConfirmDialog extends DelegatingDialogFragment {
    @Override
    public Dialog U1(Bundle savedInstanceState) {
        final Context context = n();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.g(buildMessage());
        builder.j(getConfirmLabel(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirmed();
            }
        });
        builder.h(getCancelLabel(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onCancelled();
            }
        });

        // Both buttons reach subclasses only through onConfirmed and onCancelled. Q1() runs only
        // while those keep the base body or call super.
        return builder.a();
    }

    /**
     * Called anew each time U1 builds the dialog.
     */
    protected abstract String buildMessage();

    protected String getConfirmLabel() {
        return T(R.string.oK);
    }

    protected String getCancelLabel() {
        return T(R.string.cancel);
    }

    protected void onConfirmed() {
        Q1();
    }

    protected void onCancelled() {
        Q1();
    }
}
