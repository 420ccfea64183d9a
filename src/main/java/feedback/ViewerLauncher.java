/*
 * Launches the remote viewer activity and supplies the single callback it reports to.
 * openViewerWithMode installs that static callback on CoreViewActivity, builds session args
 * holding the client's session id, mac flag, mode and client token, and starts SurfaceViewActivity
 * while clearing activities above it. The callback holds at most one overlay panel at a time
 * (feedback, message or chat) and replaces it on each setup call. It hides, restores, resizes or
 * offsets that panel as the viewer scrolls, disconnects, unbinds or resumes. Because the callback
 * is static, its panel and flags carry over from one viewer session to the next.
 */
package feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionBarPanelFragment;
import app.actionbar.ActionItem;
import app.session.SessionArgs;
import app.support.ActivityUtils;
import app.support.OverlayPanel;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.CoreView;
import com.zalmetix.library.clientviewer.activity.CoreViewActivity;
import com.zalmetix.library.clientviewer.activity.SurfaceActivityBase;
import com.zalmetix.library.clientviewer.activity.SurfaceViewActivity;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.service.NativeService;

public class ViewerLauncher extends ActivityUtils {
	/**
	 * A single instance, created in the static initializer and reused for every viewer launch.
	 */
	private static SurfaceViewActivity.SurfaceViewCallback viewerListener;

	static {
		ViewerLauncher.viewerListener = new SurfaceViewActivity.SurfaceViewCallback() {
			// hiddenOnScroll is set when onTokenReleased hides a shown panel, pendingFocus by
			// onDisconnected and unbound by onSurfaceUnbound. onViewResumed reads all three and
			// then clears them.
			private boolean hiddenOnScroll = false;
			private boolean pendingFocus = false;
			private OverlayPanel panel;
			private boolean unbound = false;

			@Override
			public void onMonitorScroll(final int n, final int n2) {
				if (this.panel != null) {
					// The panel is told the new screen size and then moved back inside it.
					this.panel.setScreenSize(n, n2);
					this.panel.clampToScreen();
				}
			}

			@Override
			public void onTokenReleased(final int token) {
				// Hide a visible panel and remember to show it again on resume
				if (this.panel != null && this.panel.isShown()) {
					this.panel.hide();
					this.hiddenOnScroll = true;
				}
			}

			@Override
			public void onViewAttached(final View view) {
			}

			@Override
			public void onViewFinished() {
				// The instanceof test also rules out null; only a chat panel needs its sessions
				// ejected.
				if (this.panel != null && this.panel instanceof ChatFragment) {
					((ChatFragment) this.panel).closeChat();
				}
			}

			@Override
			public void onDisconnected() {
				this.pendingFocus = true;
			}

			@Override
			public void onCoreViewCreated(final CoreView coreView) {
				// The viewer's control bar shows the monitors, colour depth and control mode of the
				// new core view.
				final Fragment controlBar = CoreViewActivity.current.getSupportFragmentManager().findFragmentById(R.id.controlBarFragment);
				// If the control bar is missing or of another type, nothing happens.
				// CoreViewActivity.current must be set by the time this is called.
				if (controlBar instanceof ActionBarPanelFragment) {
					((ActionBarPanelFragment) controlBar).onCoreReady(coreView);
				}
			}

			@Override
			public SurfaceActivityBase.OffsetListener getOffsetListener() {
				return new SurfaceActivityBase.OffsetListener() {
					@Override
					public void onOffsetDecreased(final int offset) {
					}

					@Override
					public void onOffsetIncreased(final int offset) {
						// A growing offset moves the overlay view up by the same amount; a
						// shrinking offset is ignored.
						if (panel != null) {
							panel.getOverlayView().offsetBy(-offset);
						}
					}
				};
			}

			@Override
			public void onSurfaceUnbound() {
				this.unbound = true;
			}

			@Override
			public void setupSurface(final SurfaceViewActivity surfaceViewActivity, final View.OnTouchListener onTouchListener, final int n, final int height) {
				// The previous panel is hidden before it is replaced, so only one overlay is
				// shown. The width is passed as 0 and n is not used.
				if (this.panel != null) {
					this.panel.hide();
				}
				(this.panel = new FeedbackScreen(surfaceViewActivity, 0, height)).setTouchForwarder(onTouchListener);
				this.panel.show();
			}

			@Override
			public void setupSurfaceWithTouch(final SurfaceViewActivity surfaceViewActivity, final int sessionId, final View.OnTouchListener onTouchListener, final int n, final int height) {
				// Must come before the constructor, since MessageFragment reads the static session
				// id when it builds its content.
				MessageFragment.sessionId = sessionId;
				if (this.panel != null) {
					this.panel.hide();
				}
				(this.panel = new MessageFragment(surfaceViewActivity, 0, height)).setTouchForwarder(onTouchListener);
				this.panel.show();
			}

			@Override
			public void setupSurfaceListener(final SurfaceViewActivity surfaceViewActivity, final int sessionId, final View.OnTouchListener onTouchListener, final int n, final int height) {
				// ChatFragment.create stores sessionId in a static field, so the latest call decides
				// the id for every chat panel.
				if (this.panel != null) {
					this.panel.hide();
				}
				(this.panel = ChatFragment.create(surfaceViewActivity, 0, height, sessionId)).setTouchForwarder(onTouchListener);
				this.panel.show();
			}

			@Override
			public void onViewClosed() {
			}

			@Override
			public void onViewResumed() {
				if (this.hiddenOnScroll) {
					// Feedback panels always come back. Other panels come back only if no
					// disconnect or unbind arrived since they were hidden.
					if (!this.pendingFocus && !this.unbound || this.panel instanceof FeedbackScreen) {
						this.panel.show();
					}
					this.hiddenOnScroll = false;
				}
				// unbound and pendingFocus are cleared on every resume, even when no panel was
				// hidden.
				if (this.unbound) {
					this.unbound = false;
				}
				if (this.pendingFocus) {
					this.pendingFocus = false;
				}
			}

			@Override
			public OverlayPanel getInputHandler() {
				// Null until one of the setup methods has created a panel.
				return this.panel;
			}

			@Override
			public CoreInterfaceable getCoreMod() {
				try {
					// Returns null when the core is missing, so callers must handle a null core.
					return NativeService.getCore();
				} catch (CoreMissingException ex) {
					Log.e(ex);
					return null;
				}
			}
		};
	}

