/*
 * Dialog whose background taps do nothing, because dismiss is overridden to keep the activity
 * open.
 */
package com.zalmetix.library.common.activity;

public class DialogActivityNonDismissable extends DialogActivity {
    @Override
    protected void dismiss() {
        //nothing by default
    }
}
