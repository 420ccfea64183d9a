/*
 * A literal id, a compile-time constant inlined by callers.
 */
package app.layouts;

public final class ViewerLayoutIds {
    public static final int viewerLayoutId = 2131427479;
}
