package app.resources;

/**
 * Container for resource ids to access resources in this appl
 */
public final class ResourceIdGroupC {
    /**
     * A compile-time constant, so other classes inline this value when compiled.
     */
    public final static int resourceId = 0x7f080264;
}
