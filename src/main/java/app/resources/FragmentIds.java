package app.resources;

/**
 * View ids. The R field below hides the R class in this file, so the ids are written in full.
 */
public final class FragmentIds {
    public static final int H = com.zalmetix.manager.R.id.grid;
    public static final int J = com.zalmetix.manager.R.id.verticalZoomSeekBar;
    public static final int O = com.zalmetix.manager.R.id.drawerSpacer;
    public static final int R = com.zalmetix.manager.R.id.zoomFrame;
    public static final int S = com.zalmetix.manager.R.id.zoomButton;
    public static final int T = com.zalmetix.manager.R.id.viewModeControl;
    public static final int W = com.zalmetix.manager.R.id.verticalZoomRow;
    public static final int f = com.zalmetix.manager.R.id.gridDrawer;
    public static final int j = com.zalmetix.manager.R.id.gridContainer;
    public static final int k = com.zalmetix.manager.R.id.zoomSeekBar;
    public static final int l = com.zalmetix.manager.R.id.horizontalZoomRow;
    public static final int n = com.zalmetix.manager.R.id.autoFitFrame;
    public static final int s = com.zalmetix.manager.R.id.autoFitButton;
    public static final int v = com.zalmetix.manager.R.id.compactFrame;
    public static final int w = com.zalmetix.manager.R.id.compactButton;
    public static final int appIcon = com.zalmetix.manager.R.id.appIcon;
    public static final int appLabel = com.zalmetix.manager.R.id.appLabel;
    public static final int appList = com.zalmetix.manager.R.id.appList;
    public static final int bottomLayoutId = com.zalmetix.manager.R.id.bottomLayout;
    public static final int chatText = com.zalmetix.manager.R.id.chatText;
    public static final int checkBox = com.zalmetix.manager.R.id.checkBox;
    public static final int contentContainer = com.zalmetix.manager.R.id.dualPane;
    public static final int contentFrameId = com.zalmetix.manager.R.id.contentFrame;
    public static final int description = com.zalmetix.manager.R.id.description;
    public static final int dialogBackground = com.zalmetix.manager.R.id.dialogBackground;
    public static final int divider = com.zalmetix.manager.R.id.divider;
    public static final int drawerId = com.zalmetix.manager.R.id.slidingDrawer;
    public static final int drawerLayout = com.zalmetix.manager.R.id.drawerLayout;
    public static final int drawerLayoutId = com.zalmetix.manager.R.id.drawerFrame;
    public static final int fragmentContainer = com.zalmetix.manager.R.id.fragmentContainer;
    public static final int icon = com.zalmetix.manager.R.id.icon;
    public static final int listSpacer = com.zalmetix.manager.R.id.listSpacer;
    public static final int listTitle = com.zalmetix.manager.R.id.listTitle;
    public static final int listView = com.zalmetix.manager.R.id.listView;
    public static final int mainLayoutId = com.zalmetix.manager.R.id.mainLayout;
    public static final int menuContainer = com.zalmetix.manager.R.id.menuContainer;
    public static final int progressBar = com.zalmetix.manager.R.id.progressBar;
    public static final int title = com.zalmetix.manager.R.id.title;
    public static final int webView = com.zalmetix.manager.R.id.webview;
}
