/*
 * Publishes the resumed activity in the static field current, cleared on pause, and on creation
 * runs ActivityInitializer when GuardedActivity.initialized is false and the application, which
 * must implement AppFeatures, asks for it.
 */
package app.base;

import android.os.Bundle;

import app.features.AppFeatures;
import app.init.ActivityInitializer;

/**
 * Base class which tracks the current activity.
 *
 */

public class TrackedActivity extends LoggingActivity {

    public static TrackedActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (!GuardedActivity.initialized) {
            AppFeatures features = (AppFeatures) getApplication();

            if (features.shouldInitialize())
                ActivityInitializer.initialize(this);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        current = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        current = this;
    }
}
