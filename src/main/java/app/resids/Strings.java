/*
 * Aliases for string resource ids, each copied from the R.string field of the same name.
 */
package app.resids;

import com.zalmetix.manager.R;

public final class Strings {

	/**
	 * No id here is written as a literal; each value is only as constant as the R field it copies.
	 */
	public final static int cview_16bit = R.string.cview_16bit;
	public final static int cview_8bit = R.string.cview_8bit;
	public final static int cview_truecolor = R.string.cview_truecolor;
	public final static int cview_grayscale = R.string.cview_grayscale;
	public final static int cview_automatic = R.string.cview_automatic;
	public final static int cview_control = R.string.cview_control;
	public final static int cview_view_only = R.string.cview_view_only;
	public final static int cview_monitor_x = R.string.cview_monitor_x;
	/**
	 * The panel_ ids cover both panel items and panel titles, in one flat list with the cview_ ids
	 * above.
	 */
	public final static int panel_control_mode = R.string.panel_control_mode;
	public final static int panel_item_ctrl_alt_del = R.string.panel_item_ctrl_alt_del;
	public final static int panel_item_secondary_action = R.string.panel_item_secondary_action;
	public final static int panel_item_long_press = R.string.panel_item_long_press;
	public final static int panel_item_selected_monitor = R.string.panel_item_selected_monitor;
	public final static int panel_title_action_list = R.string.panel_title_action_list;
	public final static int panel_title_color = R.string.panel_title_color;
	public final static int panel_title_monitor = R.string.panel_title_monitor;
	/**
	 * The tutorial format and its argument are two separate ids, and nothing here joins them.
	 */
	public final static int tutorialTextFormat = R.string.tutorialTextFormat;
	public final static int tutorialTextArgument = R.string.tutorialTextArgument;
}
