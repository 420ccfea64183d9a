/*
 * Holds a single resource id constant.
 */
package app.resources;

public final class ResourceIdGroupD {

    public ResourceIdGroupD(){}

    public static final int resId = 2131624668;
}
