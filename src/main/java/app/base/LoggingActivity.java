/*
 * Activity base that writes a debug log line for each lifecycle callback, using the class's simple
 * name as tag, and only when logging is enabled. onCreate also registers a one-shot global layout
 * listener that calls onLayoutFinished with the creation bundle after the first layout pass,
 * giving subclasses a hook once views have sizes. The remembered orientation lets
 * onConfigurationChanged report whether a change was a rotation.
 */
package app.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;

import com.zalmetix.decatur.log.Log;

/**
 * Base class that logs lifecycle events of the activity.
 *
 */

public class LoggingActivity extends FragmentActivity {

    /**
     * Set in onCreate; before that getLogTag returns null.
     */
    private String logTag;

    /** The orientation last seen, as resources already hold the new one in onConfigurationChanged. */
    private int orientation;

    public String getLogTag() {

        return logTag;
    }

    /**
     * The default only logs whether the activity was restored; subclasses can override it to act
     * after the first layout.
     */
    protected void onLayoutFinished(Bundle savedInstanceState) {

        if (Log.isLoggingEnabled()) {
            Log.d(getLogTag(), "onLayoutFinished(" + (savedInstanceState != null ? "not null" : "null") + ")");
        }
    }

    @Override
    public void finish() {
        super.finish();

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "finish()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onActivityResult(" + requestCode + ", " + resultCode + ", " + intent + ")");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onBackPressed()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (Log.isLoggingEnabled()) {
            // For example, going from portrait to landscape logs "Orientation"; a change such as
            // font scale with the same orientation logs "Non-Orientation".
            Log.d(getLogTag(), "onConfigurationChanged() " + (orientation != newConfig.orientation ? "Orientation" : "Non-Orientation"));
        }
        // Updated after logging so the next change compares against this one.
        orientation = newConfig.orientation;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before logTag is set; the callback fires only on a later layout pass, by
        // which time the tag exists.
        findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Removed on the first call so onLayoutFinished runs once per creation.
                findViewById(android.R.id.content).getViewTreeObserver().removeGlobalOnLayoutListener(this);

                onLayoutFinished(savedInstanceState);
            }
        });

        // Simple name of the runtime class, so each subclass logs under its own name, e.g.
        // DualPaneActivity.
        logTag = getClass().getSimpleName();
        // Seeds the comparison so the first configuration change is judged against the creation
        // orientation.
        orientation = getResources().getConfiguration().orientation;

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onCreate(" + savedInstanceState + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (Log.isLoggingEnabled()) {
            Log.d(getLogTag(), "onDestroy()");
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (Log.isLoggingEnabled()) {
            Log.d(getLogTag(), "onLowMemory()");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "onNewIntent()");
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (Log.isLoggingEnabled()) {
            Log.d(getLogTag(), "onPause()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Log.isLoggingEnabled()) {
            Log.d(getLogTag(), "onResume()");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (Log.isLoggingEnabled()) {
            Log.d(getLogTag(), "onSaveInstanceState()");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (Log.isLoggingEnabled()) {
            Log.d(getLogTag(), "onStart()");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (Log.isLoggingEnabled()) {
            Log.d(getLogTag(), "onStop()");
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Logged after the start call; an intent without an action prints "null" here.
        super.startActivity(intent);


        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "startActivity(" + intent.getAction() + ")");
    }
}
