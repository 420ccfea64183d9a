/*
 * Builds and runs the viewer's control toolbar. It has a sliding main drawer with a row of action
 * items and a second drawer of choice panels (monitor, color depth, actions, control mode).
 * Outside compact mode it also has a draggable handle bar. onCreateView creates the items, the
 * panels and the UI Handler; later, onCoreReady fills the panels from the CoreView's monitor
 * count, color depth and control mode. Choosing a row in the monitor, color depth or control mode
 * panel closes the panels, sends the value to the activity's client and marks the row checked. A
 * 10-second timer thread, restarted on each interaction, collapses the drawers through the UI
 * handler.
 */
package app.actionbar;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.exceptions.CoreViewMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.CoreView;
import com.zalmetix.library.clientviewer.activity.SurfaceActivityBase;
import com.zalmetix.library.clientviewer.activity.SurfaceViewActivity;
import com.zalmetix.library.view.SlidingDrawer;


import app.resids.ControlBarDimens;
import app.resids.ControlBarIds;
import app.resids.Drawables;
import app.resids.LayoutResourceIds;
import app.resids.Strings;

import app.adapter.ChoiceAdapter;
import app.session.SessionArgs;
import app.support.ActivityUtils;
import app.ui.base.LoggingFragment;

import java.util.ArrayList;
import java.util.List;

public class ActionBarPanelFragment extends LoggingFragment {

	/**
	 * Static, so it is shared by every instance of the fragment: starting or cancelling a timer in
	 * any instance interrupts whichever timer was started last.
	 */
	private static Thread hideTimerThread;

	/**
	 * The hosting activity, cast in onCreateView. Its client receives the chosen options, and it
	 * receives touches forwarded from the popup surfaces.
	 */
	private SurfaceViewActivity viewerActivity;

	private Handler uiHandler;

	/**
	 * Builds the main toolbar row; updateExitButtonVisibility compares its bar view's width
	 * against the space the buttons need.
	 */
	private ActionBarBuilder toolbarManager;

	/**
	 * mainDrawer holds the toolbar, and panelDrawer holds the choice panels shown by
	 * togglePanelButton. actionDrawer holds the handle bar and is only looked up by
	 * initHandlePanel, so in compact mode it stays null.
	 */
	private SlidingDrawer mainDrawer;
	private SlidingDrawer panelDrawer;
	private SlidingDrawer actionDrawer;

	private ImageView handleIcon;

	/**
	 * handleScaleToggle sits on the handle bar and scaleToggle on the main toolbar;
	 * ScaleToggleItem sets both to the same checked state.
	 */
	private ActionItem handleScaleToggle;
	private ActionItem scaleToggle;
	/**
	 * sendKeysToggle (main toolbar) and keyboardToggle (handle bar) both show the keyboard state,
	 * which keyboardOffsetListener sets.
	 */
	private ActionItem sendKeysToggle;
	private ActionItem keyboardToggle;
	private ActionItem tutorialButton;
	private ActionItem exitButton;

	private ActionItem monitorButton;
	private ActionItem colorDepthButton;
	private ActionItem actionsButton;
	private ActionItem controlModeButton;

	private ChoiceAdapter controlModeAdapter;
	// The control mode of each row of the control mode panel, in row order.
	private List<Integer> controlModes = new ArrayList<Integer>();
	/**
	 * Has one row per monitor; refreshMonitorPanel replaces it together with its panel.
	 */
	private ChoiceAdapter monitorAdapter;
	private ChoiceAdapter colorDepthAdapter;

	private List<View> panelViews = new ArrayList<View>();
	/**
	 * Lists only the toolbar items that own a panel, so togglePanelButton and dismissPanels can
	 * uncheck them all together.
	 */
	private List<ActionItem> panelButtons = new ArrayList<ActionItem>();

	/**
	 * Receives every panel view built by addPanel; refreshMonitorPanel removes the old monitor
	 * panel from it before adding a new one.
	 */
	private FrameLayout buttonContainer;
	/**
	 * Its width sets how far from the left the handle bar sits. It is resized while dragging and
	 * again in onLayoutFinished.
	 */
	private View spacer;

	/**
	 * Set by the drag handle on ACTION_DOWN and cleared on ACTION_UP by the root view's touch
	 * listener, which moves the spacer while it is true.
	 */
	private boolean dragging = false;

