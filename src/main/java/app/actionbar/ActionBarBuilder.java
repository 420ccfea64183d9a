package app.actionbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetix.manager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the items and title of a screen's action bar, then builds the bar as one row: home
 * item, navigation item, start items, title, center item, end items. Changes made after
 * createView show after refresh (or build/apply); the title shows at once.
 */
public class ActionBarBuilder {

	private ActionBarItem homeItem;
	private ActionBarItem navigationItem;
	private ActionBarItem centerItem;
	private final List<ActionBarItem> startItems = new ArrayList<ActionBarItem>();
	private final List<ActionBarItem> endItems = new ArrayList<ActionBarItem>();

	private String title = "";
	private boolean compactLayout = false;
	private boolean overlayMode = false;

	private Activity activity;
	private LinearLayout barView;
	private TextView titleView;
	private FrameLayout centerFrame;

	public View createView(Activity activity, LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		this.activity = activity;

		barView = new LinearLayout(activity);
		barView.setOrientation(LinearLayout.HORIZONTAL);
		barView.setGravity(Gravity.CENTER_VERTICAL);

		titleView = new TextView(activity);
		titleView.setId(R.id.title);
		titleView.setSingleLine(true);

		centerFrame = new FrameLayout(activity);

		refresh();
		return barView;
	}

	public void refresh() {
		if (barView == null)
			return;

		barView.removeAllViews();
		centerFrame.removeAllViews();

		addItemView(homeItem);
		addItemView(navigationItem);
		for (ActionBarItem item : startItems)
			addItemView(item);

		titleView.setText(title);
		titleView.setVisibility(compactLayout ? View.GONE : View.VISIBLE);
		barView.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		if (centerItem != null) {
			centerFrame.addView(centerItem.createActionView(activity, centerFrame));
			barView.addView(centerFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		for (ActionBarItem item : endItems)
			addItemView(item);

		barView.setBackgroundColor(overlayMode ? 0x80000000 : 0);
	}

	private void addItemView(ActionBarItem item) {
		if (item == null)
			return;

		View view = item.createActionView(activity, barView);
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		barView.addView(view);
	}

	public void build() {
		refresh();
	}

	public void apply() {
		refresh();
	}

	/**
	 * Back to the plain bar: no overlay look, the title shown.
	 */
	public void applyDefaults() {
		overlayMode = false;
		compactLayout = false;
		refresh();
	}

	/**
	 * Removes every item; the title stays.
	 */
	public void clear() {
		homeItem = null;
		navigationItem = null;
		centerItem = null;
		startItems.clear();
		endItems.clear();
		refresh();
	}

	public void setTitle(String title) {
		this.title = title;
		if (titleView != null)
			titleView.setText(title);
	}

	public void setHomeItem(ActionBarItem item) {
		homeItem = item;
	}

	public ActionBarItem getHomeItem() {
		return homeItem;
	}

	/**
	 * The one navigation (back, cancel or close) item at the start; a later call replaces it.
	 */
	public void setNavigationAction(ActionBarItem item) {
		navigationItem = item;
	}

	public void setLeftAction(ActionBarItem item) {
		setNavigationAction(item);
	}

	public void addStart(ActionBarItem item) {
		startItems.add(item);
	}

	public void addLeftItem(ActionBarItem item) {
		addStart(item);
	}

	public void setCenterItem(ActionBarItem item) {
		centerItem = item;
	}

	public void add(ActionBarItem item) {
		endItems.add(item);
	}

	public void addItem(ActionBarItem item) {
		add(item);
	}

	/**
	 * A toggle item keeps the checked state its owner gives it; any item can be checked, so both
	 * kinds are added alike.
	 */
	public void addItem(boolean toggle, ActionBarItem item) {
		add(item);
	}

	public void addAction(ActionBarItem item) {
		add(item);
	}

	public void addRightAction(ActionBarItem item) {
		add(item);
	}

	public void addRightItem(ActionBarItem item) {
		add(item);
	}

	/**
	 * The bar has no overflow menu: menu items are shown in the bar like the others.
	 */
	public void addMenuItem(ActionBarItem item) {
		add(item);
	}

	public void setOverflowEnabled(boolean enabled) {
	}

	/**
	 * The bar lies over content (panels): a translucent background.
	 */
	public void setOverlayMode() {
		overlayMode = true;
	}

	/**
	 * The bar of a screen of its own: the plain look.
	 */
	public void setStandaloneMode() {
		overlayMode = false;
	}

	/**
	 * Items only, without the title.
	 */
	public void useCompactLayout() {
		compactLayout = true;
	}

	public View getToolbar() {
		return barView;
	}

	public View getBarView() {
		return barView;
	}

	public View getCenterView() {
		return centerItem != null ? centerItem.getView() : null;
	}
}
