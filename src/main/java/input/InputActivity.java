package input;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.CoreView;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.library.clientviewer.view.CapturingEditText;
import com.zalmetix.library.clientviewer.view.CoreSurfaceView;

import app.session.SessionArgs;
import app.ui.keyboard.KeyboardFragment;

import com.zalmetix.manager.R;

import viewer.RemoteControlActivity;

/**
 * Viewer with keyboard input and view settings: text typed on the soft keyboard goes to the remote
 * computer as key presses, and getClient() changes the view (colour depth, control mode, monitor) or
 * sends Ctrl-Alt-Del.
 */
public class InputActivity extends RemoteControlActivity {

	public interface MonitorSelector {
		void onMonitorChanged(int monitorId);
	}

	/**
	 * The view settings and keys of the remote computer being viewed.
	 */
	public class ViewClient {

		public void setColorDepth(int colorDepth) throws CoreMissingException {
			coreView.setColorDepth(colorDepth);
		}

		public void setControlMode(int controlMode) throws CoreMissingException {
			coreView.setControlMode(controlMode);
		}

		public void setSelectedMonitor(int monitorId) throws CoreMissingException {
			InputActivity.this.setSelectedMonitor(monitorId);
		}

		public void sendCtrlAltDelete(CoreView view) throws CoreMissingException {
			int[] keys = { KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_FORWARD_DEL };
			for (int key : keys) {
				getRemoteInput().sendKey(key, true);
			}
			for (int i = keys.length - 1; i >= 0; i--) {
				getRemoteInput().sendKey(keys[i], false);
			}
		}
	}

	/**
	 * Takes the soft keyboard's input; it sits as a 1 px field over the surface.
	 */
	protected View inputView;

	/**
	 * Told after the selected monitor changed; redraws the surface.
	 */
	protected MonitorSelector monitorSelector = new MonitorSelector() {
		@Override
		public void onMonitorChanged(int monitorId) {
			surfaceView.requestRender();
		}
	};

	private final ViewClient client = new ViewClient();
	private boolean keyboardVisible = false;

	public ViewClient getClient() {
		return client;
	}

	/**
	 * The viewed session from the intent: the control bar asks while the layout is inflated, before
	 * the session field is set.
	 */
	private Session getViewedSession() {
		return new Session(callback.getCoreMod(), SessionArgs.getSessionId(getIntent().getExtras()));
	}

	public boolean isViewOnlyAllowed() throws CoreMissingException {
		return getViewedSession().isWatchAvailable();
	}

	public boolean isControlAllowed() throws CoreMissingException {
		return getViewedSession().canDoViewControl();
	}

	public boolean isAutomaticAllowed() throws CoreMissingException {
		return getViewedSession().canDoViewShare();
	}

	/**
	 * Scaled shows the whole remote screen (view mode 1, scaled to fit), otherwise its pixels at
	 * their size (view mode 2, fixed size).
	 */
	public void setScaled(boolean scaled) {
		try {
			coreView.setViewMode(scaled ? 1 : 2);
		} catch (Exception e) {
			Log.e(e);
		}
	}

	public boolean isKeyboardVisible() {
		return keyboardVisible;
	}

	public void onKeyboardHidden() {
		inputView.clearFocus();
		keyboardVisible = false;
	}

	private void sendText(CharSequence text) {
		KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toString().toCharArray());
		if (events == null) return;
		try {
			for (KeyEvent event : events) {
				getRemoteInput().sendKey(event.getKeyCode(), event.getAction() == KeyEvent.ACTION_DOWN);
			}
		} catch (CoreMissingException e) {
			Log.e(e);
		}
	}

	@Override
	protected void initialiseView(Bundle savedInstanceState) {
		super.initialiseView(savedInstanceState);

		inputView = new CapturingEditText(this, null);
		inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				keyboardVisible = hasFocus;
			}
		});
		((CapturingEditText) inputView).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only what was added is sent; deletions go out through CapturingEditText.
				if (count > before) sendText(s.subSequence(start + before, start + count));
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		addContentView(inputView, new FrameLayout.LayoutParams(1, 1));
	}

	@Override
	protected void onSurfaceReady(CoreSurfaceView surfaceView) {
		super.onSurfaceReady(surfaceView);

		((CapturingEditText) inputView).setKeyboardHCIDevice(getRemoteInput());
		// the function-key bar of the control bar, shown with the soft keyboard
		Fragment keys = getSupportFragmentManager().findFragmentById(R.id.keyboardFragment);
		if (keys instanceof KeyboardFragment) ((KeyboardFragment) keys).bindDevice(this, getRemoteInput());
	}
}