	/**
	 * Keeps both keyboard toggles in step with the activity: a decreased offset unchecks them and
	 * an increased one checks them. The null and isCreated checks cover toggles whose views are
	 * not built yet, and keyboardToggle, which is never created in compact mode.
	 */
	private SurfaceActivityBase.OffsetListener keyboardOffsetListener = new SurfaceActivityBase.OffsetListener() {

		@Override
		public void onOffsetDecreased(int offset) {
			// hide keyboard
			if (sendKeysToggle != null) {
				if (sendKeysToggle.isCreated()) {
					sendKeysToggle.getButton().setChecked(false);
				}
			}
			if (keyboardToggle != null) {
				if (keyboardToggle.isCreated()) {
					keyboardToggle.getButton().setChecked(false);
				}
			}
		}

		@Override
		public void onOffsetIncreased(int offset) {
			// show keyboard
			if (sendKeysToggle != null) {
				if (sendKeysToggle.isCreated()) {
					sendKeysToggle.getButton().setChecked(true);
				}
			}
			if (keyboardToggle != null) {
				if (keyboardToggle.isCreated()) {
					keyboardToggle.getButton().setChecked(true);
				}
			}
		}

	};

	// 0-1 split ratio; -1 = never set
	private float splitRatio = -1;

	/**
	 * The arrow width plus one button width on each side; used to centre the handle under the
	 * finger and to keep it on screen.
	 */
	private int handleWidth;

