package app.fragments;

import app.ui.base.PermissionFragment;
import feedback.DualPaneLauncher;

public class FinishFragment extends PermissionFragment
{
    /**
     * Runs once the permission is granted: the dual pane is opened from requireActivity(), then it is
     * finished.
     */
    @Override
    protected void onPermissionGranted()
    {
        DualPaneLauncher.openDualPane(requireActivity());
        requireActivity().finish();
    }
}
