/*
 * Shows a non-cancelable username and password dialog whose arguments are this activity's intent
 * extras.
 */
package com.zalmetix.manager.control.activity;

import android.os.Bundle;

import app.dialogs.UsernamePasswordDialogFragment;

import app.base.TrackedActivity;

public class UsernamePasswordDialogActivity extends TrackedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. After recreation the fragment manager restores the dialog,
        // so adding it again would show a second copy.
        if (savedInstanceState == null) {
            UsernamePasswordDialogFragment usernamePasswordDialog = new UsernamePasswordDialogFragment();
            usernamePasswordDialog.setCancelable(false);
            usernamePasswordDialog.setArguments(getIntent().getExtras());
            usernamePasswordDialog.show(getSupportFragmentManager(), "UsernamePasswordFragment");
        }
    }
}
