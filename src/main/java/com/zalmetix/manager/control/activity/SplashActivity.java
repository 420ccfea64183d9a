/*
 * Runs the splash screen. Once the layout is ready it initializes the app with NativeService and
 * holds briefly. It then opens either the dual-pane main screen or, when notification permission
 * is denied, a single-pane FinishFragment page, and closes itself. On the first launch, tracked by
 * a shared preference flag, a welcome dialog comes first, and its dismissal starts the same
 * initialization.
 */
package com.zalmetix.manager.control.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.fragments.FinishFragment;

import app.dialogs.WelcomeDialogFragment;

import com.zalmetix.decatur.log.Log;
import com.zalmetix.library.common.activity.LoggingSinglePaneActivity;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;

import java.util.Calendar;

import app.support.ActivityUtils;
import app.support.BundleArgs;
import app.support.PermissionUtils;

import app.base.GuardedActivity;

import app.init.ActivityInitializer;

import feedback.DualPaneLauncher;

public class SplashActivity extends GuardedActivity implements ActivityUtils.LayoutCallback, WelcomeDialogFragment.WelcomeListener {
    private void launchMainScreen() {
        if (PermissionUtils.isNotificationPermissionDenied(this)) {
            Intent intent = new Intent(this, LoggingSinglePaneActivity.class);
            intent.setAction(FinishFragment.class.getCanonicalName());
            startActivity(intent);
        } else {
            DualPaneLauncher.openDualPane(this);
        }
    }

    private static void saveRegistrationFlag(Context context, boolean value) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("sharedPreferencesRegistration", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sharedPreferencesRegistration", value).apply();
    }

    private static boolean loadRegistrationFlag(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("sharedPreferencesRegistration", MODE_PRIVATE);
        // Defaults to true, so a fresh install reads as a first launch until saveRegistrationFlag
        // stores false.
        return sharedPreferences.getBoolean("sharedPreferencesRegistration", true);
    }

    public static void showWelcomeDialog(FragmentActivity activity, boolean packNotFound) {
        WelcomeDialogFragment dialog = new WelcomeDialogFragment();
        dialog.setCancelable(false);
        // Passes packNotFound to the dialog in its arguments through BundleArgs.withBoolean.
        dialog.setArguments(BundleArgs.withBoolean(new Bundle(), packNotFound));
        dialog.show(activity.getSupportFragmentManager(), "WelcomeDialogFragment");
    }

    private void waitUntil(long endTime) {
        // Sleeps at most one 100 ms step rather than looping. If the callback arrives 300 ms after
        // start, it resumes at about 400 ms, before the 1000 ms mark.
        if (Calendar.getInstance().getTimeInMillis() < endTime) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.e(e);
            }
        }
    }

    @Override
    public void onLayoutReady() {
        // Takes the start time before initialization so the callback can compare elapsed time
        // against a one-second target.
        final long startTime = Calendar.getInstance().getTimeInMillis();
        ActivityInitializer.initialize(getApplicationContext(), new ActivityInitializer.InitCallback() {
            @Override
            public void onInitialized() {
                waitUntil(startTime + 1000);
                launchMainScreen();
                finish();
            }
        }, NativeService.class);
    }

    @Override
    public void onWelcomeDismissed() {
        onLayoutReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_splash);
        // A launcher start of an activity that is not the task root means the app's task already
        // exists. The splash therefore closes instead of running the flow again.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        initialized = true;
        View contentView = findViewById(android.R.id.content);
        // After recreation nothing is shown or started again.
        if (savedInstanceState != null) {
        } else if (loadRegistrationFlag(this)) {
            // Clears the flag before the dialog shows, so later launches go straight to
            // initialization.
            saveRegistrationFlag(this, false);
            showWelcomeDialog(this, true);
        } else {
            ActivityUtils.runWhenLaidOut(contentView, this);
        }
    }
}
