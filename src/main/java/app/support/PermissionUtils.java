/*
 * Wraps runtime permission checks and requests so that below Android M all permissions count as
 * granted and requests are skipped, and notification permission applies only from Android 13. A
 * separate flag in default shared preferences, keyed by the permission name, records that a
 * request was made, which isPermissionPermanentlyDenied combines with the live grant state and
 * rationale flag.
 */
package app.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasRequestedPermission(Context context, String permission) {
        // False until markPermissionRequested has stored true for this permission name.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(permission, false);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        if (!isRuntimePermissionSupported()) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasNotificationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return isPermissionGranted(context, Manifest.permission.POST_NOTIFICATIONS);
        }
        return true;
    }

    public static void markPermissionRequested(Context context, String permission) {
        // apply writes asynchronously; the in-memory preferences reflect the new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(permission, true)
                .apply();
    }

    public static void markNotificationRequested(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            markPermissionRequested(context, Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        if (isRuntimePermissionSupported()) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    public static void requestNotificationPermission(Fragment fragment, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(fragment, new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode);
        }
    }

    /**
     * True only on runtime-permission versions when the permission is not granted and it was
     * either never marked as requested or the system says a rationale should be shown.
     */
    public static boolean isPermissionPermanentlyDenied(Activity activity, String permission) {
        return isRuntimePermissionSupported()
                && !isPermissionGranted(activity, permission)
                && (!hasRequestedPermission(activity, permission)
                || shouldShowRationale(activity, permission));
    }

    public static boolean isNotificationPermissionDenied(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return isPermissionPermanentlyDenied(activity, Manifest.permission.POST_NOTIFICATIONS);
        }
        return false;
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        if (isRuntimePermissionSupported()) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    public static boolean isRuntimePermissionSupported() {
        // Above Lollipop MR1 means Marshmallow or later, where permissions are granted at runtime.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

}
