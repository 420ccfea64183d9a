package app.resources;

public final class ResourceIdGroupB {
    public static final int firstResourceId = 0x7f060057;
    public static final int secondResourceId = 0x7f060064;
}
