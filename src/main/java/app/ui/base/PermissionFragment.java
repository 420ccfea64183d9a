/*
 * Shows a permission screen whose button calls onPermissionGranted when notification permission is
 * already held, and otherwise records the request and asks for the permission under request code
 * 1341.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.databinding.FragmentPermissionBinding;
import app.resources.LayoutIds;
import app.support.PermissionUtils;

public abstract class PermissionFragment extends LoggingFragment {

    protected abstract void onPermissionGranted();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Replaces LoggingFragment's view creation without calling super, so no layout listener is
        // added here and only the registration from onCreate remains.
        FragmentPermissionBinding data = DataBindingUtil.inflate(inflater, LayoutIds.permissionLayout, container, false);

        data.actionButton.setOnClickListener(this::runWithPermission);
        return data.getRoot();
    }

    private void runWithPermission(View view) {
        if (PermissionUtils.hasNotificationPermission(requireActivity())) {
            onPermissionGranted();
        } else {
            PermissionUtils.markNotificationRequested(requireActivity());
            PermissionUtils.requestNotificationPermission(this, 1341);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any answer to request 1341 calls onPermissionGranted; grantResults are not checked, so a
        // denial reaches it as well.
        if (requestCode == 1341) {
            onPermissionGranted();
        }
    }
}
