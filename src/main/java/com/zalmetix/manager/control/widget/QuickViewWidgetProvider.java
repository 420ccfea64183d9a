/*
 * App widget provider whose widgets each show one stored computer: requestUpdate turns the data
 * stored for a widget id into a connect link, labels the widget from its query parameters and
 * binds the button to IntentCatcher with that link; onUpdate runs it for each id the system asks
 * to refresh.
 */
package com.zalmetix.manager.control.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import app.appwidget.AppWidgetProviderBase;
import app.support.NotificationHelper;
import app.widget.CreateWidgetFragment;

import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.IntentCatcher;

/**
 * Widget for one computer. A tap opens the connect link stored for it by CreateWidgetFragment
 * through IntentCatcher, which connects and views.
 */
public class QuickViewWidgetProvider extends AppWidgetProviderBase {
    private static final String LINK_PREFIX = "remotemanager://client/view?";

    public static void requestUpdate(Context context, int appWidgetId) {
        Uri link = Uri.parse(LINK_PREFIX + CreateWidgetFragment.getStoredData(context, appWidgetId));
        String name = link.getQueryParameter("cn");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_quick_view);
        // The "cn" parameter is the label unless it is missing or empty, then "cl" is used.
        views.setTextViewText(R.id.widgetLabel, name == null || name.equals("") ? link.getQueryParameter("cl") : name);
        Intent intent = new Intent(context, IntentCatcher.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(link);
        // The widget id as request code keeps each widget's pending intent separate, so each one
        // opens its own link.
        views.setOnClickPendingIntent(R.id.widgetButton, PendingIntent.getActivity(context, appWidgetId, intent, NotificationHelper.getUpdatePendingFlags()));
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            requestUpdate(context, appWidgetId);
        }
    }
}
