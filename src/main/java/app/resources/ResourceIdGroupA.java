/*
 * Holds one integer resource identifier as a compile-time constant.
 */
package app.resources;

public final class ResourceIdGroupA {
    public static final int resourceId = 0x7f0500e9;
}
