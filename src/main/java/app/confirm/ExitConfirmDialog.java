/*
 * Shows a fixed message with an exit-labelled button. On confirm it notifies the host activity
 * only if that activity implements ExitListener, and otherwise does nothing. Cancel keeps the base
 * dismissal.
 */
package app.confirm;

import androidx.fragment.app.FragmentActivity;

import com.zalmetix.manager.R;

public class ExitConfirmDialog extends ConfirmDialog {
    @Override
    protected String buildMessage() {
        return getString(R.string.ifYouExitAllOfYourCurrentlyOpenSessionsWillBeClosedAreYouSure);
    }

    @Override
    protected String getConfirmLabel() {
        return getString(R.string.exit);
    }

    @Override
    protected void onConfirmed() {
        FragmentActivity listenerCandidate = getActivity();
        if (listenerCandidate instanceof ExitListener) {
            ((ExitListener) listenerCandidate).onExitConfirmed();
        }
    }

    public interface ExitListener {
        void onExitConfirmed();
    }
}
