/*
 * Holds one integer resource identifier as a named compile-time constant.
 */
package app.ids;

public final class ExtraResourceIds {
    public static final int resourceId = 2131624160;
}
