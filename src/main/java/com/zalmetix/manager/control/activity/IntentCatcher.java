/*
 * Receives a URI intent and either forwards it to a connect dialog or only reports it, finishing
 * itself in both cases.
 */
package com.zalmetix.manager.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.dialogs.ConnectDialogFragment;

import com.zalmetix.library.common.activity.DialogActivity;

import app.support.ToastUtil;

public class IntentCatcher extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String host = getIntent().getData().getHost();
        String path = getIntent().getData().getPath();
        // Forwards only a host of client, in any letter case, whose path starts with /view.
        // Anything else appears as "host, path" in a long toast.
        if (!host.equalsIgnoreCase("client") || !path.startsWith("/view")) {
            ToastUtil.showToast(this, host + ", " + path, Toast.LENGTH_LONG);
        } else {
            Intent newIntent = new Intent(this, DialogActivity.class);
            newIntent.setAction(ConnectDialogFragment.class.getCanonicalName());
            newIntent.setData(getIntent().getData());
            startActivity(newIntent);
        }
        finish();
    }
}
