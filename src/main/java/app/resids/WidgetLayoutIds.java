/*
 * Holds two compile-time integer constants for widget layouts.
 */
package app.resids;

public final class WidgetLayoutIds {
    public static final int widgetItemLayoutId = 2131558979;
    public static final int widgetLayoutId = 2131558978;
}
