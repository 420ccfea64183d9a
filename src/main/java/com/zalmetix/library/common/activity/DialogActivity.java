/*
 * Shows the single-pane fragment host inside a dialog layout. Tapping the background area closes
 * the activity through dismiss, which subclasses can override.
 */
package com.zalmetix.library.common.activity;

import android.os.Bundle;
import android.view.View;

import app.resources.FragmentIds;
import app.resources.LayoutIds;

public class DialogActivity extends LoggingSinglePaneActivity {
    protected void dismiss() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, which passes layoutId to setContentView.
        layoutId = LayoutIds.dialogActivity;
        super.onCreate(savedInstanceState);
        findViewById(FragmentIds.dialogBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This empty listener takes taps on the content, so tapping inside the dialog does not
        // dismiss it.
        findViewById(FragmentIds.fragmentContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
