package app.base;

public abstract class GuardedActivity extends LoggingActivity {

    /**
     * Checked by TrackedActivity before running the activity initializer.
     */
    protected static boolean initialized = false;
}
