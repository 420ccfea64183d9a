package app.appwidget;

import android.appwidget.AppWidgetProvider;

/**
 * Common base of the app's widget providers.
 */
public abstract class AppWidgetProviderBase extends AppWidgetProvider {
}
