/*
 * Forms the base for list widgets whose rows are served by a service class that the subclass
 * chooses. Options changes, update calls and broadcasts carrying widget ids all end in
 * updateWidget. updateWidget builds the subclass's layout, binds its list view to the service and
 * pushes the views to AppWidgetManager. A per-widget integer, set here from the widget's minimum
 * width, is kept in preference file ws.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import app.appwidget.AppWidgetProviderBase;
import app.init.ActivityInitializer;
import app.support.NotificationHelper;

import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;

import java.util.Date;

public abstract class RemoteListWidgetProvider extends AppWidgetProviderBase {
    public static int getStoredValue(Context context, int appWidgetId, int defaultValue) {
        // The key is wspfx followed by the widget id; defaultValue is returned when nothing was
        // stored for that widget.
        return context.getSharedPreferences("ws", Context.MODE_PRIVATE).getInt(("wspfx" + appWidgetId), defaultValue);
    }

    public static void storeValue(Context context, int appWidgetId, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ws", Context.MODE_PRIVATE).edit();
        editor.putInt(("wspfx" + appWidgetId), value);
        editor.apply();
    }

    protected abstract Class getServiceClass();

    /**
     * Any layout returned must contain a view with id listView, since updateWidget binds the
     * adapter and click template to it.
     */
    protected abstract int getLayoutId(Context context, int appWidgetId);

    protected void updateWidget(Context context, int appWidgetId) {
        int layoutId = this.getLayoutId(context, appWidgetId);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        Intent intent = new Intent(context, this.getServiceClass());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("Random", new Date().getTime());
        // Intent.filterEquals ignores extras but compares data, so encoding the whole intent, with
        // its widget id and timestamp, into the data URI gives each widget and each update a
        // distinct adapter intent.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(appWidgetId, R.id.listView, intent);
        // List rows can start activities only through a template; here it is an empty activity
        // intent with request code -1 and flags from NotificationHelper.
        remoteViews.setPendingIntentTemplate(R.id.listView, PendingIntent.getActivity(context, -1, new Intent(), NotificationHelper.getUpdatePendingFlags()));
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle bundle) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, bundle);
        // Versions below ICE_CREAM_SANDWICH_MR1 use width 0, stored as step 0. Otherwise the step
        // is (30 + minWidth) / 70 in integer division: widths 40 to 109 give 1 and 110 to 179 give
        // 2; for example 110 gives 140 / 70 = 2.
        int minWidth = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) : 0;
        // Width stored in rounded steps of 70
        RemoteListWidgetProvider.storeValue(context, appWidgetId, (30 + minWidth) / 70);
        // The widget is redrawn right after storing, so getLayoutId is called again with the new
        // value already saved.
        this.updateWidget(context, appWidgetId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        try {
            // Runs for every broadcast after the base handling. A broadcast with no extras makes
            // getExtras return null; the resulting NullPointerException is caught and ignored, and
            // nothing is updated.
            int[] appWidgetIds = intent.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            if (appWidgetIds == null) return;
            if (context == null) return;
            for (int appWidgetId : appWidgetIds) {
                this.updateWidget(context, appWidgetId);
            }
        }
        catch (NullPointerException e) {
        }
    }

    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Widgets are updated at once when ActivityInitializer is ready; otherwise the same loop
        // runs in a callback after initialization with NativeService.
        if (ActivityInitializer.isInitialized()) {
            for (int appWidgetId : appWidgetIds) {
                this.updateWidget(context, appWidgetId);
            }
        } else {
            ActivityInitializer.runWhenInitialized(context, new ActivityInitializer.Callback() {

                @Override
                public void run() {
                    for (int appWidgetId : appWidgetIds) {
                        updateWidget(context, appWidgetId);
                    }
                }
            }, NativeService.class);
        }
    }

}
