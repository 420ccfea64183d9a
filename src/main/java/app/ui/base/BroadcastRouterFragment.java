package app.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import app.base.BaseActivity;
import app.support.BundleArgs;

import com.zalmetix.decatur.log.Log;
import com.zalmetix.library.common.activity.DialogActivity;
import com.zalmetix.library.common.activity.DialogActivityNonDismissable;

/**
 * Routes in-app ordered broadcasts to the resumed fragment; if no fragment handles one, the
 * launcher activity is started and the intent is replayed from pendingIntent.
 */
public abstract class BroadcastRouterFragment extends SlidingDrawerFragment {

    private static String broadcastAction = "ORDERED_BROADCAST_RECEIVER";
    /**
     * Static so it outlives the activity started by launchMainActivity; the next
     * BroadcastRouterFragment to resume consumes it.
     */
    public static Intent pendingIntent;

    /**
     * Volatile because the main thread writes it and the dialog thread in handleOrderedIntent
     * polls it.
     */
    private volatile boolean layoutFinished;

    private BroadcastReceiver orderedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String activity = BundleArgs.getActivity(intent.getExtras());
            String action = BundleArgs.getAction(intent.getExtras());
            boolean restart = BundleArgs.isRestart(intent.getExtras());

            if (handleOrderedIntent(intent, activity, action, restart)) {
                // Cancelling the result tells the final receiver that a fragment handled the
                // intent, and aborting stops lower-priority receivers.
                setResultCode(Activity.RESULT_CANCELED);
                abortBroadcast();
            }
        }
    };

    public static void sendBroadcast(Context context, String activity, String action, boolean closeLauncher, Bundle bundle, BroadcastReceiver caller) {

        sendOrderedBroadcastWithCallback(context, activity, action, closeLauncher, bundle, caller, null);
    }

    public static void sendOrderedBroadcastWithCallback(Context context, String activity, String action, boolean closeLauncher, Bundle bundle, BroadcastReceiver caller, Runnable startFailedCallback) {

        Intent intent = new Intent(broadcastAction);
        // Limits delivery to this app's own receivers.
        intent.setPackage(context.getPackageName());

        BundleArgs.putAction(bundle, action);
        BundleArgs.putActivity(bundle, activity);
        BundleArgs.putRestart(bundle, closeLauncher);

        intent.putExtras(bundle);

        // The result receiver (the caller's, else this one) runs last even after abortBroadcast, so
        // it decides by the result code; RESULT_OK is the starting code and stays unchanged when
        // nobody handled the intent.
        context.sendOrderedBroadcast(intent, null, caller != null ? caller : new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // a fragment handled the broadcast and set the result code to 0
                if (getResultCode() == Activity.RESULT_CANCELED) {
                    return;
                }

                // A supplied callback replaces the launch fallback.
                if (startFailedCallback != null) {
                    startFailedCallback.run();
                    return;
                }

                // nobody handled it: launch the app and handle the intent when a fragment resumes
                launchMainActivity(context, intent, true);
            }
        }, null, Activity.RESULT_OK, null, null);
    }

    private static void launchMainActivity(Context context, Intent intent, boolean restart) {

        // Set before starting the activity so its fragment finds the intent in onResume.
        pendingIntent = intent;

        Intent startIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        startIntent.setAction(Intent.ACTION_MAIN);
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        if (restart) {
            // NEW_TASK is needed because the context here can be a receiver's context rather than
            // an activity.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(startIntent);
    }

    @Override
    public void onPause() {

        super.onPause();

        try {
            getActivity().unregisterReceiver(orderedReceiver);
        } catch (Exception caught) {
            // may not be registered
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(broadcastAction);
        filter.setPriority(10);
        // Registered here and removed in onPause, so only resumed fragments take part in the
        // ordered broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getActivity().registerReceiver(orderedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            getActivity().registerReceiver(orderedReceiver, filter);

        if (pendingIntent != null) {

            String activity = BundleArgs.getActivity(pendingIntent.getExtras());
            String action = BundleArgs.getAction(pendingIntent.getExtras());
            boolean restart = BundleArgs.isRestart(pendingIntent.getExtras());

            Intent replayed = pendingIntent;
            // Cleared before handleOrderedIntent, so the stored intent is replayed once and an
            // intent it stores for the fragment it shows is kept.
            pendingIntent = null;
            // The return value is ignored here because there is no broadcast to abort.
            handleOrderedIntent(replayed, activity, action, restart);
        }
    }

    @Override
    protected void onLayoutFinished(Bundle savedInstanceState) {

        super.onLayoutFinished(savedInstanceState);

        layoutFinished = true;
    }


    // returns whether the call initiator should stop broadcasts when this method returns
    protected boolean handleOrderedIntent(final Intent sourceIntent, String activity, String action, boolean restart) {

        synchronized (this) {

            // Null values are treated as empty, which skips the matching branch below.
            if (activity == null) {
                activity = "";
            }

            if (action == null) {
                action = "";
            }

            // action is either "fragmentClassName" or "fragmentClassName|dialogAction"
            String currentFragment = action;
            String actionParam = "";

            // For example "a.b.ListFragment|edit" gives currentFragment "a.b.ListFragment" and
            // actionParam "edit"; anything after a second "|" is ignored.
            if (action.contains("|")) {
                actionParam = action.split("\\|")[1];
                currentFragment = action.split("\\|")[0];
            }

            // A non-empty activity takes precedence, and the action only becomes the new intent's
            // action string.
            if (!activity.equals("")) {

                try {
                    // launch the named activity class
                    Intent intent = new Intent(getActivity(), Class.forName(activity));
                    intent.setAction(action);

                    Bundle bundle = new Bundle();
                    // Forwards the source extras, or an empty bundle when there are none.
                    intent.putExtras(sourceIntent != null && sourceIntent.getExtras() != null ? sourceIntent.getExtras() : bundle);

                    startActivity(intent);

                } catch (ClassNotFoundException e) {
                    Log.e(e);
                }

            } else if (currentFragment.equals(getClass().getCanonicalName())) {

                // action is current fragment

                if (actionParam != null && !actionParam.equals("")) {

                    // wait on a background thread until layout has finished, then open the dialog
                    final String dialogAction = actionParam;

                    // Polling off the main thread lets the receiver return at once; the dialog
                    // starts once layoutFinished is set, checked every 100 ms. The thread ends
                    // without a dialog if the fragment leaves its activity first or is interrupted.
                    new Thread() {

                        @Override
                        public void run() {

                            while (!layoutFinished) {
                                if (getActivity() == null)
                                    return;
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    Log.e(e);
                                    return;
                                }
                            }

                            Intent intent = new Intent(getActivity(), DialogActivityNonDismissable.class);
                            intent.setAction(dialogAction);

                            intent.putExtras(sourceIntent.getExtras());

                            startActivity(intent);
                        }

                    }.start();
                }

                // we are running the action. Caller should not continue
                return true;

            } else if (!currentFragment.equals("")) {

                // show a different fragment on the host activity

                if (getActivity() instanceof DialogActivity) {

                    // a dialog activity is showing: just close it
                    getActivity().finish();
                    // Returning false lets the broadcast go on after the dialog activity closes.
                    return false;
                }

                Bundle bundle = new Bundle();
                if (sourceIntent != null && sourceIntent.getExtras() != null) {
                    bundle = sourceIntent.getExtras();
                }

                // With a dialog action, the intent is kept so the shown fragment can open the
                // dialog when it resumes.
                if (!actionParam.equals(""))
                    pendingIntent = sourceIntent;

                ((BaseActivity) getActivity()).showFragment(currentFragment, bundle);
            }

            // Restart finishes the host and returns false, so the broadcast is not aborted and the
            // result receiver can relaunch the app.
            if (restart) {

                if (!getActivity().isFinishing()) {
                    getActivity().finish();
                }

                return false;
            }

            // Reached after launching an activity, after showing another fragment, or when both
            // activity and action are empty.
            return true;
        }
    }

}
