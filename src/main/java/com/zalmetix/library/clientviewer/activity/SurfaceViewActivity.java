package com.zalmetix.library.clientviewer.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.actionbar.TutorialFragment;
import app.support.BundleArgs;
import app.support.OverlayPanel;

import com.zalmetix.decatur.exceptions.CoreMissingException;

/**
 * Surface View Activity class. It shows a tutorial on startup when enabled in
 * the preferences and keeps the start mode passed in with the intent.
 */
public class SurfaceViewActivity extends SurfaceActivityBase {

	/**
	 * Stops showTutorial from adding a second tutorial fragment. Only hideTutorial sets it back to
	 * false.
	 */
	private boolean tutorialVisible = false;

	/**
	 * Core view callback with additional surface related methods
	 */
	public static interface SurfaceViewCallback extends CoreViewActivity.CoreViewCallback {

        SurfaceActivityBase.OffsetListener getOffsetListener();

		/**
		 * Notify the callback that the view has been scrolled
		 *
		 * @param monitorId
		 * @param offset
		 */
		void onMonitorScroll(int monitorId, int offset);

		/**
		 * Notify the callback that a surface is ready to connect to
		 *
		 * @param viewActivity
		 *            The callback view activity
		 * @param touchListener
		 *            The touch listener
		 * @param orientation
		 * @param coreViewToken
		 *            The token of the core view
		 */
		void setupSurface(SurfaceViewActivity viewActivity,
				View.OnTouchListener touchListener, int orientation,
				int coreViewToken);

		/**
		 * Notify the callback that a surface is ready to connect to
		 *
		 * @param viewActivity
		 *            The callback view activity
		 * @param orientation
		 *            the orientation that you are currently in
		 * @param gestureListener
		 *            The touch listener
		 * @param coreViewToken
		 * @param sessionToken
		 */
		void setupSurfaceListener(SurfaceViewActivity viewActivity,
				int orientation, View.OnTouchListener gestureListener,
				int coreViewToken, int sessionToken);

		/**
		 * When the surface becomes available notify the callback listener.
		 *
		 * @param viewActivity
		 * @param orientation
		 * @param touchListener
		 * @param coreViewToken
		 * @param sessionToken
		 */
		void setupSurfaceWithTouch(SurfaceViewActivity viewActivity,
				int orientation, View.OnTouchListener touchListener,
				int coreViewToken, int sessionToken);

		/**
		 * Notify the callback that the surface has been unbound
		 */
		void onSurfaceUnbound();

		/**
		 * Notify the callback that the view has been attached
		 *
		 * @param surface
		 */
		void onViewAttached(View surface);

		/**
		 * @return Returns the input panel
		 */
		OverlayPanel getInputHandler();
	}

	/**
	 * Return the preferences which store the tutorialOnStartup setting
	 *
	 * @return The preferences from Tutorial Preferences
	 */
	private SharedPreferences getTutorialPreferences() {
		// The preference file and the key inside it share the name "tutorialOnStartup".
		return getSharedPreferences("tutorialOnStartup", MODE_PRIVATE);
	}

	/**
	 * Clean up the core view and disconnect the session for start modes 1 and 2
	 */
	@Override
	protected void cleanUp() {

		// The superclass cleanup runs first, so the core view is moved to its close state before
		// the session is disconnected.
		super.cleanUp();
		// Only these start modes disconnect the session
		switch (this.startMode) {
		// The default start mode 0, and any other value, leave the session connected.
		case 1:
		case 2:
			session.disconnect();
			break;
		}
	}

	/**
	 * The start mode read from the intent
	 */
	private int startMode = 0;

	public int getStartMode() {
		return startMode;
	}

	/**
	 * Returns the SurfaceViewCallback associated with this session.
	 *
	 * @return Session's SurfaceViewCallback
	 */
	public SurfaceViewCallback getCallback() {

		// Returns null when no callback is set. Throws ClassCastException if the callback is only
		// a CoreViewCallback.
		return (SurfaceViewCallback) callback;
	}

	/**
	 * When the user scrolls switch to the correct monitor
	 *
	 * @param monitorId
	 */
	@Override
	public void setSelectedMonitor(int monitorId) throws CoreMissingException {

		// If the superclass call throws, monitorSelector is not told about the change.
		super.setSelectedMonitor(monitorId);
		monitorSelector.onMonitorChanged(monitorId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Get accompanying data from the intent; read first, as the control bar reads it while the layout is inflated
		startMode = BundleArgs.getIntValue(getIntent().getExtras());
		super.onCreate(savedInstanceState);

		SharedPreferences sharePref = getTutorialPreferences();
		// Defaults to true, so the tutorial shows when the setting has never been stored.
		boolean showTutorial = sharePref.getBoolean("tutorialOnStartup", true);

		// Display Tutorial Fragment
		if (savedInstanceState == null && showTutorial) {
			// Skipped when restoring from saved state.
			showTutorial();
		}
	}

    /**
     * Removes whatever fragment sits in the content container and clears the flag, even if no
     * fragment was found.
     */
    public void hideTutorial() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment tutorialFragment = fragmentManager.findFragmentById(android.R.id.content);
        fragmentTransaction.remove(tutorialFragment);
        fragmentTransaction.commit();
        tutorialVisible = false;
    }

    public void showTutorial() {

        // Keeps at most one tutorial fragment over the content.
        if(!tutorialVisible){
        // Begin the transaction and put the tutorial fragment over the content
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment tutorialFragment = new TutorialFragment();
        fragmentTransaction.add(android.R.id.content, tutorialFragment);
        fragmentTransaction.commit();
        tutorialVisible = true;
        }

	}

}
