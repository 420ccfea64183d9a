package app.resources2;

/**
 * Container for resource ids to access resources in this appl
 */
public final class ResourceIds {
    /**
     * A compile-time constant, so other classes inline this value when compiled.
     */
    public final static int resourceId = (int) 0x7f080264;
}
