/*
 * Builds a grid screen with a sliding selection drawer that stays open while the adapter reports
 * selected items and closes otherwise. createContentView inflates the layout and restores the
 * selected keys, column count and multi-select flag, preferring saved instance state over the
 * initial arguments. onSaveInstanceState writes the same three values back. The drawer reacts to
 * selection callbacks and to its own open and close events, which are listened to only between
 * onStart and onStop. Opening and closing are posted to handler, and a spacer view is resized with
 * the drawer.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zalmetix.library.view.SlidingDrawer;

import app.adapter.MultiSelectAdapter;
import app.resources.FragmentIds;
import app.resources.LayoutIds;
import app.support.ActivityUtils;
import app.support.BundleArgs;

public abstract class DrawerGridFragment extends BroadcastRouterFragment implements MultiSelectAdapter.SelectionListener, SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerCloseListener
{
	private FrameLayout gridContainer;
	protected SlidingDrawer selectionDrawer;
	protected GridView gridView;

	protected int columnWidth;

	/**
	 * Set to the drawer content's height when the drawer opens and to zero height when it closes.
	 */
	private View drawerSpacer;

	@Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState)
	{
		ViewGroup view = (ViewGroup)inflater.inflate(LayoutIds.drawerGrid, null);
		gridContainer = (FrameLayout)view.findViewById(FragmentIds.gridContainer);
		selectionDrawer = (SlidingDrawer)view.findViewById(FragmentIds.gridDrawer);
		gridView = (GridView)view.findViewById(FragmentIds.grid);
		drawerSpacer = view.findViewById(FragmentIds.drawerSpacer);

		columnWidth = ActivityUtils.dpToPx(getActivity(), 150);

		// Arguments are read only on first creation; once saved state exists it replaces them.
		Bundle args = null;
		/* Restore state from initial args */
		if (savedInstanceState == null && this.getArguments() != null) args = BundleArgs.getSavedInstanceState(getArguments());

		/* Restore state from rotation */
		if (savedInstanceState != null) args = savedInstanceState;

		if (args != null)
		{
			int[] selected = args.getIntArray("selectedResult");
			// Keys are restored before selection mode is re-enabled. A missing or empty array
			// leaves nothing selected.
			if (selected != null && selected.length > 0 && getSelection() != null) getSelection().selectKeys(selected);
			// Whatever column count was saved, AUTO_FIT included, is reapplied directly.
			gridView.setNumColumns(BundleArgs.getColumnInfo(args));
			if (getSelection() != null) getSelection().setSelectionActive(BundleArgs.isMultiSelectActive(args));
		}
		else
		{
			gridView.setNumColumns(GridView.AUTO_FIT);
		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		MultiSelectAdapter selection = getSelection();
		synchronized (selection)
		{
			final int size = selection.getSelectedItems().size();
			final int[] selected = new int[size];
			for (int i = 0; i < size; i++)
			{
				selected[i] = selection.getSelectedItems().get(i).intValue();
			}
			outState.putIntArray("selectedResult", selected);
			// Falls back to AUTO_FIT when the grid view has not been created.
			BundleArgs.putColumnInfo(outState, gridView != null ? gridView.getNumColumns() : GridView.AUTO_FIT);
			BundleArgs.putMultiSelectActive(outState, getSelection());
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// A selection restored in createContentView reopens the drawer when the fragment becomes
		// visible.
		if (getSelection() != null && getSelection().getSelectedItems().size() > 0)
		{
			showDrawer();
		}
		// Listeners are attached only after the initial showDrawer, and they are detached again in
		// onStop.
		selectionDrawer.setOnDrawerOpenListener(this);
		selectionDrawer.setOnDrawerCloseListener(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		selectionDrawer.setOnDrawerOpenListener(null);
		selectionDrawer.setOnDrawerCloseListener(null);
	}
	
	/* Closes the drawer again while nothing is selected */
	@Override
	public void onDrawerOpened()
	{
		if (getSelection().getSelectedItems().size() == 0)
		{
			hideDrawer();
		}
	}

	/* Keeps the drawer open while something is selected */
	@Override
	public void onDrawerClosed()
	{
		if (getSelection().getSelectedItems().size() > 0)
		{
			showDrawer();
		}
	}

	@Override
	public void onSelectionActive()
	{
		showDrawer();
	}

	@Override
	public void onSelectionCleared()
	{
		hideDrawer();
	}

	/**
	 * The adapter becomes the grid's adapter and its click and long-click listener, and this
	 * fragment becomes its selection listener so that onSelectionActive and onSelectionCleared
	 * open and close the drawer. Nothing happens when getSelection returns null.
	 */
	protected void bindAdapter()
	{
		MultiSelectAdapter adapter = getSelection();
		if (adapter == null) return;
		synchronized (this)
		{
			if (gridView != null)
			{
				gridView.setOnItemClickListener(adapter);
				gridView.setOnItemLongClickListener(adapter);
				gridView.setAdapter(adapter);
			}
			adapter.setSelectionListener(this);
		}

	}

	public abstract MultiSelectAdapter getSelection();

	protected void showDrawer()
	{
		// The open check runs at call time, while the height and open calls run later on handler.
		if (!selectionDrawer.isOpened())
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// The spacer takes the drawer content's height as measured when the runnable
					// runs.
					int contentHeight = selectionDrawer.getContent().getHeight();
					if (drawerSpacer != null) drawerSpacer.setLayoutParams(new LinearLayout.LayoutParams(0, contentHeight));
					selectionDrawer.open();
				}
			});
		}
	}

	protected void hideDrawer()
	{
		// Resets the spacer to zero height before closing the drawer.
		if (selectionDrawer.isOpened())
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (drawerSpacer != null) drawerSpacer.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					selectionDrawer.close();
				}
			});
		}
	}
}
