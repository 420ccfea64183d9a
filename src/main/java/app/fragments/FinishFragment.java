package app.fragments;

import app.ui.base.PermissionFragment;
import feedback.DualPaneLauncher;

public class FinishFragment extends PermissionFragment
{
    /**
     * Runs once the permission is granted: the dual pane is opened from r1(), then r1() is
     * finished.
     */
    @Override
    protected void onPermissionGranted()
    {
        DualPaneLauncher.openDualPane(r1());
        r1().finish();
    }
}
