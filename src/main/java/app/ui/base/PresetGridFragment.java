/*
 * Adds a view-mode drawer to the selection grid, offering compact, zoom and auto-fit layouts plus
 * a zoom slider. markActionBarPopulated creates the action item that toggles the drawer.
 * createDrawerContent then attaches the drawer controls to it, and markActionBarViewCreated reads
 * its checkable and icon. The mode and zoom width are saved to shared preferences on pause and
 * reapplied on resume. Each mode switch updates viewType, the action icon and the grid column
 * width, and notifies the subclass through onViewTypeChanged.
 */
package app.ui.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalmetix.library.view.CheckableFrameLayout;
import com.zalmetix.library.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import app.adapter.MultiSelectAdapter;
import app.adapter.ThumbnailAdapter;
import app.resources.Drawables;
import app.resources.FragmentIds;
import app.resources.LayoutIds;
import app.resources.GridResourceIds;
import app.support.ActivityUtils;
import app.support.BundleArgs;

public abstract class PresetGridFragment extends DrawerGridFragment
{
	protected int initialViewType = 2;
	/* View type: 0 compact, 1 zoom, 2 auto fit */
	private int viewType = 2;

	protected CheckableFrameLayout autoFitFrame;
	protected CheckableFrameLayout compactFrame;
	protected CheckableFrameLayout zoomFrame;
	protected Checkable modeCheckable;
	protected ImageView modeIcon;
	private ActionItem viewModeOption;
	private SeekBar zoomSeekBar;
	private VerticalSeekBar verticalZoomSeekBar;
	/**
	 * True only on portrait screens that are not large; it picks which of the two seek bars is
	 * shown and read.
	 */
	private boolean horizontalSeek = false;
	/**
	 * Every action item that toggleOption checks against; only the view-mode item is added here.
	 */
	protected List<ActionItem> modeOptions = Collections.synchronizedList(new ArrayList<ActionItem>());

