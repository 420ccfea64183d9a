/*
 * Aliases for drawable ids, each copied from the R.drawable field of the same name. A class with
 * the same simple name exists in app.resources, so an import has to name this package to get this
 * one.
 */
package app.resids;

import com.zalmetix.manager.R;

public final class Drawables {

	public final static int drag_handle = R.drawable.drag_handle;
	public final static int exit = R.drawable.exit;
	public final static int keyboard_button = R.drawable.keyboard_button;
	public final static int control_mode = R.drawable.control_mode;
	public final static int actions = R.drawable.actions;
	public final static int color_depth = R.drawable.color_depth;
	public final static int monitor = R.drawable.monitor;
	public final static int scale = R.drawable.scale;
	public final static int send_keys = R.drawable.send_keys;
	public final static int handle_open = R.drawable.handle_open;
	public final static int handle_closed = R.drawable.handle_closed;
	public final static int cursor = R.drawable.cursor;
}
