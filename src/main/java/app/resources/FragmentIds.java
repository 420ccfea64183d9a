/*
 * Aliases for view ids from R.id, most under the id's own name. Where a field name and its R name
 * differ, the R field on the right decides which view is found.
 */
package app.resources;

import com.zalmetix.manager.R;

/**
 * View ids.
 */
public final class FragmentIds {
    public static final int grid = R.id.grid;
    public static final int verticalZoomSeekBar = R.id.verticalZoomSeekBar;
    public static final int drawerSpacer = R.id.drawerSpacer;
    public static final int zoomFrame = R.id.zoomFrame;
    public static final int zoomButton = R.id.zoomButton;
    public static final int viewModeControl = R.id.viewModeControl;
    public static final int verticalZoomRow = R.id.verticalZoomRow;
    public static final int gridDrawer = R.id.gridDrawer;
    public static final int gridContainer = R.id.gridContainer;
    public static final int zoomSeekBar = R.id.zoomSeekBar;
    public static final int horizontalZoomRow = R.id.horizontalZoomRow;
    public static final int autoFitFrame = R.id.autoFitFrame;
    public static final int autoFitButton = R.id.autoFitButton;
    public static final int compactFrame = R.id.compactFrame;
    public static final int compactButton = R.id.compactButton;
    public static final int appIcon = R.id.appIcon;
    public static final int appLabel = R.id.appLabel;
    public static final int appList = R.id.appList;
    public static final int bottomLayoutId = R.id.bottomLayout;
    public static final int chatText = R.id.chatText;
    public static final int checkBox = R.id.checkBox;
    /**
     * contentContainer is the dualPane id; no id named contentContainer is used.
     */
    public static final int contentContainer = R.id.dualPane;
    public static final int contentFrameId = R.id.contentFrame;
    public static final int description = R.id.description;
    public static final int dialogBackground = R.id.dialogBackground;
    public static final int divider = R.id.divider;
    /**
     * drawerId copies slidingDrawer, drawerLayoutId copies drawerFrame, and drawerLayout copies
     * drawerLayout: three different R fields despite the alike names.
     */
    public static final int drawerId = R.id.slidingDrawer;
    public static final int drawerLayout = R.id.drawerLayout;
    public static final int drawerLayoutId = R.id.drawerFrame;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int icon = R.id.icon;
    public static final int listSpacer = R.id.listSpacer;
    public static final int listTitle = R.id.listTitle;
    public static final int listView = R.id.listView;
    /**
     * mainLayoutId and bottomLayoutId add an Id suffix to the R names mainLayout and bottomLayout.
     */
    public static final int mainLayoutId = R.id.mainLayout;
    public static final int menuContainer = R.id.menuContainer;
    /**
     * Same R field as ViewIds.progressBar.
     */
    public static final int progressBar = R.id.progressBar;
    public static final int title = R.id.title;
    /**
     * The field is webView, but the R id is webview, in lower case.
     */
    public static final int webView = R.id.webview;
}
