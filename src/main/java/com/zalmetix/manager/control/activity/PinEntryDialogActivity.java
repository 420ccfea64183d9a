/*
 * Presents the PIN entry activity as a centered panel. Both pane backgrounds are made transparent,
 * and the scroll pane gets the pinEntryDialogWidth width and a wrap-content height.
 */
package com.zalmetix.manager.control.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.zalmetix.library.common.activity.DialogActivity;
import com.zalmetix.manager.R;

public class PinEntryDialogActivity extends DialogActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.singlePaneParent).setBackgroundResource(android.R.color.transparent);
        findViewById(R.id.singlePane).setBackgroundResource(android.R.color.transparent);
        // The existing layout params object is changed in place. Its FrameLayout type is what lets
        // gravity center the pane.
        FrameLayout.LayoutParams scrollViewLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.scrollPane).getLayoutParams();
        scrollViewLayoutParams.width = (int) getResources().getDimension(R.dimen.pinEntryDialogWidth);
        scrollViewLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        scrollViewLayoutParams.gravity = Gravity.CENTER;
    }
}
