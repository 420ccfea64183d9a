package app.fragments;

import android.app.Activity;
import android.content.Context;

import com.zalmetix.decatur.object.Session;

import app.chatnotify.PinNotification;
import app.ui.base.BroadcastRouterFragment;

/**
 * Keeps the Activity passed to onAttach so that updatePinNotification can use it. A non-Activity context leaves
 * it null.
 */
public abstract class ActivityBoundFragment extends BroadcastRouterFragment
{
    protected Session.ConnectStatusListenable statusListenable;

    private Activity hostActivity;

    @Override
    public void onPause()
    {
        super.onPause();

        updatePinNotification();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        updatePinNotification();
    }

    /**
     * Shows or clears the pin notification on the host activity. Does nothing until onAttach has
     * received an Activity.
     */
    public void updatePinNotification()
    {
        if(hostActivity != null)
			(new PinNotification()).showPinNotification(hostActivity);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach (context);

        if(context instanceof Activity)
            hostActivity = (Activity) context;
    }
}
