package com.zalmetix.manager;

import android.app.Application;

import app.features.AppFeatures;

/**
 * The application. An activity the system starts directly (not through the splash screen) starts
 * the engine itself.
 */
public class ManagerApplication extends Application implements AppFeatures {

    @Override
    public boolean shouldInitialize() {
        return true;
    }
}
