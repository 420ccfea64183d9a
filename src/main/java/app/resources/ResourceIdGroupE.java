/*
 * Holds two integer resource identifiers as compile-time constants.
 */
package app.resources;

public final class ResourceIdGroupE {
    public static final int firstResourceId = 0x7f09000e;
    public static final int secondResourceId = 0x7f090010;
}
