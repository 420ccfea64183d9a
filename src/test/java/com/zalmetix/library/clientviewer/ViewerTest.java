/*
 * Drives the remote viewer end to end in landscape: openViewer reaches the main screen, adds a
 * client, selects it in the computer grid and presses view, then fires by hand the GL surface
 * callbacks that never run under Robolectric. Taps, key presses, toolbar choices and multi-finger
 * gestures are sent to the viewer, and results are checked in the input logs CoreModImpl keeps per
 * machine address or in the viewer's core view state. find walks the shown view tree to locate
 * toolbar buttons by icon resource, and choose presses one and can pick a row of the panel it
 * opens.
 */
package com.zalmetix.library.clientviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalmetix.decatur.CoreModImpl;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.ManagerList;
import com.zalmetix.library.clientviewer.activity.SurfaceViewActivity;
import com.zalmetix.library.clientviewer.view.CapturingEditText;
import com.zalmetix.library.view.SlidingDrawer;
import com.zalmetix.manager.AppHost;
import com.zalmetix.manager.AppStartTest;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.IntentCatcher;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.service.NativeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.actionbar.TutorialFragment;
import app.adapter.MultiSelectAdapter;
import feedback.ChatFragment;
import feedback.FeedbackScreen;
import feedback.MessageFragment;

