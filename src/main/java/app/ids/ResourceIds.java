/*
 * Holds four integer resource identifiers as named compile-time constants, numbered consecutively.
 */
package app.ids;

public final class ResourceIds {
    public static final int firstId = 2131034186;
    public static final int secondId = 2131034187;
    public static final int thirdId = 2131034188;
    public static final int fourthId = 2131034189;
}
