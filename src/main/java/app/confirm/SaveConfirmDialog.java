package app.confirm;

import android.app.Activity;
import android.content.Intent;

import com.zalmetix.manager.R;

/**
 * Same result protocol as DiscardConfirmDialog, with a Save label. RESULT_OK means the restart in
 * the message was accepted.
 */
public class SaveConfirmDialog extends ConfirmDialog {
    @Override
    protected String buildMessage() {
        return T(R.string.toSaveYourChangesTheAppWillNeedToRestartAreYouSure);
    }

    @Override
    protected String getConfirmLabel() {
        return T(R.string.save);
    }

    @Override
    protected void onConfirmed() {
        // Extras are copied so the receiver sees what it sent. A missing bundle yields an empty
        // Intent.
        Intent outIntent = new Intent();
        if (s() != null) {
            outIntent.putExtras(s());
        }
        V().m0(W(), Activity.RESULT_OK, outIntent);
    }

    @Override
    protected void onCancelled() {
        Intent outIntent = new Intent();
        if (s() != null) {
            outIntent.putExtras(s());
        }
        V().m0(W(), Activity.RESULT_CANCELED, outIntent);
    }
}
