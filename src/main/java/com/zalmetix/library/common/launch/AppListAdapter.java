/*
 * List adapter that shows each app's label and icon from an AppLister list. Row views are reused
 * through a holder stored in the view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.zalmetix.library.common.launch;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.FragmentIds;
import app.resources.LayoutIds;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

    private class ViewHolder {
        ImageView icon;
        TextView label;
    }

    /**
     * Held by reference and used as given.
     */
    private List<AppLister.AppInfo> apps;

    public AppListAdapter(List<AppLister.AppInfo> apps) {
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item has the same id. Callers identify rows by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder, which was set when it was inflated below.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // attachToRoot is false because the ListView adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.launcherItem, parent, false);
            holder.icon = (ImageView) convertView.findViewById(FragmentIds.appIcon);
            holder.label = (TextView) convertView.findViewById(FragmentIds.appLabel);
            convertView.setTag(holder);
        }
        final AppLister.AppInfo info = apps.get(position);
        holder.label.setText(info.label);
        // setBackground exists from API 16. Older versions use setBackgroundDrawable. The icon is
        // set as the view's background, not as its image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.icon.setBackground(info.icon);
        } else {
            holder.icon.setBackgroundDrawable(info.icon);
        }
        return convertView;
    }
}