	public static void addToggleMenuItem(final Activity activity, final ActionBarBuilder actionBarBuilder) {
		// The toggle is added only on small screens or in landscape. The click casts the activity,
		// so it must be a ManagerDualPaneExtentionActivity or the click throws ClassCastException.
		if (ActivityUtils.isSmallScreen(activity) || ActivityUtils.isLandscape(activity)) {
			actionBarBuilder.addItem(new ActionItem(R.drawable.ic_menu_toggle, new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					((ManagerDualPaneExtentionActivity) activity).toggleDrawer();
				}
			}));
		}
	}

	public static void openViewer(final FragmentActivity activity, final Client client) throws CoreMissingException {
		// Mode 0 is the default viewer mode.
		openViewerWithMode(activity, client, 0);
	}

	public static void openViewerWithMode(final FragmentActivity activity, final Client client, final int mode) throws CoreMissingException {
		// Installed before the activity starts, so the new viewer reports to this listener.
		CoreViewActivity.callback = ViewerLauncher.viewerListener;
		final Intent intent = new Intent(activity, SurfaceViewActivity.class);
		final Bundle sessionArgs = SessionArgs.createSessionArgs(client.getSessionid());
		app.support.BundleArgs.withBoolean(sessionArgs, client.isMac());
		app.support.BundleArgs.putIntValue(sessionArgs, mode);
		// The mac flag and mode are written into sessionArgs first. putClient then adds the client
		// token and returns the bundle that goes into the intent.
		intent.putExtras(BundleArgs.putClient(sessionArgs, client));
		// If a viewer is already in the task, the activities above it are closed and that viewer
		// is reused.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