	@Override
	protected View createDrawerContent(LayoutInflater inflater, Bundle savedInstanceState)
	{
		View div = inflater.inflate(LayoutIds.viewModeDrawer, null);
		View modeControl = div.findViewById(FragmentIds.viewModeControl);
		// viewModeOption is only created in markActionBarPopulated, so that method must run before this
		// one.
		viewModeOption.setControlView(modeControl);

		autoFitFrame = (CheckableFrameLayout)div.findViewById(FragmentIds.autoFitFrame);
		compactFrame = (CheckableFrameLayout)div.findViewById(FragmentIds.compactFrame);
		zoomFrame = (CheckableFrameLayout)div.findViewById(FragmentIds.zoomFrame);
		View autoFit = div.findViewById(FragmentIds.autoFitButton);
		View compact = div.findViewById(FragmentIds.compactButton);
		View zoom = div.findViewById(FragmentIds.zoomButton);
		// Each mode button posts the switch and then closes the drawer, so closeDrawer's
		// updateModeChecks sees the new viewType.
		autoFit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						PresetGridFragment.this.setAutoFitView();
						PresetGridFragment.this.closeDrawer();
					}
				});
			}
		});
		compact.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						PresetGridFragment.this.setCompactView();
						PresetGridFragment.this.closeDrawer();
					}
				});
			}
		});
		zoom.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						PresetGridFragment.this.setZoomView();
						PresetGridFragment.this.closeDrawer();
					}
				});
			}
		});

		View horiz = div.findViewById(FragmentIds.horizontalZoomRow);
		zoomSeekBar = (SeekBar)div.findViewById(FragmentIds.zoomSeekBar);

		View vert = div.findViewById(FragmentIds.verticalZoomRow);
		verticalZoomSeekBar = (VerticalSeekBar)div.findViewById(FragmentIds.verticalZoomSeekBar);

		// The other seek bar's row is hidden, so only one slider ever drives the zoom.
		horizontalSeek = !ActivityUtils.isLargeScreen(getActivity()) && ActivityUtils.isPortrait(getActivity());

		if (!horizontalSeek)
		{
			horiz.setVisibility(View.GONE);
			vert.setVisibility(View.VISIBLE);

			// Progress 0 to 750 maps to zoom values 75 to 825. The bar starts at the adapter's
			// current value minus 75, so a zoom of 100 shows as progress 25.
			final int max = 750;
			verticalZoomSeekBar.setMax(max);
			verticalZoomSeekBar.setProgress(this.getZoomValue() - 75);
			verticalZoomSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener()
			{
				public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser)
				{
					applyZoomProgress(progress);
				}

				@Override
				public void onStopTrackingTouch(VerticalSeekBar seekBar)
				{
					onZoomDragEnd();
				}

				@Override
				public void onStartTrackingTouch(VerticalSeekBar seekBar)
				{
					enterZoomMode();
				}
			});

		}
		else
		{
			vert.setVisibility(View.GONE);
			horiz.setVisibility(View.VISIBLE);

			final int max = 750;
			zoomSeekBar.setMax(max);
			zoomSeekBar.setProgress(this.getZoomValue() - 75);
			zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					applyZoomProgress(progress);
				}

				public void onStartTrackingTouch(SeekBar arg0)
				{
					enterZoomMode();
				}

				public void onStopTrackingTouch(SeekBar arg0)
				{
					onZoomDragEnd();
				}
			});
		}
		return div;
	}

	protected int getSliderValue()
	{
		if (horizontalSeek)
		{
			return zoomSeekBar.getProgress();
		}
		else
		{
			return verticalZoomSeekBar.getProgress();
		}
	}

	/**
	 * The frame checks are refreshed before the drawer closes, and the action item is unchecked
	 * afterwards.
	 */
	@Override
	public void closeDrawer()
	{
		updateModeChecks();
		super.closeDrawer();
		this.modeCheckable.setChecked(false);
	}
	
	@Override
	protected void markActionBarViewCreated(ActionBarBuilder abb)
	{
		super.markActionBarViewCreated(abb);
		// viewModeOption must already exist, so markActionBarPopulated has to run before this.
		modeCheckable = this.viewModeOption.getCheckable();
		modeIcon = this.viewModeOption.getIcon();
	}

	@Override
	protected void markActionBarPopulated(ActionBarBuilder abb)
	{
		super.markActionBarPopulated(abb);
		viewModeOption = new ActionItem(Drawables.autoFitIcon, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						toggleOption(viewModeOption);
					}
				});
			}
		});
		modeOptions.add(viewModeOption);
		abb.addItem(true, viewModeOption);
	}

	@Override
	public void openDrawer()
	{
		updateModeChecks();
		super.openDrawer();
	}

	/**
	 * Exactly one frame ends up checked. Any viewType other than 0 or 1 checks the auto-fit frame.
	 */
	private void updateModeChecks()
	{
		if (viewType == 1)
		{
			autoFitFrame.setChecked(false);
			compactFrame.setChecked(false);
			zoomFrame.setChecked(true);
		}
		else
		{
			if (viewType == 0)
			{
				autoFitFrame.setChecked(false);
				compactFrame.setChecked(true);
			}
			else
			{
				autoFitFrame.setChecked(true);
				compactFrame.setChecked(false);
			}
			zoomFrame.setChecked(false);
		}

	}

	public abstract ThumbnailAdapter getSelection();

	/**
	 * The adapter's thumbnail width, which becomes the grid column width in zoom mode.
	 */
	private int getColumnWidth()
	{
		return this.getSelection().getThumbnailWidth();
	}

	/**
	 * Checks the given option unless it was already checked, and unchecks every other option and
	 * hides its expanded view. The drawer toggles only when hasOpened differs from its current
	 * state. For example, opening an option with an expanded view while the drawer is closed opens
	 * it. Unchecking while the drawer is open closes it. Unchecking while it is closed leaves it
	 * closed.
	 */
	protected void toggleOption(ActionItem option)
	{
		boolean hasOpened = false;
		for (ActionItem opt : this.modeOptions)
		{
			if (opt == option)
			{
				boolean ischecked = opt.getCheckable().isChecked();
				if (ischecked)
				{
					opt.getCheckable().setChecked(false);
				}
				else
				{
					opt.getCheckable().setChecked(true);
					if (opt.getExpandedView() != null)
					{
						((View)opt.getExpandedView()).setVisibility(View.VISIBLE);
						hasOpened = true;
					}
				}

			}
			else
			{
				opt.getCheckable().setChecked(false);
				if (opt.getExpandedView() != null)
				{
					((View)opt.getExpandedView()).setVisibility(View.INVISIBLE);
				}
			}
		}

		boolean isCurrentlyOpen = isDrawerOpen();
		if (hasOpened ^ isCurrentlyOpen)
		{
			toggleDrawer();
		}
	}

	protected void applyZoomProgress(final int progress)
	{
		// Runs later on handler. Progress 25 sets a zoom of 100 on the adapter, and the grid then
		// takes the adapter's resulting thumbnail width.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				int selectedZoom = progress + 75;
				setZoomLevel(selectedZoom);
				gridView.setColumnWidth(getColumnWidth());
			}
		});

	}

	protected void enterZoomMode()
	{
		// Called when a slider drag starts; it switches to zoom mode once and syncs the frame
		// checks.
		if (viewType == 1) return;
		setZoomView();
		updateModeChecks();
	}

	protected void onZoomDragEnd()
	{
		// setZoomView returns at once when zoom mode is already active, which is the usual case
		// after a drag began.
		setZoomView();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The preference file name includes the concrete class name, so each subclass keeps its
		// own presets; mode 0 is private mode.
		SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("viewPresets" + this.getClass().getSimpleName(), 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("viewType", viewType);
		int zoomValue = getZoomValue();
		editor.putInt("viewZoom", zoomValue);
		editor.apply();
	}

	public abstract void applyDefaultView();

	@Override
	public void onResume()
	{
		super.onResume();
		SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("viewPresets" + this.getClass().getSimpleName(), 0);
		// -1 marks that no type was ever saved, which leads to applyDefaultView; the zoom defaults
		// to 100.
		int type = prefs.getInt("viewType", -1);
		int zoom = prefs.getInt("viewZoom", 100);
		if (type == 1)
		{
			// The zoom is applied to the adapter before the slider is set, because setZoomView
			// reads the slider progress back.
			setZoomLevel(zoom);
			if (!horizontalSeek)
			{
				verticalZoomSeekBar.setProgress(this.getZoomValue() - 75);
				verticalZoomSeekBar.requestFocus();
			}
			else
			{
				zoomSeekBar.setProgress(this.getZoomValue() - 75);
				zoomSeekBar.requestFocus();
			}
			setZoomView();
		}
		else if (type == 0)
		{
			setCompactView();
		}
		else if (type == 2)
		{
			setAutoFitView();
		}
		else // Nothing saved-use default
		{
			applyDefaultView();
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState)
	{
		View contentView = super.createContentView(inflater, savedInstanceState);
		// When the activity is finishing, no preselection is posted.
		if (getActivity().isFinishing()) return contentView;

		if (this.getArguments() != null)
		{
			int value = BundleArgs.getIntValue(getArguments());
			// A nonzero int argument is taken as the key of an item to preselect; 0 means none.
			if (value != 0)
			{
				selectOnly(value);
			}
		}
		return contentView;
	}

	public abstract void onViewTypeChanged(int type);

	protected void selectOnly(final int key)
	{
		// Replaces the selection with the single given key and opens the drawer. The adapter
		// is fetched when the posted task runs.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				MultiSelectAdapter adapter = PresetGridFragment.this.getSelection();
				if (adapter == null) return;
				adapter.clearSelection();
				adapter.selectKeys(key);
				showDrawer();
			}
		});
	}

	/**
	 * The width is stored on the adapter, which converts it with the activity context.
	 */
	public void setZoomLevel(int dp)
	{
		ThumbnailAdapter adapter = PresetGridFragment.this.getSelection();
		adapter.setColumnWidth(dp, getActivity());
	}

	public int getZoomValue()
	{
		ThumbnailAdapter adapter = PresetGridFragment.this.getSelection();
		// The adapter's width is truncated to an int.
		return (int)adapter.getColumnWidthDp();
	}

	protected void setAutoFitView()
	{
		// Auto-fit and compact differ only in their icon and in the type they report; both reset
		// the column width to the same dimension resource.
		if (viewType == 2) return;
		viewType = 2;
		modeIcon.setImageResource(Drawables.autoFitIcon);
		this.onViewTypeChanged(viewType);
		gridView.setColumnWidth((int)getResources().getDimension(GridResourceIds.columnWidth));
	}

	protected void setCompactView()
	{
		if (viewType == 0) return;
		viewType = 0;
		modeIcon.setImageResource(Drawables.compactIcon);
		this.onViewTypeChanged(viewType);
		gridView.setColumnWidth((int)getResources().getDimension(GridResourceIds.columnWidth));
	}

	protected void setZoomView()
	{
		if (viewType == 1) return;
		// The slider's current progress is posted first. The direct setColumnWidth below uses the
		// adapter's width from before that update, and the posted runnable sets it again
		// afterwards.
		if (horizontalSeek)
		{
			applyZoomProgress(zoomSeekBar.getProgress());
		}
		else
		{
			applyZoomProgress(verticalZoomSeekBar.getProgress());
		}
		viewType = 1;
		modeIcon.setImageResource(Drawables.zoomIcon);
		this.onViewTypeChanged(viewType);
		gridView.setColumnWidth(getColumnWidth());
	}
	

}
