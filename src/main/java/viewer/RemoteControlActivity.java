package viewer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.input.touch.CombinedTouchListener;

import com.zalmetix.decatur.object.HciDevice;
import com.zalmetix.library.clientviewer.activity.CoreViewActivity;
import com.zalmetix.library.clientviewer.view.CoreSurfaceView;
import com.zalmetix.library.ontouchfeedback.view.OnLongPressIndicator;

import com.zalmetix.library.ontouchfeedback.IndicatorIds;
import com.zalmetix.library.ontouchfeedback.IndicatorLayout;

/**
 * Viewer that controls the remote computer: mouse, one-finger and two-finger input on the surface go
 * to the session's HCI device, with a ring over the surface while a press is held.
 */
public class RemoteControlActivity extends CoreViewActivity {

	private HciDevice remoteInput;
	private OnLongPressIndicator pressIndicator;

	/**
	 * The session's keyboard and mouse, made on first use.
	 */
	public HciDevice getRemoteInput() {
		if (remoteInput == null) {
			remoteInput = new HciDevice(callback.getCoreMod(), session.getToken());
		}
		return remoteInput;
	}

	/**
	 * One-finger input is dropped for a short time after a two-finger gesture.
	 */
	public boolean isTouchCooldownEnabled() {
		return true;
	}

	public OnLongPressIndicator getPressIndicator() {
		return pressIndicator;
	}

	@Override
	protected void initialiseView(Bundle savedInstanceState) {
		super.initialiseView(savedInstanceState);

		View indicatorLayout = getLayoutInflater().inflate(IndicatorLayout.LAYOUT, null);
		pressIndicator = (OnLongPressIndicator) indicatorLayout.findViewById(IndicatorIds.INDICATOR);
		pressIndicator.hide();
		addContentView(indicatorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onSurfaceReady(CoreSurfaceView surfaceView) {
		super.onSurfaceReady(surfaceView);

		// Replaces the two-finger-only listener: this one routes all input.
		surfaceView.setOnTouchListener(new CombinedTouchListener(this, null));
	}
}
