package app.layouts;

public final class ListItemLayoutIds {
    public static final int listItemLayoutId = 2131427479;
}
