/*
 * Turns a widget broadcast into an activity launch. onReceive reads optional activity and action
 * names from the broadcast extras and hands them to launchTarget, which waits for
 * ActivityInitializer, with NativeService, before it builds and starts the intent. The target is
 * the named class when one is given, otherwise a dual-pane or single-pane activity chosen by
 * screen size. The action string is chosen by screen size whichever activity was picked.
 */
package app.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.fragments.ClientListFragment;
import app.fragments.MainMenuFragment;
import app.init.ActivityInitializer;
import app.support.ActivityUtils;
import app.support.BundleArgs;

import com.zalmetix.decatur.log.Log;
import com.zalmetix.library.common.activity.LoggingSinglePaneActivity;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.service.NativeService;

public class WidgetLaunchReceiver extends BroadcastReceiver {
    private void launchTarget(final Context context, final Intent sourceIntent, final String activityName, final String actionName) {
        ActivityInitializer.launchWhenInitialized(context, new ActivityInitializer.Callback(){

            @Override
            public void run() {
                Intent intent;
                if (activityName != null && !activityName.equals("")) {
                    try {
                        intent = new Intent(context, Class.forName(activityName));
                    }
                    catch (ClassNotFoundException e) {
                        // A class name that cannot be loaded is logged, and nothing is launched.
                        Log.e(e);
                        return;
                    }
                } else if (ActivityUtils.isLargeScreenLayout(context.getResources().getConfiguration())) {
                    intent = new Intent(context, ManagerDualPaneExtentionActivity.class);
                } else {
                    intent = new Intent(context, LoggingSinglePaneActivity.class);
                }
                // Large screens get a pipe-joined pair starting with MainMenuFragment, small
                // screens a single name; for example a large screen with no action name gives
                // app.fragments.MainMenuFragment|app.fragments.ClientListFragment.
                String action = ActivityUtils.isLargeScreenLayout(context.getResources().getConfiguration()) ? (actionName != null && !actionName.equals("") ? MainMenuFragment.class.getCanonicalName() + "|" + actionName : MainMenuFragment.class.getCanonicalName() + "|" + ClientListFragment.class.getCanonicalName()) : (actionName != null && !actionName.equals("") ? actionName : MainMenuFragment.class.getCanonicalName());
                intent.setAction(action);
                // Every extra of the broadcast, including the activity and action names, is passed
                // on to the launched activity.
                intent.putExtras(sourceIntent.getExtras());
                // Starting an activity from a non-Activity context such as a receiver's needs
                // FLAG_ACTIVITY_NEW_TASK; setFlags also replaces any other flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, NativeService.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.getResultCode() == Activity.RESULT_CANCELED) return;
        String activityName = BundleArgs.getActivity(intent.getExtras());
        String actionName = BundleArgs.getAction(intent.getExtras());
        this.launchTarget(context, intent, activityName, actionName);
    }
}