/**
 * J17: the remote viewer of a connected computer. Landscape, where the control bar has room for all
 * its buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ViewerTest {

	private static final String RECEPTION = "127.0.0.11";
	/**
	 * Main screen kept across openViewer calls within one test; start clears it so each test
	 * begins with a fresh app start and client.
	 */
	private static ManagerDualPaneExtentionActivity main;

	@Before
	public void start() {
		main = null;
	}

	/** From the main screen: select the computer in All computers and press "view" on the action bar. */
	private static SurfaceViewActivity openViewer(String name, String address) throws Exception {
		// Only the first call in a test starts the app and adds the client; a second call reuses
		// both.
		if (main == null) {
			main = AppStartTest.startToMainScreen();
			new Client(NativeService.getCore(), name, address);
			AppHost.idle(300);
		}
		View content = main.getContentFragment().getView();
		// The first shown AbsListView in the content is the computer grid, and its rows are walked
		// until one holds a client with this address.
		AbsListView grid = find(content, AbsListView.class, null).get(0);
		int row = 0;
		while (!address.equals(((Client) grid.getItemAtPosition(row)).getAddress())) row++;
		// The row is clicked only when nothing is selected yet, so a selection kept from an
		// earlier open is not clicked again; the child index is offset by the first visible
		// position.
		if (((MultiSelectAdapter) grid.getAdapter()).getSelectedItems().isEmpty()) grid.performItemClick(grid.getChildAt(row - grid.getFirstVisiblePosition()), row, row);
		AppHost.idle(300);
		content.findViewById(R.id.viewButton).performClick();
		AppHost.idle(1500);
		// Pressing view starts the viewer as the next activity, which is then given its surface
		// callbacks.
		return surfaceCreated(AppHost.startNext());
	}

	/** The host's GL thread creates the surface (under Robolectric it never runs). */
	private static SurfaceViewActivity surfaceCreated(SurfaceViewActivity viewer) throws Exception {
		// Calls the surface-created listener by hand, then reports the surface's current height as
		// a size change.
		viewer.surfaceView.getOnSurfaceCreatedListener().onSurfaceCreated();
		AppHost.idle(300);
		surfaceChanged(viewer, viewer.surfaceView.getHeight());
		return viewer;
	}

	/** The host's GL thread tells the renderer the surface's size, e.g. when the soft keyboard raises or lowers. */
	private static void surfaceChanged(SurfaceViewActivity viewer, int height) throws Exception {
		// The renderer is read from GLSurfaceView's private mRenderer field by reflection; its
		// onSurfaceChanged gets a null GL object, the surface's width and the given height.
		Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer");
		renderer.setAccessible(true);
		((GLSurfaceView.Renderer) renderer.get(viewer.surfaceView)).onSurfaceChanged(null, viewer.surfaceView.getWidth(), height);
		AppHost.idle(200);
	}

	/** The shown views of a type under a view; with an icon, the bar buttons showing it. */
	@SuppressWarnings("unchecked")
	private static <T> List<T> find(View view, Class<T> type, Integer icon) {
		List<T> out = new ArrayList<>();
		// A view that is not visible is skipped along with its whole subtree, so only shown views
		// are found.
		if (view.getVisibility() != View.VISIBLE) return out;
		// With an icon, a match also has to be a ViewGroup whose first child is an ImageView whose
		// drawable was created from that resource; a view is added before its children, so results
		// follow tree order.
		if (type.isInstance(view) && (icon == null || view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof ImageView
				&& shadowOf(((ImageView) ((ViewGroup) view).getChildAt(0)).getDrawable()).getCreatedFromResId() == icon)) out.add((T) view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(find(((ViewGroup) view).getChildAt(i), type, icon));
		}
		return out;
	}

	/** Presses a button of the toolbar, and picks a row of the panel it opens (row >= 0). */
	private static ListView choose(SurfaceViewActivity viewer, int icon, int row) {
		View bar = viewer.findViewById(R.id.controlBarFragment);
		// Presses the first shown button carrying that icon; a missing icon fails the test on
		// get(0).
		find(bar, View.class, icon).get(0).performClick();
		AppHost.idle(200);
		// Any shown ListView in the bar after the press counts as the opened panel; the first is
		// returned, or null when none shows.
		List<ListView> panels = find(bar, ListView.class, null);
		if (row >= 0) {
			// The row is passed as both position and id of the click.
			panels.get(0).performItemClick(panels.get(0).getChildAt(row), row, row);
			AppHost.idle(200);
		}
		return panels.isEmpty() ? null : panels.get(0);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** The keys the computer got since it had got `from` (a press as its code, a release negative). */
	private static List<Integer> keysSince(String address, int from) {
		List<Integer> out = new ArrayList<>();
		List<int[]> all = CoreModImpl.remoteInput(address, true);
		// Entries before from are dropped, so callers pass the log size taken just before the
		// action they check.
		for (int[] key : all.subList(from, all.size())) out.add(key[0]);
		return out;
	}

	@Test
	public void viewOpensAndTapsKeysAndTheControlBarReachTheEngine() throws Exception {
		SurfaceViewActivity viewer = openViewer("Reception", RECEPTION);
		assertNotNull(viewer.getCoreView());
		touch(viewer.surfaceView, MotionEvent.ACTION_DOWN, 40, 50);
		touch(viewer.surfaceView, MotionEvent.ACTION_UP, 40, 50);
		AppHost.idle(600);
		// In the mouse log each entry is x, y and button state, so a tap ends in a press (1) and
		// then a release (0) at the touch point.
		List<int[]> mouse = CoreModImpl.remoteInput(RECEPTION, false);
		assertArrayEquals(new int[] {40, 50, 1}, mouse.get(mouse.size() - 2));
		assertArrayEquals(new int[] {40, 50, 0}, mouse.get(mouse.size() - 1));

		// send keys: the soft keyboard types into the viewer's input field
		int keys = CoreModImpl.remoteInput(RECEPTION, true).size();
		choose(viewer, R.drawable.send_keys, -1);
		CapturingEditText input = find(viewer.getWindow().getDecorView(), CapturingEditText.class, null).get(0);
		assertTrue(input.hasFocus());
		// Text committed and then deleted through the input connection, as an input method would;
		// each becomes a press followed by a release.
		InputConnection ime = input.onCreateInputConnection(new EditorInfo());
		ime.commitText("a", 1);
		ime.deleteSurroundingText(1, 0);
		assertEquals(Arrays.asList(KeyEvent.KEYCODE_A, -KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_DEL, -KeyEvent.KEYCODE_DEL), keysSince(RECEPTION, keys));
		// the soft keyboard halves the surface: the function-key bar shows, and its Tab reaches the computer
		int height = viewer.surfaceView.getHeight();
		// Halving the height is how the soft keyboard rising reaches the renderer; restoring the
		// full height hides the function-key bar again.
		surfaceChanged(viewer, height / 2);
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.controlBar).getVisibility());
		keys = CoreModImpl.remoteInput(RECEPTION, true).size();
		viewer.findViewById(R.id.tabKey).performClick();
		// Tab arrives as one press followed by one release.
		assertEquals(Arrays.asList(65, -65), keysSince(RECEPTION, keys));
		surfaceChanged(viewer, height);
		assertEquals(View.GONE, viewer.findViewById(R.id.controlBar).getVisibility());
		// In landscape exactly one exit button is shown in the bar.
		assertEquals(1, find(viewer.findViewById(R.id.controlBarFragment), View.class, R.drawable.exit).size());

		// Row 1 of the colour-depth panel sets depth 2, and row 1 of the monitor panel selects
		// monitor index 1.
		choose(viewer, R.drawable.color_depth, 1);
		assertEquals(2, viewer.getCoreView().getColorDepth());
		choose(viewer, R.drawable.monitor, 1);
		assertEquals(1, viewer.getCoreView().getSelectedMonitor());
		keys = CoreModImpl.remoteInput(RECEPTION, true).size();
		// Row 0 of the actions panel sends Ctrl, Alt and forward-delete pressed in order and
		// released in reverse order.
		choose(viewer, R.drawable.actions, 0);
		assertEquals(Arrays.asList(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_FORWARD_DEL,
				-KeyEvent.KEYCODE_FORWARD_DEL, -KeyEvent.KEYCODE_ALT_LEFT, -KeyEvent.KEYCODE_CTRL_LEFT), keysSince(RECEPTION, keys));

		choose(viewer, R.drawable.exit, -1);
		assertTrue(viewer.isFinishing());
		// a plain viewer leaves the computer connected
		ManagerList active = ManagerList.getActiveList(NativeService.getCore());
		List<String> connected = new ArrayList<>();
		// Collects the address of every active client so the Reception address can be looked up.
		for (int i = 0; i < active.getCount(); i++) connected.add(new Client(NativeService.getInstance(), active.getTokenAtIndex(i)).getAddress());
		assertTrue(connected.contains(RECEPTION));
	}

	private static boolean tutorialShown(SurfaceViewActivity viewer) {
		// The tutorial counts as shown when it is the fragment in the activity's content
		// container.
		return viewer.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof TutorialFragment;
	}

	@Test
	public void tutorialShowsOnTheFirstViewAndOverlaysOpenFromTheBar() throws Exception {
		SurfaceViewActivity viewer = openViewer("Warehouse", "127.0.1.20");
		// The first view of this machine shows the tutorial with show-on-startup ticked; the box
		// is then unticked before closing.
		assertTrue(tutorialShown(viewer));
		CheckBox onStartup = viewer.findViewById(R.id.tutorialOnStartup);
		assertTrue(onStartup.isChecked());
		onStartup.performClick();
		viewer.findViewById(R.id.tutorialClose).performClick();
		AppHost.idle(200);
		assertFalse(tutorialShown(viewer));

		// Rows 1 and 2 of the actions panel make the message and chat overlays the input handler.
		choose(viewer, R.drawable.actions, 1);
		assertTrue(viewer.getCallback().getInputHandler() instanceof MessageFragment);
		assertTrue(viewer.getCallback().getInputHandler().isShown());
		choose(viewer, R.drawable.actions, 2);
		assertTrue(viewer.getCallback().getInputHandler() instanceof ChatFragment);
		assertTrue(AppHost.texts(viewer.getCallback().getInputHandler().getOverlayView()).contains(viewer.getString(R.string.send)));
		choose(viewer, R.drawable.exit, -1);
		AppHost.idle(300);

		// "show on startup" is remembered; the bar's tutorial button shows it with the box as left
		viewer = openViewer("Warehouse", "127.0.1.20");
		// The unticked box keeps the tutorial closed on the next open, and the keyboard-button
		// icon brings it back with the box still unticked.
		assertFalse(tutorialShown(viewer));
		choose(viewer, R.drawable.keyboard_button, -1);
		assertTrue(tutorialShown(viewer));
		assertFalse(((CheckBox) viewer.findViewById(R.id.tutorialOnStartup)).isChecked());

		// the remote side ends the session: the viewer closes
		CoreModImpl.remoteDisconnect("127.0.1.20");
		AppHost.idle(300);
		// A disconnect from the remote side finishes the viewer.
		assertTrue(viewer.isFinishing());
	}

	/** Two fingers (100 px apart) move by dx, dy and spread apart by `spread`, in 12 steps. */
	private static void twoFingers(View surface, float dx, float dy, float spread) {
		// Pointer 0 starts at x 300 and pointer 1 at x 400, both at y 150; at step i each has
		// moved i/12 of its total, pointer 0 by dx - spread/2 and pointer 1 by dx + spread/2. With
		// spread 120 and dx 0 they end at 240 and 460, so the gap grows from 100 to 220.
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 12; i++) {
			MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
			at[0].x = 300 + (dx - spread / 2) * i / 12;
			at[1].x = 400 + (dx + spread / 2) * i / 12;
			at[0].y = at[1].y = 150 + dy * i / 12;
			// Step 0 puts down the second pointer, with its index 1 shifted into the action; the
			// later steps are moves 20 ms apart.
			int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			// Two pointers with unit precision and zero meta state, button state, device, edge
			// flags, source and flags.
			surface.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		AppHost.idle(50);
	}

	/** Two fingers move the view sideways by dx, then are held while the countdown runs. */
	private static void swipe(View surface, float dx) throws InterruptedException {
		twoFingers(surface, dx, 0, 0);
		// the countdown indicator runs 750 ms on its own thread
		Thread.sleep(1000);
		AppHost.idle(200);
		// The finger lifts where pointer 0 ended, 300 + dx, which ends the gesture.
		touch(surface, MotionEvent.ACTION_UP, 300 + dx, 150);
		AppHost.idle(200);
	}

	private static List<int[]> mouseSince(int from) {
		List<int[]> all = CoreModImpl.remoteInput(RECEPTION, false);
		// subList returns a view of the log from that index on, not a copy.
		return all.subList(from, all.size());
	}

	@Test
	public void doubleTapLongPressPinchAndPanReachTheEngine() throws Exception {
		SurfaceViewActivity viewer = openViewer("Reception", RECEPTION);
		View surface = viewer.surfaceView;
		// A double tap at one point must log exactly five entries at that point, alternating
		// button states and starting and ending with a release.
		int from = CoreModImpl.remoteInput(RECEPTION, false).size();
		touch(surface, MotionEvent.ACTION_DOWN, 60, 70);
		touch(surface, MotionEvent.ACTION_UP, 60, 70);
		AppHost.idle(100);
		touch(surface, MotionEvent.ACTION_DOWN, 60, 70);
		touch(surface, MotionEvent.ACTION_UP, 60, 70);
		AppHost.idle(600);
		assertEquals("[[60, 70, 0], [60, 70, 1], [60, 70, 0], [60, 70, 1], [60, 70, 0]]", Arrays.deepToString(mouseSince(from).toArray()));

		// a long press holds the first button until the finger lifts
		from = CoreModImpl.remoteInput(RECEPTION, false).size();
		touch(surface, MotionEvent.ACTION_DOWN, 80, 90);
		// After a second held without lifting, only the press is logged; the release is added on
		// lift.
		AppHost.idle(1000);
		assertEquals("[[80, 90, 1]]", Arrays.deepToString(mouseSince(from).toArray()));
		touch(surface, MotionEvent.ACTION_UP, 80, 90);
		AppHost.idle(100);
		assertArrayEquals(new int[] {80, 90, 0}, mouseSince(from).get(1));

		// fingers spreading apart zoom in around their centre
		int token = viewer.getCoreView().getToken();
		twoFingers(surface, 0, 0, 120);
		assertTrue(NativeService.getCore().getCoreMod().getTaggedInt(token, 38, 100) > 100);
		// A zoom shows the top overlay and a pan the bottom one; each hides once the finger lifts.
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.topOverlay).getVisibility());
		touch(surface, MotionEvent.ACTION_UP, 300, 150);
		AppHost.idle(100);
		assertEquals(View.GONE, viewer.findViewById(R.id.topOverlay).getVisibility());
		// fingers moving together pan the view
		twoFingers(surface, 0, 120, 0);
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.bottomOverlay).getVisibility());
		touch(surface, MotionEvent.ACTION_UP, 300, 270);
		AppHost.idle(100);
		assertEquals(View.GONE, viewer.findViewById(R.id.bottomOverlay).getVisibility());
		// A vertical two-finger pan leaves the selected monitor unchanged.
		assertEquals(0, viewer.getCoreView().getSelectedMonitor());
	}

	@Test
	public void aShortTwoFingerTouchElsewhereDoesNotTurnTheNextPinchIntoAPan() throws Exception {
		SurfaceViewActivity viewer = openViewer("Reception", RECEPTION);
		View surface = viewer.surfaceView;
		// A second finger touches a spot far from where the pinch will be and lifts in the same
		// instant, and then all fingers lift.
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = 20;
		at[1].x = 60;
		at[0].y = at[1].y = 20;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP}) {
			surface.dispatchTouchEvent(MotionEvent.obtain(now, now, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		touch(surface, MotionEvent.ACTION_UP, 20, 20);
		AppHost.idle(300);
		// The spread that follows is still a zoom: only the top overlay shows.
		twoFingers(surface, 0, 0, 120);
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.topOverlay).getVisibility());
		assertEquals(View.GONE, viewer.findViewById(R.id.bottomOverlay).getVisibility());
		touch(surface, MotionEvent.ACTION_UP, 300, 150);
	}

	@Test
	public void theBarsHandleStopsAtTheLeftEdge() throws Exception {
		SurfaceViewActivity viewer = openViewer("Reception", RECEPTION);
		View bar = viewer.findViewById(R.id.controlBarFragment);
		// picking a colour depth closes the bar; its handle shows
		choose(viewer, R.drawable.color_depth, 0);
		// The handle is pressed and the drag is moved to x 0 on the bar, which leaves the spacer
		// at width zero.
		touch(find(bar, View.class, R.drawable.drag_handle).get(0), MotionEvent.ACTION_DOWN, 5, 5);
		touch(bar, MotionEvent.ACTION_MOVE, 0, 5);
		assertEquals(0, bar.findViewById(R.id.spacer).getLayoutParams().width);
	}

	@Test
	public void theScaleToggleSetsTheViewModeAndTheBarCollapsesWhenIdle() throws Exception {
		SurfaceViewActivity viewer = openViewer("Reception", RECEPTION);
		choose(viewer, R.drawable.scale, -1);
		// Each press of the scale button moves the view mode on, first to 1 and then to 2.
		assertEquals(1, viewer.getCoreView().getViewMode());
		choose(viewer, R.drawable.scale, -1);
		assertEquals(2, viewer.getCoreView().getViewMode());
		// one tap shows a panel; it collapses with the bar after ten idle seconds
		ListView depths = choose(viewer, R.drawable.color_depth, -1);
		assertTrue(depths.isShown());
		SlidingDrawer bar = viewer.findViewById(R.id.animation_panel);
		// Sleeps past the ten idle seconds and then drains the looper, so the bar and its panel
		// have collapsed.
		Thread.sleep(10400);
		AppHost.idle(200);
		assertFalse(bar.isOpened());
		assertFalse(depths.isShown());
	}

	@Test
	public void swipingPastTheLastMonitorWrapsToTheFirst() throws Exception {
		SurfaceViewActivity viewer = openViewer("Reception", RECEPTION);
		assertEquals(0, viewer.getCoreView().getSelectedMonitor());
		// a swipe of less than the surface's width
		float dx = -viewer.surfaceView.getWidth() / 2f;
		swipe(viewer.surfaceView, dx);
		assertEquals(1, viewer.getCoreView().getSelectedMonitor());
		swipe(viewer.surfaceView, dx);
		assertEquals(0, viewer.getCoreView().getSelectedMonitor());
	}

	@Test
	public void theControlModePanelOffersOnlyTheModesTheSessionAllows() throws Exception {
		// the kiosk's user allows watching but not control; it has one monitor, so no monitor button
		SurfaceViewActivity viewer = openViewer("Kiosk", "127.0.0.14");
		assertTrue(find(viewer.findViewById(R.id.controlBarFragment), View.class, R.drawable.monitor).isEmpty());
		ListView modes = choose(viewer, R.drawable.control_mode, -1);
		// The control-mode panel lists only automatic and view-only, and picking view-only sets
		// control mode 2.
		assertEquals(Arrays.asList(viewer.getString(R.string.cview_automatic), viewer.getString(R.string.cview_view_only)), AppHost.texts(modes));
		modes.performItemClick(modes.getChildAt(1), 1, 1);
		AppHost.idle(200);
		assertEquals(2, viewer.getCoreView().getControlMode());
	}

	@Test
	public void aLinkOpensTheViewerAndClosingItDisconnects() throws Exception {
		main = AppStartTest.startToMainScreen();
		// A view link naming the client by address is passed to IntentCatcher, which starts the
		// activities that follow.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("remotemanager://client/view?cl=127.0.0.13"));
		Robolectric.buildActivity(IntentCatcher.class, link).setup();
		AppHost.idle(200);
		// The first activity started by the link is passed over; after the connection the next one
		// started is the viewer.
		AppHost.startNext();
		AppHost.idle(2000);
		SurfaceViewActivity viewer = surfaceCreated(AppHost.startNext());
		ManagerList active = ManagerList.getActiveList(NativeService.getCore());
		// Number of active sessions while the link's viewer is open; exiting has to leave one
		// fewer.
		int connected = active.getCount();

		// in link mode the actions panel offers the feedback overlay
		choose(viewer, R.drawable.actions, 1);
		assertTrue(viewer.getCallback().getInputHandler() instanceof FeedbackScreen);
		assertTrue(viewer.getCallback().getInputHandler().isShown());
		choose(viewer, R.drawable.exit, -1);
		AppHost.idle(500);
		assertTrue(viewer.isFinishing());
		assertEquals(connected - 1, active.getCount());
	}
}
