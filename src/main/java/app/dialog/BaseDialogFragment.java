package app.dialog;

import androidx.fragment.app.FragmentActivity;

/**
 * Dialog fragment base that names its activity the way the screens do.
 */
public class BaseDialogFragment extends DelegatingDialogFragment {

    public FragmentActivity getHostActivity() {
        return getActivity();
    }
}
