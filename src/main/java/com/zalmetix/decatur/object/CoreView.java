package com.zalmetix.decatur.object;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.CoreModImpl;
import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.Notifiable;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view of a session's remote screen. Its state (view mode 57, control mode 37, colour depth
 * 189, monitor count 218, selected monitor 191) is kept by the engine, which draws it on the GL
 * thread. The engine reports CN_VIEWSTATUSCHANGED (5, view, status, 0), CN_VIEWINVALIDATED (6)
 * and CN_RENDERERSTATUS (16, view, error, 0).
 */
public class CoreView extends CoreInterfaceObject implements Notifiable {
	private static final String TAG = "CoreView";

	private final List<ViewListenable> mListeners = new ArrayList<ViewListenable>();
	private CoreViewLifecycleListener mLifecycleListener;

	/**
	 * @param glHandler runs work on the GL thread that draws the view
	 * @param sessionToken the session whose screen is shown
	 * @param create false to take over the view the session already has
	 */
	public CoreView(CoreInterfaceable coreInterfaceable, CoreModImpl.Handler glHandler, int sessionToken, boolean create) {
		super(coreInterfaceable);

		JSONObject json = new JSONObject();
		try {
			json.put("Session", sessionToken);
			json.put("Create", create);
			mToken = getCoreMod().createView(getUserID(), json.toString(), this);
		} catch (JSONException e) {
			Log.e(e);
		} catch (CoreMissingException cme) {
			Log.e(TAG, "Exception creating CoreView", cme);
		}
	}

	public synchronized void addViewListener(ViewListenable listener) {
		if (!mListeners.contains(listener)) mListeners.add(listener);
	}

	public synchronized void setLifecycleListener(CoreViewLifecycleListener listener) {
		mLifecycleListener = listener;
	}

	/**
	 * @param state 3 to start the view, 6 to close it
	 */
	public void moveToState(int state) {
		try {
			getCoreMod().setViewState(mToken, state);
		} catch (CoreMissingException cme) {
			Log.e(cme);
		}
	}

	public void setWidthHeight(int width, int height) {
		try {
			getCoreMod().setTaggedInt(mToken, DecaturConstants.tagWidth, width);
			getCoreMod().setTaggedInt(mToken, DecaturConstants.tagHeight, height);
		} catch (CoreMissingException cme) {
			Log.e(cme);
		}
	}

	/**
	 * Draws the view; called on the GL thread.
	 */
	public void updateView() throws CoreMissingException {
		getCoreMod().updateView(mToken);
	}

	private int getInt(int tag, int defaultValue) throws CoreMissingException {
		return getCoreMod().getTaggedInt(mToken, tag, defaultValue);
	}

	private void setInt(int tag, int value) throws CoreMissingException {
		getCoreMod().setTaggedInt(mToken, tag, value);
	}

	public int getMonitorCount() throws CoreMissingException {
		return getInt(DecaturConstants.tagMonitorCount, 1);
	}

	public int getSelectedMonitor() throws CoreMissingException {
		return getInt(DecaturConstants.tagMonitorNumber, 0);
	}

	public void setSelectedMonitor(int monitor) throws CoreMissingException {
		setInt(DecaturConstants.tagMonitorNumber, monitor);
	}

	public int getViewMode() throws CoreMissingException {
		return getInt(DecaturConstants.tagFormat, 0);
	}

	public void setViewMode(int mode) throws CoreMissingException {
		setInt(DecaturConstants.tagFormat, mode);
	}

	public int getControlMode() throws CoreMissingException {
		return getInt(DecaturConstants.tagMode, 0);
	}

	public void setControlMode(int mode) throws CoreMissingException {
		setInt(DecaturConstants.tagMode, mode);
	}

	public int getColorDepth() throws CoreMissingException {
		return getInt(DecaturConstants.tagColorDepth, 0);
	}

	public void setColorDepth(int depth) throws CoreMissingException {
		setInt(DecaturConstants.tagColorDepth, depth);
	}

	public void setViewScale(float scale, float centerX, float centerY) {
		try {
			getCoreMod().setViewScale(mToken, scale, centerX, centerY);
		} catch (CoreMissingException cme) {
			Log.e(cme);
		}
	}

	/**
	 * @return the number of monitors the view moved across, negative to the left
	 */
	public int moveViewByXDelta(float delta) {
		try {
			return getCoreMod().moveView(mToken, delta, 0);
		} catch (CoreMissingException cme) {
			Log.e(cme);
			return 0;
		}
	}

	public void moveViewByYDelta(float delta) {
		try {
			getCoreMod().moveView(mToken, 0, delta);
		} catch (CoreMissingException cme) {
			Log.e(cme);
		}
	}

	/**
	 * Settles the view on its monitor after it was moved.
	 */
	public void resizeView() {
		try {
			getCoreMod().resizeView(mToken);
		} catch (CoreMissingException cme) {
			Log.e(cme);
		}
	}

	@Override
	public void onNotification(int type, int instance, int status, int additional) {
		List<ViewListenable> listeners;
		CoreViewLifecycleListener lifecycleListener;
		synchronized (this) {
			listeners = new ArrayList<ViewListenable>(mListeners);
			lifecycleListener = mLifecycleListener;
		}

		switch (type) {
		case DecaturConstants.CN_VIEWSTATUSCHANGED:
			if (status == DecaturConstants.kViewAttached && lifecycleListener != null) lifecycleListener.startView();
			break;
		case DecaturConstants.CN_VIEWINVALIDATED:
			for (ViewListenable listener : listeners) listener.viewInvalidated();
			break;
		case DecaturConstants.CN_RENDERERSTATUS:
			for (ViewListenable listener : listeners) listener.viewError(status);
			break;
		default:
			break;
		}
	}

	@Override
	public void destroy() {
		moveToState(6);
	}

	public interface ViewListenable {
		void viewError(int errorType);

		void viewInvalidated();
	}

	public interface CoreViewLifecycleListener {
		void startView();
	}
}
