/*
 * Starts three of the library's screens with Robolectric and drives them with made-up touches: the
 * app launcher, the keyboard testing screen and the touch-feedback demo. touch builds a
 * single-pointer motion event at a point, and tapKey uses it to press and release a key at the
 * centre of its bounds on a keyboard view.
 */
package com.zalmetix.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalmetix.library.common.launch.LauncherActivity;
import com.zalmetix.library.keyboard.activity.KeyboardTestingActivity;
import com.zalmetix.library.keyboard.view.SelectableTextView;
import com.zalmetix.library.ontouchfeedback.activity.Test;
import com.zalmetix.manager.AppHost;
import com.zalmetix.manager.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** J21: the library's own screens, started by their intents. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

	private static MotionEvent touch(int action, float x, float y) {
		// Down time and event time are both the current uptime and the meta state is zero.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
	}

	/** Taps the key with this code on the keyboard view, where it lies. */
	private static void tapKey(KeyboardView view, int code) {
		for (Keyboard.Key key : view.getKeyboard().getKeys()) {
			// Only each key's first code is compared; the first match is pressed and released at
			// its centre and the method returns, and no match fails the test naming the code.
			if (key.codes[0] == code) {
				view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, key.x + key.width / 2, key.y + key.height / 2));
				view.onTouchEvent(touch(MotionEvent.ACTION_UP, key.x + key.width / 2, key.y + key.height / 2));
				return;
			}
		}
		throw new AssertionError("no key " + code);
	}

	@org.junit.Test
	public void launcherListsLaunchableAppsByLabelAndStartsTheTappedOne() {
		ShadowPackageManager packages = shadowOf(AppHost.app().getPackageManager());
		ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Main");
		// Adds a labelled activity with a MAIN and LAUNCHER filter, so the launcher has a second
		// app to list next to this product.
		packages.addActivityIfNotPresent(notes).nonLocalizedLabel = "Notes";
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(notes, filter);

		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ListView list = launcher.findViewById(R.id.appList);
		// The added app is at row 0, so the click below starts that app's component.
		assertEquals("[Notes, " + launcher.getString(R.string.productName) + "]", AppHost.texts(list).toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(notes, shadowOf(AppHost.app()).getNextStartedActivity().getComponent());
	}

	@org.junit.Test
	public void keyboardTestScreenShowsTheSpecialKeysAndTheKeyboard() {
		KeyboardTestingActivity screen = Robolectric.buildActivity(KeyboardTestingActivity.class).setup().get();
		// Runs 100 ms of posted work so the screen's views are in place before their texts are
		// read.
		AppHost.idle(100);
		assertTrue(AppHost.texts(screen.findViewById(android.R.id.content)).containsAll(java.util.Arrays.asList("Ctrl", "Alt", "Shift", "Tab")));
		// a long press latches a special key, a tap releases it
		SelectableTextView shift = screen.findViewById(R.id.shiftKey);
		// Holding the finger down for 800 ms of looper time counts as a long press, which leaves
		// the key checked after the finger lifts.
		shift.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		AppHost.idle(800);
		shift.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
		assertTrue(shift.isChecked());

		// the mode key switches the keyboard; with no device bound a letter sends nothing
		KeyboardView keys = screen.findViewById(R.id.keyboardView);
		// Code 0 is the mode key here; tapping it shows the secondary panel.
		tapKey(keys, 0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.secondaryPanel).getVisibility());
		tapKey(keys, 'A');
		assertFalse(screen.isFinishing());
	}

	@org.junit.Test
	public void touchFeedbackDemoShowsTheLongPressRing() {
		Test demo = Robolectric.buildActivity(Test.class).setup().get();
		View content = demo.findViewById(android.R.id.content);
		View ring = demo.findViewById(R.id.indicator);
		// A press anywhere in the content shows the indicator ring with a one-second animation;
		// lifting the finger hides it again.
		content.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 200));
		assertEquals(View.VISIBLE, ring.getVisibility());
		assertEquals(1000, ring.getAnimation().getDuration());
		content.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 200));
		assertEquals(View.GONE, ring.getVisibility());
	}
}
