/*
 * Aliases for view ids of the viewer's control bar and its tutorial, each copied from the R.id
 * field of the same name. The name actions also appears in resids Drawables, where it holds a
 * drawable id instead.
 */
package app.resids;

import com.zalmetix.manager.R;

public final class ControlBarIds {

	public final static int controlBar = R.id.controlBar;
	public final static int animation_panel = R.id.animation_panel;
	public final static int handle_parent = R.id.handle_parent;
	public final static int handle_icon_inner = R.id.handle_icon_inner;
	public final static int drawer = R.id.drawer;
	public final static int buttons = R.id.buttons;
	public final static int actions = R.id.actions;
	public final static int spacer = R.id.spacer;
	public final static int actions_parent = R.id.actions_parent;
	public final static int handle_icon = R.id.handle_icon;
	public final static int tutorialText = R.id.tutorialText;
	public final static int tutorialClose = R.id.tutorialClose;
	public final static int tutorialOnStartup = R.id.tutorialOnStartup;
}
