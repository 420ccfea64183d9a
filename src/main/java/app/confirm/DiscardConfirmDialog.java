package app.confirm;

import android.app.Activity;
import android.content.Intent;

import com.zalmetix.manager.R;

/**
 * Keeps the default OK label. Both answers go to the target fragment's onActivityResult with its request code and RESULT_OK or RESULT_CANCELED.
 */
public class DiscardConfirmDialog extends ConfirmDialog {
    @Override
    protected String buildMessage() {
        return getString(R.string.ifYouContinueAllOfYourChangesWillBeLostAreYouSure);
    }

    @Override
    protected void onConfirmed() {
        // Copies the bundle extras into the result. A missing bundle yields an empty Intent.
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
