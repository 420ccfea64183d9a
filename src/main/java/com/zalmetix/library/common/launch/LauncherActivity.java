/*
 * Shows a list of launchable apps and starts the one the user taps. The list is read once in
 * onCreate through AppLister and shown through AppListAdapter.
 */
package com.zalmetix.library.common.launch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.resources.FragmentIds;
import app.resources.LayoutIds;

public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.launcher);
        ListView list = (ListView) findViewById(FragmentIds.appList);
        final AppLister lister = new AppLister(this);
        // The app list is built synchronously, and it is not refreshed while the activity stays
        // open.
        final AppListAdapter adapter = new AppListAdapter(lister.getLaunchableApps());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position picks the AppInfo, because item ids are all 0.
                lister.launchApp((AppLister.AppInfo)adapter.getItem(position));
            }
        });
    }
}
