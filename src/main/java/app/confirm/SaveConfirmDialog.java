/*
 * Builds its message from one fixed string and relabels the positive button with the save string.
 * Both answers go to the target fragment's onActivityResult with its target request code,
 * RESULT_OK or RESULT_CANCELED, and an Intent whose extras are the arguments when there are any.
 */
package app.confirm;

import android.app.Activity;
import android.content.Intent;

import com.zalmetix.manager.R;

public class SaveConfirmDialog extends ConfirmDialog {
    @Override
    protected String buildMessage() {
        return getString(R.string.toSaveYourChangesTheAppWillNeedToRestartAreYouSure);
    }

    @Override
    protected String getConfirmLabel() {
        return getString(R.string.save);
    }

    @Override
    protected void onConfirmed() {
        Intent outIntent = new Intent();
        if (getArguments() != null) {
            outIntent.putExtras(getArguments());
        }
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, outIntent);
    }

    @Override
    protected void onCancelled() {
        Intent outIntent = new Intent();
        if (getArguments() != null) {
            outIntent.putExtras(getArguments());
        }
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, outIntent);
    }
}