	/**
	 * Set on both the toolbar row and the panel container. Any touch closes the panels and the
	 * drawer, but it returns false, so the touched view still handles the event.
	 */
	private OnTouchListener hideOnTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			dismissPanels(true);
			return false;
		}
	};

	/**
	 * Starts at 1, so the monitor panel built in onCreateView has a single row and the monitor
	 * button stays hidden until onCoreReady reports more monitors.
	 */
	private int monitorCount = 1;

	private OnClickListener ctrlAltDelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismissPanels(true);
			sendCtrlAltDelete();
		}
	};

	/**
	 * Passed to the popup surfaces so their touches reach the activity; returning true marks each
	 * event as consumed.
	 */
	private android.view.View.OnTouchListener touchDispatcher = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			viewerActivity.dispatchTouchEvent(event);
			return true;
		}
	};

	private OnClickListener messagePanelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismissPanels(true);
			showMessagePanel();
		}
	};

	private OnClickListener chatPanelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismissPanels(true);
			showChatPanel();
		}
	};

	private OnClickListener feedbackPanelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismissPanels(true);
			showFeedbackPanel();
		}
	};

	/**
	 * When true, onCreateView builds only the monitor button on the toolbar, without the handle
	 * bar and without the control mode and actions panels.
	 */
	private boolean compactMode = false;

	/**
	 * The two drawers move in opposite directions: closing the main toolbar opens the handle bar
	 * drawer, and expandDrawers does the reverse. actionDrawer is null in compact mode, so only
	 * mainDrawer moves there.
	 */
	private void collapseDrawers() {
		mainDrawer.close();
		if (actionDrawer != null) {
			actionDrawer.open();
		}
	}

	private void expandDrawers() {
		mainDrawer.open();
		if (actionDrawer != null) {
			actionDrawer.close();
		}
	}

	/**
	 * Posted to the UI handler so it runs after any monitor refresh posted earlier has set the
	 * monitor button's visibility. The count of 8 or 7 is the exit button plus seven toolbar
	 * items, less the monitor button when it is hidden.
	 */
	private void updateExitButtonVisibility() {
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				// hide the exit button when the toolbar is too narrow for all buttons
				int numberOfActions = monitorButton.getView().getVisibility() == View.VISIBLE ? 8 : 7;

				float baseWidth = 2 * getResources().getDimension(ControlBarDimens.margin);
				float buttonsWidth = numberOfActions * getResources().getDimension(ControlBarDimens.buttonWidth);

				// Example: secondColorId at 16 and fourthColorId at 48 with 8 actions give 2*16 +
				// 8*48 = 416; a narrower bar hides the exit button.
				float minWidth = baseWidth + buttonsWidth;

				// This is 0 until the bar has been laid out, which hides the exit button until a
				// later call sees the real width.
				int width = toolbarManager.getBarView().getWidth();

				if (width < minWidth) {
					if (exitButton == null) {
						return;
					}
					exitButton.setVisibility(View.GONE);
				} else {
					if (exitButton == null) {
						return;
					}
					exitButton.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	/**
	 * Builds the handle bar in compact layout: scale toggle, drag handle and keyboard toggle, with
	 * room for the arrow plus one button width on each side. Touches on the root view either drag
	 * the handle or, when no drag is in progress, close the panels. Clicking the handle icon
	 * switches which drawer is open.
	 */
	private void initHandlePanel(LayoutInflater inflater, Bundle savedInstanceState, View view) {
		actionDrawer = (SlidingDrawer) view.findViewById(ControlBarIds.actions);

		spacer = view.findViewById(ControlBarIds.spacer);

		ViewGroup actionParent = (ViewGroup) view.findViewById(ControlBarIds.actions_parent);
		handleIcon = (ImageView) view.findViewById(ControlBarIds.handle_icon);

		int pad = (int) getResources().getDimension(ControlBarDimens.buttonWidth);

		int arrowWidth = (int) getResources().getDimension(ControlBarDimens.arrowWidth);

		handleWidth = arrowWidth + (pad * 2);

		ActionBarBuilder handleToolbar = new ActionBarBuilder();

		handleScaleToggle = new ScaleToggleItem();

		keyboardToggle = new SendKeysItem();

		// Only flags the start of a drag. Returning false leaves the gesture to the root view's
		// listener, which moves the spacer.
		ActionItem dragHandle = new ActionItem(Drawables.drag_handle, new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("ActionBarPanelFragm", "ACTION_DOWN");
					dragging = true;
				}
				return false;
			}
		});

		handleToolbar.setHomeItem(handleScaleToggle);

		handleToolbar.setCenterItem(dragHandle);

		handleToolbar.addItem(keyboardToggle);

		handleToolbar.useCompactLayout();

		View handleBar = handleToolbar.createView(getActivity(), inflater, null, savedInstanceState);

		LayoutParams params = new FrameLayout.LayoutParams(arrowWidth, 0);
		// The drag handle's slot is given exactly the arrow width.
		handleToolbar.getCenterView().setLayoutParams(params);

		handleIcon.setLayoutParams(new LinearLayout.LayoutParams(handleWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

		actionParent.addView(handleBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// setAlpha exists only from Honeycomb on, so older devices show the bar opaque.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			actionParent.setAlpha(0.8f);
		}

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While dragging, every event is consumed and moves the spacer. Otherwise a touch
				// closes the panels and the drawer and is not consumed.
				if (dragging) {

					if (event.getAction() == MotionEvent.ACTION_UP) {
						dragging = false;
					} else {
						// Centres the handle under the finger and clamps it at both edges.
						// Example: x = 500 and handleWidth = 120 give leftX = 440; a view 1000
						// wide stores splitRatio 0.44.
						int leftX = (int) event.getX() - (handleWidth / 2);

						if (leftX > (view.getWidth() - handleWidth)) {
							leftX = view.getWidth() - handleWidth;
						}
						if (leftX < 0) {
							leftX = 0;
						}

						// Kept as a ratio rather than pixels so onLayoutFinished can restore the
						// position after the view width changes.
						splitRatio = (float) leftX / getView().getWidth();

						spacer.setLayoutParams(new LinearLayout.LayoutParams(leftX, 0));
					}

					return true;
				}

				dismissPanels(true);

				return false;
			}
		});

		handleIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles between the two drawer states; opening the main drawer also starts the
				// hide timer through its open listener.
				if (mainDrawer.isOpened()) {
					collapseDrawers();
				} else {
					expandDrawers();
				}

			}
		});
	}

	/**
	 * Picks the mode to mark checked from the core's mode and what the activity allows, checking
	 * view-only first. If view-only is allowed, the core's mode is used as is. If only control is
	 * allowed, a mode of 2 becomes 0. If neither is allowed but automatic is, the result is 1. A
	 * result of -1 makes onCoreReady mark nothing.
	 */
	private int resolveControlMode(CoreView coreView) throws CoreMissingException {
		int coreMode = coreView.getControlMode();

		if (viewerActivity.isViewOnlyAllowed()) {
			return coreMode;
		} else if (viewerActivity.isControlAllowed()) {
			if (coreMode == 2) {
				return 0;
			}

			return coreMode;
		} else if (viewerActivity.isAutomaticAllowed()) {
			return 1;
		}

		return -1;
	}

	/**
	 * Always closes the panel drawer if it is open. With hideDrawer, and only while the main
	 * drawer is open, it also unchecks every panel button, hides the views in panelViews and
	 * collapses the drawers.
	 */
	private void dismissPanels(boolean hideDrawer) {
		if (panelDrawer.isOpened()) {
			panelDrawer.close();
		}

		if (hideDrawer) {
			if (mainDrawer.isOpened()) {
				for (ActionItem panelButton : panelButtons) {
					panelButton.getButton().setChecked(false);
				}

				for (View v : panelViews) {
					v.setVisibility(View.GONE);
				}

				collapseDrawers();
			}
		}
	}

	/**
	 * Rows and listeners are matched by index, so the two arrays must keep the same order. Start
	 * mode 1 gets two rows; any other mode gets three.
	 */
	private void addActionsPanel(LayoutInflater inflater) {
		String[] actions;
		OnClickListener[] listeners;

		if (viewerActivity.getStartMode() == 1) {
			actions = new String[] { getResources().getString(Strings.panel_item_ctrl_alt_del), getResources().getString(Strings.panel_item_selected_monitor) };

			listeners = new OnClickListener[] { ctrlAltDelListener, feedbackPanelListener };

		} else {
			actions = new String[] { getResources().getString(Strings.panel_item_ctrl_alt_del), getResources().getString(Strings.panel_item_secondary_action),
					getResources().getString(Strings.panel_item_long_press) };

			listeners = new OnClickListener[] { ctrlAltDelListener, messagePanelListener, chatPanelListener };
		}

		ChoiceAdapter actionsAdapter = new ChoiceAdapter(actions, false);

		LinearLayout actionsView = addPanel(inflater, 3, getResources().getString(Strings.panel_title_action_list), actionsAdapter,
				listeners);

		actionsButton.setPanel(actionsView);
	}

	/**
	 * Rows map to values by position: row 0 sets 1, row 1 sets 2, row 2 sets 3 and row 3 sets 0.
	 * updateColorDepthSelection applies the reverse mapping. The panel width multiplier is 0 in
	 * compact mode and 4 otherwise.
	 */
	private void addColorDepthPanel(LayoutInflater inflater) {

		colorDepthAdapter = new ChoiceAdapter(new String[] { getResources().getString(Strings.cview_16bit), getResources().getString(Strings.cview_8bit), getResources().getString(Strings.cview_truecolor),
				getResources().getString(Strings.cview_grayscale) }, true);

		LinearLayout colorsView = addPanel(inflater, compactMode ? 0 : 4,
				getResources().getString(Strings.panel_title_color), colorDepthAdapter, new OnClickListener[] { new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPanels(true);

						setColorDepthOption(1);
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPanels(true);

						setColorDepthOption(2);
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPanels(true);

						setColorDepthOption(3);

					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPanels(true);

						setColorDepthOption(0);

					}
				} });

		colorDepthButton.setPanel(colorsView);
	}

	/**
	 * Builds the row labels and controlModes together, in the order automatic, control, view only,
	 * and skips any mode the activity does not allow. If a permission check throws, the rows added
	 * before it are kept and the later ones are left out.
	 */
	private void addControlModePanel(LayoutInflater inflater) {

		List<String> allControlOptions = new ArrayList<String>();

		try {
			if (viewerActivity.isAutomaticAllowed()) {
				allControlOptions.add(getResources().getString(Strings.cview_automatic));
				controlModes.add(1);
			}

			if (viewerActivity.isControlAllowed()) {
				allControlOptions.add(getResources().getString(Strings.cview_control));
				controlModes.add(0);
			}

			if (viewerActivity.isViewOnlyAllowed()) {
				allControlOptions.add(getResources().getString(Strings.cview_view_only));
				controlModes.add(2);
			}
		} catch (CoreMissingException e1) {
			Log.e(e1);
		}

		controlModeAdapter = new ChoiceAdapter(allControlOptions.toArray(new String[0]), true);

		// Listeners are positional: each row sets the mode controlModes holds for it (automatic 1,
		// control 0, view only 2, only the allowed ones), the mapping updateControlModeSelection
		// uses in reverse.
		LinearLayout actionsView = addPanel(inflater, 2, getResources().getString(Strings.panel_control_mode), controlModeAdapter, new OnClickListener[] { new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPanels(true);

				setControlModeOption(controlModes.get(0));
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPanels(true);

				setControlModeOption(controlModes.get(1));
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPanels(true);

				setControlModeOption(controlModes.get(2));
			}
		} });

		controlModeButton.setPanel(actionsView);
	}

	/**
	 * Rebuilds the monitor panel from monitorCount on the UI handler. It removes the old panel
	 * view, adds one row per monitor and hides the monitor button when there is one monitor or
	 * fewer. Example: a monitorCount of 3 gives rows labelled 1, 2 and 3 that select indexes 0, 1
	 * and 2.
	 */
	private void refreshMonitorPanel() {

		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					if (monitorButton.getPanel() != null) {
						buttonContainer.removeView((View) monitorButton.getPanel());
					}

					ArrayList<String> options = new ArrayList<String>();
					ArrayList<OnClickListener> listeners = new ArrayList<OnClickListener>();

					for (int i = 0; i < monitorCount; i++) {
						final String message = String.format(getResources().getString(Strings.cview_monitor_x), String.valueOf(i + 1));

						// Copied into a final local so that each listener captures its own index
						// rather than the loop variable.
						final int monitorIndex = i;

						options.add(message);

						listeners.add(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dismissPanels(true);

								setMonitorOption(monitorIndex);
							}
						});
					}

					monitorAdapter = new ChoiceAdapter(options.toArray(new String[options.size()]), true);

					LinearLayout monitorView = addPanel(LayoutInflater.from(viewerActivity), 5, getResources().getString(Strings.panel_title_monitor),
							monitorAdapter, listeners.toArray(new OnClickListener[options.size()]));

					if (monitorCount <= 1) {
						monitorButton.setVisibility(View.GONE);
					} else {
						monitorButton.setVisibility(View.VISIBLE);
					}

					monitorButton.setPanel(monitorView);
				} catch (Exception e) {
					Log.e(e);
				}
			}
		});

	}

	/**
	 * Works like a radio group that can be deselected. Clicking the checked button unchecks it.
	 * Clicking another button checks it and shows its panel, while every other button is unchecked
	 * and its panel made invisible. The panel drawer is open afterwards only if a panel was shown.
	 * The click also restarts the hide timer.
	 */
	private void togglePanelButton(ActionItem clickedButton) {
		startHideTimer();

		// show panel
		boolean showPanel = false;

		for (ActionItem panelButton : panelButtons) {
			if (panelButton == clickedButton) {
				if (panelButton.getButton().isChecked()) {
					panelButton.getButton().setChecked(false);
				} else {
					panelButton.getButton().setChecked(true);
					if (panelButton.getPanel() != null) {
						((View) panelButton.getPanel()).setVisibility(View.VISIBLE);
						showPanel = true;
					}
				}
			} else {
				panelButton.getButton().setChecked(false);
				if (panelButton.getPanel() != null) {
					((View) panelButton.getPanel()).setVisibility(View.INVISIBLE);
				}
			}

		}

		if (showPanel && !panelDrawer.isOpened()) {
			panelDrawer.open();
		} else if (!showPanel && panelDrawer.isOpened()) {
			panelDrawer.close();
		}
	}

	/**
	 * On success it returns at once. If the core or its view is missing, the error is logged and
	 * the hosting activity is finished.
	 */
	private void sendCtrlAltDelete() {

		try {
			viewerActivity.getClient().sendCtrlAltDelete(viewerActivity.getCoreView());
			return;
		} catch (CoreMissingException e) {
			Log.e("ActionBarPanelFragm", "Exception on single tap - finishing", e);
		} catch (CoreViewMissingException e) {
			Log.e(e);
		}
		getActivity().finish();
	}

	/**
	 * Each of the three popups passes the activity, touchDispatcher, the touch popup size in
	 * pixels and the surface view's height to a different callback method; the message and chat
	 * popups also pass the session id read from the intent extras.
	 */
	private void showFeedbackPanel() {
		viewerActivity.getCallback().setupSurface(viewerActivity, touchDispatcher, getResources().getDimensionPixelSize(ControlBarDimens.touchPopupSize), viewerActivity.surfaceView.getHeight());
	}

	private void showMessagePanel() {
		viewerActivity.getCallback().setupSurfaceWithTouch(viewerActivity, SessionArgs.getSessionId(viewerActivity.getIntent().getExtras()), touchDispatcher, getResources().getDimensionPixelSize(ControlBarDimens.touchPopupSize),
				viewerActivity.surfaceView.getHeight());
	}

	private void showChatPanel() {
		viewerActivity.getCallback().setupSurfaceListener(viewerActivity, SessionArgs.getSessionId(viewerActivity.getIntent().getExtras()), touchDispatcher, getResources().getDimensionPixelSize(ControlBarDimens.touchPopupSize),
				viewerActivity.surfaceView.getHeight());
	}

	/**
	 * Maps the value back to its row, the reverse of addColorDepthPanel. An unknown value leaves
	 * the checked row unchanged but still refreshes the list.
	 */
	private void updateColorDepthSelection(final int colorDepth) {
		if (colorDepth == 1) {
			colorDepthAdapter.setCheckedPosition(0);
		} else if (colorDepth == 2) {
			colorDepthAdapter.setCheckedPosition(1);
		} else if (colorDepth == 3) {
			colorDepthAdapter.setCheckedPosition(2);
		} else if (colorDepth == 0) {
			colorDepthAdapter.setCheckedPosition(3);
		}

		colorDepthAdapter.notifyDataSetChanged();
	}

	/**
	 * Looks the mode up in controlModes, so a mode with no row, such as one the activity does not
	 * allow, leaves the checked row as it was.
	 */
	private void updateControlModeSelection(int controlMode) {
		if (controlModes.contains(controlMode)) {
			controlModeAdapter.setCheckedPosition(controlModes.indexOf(controlMode));
		}

		controlModeAdapter.notifyDataSetChanged();
	}

	/**
	 * The exception is only logged, so the checked row moves to the chosen value even when the
	 * client call fails; the same holds for the control mode and monitor setters below.
	 */
	private void setColorDepthOption(int colorDepth) {
		try {
			viewerActivity.getClient().setColorDepth(colorDepth);
		} catch (Exception e) {
			Log.e(e);
		}

		updateColorDepthSelection(colorDepth);
	}

	private void setControlModeOption(int controlMode) {
		try {
			viewerActivity.getClient().setControlMode(controlMode);
		} catch (Exception e) {
			Log.e(e);
		}

		updateControlModeSelection(controlMode);
	}

	private void setMonitorOption(int monitorIndex) {

		try {
			viewerActivity.getClient().setSelectedMonitor(monitorIndex);
		} catch (Exception e) {
			Log.e(e);
		}

		selectMonitorHighlight(monitorIndex);
	}

	/**
	 * Removes the listener added in onResume, so a paused fragment does not react to keyboard
	 * offset changes.
	 */
	@Override
	public void onPause() {
		super.onPause();

		((SurfaceActivityBase) getActivity()).removeOffsetListener(keyboardOffsetListener);
	}

	/**
	 * actionDrawer is null in compact mode, hence the check. The drawers are reset and refreshed
	 * before the offset listener is added again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (actionDrawer != null) {
			actionDrawer.reset();
		}
		mainDrawer.refresh();

		((SurfaceActivityBase) getActivity()).addOffsetListener(keyboardOffsetListener);
	}

	/**
	 * Every panel is built by ActivityUtils and added to buttonContainer; the caller attaches the
	 * returned view to its button with setPanel.
	 */
	protected LinearLayout addPanel(LayoutInflater inflater, int widthMultiplier, String panelTitle, ChoiceAdapter adapter, OnClickListener[] listeners) {
		LinearLayout panelView = ActivityUtils.buildListLayout(getActivity(), inflater, widthMultiplier, panelTitle, adapter, listeners);

		buttonContainer.addView(panelView);

		return panelView;
	}

	/**
	 * Places the handle bar once the view has a width. With no saved ratio it is centred;
	 * otherwise the ratio is scaled to the current width and clamped so the handle stays on
	 * screen. Example: a width of 1000 and a handleWidth of 120 with no ratio give 440; a ratio of
	 * 0.95 gives 950, which is clamped to 880.
	 */
	@Override
	protected void onLayoutFinished(Bundle savedInstanceState) {
		super.onLayoutFinished(savedInstanceState);

		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				Log.d("ActionBarPanelFragm", "Spacer Ratio: " + splitRatio);
				// create the spacer from the stored last-known position
				int initialWidth;
				if (splitRatio == -1) {
					initialWidth = (getView().getWidth() - handleWidth) / 2;
				} else {
					initialWidth = (int) (getView().getWidth() * splitRatio);

					if (initialWidth > (getView().getWidth() - handleWidth)) {
						initialWidth = (getView().getWidth() - handleWidth);
					}

				}

				// spacer is only looked up by initHandlePanel, so compact mode skips both the
				// resize and the exit button check here.
				if (spacer != null) {
					spacer.setLayoutParams(new LinearLayout.LayoutParams(initialWidth, 0));

					updateExitButtonVisibility();
				}
			}
		});
	}

	/**
	 * Reads the core's state on the UI handler and brings every panel in line with it. Any
	 * exception, including one from a core getter, is logged and finishes the activity.
	 */
	public void onCoreReady(final CoreView coreView) {

		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					monitorCount = coreView.getMonitorCount();

					final int selectedMonitor = coreView.getSelectedMonitor();
					final int colorDepth = coreView.getColorDepth();
					final int controlMode = coreView.getControlMode();

					Log.d("ActionBarPanelFragm", "On surface init core reports: " + monitorCount + " monitors, " + colorDepth + " color mode, " + controlMode
							+ " control mode, " + selectedMonitor + " is selected monitor.");

					// Both calls post to the same handler, so the monitor panel and button
					// visibility are updated before the exit button check reads them.
					refreshMonitorPanel();

					updateExitButtonVisibility();

					updateColorDepthSelection(colorDepth);

					// The control mode adapter is only built outside compact mode, so its
					// selection is skipped there.
					if (!compactMode) {
						int resolvedMode = resolveControlMode(coreView);

						if (resolvedMode != -1) {
							updateControlModeSelection(resolvedMode);
						}
					}

					selectMonitorHighlight(selectedMonitor);
				} catch (Exception e) {
					Log.e(e);
					viewerActivity.finish();
				}
			}
		});
	}

	/**
	 * Skipped when there is one monitor or fewer, because the monitor button is hidden then.
	 * Posting puts it after any refreshMonitorPanel already queued, so it marks the row in the
	 * rebuilt adapter.
	 */
	public void selectMonitorHighlight(final int monitor) {
		if (monitorCount > 1) {
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					monitorAdapter.setCheckedPosition(monitor);
					monitorAdapter.notifyDataSetChanged();
				}
			});

		}
	}

	/**
	 * Restarts the auto-hide countdown. It interrupts the last timer, then starts a thread that
	 * sleeps 10 seconds and, unless interrupted in the meantime, posts a drawer collapse (when the
	 * main drawer is visible and open) and a dismissPanels call to the UI handler. Before the
	 * views exist it only cancels the previous timer.
	 */
	public void startHideTimer() {
		if (hideTimerThread != null) {
			hideTimerThread.interrupt();
		}

		if (mainDrawer == null) {
			// views not created yet
			return;
		}

		Thread thread = new Thread() {

			// Set alongside the thread's own interrupt flag, so an interrupt that arrives just as
			// sleep returns still stops the posts.
			private volatile boolean interrupted = false;

			@Override
			public void interrupt() {
				super.interrupt();
				interrupted = true;
			}

			@Override
			public void run() {
				try {
					Thread.sleep(10000);

					if (interrupted) {
						return;
					}

					if (mainDrawer.getVisibility() == View.VISIBLE) {
						if (mainDrawer.isOpened()) {
							uiHandler.post(new Runnable() {

								@Override
								public void run() {
									collapseDrawers();
								}
							});
						}
					}

					uiHandler.post(new Runnable() {

						@Override
						public void run() {
							dismissPanels(true);

						}
					});

				} catch (InterruptedException e) {
					Log.e(e);
				}
			}
		};

		hideTimerThread = thread;
		thread.start();
	}

	/**
	 * Called when the main drawer closes, so a closed drawer is not collapsed again by a stale
	 * timer.
	 */
	public void cancelHideTimer() {
		if (hideTimerThread != null) {
			hideTimerThread.interrupt();
		}
	}

	/**
	 * Order matters here. The handler and activity are set first, the toolbar items exist before
	 * the panels are attached to them with setPanel, and the handle bar is set up last because it
	 * needs the inflated root view. In compact mode only the monitor button is added, and an inner
	 * icon serves as the handle.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(LayoutResourceIds.controlBar, container, false);

		// Created on the thread running onCreateView, so every posted runnable runs on that
		// thread's looper.
		uiHandler = new Handler();

		viewerActivity = (SurfaceViewActivity) getActivity();

		mainDrawer = (SlidingDrawer) view.findViewById(ControlBarIds.animation_panel);
		panelDrawer = (SlidingDrawer) view.findViewById(ControlBarIds.drawer);
		final FrameLayout handleParent = (FrameLayout) mainDrawer.findViewById(ControlBarIds.handle_parent);
		buttonContainer = (FrameLayout) view.findViewById(ControlBarIds.buttons);

		// The open listener starts the auto-hide timer and the close listener cancels it; both
		// swap the handle icon.
		mainDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				startHideTimer();

				handleIcon.setImageResource(Drawables.handle_open);
			}
		});

		mainDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				cancelHideTimer();

				handleIcon.setImageResource(Drawables.handle_closed);
			}
		});

		toolbarManager = new ActionBarBuilder();

		// Finishes the activity first, then tells the callback that the surface is unbound, if a
		// callback exists.
		exitButton = new ActionItem(Drawables.exit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();

				if (viewerActivity != null && viewerActivity.getCallback() != null) {
					viewerActivity.getCallback().onSurfaceUnbound();
				}

			}
		});

		sendKeysToggle = new SendKeysItem();

		tutorialButton = new ActionItem(Drawables.keyboard_button, new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewerActivity.showTutorial();

			}
		});

		controlModeButton = new ActionItem(Drawables.control_mode, new OnClickListener() {

			@Override
			public void onClick(View v) {
				togglePanelButton(controlModeButton);
			}
		});

		actionsButton = new ActionItem(Drawables.actions, new OnClickListener() {

			@Override
			public void onClick(View v) {
				togglePanelButton(actionsButton);
			}
		});

		colorDepthButton = new ActionItem(Drawables.color_depth, new OnClickListener() {

			@Override
			public void onClick(View v) {
				togglePanelButton(colorDepthButton);
			}
		});

		monitorButton = new ActionItem(Drawables.monitor, new OnClickListener() {

			@Override
			public void onClick(View v) {
				togglePanelButton(monitorButton);
			}
		});

		scaleToggle = new ScaleToggleItem();

		toolbarManager.setHomeItem(exitButton);

		if (!compactMode) {
			toolbarManager.addItem(monitorButton);
			toolbarManager.addItem(colorDepthButton);
			toolbarManager.addItem(actionsButton);
			toolbarManager.addItem(controlModeButton);
			toolbarManager.addItem(scaleToggle);
			toolbarManager.addItem(sendKeysToggle);
			toolbarManager.addItem(tutorialButton);

			// Only items that own a panel go into panelButtons, which togglePanelButton and
			// dismissPanels walk.
			panelButtons.add(monitorButton);
			panelButtons.add(colorDepthButton);
			panelButtons.add(actionsButton);
			panelButtons.add(controlModeButton);
		} else {
			toolbarManager.addItem(monitorButton);

			panelButtons.add(monitorButton);

			toolbarManager.setOverflowEnabled(false);
		}

		View toolbar = toolbarManager.createView(getActivity(), inflater, null, savedInstanceState);

		handleParent.addView(toolbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		if (viewerActivity != null && viewerActivity.getCallback() != null) {
			viewerActivity.getCallback().onViewAttached(toolbar);
		}

		if (!compactMode) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				handleParent.setAlpha(0.8f);
			}
		}

		// The control mode and actions panels are built only in full mode, matching the buttons
		// added above; the color depth panel is built in both modes.
		if (!compactMode) {
			addControlModePanel(inflater);
			addActionsPanel(inflater);
		}
		addColorDepthPanel(inflater);
		// Builds the first monitor panel with a monitorCount of 1; onCoreReady rebuilds it with
		// the real count.
		refreshMonitorPanel();

		handleParent.setOnTouchListener(hideOnTouch);
		buttonContainer.setOnTouchListener(hideOnTouch);

		if (!compactMode) {
			initHandlePanel(inflater, savedInstanceState, view);
		} else {
			view.findViewById(ControlBarIds.handle_icon).setVisibility(View.GONE);

			toolbarManager.getBarView().setBackgroundResource(android.R.color.transparent);

			handleIcon = (ImageView) mainDrawer.findViewById(ControlBarIds.handle_icon_inner);
			handleIcon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			handleIcon.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

		}

		return view;
	}

	/**
	 * Interrupts the latest timer so that a pending countdown does not collapse the drawers after
	 * the fragment is destroyed. Because the field is static, this may be a timer started by
	 * another instance.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (hideTimerThread != null) {
			hideTimerThread.interrupt();
		}
	}

	/**
	 * Reads the current state from scaleToggle and sets both toggles to its opposite, so clicking
	 * either item keeps the pair in step. It then tells the activity to scale or not.
	 */
	private class ScaleToggleItem extends ActionItem {

		ScaleToggleItem() {
			super(Drawables.scale, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean willEnableScale = !scaleToggle.getButton().isChecked();

					handleScaleToggle.getButton().setChecked(willEnableScale);
					scaleToggle.getButton().setChecked(willEnableScale);

					viewerActivity.setScaled(willEnableScale);
				}
			});
		}

	}

	/**
	 * Hides the keyboard if it is visible and shows it otherwise, restarting the hide timer first.
	 * Hiding first targets the input handler's focused edit text and falls back to the plain hide
	 * on any exception. onKeyboardHidden runs even when there is no input handler.
	 */
	private class SendKeysItem extends ActionItem {

		SendKeysItem() {
			super(Drawables.send_keys, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startHideTimer();

					// The checked state isn't set here; keyboardOffsetListener updates it when the
					// activity reports an offset change.
					if (viewerActivity.isKeyboardVisible()) {
						if (viewerActivity.getCallback().getInputHandler() != null) {
							try {
								ActivityUtils.hideKeyboardFrom(viewerActivity, viewerActivity.getCallback().getInputHandler().getFocusedEditText());
							} catch (Exception e) {
								ActivityUtils.hideKeyboard(viewerActivity);
								Log.e(e);
							}
						}

						viewerActivity.onKeyboardHidden();
					} else {
						viewerActivity.showKeyboard();

					}
				}
			});
		}

	}

}
