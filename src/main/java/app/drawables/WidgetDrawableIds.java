/*
 * Holds a single compile-time integer constant for a widget drawable.
 */
package app.drawables;

public final class WidgetDrawableIds {
    public static final int widgetDrawableId = 2131230877;
}
