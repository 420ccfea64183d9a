/*
 * Base fragment that writes its lifecycle callbacks to the log when logging is enabled, and
 * reports through onLayoutFinished when the host activity's content has been laid out. onCreate
 * creates the handler, records the orientation and registers a LayoutListener. onCreateView and
 * each orientation change register another one. Each listener fires once, on the next global
 * layout, and posts onLayoutFinished through handler.
 */
package app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalmetix.decatur.log.Log;

public abstract class LoggingFragment extends Fragment {

    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    private String logTag = getClass().getSimpleName();
    private int lastOrientation;

    /**
     * Public because LayoutListener posts to it; it is bound to the looper of the thread that runs
     * onCreate.
     */
    public Handler handler; // created in onCreate()

    // layout events

    private void registerLayoutListener(final Bundle savedInstanceState) {

        // get notified once the activity content has been laid out
        if (isAdded()) {

            // The activity's content root; its next global layout triggers onLayoutFinished.
            View view = getActivity().findViewById(android.R.id.content);
            // Each call adds a new listener that removes itself after one pass, so the
            // registrations from onCreate, onCreateView and a rotation can each deliver
            // onLayoutFinished; while the fragment is not added, nothing is registered.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, view, savedInstanceState));
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onStart()");
    }

    @Override
    public void onResume() {

        super.onResume();

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onResume()");
    }

    @Override
    public void onPause() {

        super.onPause();

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onPause()");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onDestroy()");
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onDestroyView()");
    }

    @Override
    public void onDetach() {

        super.onDetach();

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onDetach()");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onSaveInstanceState()");
    }

    @Override
    public void onStop() {

        super.onStop();

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onStop()");
    }


    public String getLogTag() {
        return logTag;
    }

    /**
     * Default back handler: it logs and returns false, and subclasses override it to change the
     * result.
     */
    public boolean onBack() {

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onBack()");

        return false;
    }

    /**
     * Hook run from the handler after the first global layout that follows each registration;
     * savedInstanceState is the bundle given at registration.
     */
    protected void onLayoutFinished(Bundle savedInstanceState) {

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onLayoutFinished()");
    }

    public void onOrientationChanged(int newOrientation) {

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onOrientationChanged(" + newOrientation + ")");

        // Null bundle: after a rotation, subclasses get onLayoutFinished without saved state once
        // the new layout is done.
        registerLayoutListener(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onActivityCreated() with Activity " + getActivity().getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
    }

    @Override
    public void onAttach(Context activity) {

        super.onAttach(activity);

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onAttach() to " + activity.getClass().getSimpleName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onConfigurationChanged(" + newConfig + ")");

        super.onConfigurationChanged(newConfig);

        // note the orientation
        if (lastOrientation != getResources().getConfiguration().orientation) {
            // Compared with the value recorded in onCreate, so configuration changes that keep the
            // orientation do not call onOrientationChanged.
            lastOrientation = getResources().getConfiguration().orientation;
            onOrientationChanged(getResources().getConfiguration().orientation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onCreate()");

        // Must come before registerLayoutListener below, since the listener's first pass posts to
        // this handler.
        handler = new Handler();

        // Baseline for onConfigurationChanged; a change that keeps, e.g., portrait leaves this
        // value equal and skips onOrientationChanged.
        lastOrientation = getResources().getConfiguration().orientation;

        registerLayoutListener(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onCreateView(inflater, container, " + savedInstanceState + ")");

        // Registers again once the view is being created, in addition to the registration made in
        // onCreate.
        registerLayoutListener(savedInstanceState);

        // Fragment's default returns null unless a layout id was passed to its constructor, so
        // subclasses override this and call super for the logging and registration.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
