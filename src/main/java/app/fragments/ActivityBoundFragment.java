package app.fragments;

import android.app.Activity;
import android.content.Context;

import com.zalmetix.decatur.object.Session;

import app.chatnotify.PinNotification;
import app.ui.base.BroadcastRouterFragment;

/**
 * Keeps the Activity passed to o0 so that hideKeyboard can use it. A non-Activity context leaves
 * it null.
 */
public abstract class ActivityBoundFragment extends BroadcastRouterFragment
{
    protected Session.ConnectStatusListenable statusListenable;

    private Activity hostActivity;

    @Override
    public void H0()
    {
        super.H0();

        hideKeyboard();
    }

    @Override
    public void M0()
    {
        super.M0();

        hideKeyboard();
    }

    /**
     * Shows a pin notification on the host activity. Does nothing until o0 has received an
     * Activity.
     */
    public void hideKeyboard()
    {
        if(hostActivity != null)
			(new PinNotification()).showPinNotification(hostActivity);
    }

    @Override
    public void o0(Context context)
    {
        super.o0 (context);

        if(context instanceof Activity)
            hostActivity = (Activity) context;
    }
}
