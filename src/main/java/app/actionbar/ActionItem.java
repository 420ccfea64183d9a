/*
 * An icon button for the action bar that can be checked and can hold a control view for its owner.
 * createActionView builds a CheckableFrameLayout around an ImageView on the first call and hands
 * back that same view on later calls. A visibility set before then is applied when the view is
 * built. Until the view is built, the view, icon and checkable getters return null.
 */
package app.actionbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalmetix.library.view.CheckableFrameLayout;

/**
 * An icon button of the action bar. It can be checked (toggles and panel buttons) and can carry a
 * control view (panel) that its owner shows while it is checked.
 */
public class ActionItem extends ActionBarItem {

	private final int iconId;
	private final int labelId;
	private final View.OnClickListener clickListener;
	private final View.OnTouchListener touchListener;

	private CheckableFrameLayout view;
	private ImageView icon;
	private int visibility = View.VISIBLE;
	/**
	 * Only stored here; getExpandedView and getPanel hand it back unchanged, typed as Object.
	 */
	private Object controlView;

	public ActionItem(int iconId, View.OnClickListener listener) {
		this(iconId, 0, listener);
	}

	public ActionItem(int iconId, int labelId, View.OnClickListener listener) {
		this.iconId = iconId;
		this.labelId = labelId;
		this.clickListener = listener;
		this.touchListener = null;
	}

	/**
	 * A touch-driven item: it has no label, and no click listener is set.
	 */
	public ActionItem(int iconId, View.OnTouchListener listener) {
		this.iconId = iconId;
		this.labelId = 0;
		this.clickListener = null;
		this.touchListener = listener;
	}

	@Override
	public View createActionView(Activity activity, ViewGroup parent) {
		// Cached view: a second call ignores the activity and parent it is given.
		if (view != null)
			return view;

		view = new CheckableFrameLayout(activity, null);
		icon = new ImageView(activity);
		icon.setImageResource(iconId);
		view.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// A label id of 0 means no label, so no content description is set.
		if (labelId != 0)
			view.setContentDescription(activity.getString(labelId));
		if (clickListener != null)
			view.setOnClickListener(clickListener);
		if (touchListener != null)
			view.setOnTouchListener(touchListener);

		view.setVisibility(visibility);
		return view;
	}

	@Override
	public View getActionView() {
		return view;
	}

	public boolean isCreated() {
		return view != null;
	}

	public Checkable getCheckable() {
		return view;
	}

	public Checkable getButton() {
		return getCheckable();
	}

	public ImageView getIcon() {
		return icon;
	}

	/**
	 * Kept so that a view built later starts with this visibility.
	 */
	public void setVisibility(int visibility) {
		this.visibility = visibility;
		if (view != null)
			view.setVisibility(visibility);
	}

	public void setControlView(View controlView) {
		this.controlView = controlView;
	}

	public Object getExpandedView() {
		return controlView;
	}

	public void setPanel(View panel) {
		setControlView(panel);
	}

	public Object getPanel() {
		return getExpandedView();
	}
}
