/*
 * Base activity that routes navigation requests to fragments and gives activity results to a
 * registered handler before the content fragment. An action arriving through a new intent is only
 * stored by onNewIntent and shown in onResume, after which the pending action and extras are
 * cleared so it is shown once. onCreate sets up a main-thread Handler, hides the soft keyboard,
 * and registers a one-shot layout listener that calls onPostLayout with the creation bundle after
 * the first layout pass. The back key always goes to handleBack, which subclasses implement
 * together with showFragment and getContentFragment.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import app.ui.base.LoggingFragment;

public abstract class BaseActivity extends TrackedActivity {

    public interface ResultHandler {
        boolean handleResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Pending fragment action; the empty string means nothing is pending, which onResume checks.
     */
    public String action = "";
    public Bundle actionExtras = null;

    /**
     * Static, so a back target set through one activity's intent is seen by every instance until a
     * subclass clears it.
     */
    protected static String backAction = "";

    protected Handler handler;

    public ResultHandler resultHandler;

    public abstract LoggingFragment getContentFragment();

    public abstract void handleBack();

    protected void onPostLayout(Bundle savedInstanceState) {

    }

    /**
     * The handler stays registered after this call; later results reach it until navigateTo or an
     * assignment replaces it.
     */
    public void navigateTo(String action, Bundle extras, ResultHandler handler)
    {
        resultHandler = handler;

        showFragment(action, extras);
    }

    public abstract void showFragment(String action, Bundle extras);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A handler returning true consumes the result, so the content fragment never sees it.
        if (resultHandler != null && resultHandler.handleResult(requestCode, resultCode, data))
            return;

        getContentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.handler = new Handler();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, savedInstanceState));

    }

    class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        final BaseActivity activity;
        final Bundle savedState;

        LayoutListener(BaseActivity activity, Bundle savedState) {
            this.activity = activity;
            this.savedState = savedState;
        }

        @Override
        public void onGlobalLayout() {

            // Removed first so the callback fires once, not on every later layout pass.
            activity.findViewById(android.R.id.content).getViewTreeObserver().removeGlobalOnLayoutListener(this);

            runOnUiThread(new PostLayoutTask(this));
        }

        class PostLayoutTask implements Runnable {

            final LayoutListener listener;

            PostLayoutTask(LayoutListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.activity.onPostLayout(listener.savedState);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true stops the framework's default back handling, so handleBack alone
                // decides.
                handleBack();
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        setIntent(intent);

        // Only store the action here; it is shown in onResume.
        if (intent.getExtras() != null) {

            if (intent.getExtras().containsKey("ACTION")) {
                this.action = intent.getExtras().getString("ACTION");
                this.actionExtras = intent.getExtras();
            }

            if (intent.getExtras().containsKey("BACK")) {
                backAction = intent.getExtras().getString("BACK");
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!action.equals(""))
        {
            showFragment(action, actionExtras);

            action = "";
            actionExtras = null;
        }
    }
}
