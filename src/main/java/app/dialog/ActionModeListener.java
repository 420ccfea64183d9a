/*
 * Redeclares the three action-mode callbacks of AppCompatCallback so that DelegatingDialog can
 * serve as its own delegate's callback.
 */
package app.dialog;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.view.ActionMode;

public interface ActionModeListener extends AppCompatCallback {
    public void onSupportActionModeStarted(ActionMode mode);
    public void onSupportActionModeFinished(ActionMode mode);
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback mode);
}
