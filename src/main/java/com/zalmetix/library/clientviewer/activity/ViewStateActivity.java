package com.zalmetix.library.clientviewer.activity;

import android.os.Bundle;

import input.InputActivity;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.library.clientviewer.view.CoreSurfaceView;

import java.util.HashMap;

/**
 * Stores and remember attributes about a session such as the colour depth,
 * control mode, view mode and monitors
 */
public class ViewStateActivity extends InputActivity {

	/**
	 * This variable stores a set of temporary configurations for each session
	 * token, restored when a session's surface becomes ready again.
	 */
	private static HashMap<Integer, Bundle> savedConfigs = new HashMap<Integer, Bundle>();

	/**
	 * Restore CoreSurface's configuration
	 */
	private void restoreConfiguration() {

		// Saved configs are keyed by session token and held in a static map. Each pause overwrites
		// the entry for its token.
		Bundle config = savedConfigs.get(session.getToken());
		if (config == null)
			return;

		// -1 marks a missing key. That setting keeps the core view's current value.
		int viewMode = config.getInt("viewMode", -1);
		int controlMode = config.getInt("controlMode", -1);
		int colorDepth = config.getInt("colorMode", -1);
		int selectedMonitor = config.getInt("selectedMonitor", -1);

		// Settings are applied in this order. The first failure skips the remaining ones, and the
		// failure is only logged.
		try {

			if (viewMode != -1)
				coreView.setViewMode(viewMode);
			if (controlMode != -1)
				coreView.setControlMode(controlMode);
			if (colorDepth != -1)
				coreView.setColorDepth(colorDepth);
			if (selectedMonitor != -1)
				coreView.setSelectedMonitor(selectedMonitor);
		} catch (Exception e) {

			Log.e("SurfaceViewActivity", "Exception occured setting Temp Configuration");
		}
	}

	/**
	 * Bind the surface and restore the saved configuration
	 *
	 * @param view
	 *            The surface view that is ready
	 */
	@Override
	protected void onSurfaceReady(CoreSurfaceView view) {
		// The superclass binds the touch listener before the saved configuration is restored.
		super.onSurfaceReady(view);

		// Set restore the configuration
		restoreConfiguration();
	}

	/**
	 * Save the configuration of the current session
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// Without a core view nothing is saved, and any earlier entry for the session stays.
		if(coreView == null)
			return;

		try {

			// The map is written last, so a failing getter leaves the previous saved config
			// untouched.
			Bundle config = new Bundle();

			config.putInt("viewMode", coreView.getViewMode());
			config.putInt("controlMode", coreView.getControlMode());
			config.putInt("colorMode", coreView.getColorDepth());
			config.putInt("selectedMonitor", coreView.getSelectedMonitor());

			// Store temporary configurations
			// ... for each of the sessions
			savedConfigs.put(session.getToken(), config);

		} catch(NullPointerException ex) {

			Log.w("ClientRemoveViewActivity","Exception interacting with Core onPause(): "+ Log.getStackTrace(ex));
		} catch (CoreMissingException e) {
			Log.e(e);
		}

	}
}
