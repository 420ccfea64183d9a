/*
 * Aliases for drawable ids, some under names unlike their resource names, such as autoFitIcon for
 * ic_view_auto_fit. This is not the app.resids class of the same name.
 */
package app.resources;

import com.zalmetix.manager.R;

public final class Drawables {
    public static final int overlayBackground = R.drawable.overlay_background;
    public static final int autoFitIcon = R.drawable.ic_view_auto_fit;
    public static final int compactIcon = R.drawable.ic_view_compact;
    public static final int zoomIcon = R.drawable.ic_view_zoom;
    public static final int selectedBackground = R.drawable.selected_background;
    public static final int selectionModeBackground = R.drawable.selection_mode_background;
}
