/*
 * Hosts one fragment, chosen by the intent's action as a class name. loadFragment builds that
 * fragment with the intent extras as its arguments. showFragment opens a new instance of this
 * activity for each fragment rather than swapping in place. An action written as
 * "fragment|secondary" also opens the secondary action in a DialogActivity once the layout has
 * finished. Back first follows any pending backAction, then lets the fragment consume it, and
 * otherwise closes the activity.
 */
package com.zalmetix.library.common.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.resources.FragmentIds;
import app.resources.LayoutIds;
import app.support.ActivityUtils;
import app.ui.base.LoggingFragment;
import app.widget.CreateWidgetFragment;

public class LoggingSinglePaneActivity extends BaseActivity {

    /**
     * Subclasses replace this before calling onCreate to use a different layout.
     */
    protected int layoutId = LayoutIds.singlePaneActivity;
    /**
     * Filled only by loadFragment when the action holds "|". It stays empty otherwise.
     */
    private String secondaryAction = "";

    @Override
    protected void onLayoutFinished(Bundle savedInstanceState) {
        super.onLayoutFinished(savedInstanceState);
        if (secondaryAction != null) {
            if (!secondaryAction.equals("")) {
                Intent i = new Intent(this, DialogActivity.class);
                i.setAction(secondaryAction);
                // The dialog receives the same extras as this activity.
                i.putExtras(getIntent());
                startActivity(i);
            }
        }
    }

    @Override
    public LoggingFragment getContentFragment() {
        return (LoggingFragment) getSupportFragmentManager().findFragmentById(FragmentIds.fragmentContainer);
    }

    @Override
    public void handleBack() {
        // backAction is inherited. It is cleared after use so that it fires only once.
        if (!backAction.equals("")) {
            Intent i = new Intent(backAction);
            i.putExtras(getIntent());
            startActivity(i);
            backAction = "";
            finish();
        }
        LoggingFragment tf = getContentFragment();
        // onBack returning true means the fragment handled back. Otherwise the activity closes.
        if (tf == null || !tf.onBack()) {
            finish();
        }
    }

    @Override
    public void showFragment(String name, Bundle arguments) {
        // Each call opens another activity instance, and the name is passed along as the action
        // that loadFragment instantiates.
        Intent i = new Intent(this, LoggingSinglePaneActivity.class);
        i.setAction(name);
        if (arguments != null) {
            i.putExtras(arguments);
        }
        startActivity(i);
    }

    protected void loadFragment() {
        String action = getIntent().getAction();
        // The widget host starts the quick-view widget's configuration with its own action.
        if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(action))
            action = CreateWidgetFragment.class.getCanonicalName();
        // An action of the form "fragment|secondary" also opens the secondary action in a dialog
        if (action.contains("|")) {
            // For "a.B|c.D", the secondary action becomes "c.D" and the fragment becomes "a.B".
            // Any further parts are ignored.
            secondaryAction = action.split("\\|")[1];
            action = action.split("\\|")[0];
        }
        Fragment f = ActivityUtils.instantiateByName(action);
        // The intent extras become the fragment's arguments.
        f.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(FragmentIds.fragmentContainer, f);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // After a recreation, the fragment manager restores the existing fragment, so it is built
        // only on a fresh start.
        if (savedInstanceState == null) {
            loadFragment();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads from getIntent(), replacing the fragment currently in the container.
        loadFragment();
    }
}
