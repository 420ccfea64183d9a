/*
 * Literal ids, compile-time constants, so callers inline the values.
 */
package app.resources;

public final class GridResourceIds {
    public static final int firstResourceId = 0x7f060057;
    public static final int columnWidth = 0x7f060064;
}
