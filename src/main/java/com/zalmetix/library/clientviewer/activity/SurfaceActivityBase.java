package com.zalmetix.library.clientviewer.activity;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import app.resids.ControlBarIds;
import app.support.ActivityUtils;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tracks the scroll offset of the view to notify offset listeners and show or
 * hide the control bar
 */
public class SurfaceActivityBase extends ViewStateActivity {

	/**
	 * A reference to the control bar in this activity
	 */
	private View controlBar;

	/**
	 * Set true whenever a large downward offset arrives, even if showControlBarIfAllowed then
	 * keeps the bar hidden.
	 */
	private boolean controlBarVisible = false;

	public static interface OffsetListener {

		void onOffsetIncreased(final int offset);

		void onOffsetDecreased(final int offset);
	}

	/**
	 * A list of the offset listeners which are currently registered
	 */
	public List<OffsetListener> offsetListeners = Collections.synchronizedList(new ArrayList<OffsetListener>());

	/**
	 * The variables used to update the currentOffest and the startOffset
	 */
	private int startOffset = 0;
	/**
	 * 0 means no earlier offset is known. The next scroll only records a baseline.
	 */
	public int currentOffset = 0;

	/**
	 * When the height offest is larger than this amount it should toggle the
	 * visibility of the keyboard
	 */
	private int threshold;

	/**
	 * The current orientation of the device
	 */
	private int orientation;

	private void hideControlBar(){
		controlBar.setVisibility(View.GONE);
	}

	/**
	 * When the user slides up in the view when the distance offest reaches
	 * particular areas the visibility of keyboard can be modified
	 */
	private void dispatchOffsetUp(final int offset) {

		// Process changes to the offset and trigger events
		if (offset <= threshold) {
			// Changes of a quarter screen height or less are ignored.
			return;
		}

		// Dispatch decrease changes events
		for (OffsetListener ol : offsetListeners) {

			// Null entries are skipped; initialiseView can add a null listener.
			if (ol != null)
				ol.onOffsetDecreased(offset);
		}

		if(controlBarVisible){
			hideControlBar();
			controlBarVisible = false;
		}
	}

	/**
	 * Increases the offset of this position and adjust the keyboard to a new
	 * location if it is allowed to do so.
	 *
	 * @param offset
	 *            The difference of the scroll offsets
	 */
	private void dispatchOffsetDown(final int offset) {

		if (offset <= threshold) {
			return;
		}

		// Setup the valeus for the active offset
		if (startOffset == 0) {
			// The first qualifying jump fixes startOffset until the next orientation change.
			// Example: with threshold 480, a first jump of 500 sets 500, and a later jump of 490
			// is then ignored.
			startOffset = offset;
		}

		// There is a need to update the offset
		if (offset >= startOffset) {

			// Dispatch increase changes events
			for (OffsetListener ol : offsetListeners) {

				if (ol != null)
					ol.onOffsetIncreased(offset);
			}

			// The flag is set before the permission check, so it can be true while the bar stays
			// hidden.
			controlBarVisible = true;
			showControlBarIfAllowed();
		}
	}

	private void showControlBarIfAllowed(){

		try {
			// The bar is shown only with a core view, a control mode other than 1, a session, and
			// function keys allowed.
			if (!(coreView == null || coreView.getControlMode() == 1 || session == null || !session.canDoFunctionKeys())) {
				controlBar.setVisibility(View.VISIBLE);
			}
		} catch (CoreMissingException cme) {
			Log.e(cme);
		}
	}

	@Override
	protected void initialiseView(Bundle savedInstanceState) {
		super.initialiseView(savedInstanceState);

		// Prepare offset listener
		try {
			// A null callback is logged. A callback that is not a SurfaceViewCallback throws an
			// uncaught ClassCastException.
			offsetListeners.add(((SurfaceViewActivity.SurfaceViewCallback) callback).getOffsetListener());
		} catch (NullPointerException npe) {
			Log.e(npe);
		}

		controlBar = findViewById(ControlBarIds.controlBar);

		// Get the current orientation of the Activity
		orientation = getResources().getConfiguration().orientation;

		// Setup the threshold amount for the keyboard depending on the screen
		// dimension
		Point size = ActivityUtils.getScreenSize(this);
		// Example: a screen height of 1920 gives a threshold of 480.
		threshold = size.y / 4;
	}

	/**
	 * Monitor new change updates
	 */
	@Override
	public void onScrolled(final int monitorId, final int newOffset) {

		try {

			// Offset state and listeners are updated on the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// take the difference of the current offest
					if (currentOffset != 0) {

						// Example: a move from 100 to 700 gives 600, which dispatches an "up"
						// change. A move from 700 to 100 dispatches a "down" change of 600.
						int val = (newOffset - currentOffset);
						if (val > 0) {
							dispatchOffsetUp(val);
						} else if (val < 0) {
							dispatchOffsetDown(Math.abs(val));
						}
					}

					// Override the current offset with the offset
					currentOffset = newOffset;

					// Notify the callback about the scroll
					if (callback != null) {

						((SurfaceViewActivity.SurfaceViewCallback) callback).onMonitorScroll(monitorId, currentOffset);
					}
				}
			});

		} catch (NullPointerException npe) {
			// Ignored
		}
	}

	/**
	 * Add the surface offest listener to the activity
	 *
	 * @param listener
	 *            Represent the listener which will be added to the offest
	 */
	public void addOffsetListener(OffsetListener listener) {

		// Duplicates are not filtered, so a listener added twice is notified twice.
		offsetListeners.add(listener);
	}

	/**
	 * Hide the keyboard
	 */
	public void hideKeyboard() {

		ActivityUtils.hideKeyboard(this);
	}

	/**
	 * Resets the keyboard state when the orientation changes
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Update the current orientation
		if (orientation != newConfig.orientation) {

			// Both offsets are reset, so the first scroll after rotation only sets a new baseline.
			orientation = newConfig.orientation;
			Log.e("SurfaceView", "Closing keyboard and resetting values");
			// Reset the number of values associated with the offsets
			startOffset = 0;
			currentOffset = 0;

			// Computer the new threshold for the keyboard
			Point size = ActivityUtils.getScreenSize(this);
			// The threshold is recomputed from the screen height after rotation.
			threshold = size.y / 4;

			// Close the keyboard
			hideKeyboard();

			// ... control bar
			hideControlBar();
			controlBarVisible = false;
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The keyboard is hidden on every pause.
		hideKeyboard();
	}

	public boolean isControlBarVisible(){
		return controlBarVisible;
	}

	/**
	 * Removes an offset listener
	 *
	 * @param listener The listener to remove
	 */
	public void removeOffsetListener(OffsetListener listener) {
		offsetListeners.remove(listener);
	}

	/**
	 * Toggle the keyboard and focus the input view
	 */
	public void showKeyboard(){
		try{
			ActivityUtils.toggleKeyboard(this);
			// A null inputView is logged after the keyboard has already been toggled.
			inputView.requestFocus();
		}catch(NullPointerException npe){
			Log.e(npe);
		}
	}
}
