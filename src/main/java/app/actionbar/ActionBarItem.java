package app.actionbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An item of an action bar built by ActionBarBuilder: the item makes its own view.
 */
public abstract class ActionBarItem {

	/**
	 * Optional separators an item's view may hold on either side.
	 */
	protected View separatorLeft;
	protected View separatorRight;

	/**
	 * Makes the item's view for the bar (once; later calls return the same view).
	 */
	public abstract View createActionView(Activity activity, ViewGroup parent);

	/**
	 * The view made by createActionView, or null before.
	 */
	public abstract View getActionView();

	public View getView() {
		return getActionView();
	}
}
