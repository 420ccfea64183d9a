package app.resources3;

/**
 * Holds one resource id constant; instances carry no state.
 */
public final class ResourceIds {

    public ResourceIds(){}

    public static final int resId = 2131624668;
}
