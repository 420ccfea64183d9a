package com.zalmetix.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetix.manager.control.service.NativeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the Android host for the tests: creates the services and activities the app starts,
 * and runs the main looper.
 */
public final class AppHost {
	private AppHost() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static ServiceController<NativeService> engine;

	/** Each test is a new process of the app: an engine service left by an earlier test stops. */
	public static void newProcess() {
		if (NativeService.getInstance() != null && NativeService.getInstance().getApplication() != app()) {
			NativeService.getInstance().onDestroy();
		}
	}

	/** Runs the main looper for a while, creating and stopping the services as the app asks. */
	public static void idle(long millis) {
		for (long t = 0; t <= millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent service;
			while ((service = shadowOf(app()).getNextStartedService()) != null) {
				if (NativeService.getInstance() == null) {
					engine = Robolectric.buildService(NativeService.class, service).create();
				}
				engine.withIntent(service).startCommand(0, 1);
			}
			if (shadowOf(app()).getNextStoppedService() != null && NativeService.getInstance() != null) {
				engine.destroy();
			}
		}
	}

	/** Starts the activity that the app last asked to start, as the host would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T startNext() {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
			idle(500);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The first view under a view, in layout order, that passes the test; null if none does. */
	public static View find(View view, java.util.function.Predicate<View> test) {
		if (test.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the shown text views under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
