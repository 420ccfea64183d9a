/*
 * Finds the activities that can be launched from a launcher and starts one on request.
 * getLaunchableApps queries the package manager for MAIN/LAUNCHER activities, sorts them by label,
 * and copies each label, icon, package and class into an AppInfo. launchApp starts the activity
 * named by an AppInfo.
 */
package com.zalmetix.library.common.launch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppLister {
    private Context context;

    /**
     * The fields are package-private and filled only by getLaunchableApps.
     */
    public static class AppInfo {
        String label;
        Drawable icon;
        String packageName;
        String className;
    }

    public AppLister(Context context) {
        this.context = context;
    }


    public List<AppInfo> getLaunchableApps() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager pm = context.getPackageManager();
        // MATCH_ALL returns every matching activity instead of applying the default-only filter.
        List<ResolveInfo> names = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
        // The sort ignores case, so "apple" comes before "Banana". Each comparison loads both
        // labels again.
        Collections.sort(names, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo lhs, ResolveInfo rhs) {
                return String.CASE_INSENSITIVE_ORDER.compare(lhs.loadLabel(pm).toString(), rhs.loadLabel(pm).toString());
            }
        });
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for (ResolveInfo resolveInfo : names) {
            AppInfo app = new AppInfo();
            app.label = resolveInfo.loadLabel(pm).toString();
            app.icon = resolveInfo.loadIcon(pm);
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            app.packageName = activityInfo.packageName;
            app.className = activityInfo.name;
            apps.add(app);
        }
        return apps;
    }

    public void launchApp(AppInfo app) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_MAIN);
        // An explicit package and class pick the exact activity, without resolving an intent.
        i.setClassName(app.packageName, app.className);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
