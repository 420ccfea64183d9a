/*
 * Aliases for layout ids from R.layout, mostly under names other than the layout file names, such
 * as chatItem for list_item_chat.
 */
package app.resources;

import com.zalmetix.manager.R;

public final class LayoutIds {
    public static final int chatItem = R.layout.list_item_chat;
    public static final int choiceItem = R.layout.list_item_choice;
    public static final int dialogActivity = R.layout.activity_dialog;
    public static final int dualPaneLayout = R.layout.activity_dual_pane;
    public static final int fragmentAllowNotifications = R.layout.fragment_allow_notifications;
    /**
     * Same layout as fragmentAllowNotifications above, so both names always give one id.
     */
    public static final int permissionLayout = R.layout.fragment_allow_notifications;
    public static final int drawerGrid = R.layout.fragment_drawer_grid;
    public static final int viewModeDrawer = R.layout.drawer_view_mode;
    public static final int launcher = R.layout.activity_launcher;
    public static final int launcherItem = R.layout.list_item_launcher;
    public static final int listMenu = R.layout.component_list_menu;
    public static final int menuItem = R.layout.list_item_menu_entry;
    public static final int printDialog = R.layout.activity_print_dialog;
    public static final int singlePaneActivity = R.layout.activity_single_pane;
    /**
     * A layout id; FragmentIds.drawerId is the view id slidingDrawer, a different resource type.
     */
    public static final int slidingDrawerLayoutId = R.layout.fragment_sliding_drawer;
    public static final int stringItem = R.layout.list_item_string;
}
