package app.dialog;

import actionmode.Mode;

/**
 * Hooks a dialog implements to hear of support action modes starting and finishing.
 */
public interface ActionModeListener {
    public void onSupportActionModeStarted(Mode mode);
    public void onSupportActionModeFinished(Mode mode);
    public Mode onWindowStartingSupportActionMode(Mode.Callback mode);
}
