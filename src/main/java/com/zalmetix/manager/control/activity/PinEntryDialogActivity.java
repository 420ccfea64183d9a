package com.zalmetix.manager.control.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zalmetix.library.common.activity.DialogActivity;
import com.zalmetix.manager.R;

public class PinEntryDialogActivity extends DialogActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.singlePaneParent).setBackgroundResource(17170445);
        findViewById(R.id.singlePane).setBackgroundResource(17170445);
        // The cast requires scrollPane's parent to be a FrameLayout. The params are edited in
        // place before the first layout pass, so the new size and gravity apply.
        android.widget.FrameLayout.LayoutParams scrollViewLayoutParams = (android.widget.FrameLayout.LayoutParams) findViewById(R.id.scrollPane).getLayoutParams();
        scrollViewLayoutParams.width = (int) getResources().getDimension(R.dimen.pinEntryDialogWidth);
        scrollViewLayoutParams.height = -2;
        scrollViewLayoutParams.gravity = 17;
    }
}
