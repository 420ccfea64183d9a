/*
 * Starts the app from the launcher, takes it through the welcome dialog and, when notifications
 * are not allowed, the allow screen, then checks which activity it asks for next. launch clears an
 * engine service left by an earlier test through AppHost.newProcess and runs the looper for 200
 * ms. startToMainScreen grants notifications and presses the welcome dialog's negative button when
 * the dialog is shown. It then idles so the app can ask for its main screen, which
 * AppHost.startNext builds. MainMenuTest also reaches the main screen through startToMainScreen.
 */
package com.zalmetix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalmetix.library.common.activity.LoggingSinglePaneActivity;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.activity.SplashActivity;
import com.zalmetix.manager.control.service.NativeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.fragments.ClientListFragment;
import app.fragments.FinishFragment;

/**
 * J1: starts the app as a user does from the launcher, and prints what the main screen shows
 * (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Returns the splash activity only after 200 ms of looper time, so any service it starts is
	 * already created by AppHost.idle. It does not start the next activity; callers do that with
	 * AppHost.startNext.
	 */
	static SplashActivity launch() {
		AppHost.newProcess();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		AppHost.idle(200);
		return splash;
	}

	/** Starts the app to its main screen, skipping the welcome on a first run. */
	public static ManagerDualPaneExtentionActivity startToMainScreen() {
		// Permission is granted before launch; deniedNotificationsShowTheAllowScreenFirst skips
		// this step and gets the allow screen ahead of the main screen.
		shadowOf(AppHost.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		SplashActivity splash = launch();
		DialogFragment welcome = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("WelcomeDialogFragment");
		// The welcome fragment can be absent, as on the second launch in the first test, so the
		// click only happens when it is there.
		if (welcome != null) {
			((AlertDialog) welcome.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		// After 1.5 s of looper time, startNext returns null if the app has asked for no activity,
		// and the caller then fails on it.
		AppHost.idle(1500);
		return AppHost.startNext();
	}

	@Test
	public void firstRunShowsWelcomeThenMainScreenAndLaterRunsSkipIt() {
		ManagerDualPaneExtentionActivity main = startToMainScreen();
		assertNotNull(NativeService.getInstance());
		assertTrue(main.getContentFragment() instanceof ClientListFragment);
		System.out.println("Menu: " + AppHost.texts(main.findMenuFragment().getView()));
		System.out.println("Content: " + AppHost.texts(main.getContentFragment().getView()));
		assertTrue(AppHost.texts(main.findMenuFragment().getView()).contains(main.getString(R.string.allComputers)));

		// AppHost.newProcess only stops an engine that belongs to another Application, so this
		// second launch in the same test keeps the engine and the state the first run left.
		SplashActivity again = launch();
		assertNull(again.getSupportFragmentManager().findFragmentByTag("WelcomeDialogFragment"));
		AppHost.idle(1500);
		assertTrue(AppHost.startNext() instanceof ManagerDualPaneExtentionActivity);
	}

	@Test
	public void deniedNotificationsShowTheAllowScreenFirst() {
		// No permission is granted here, and the welcome dialog must be present; otherwise the
		// cast chain below throws before any assertion.
		SplashActivity splash = launch();
		((AlertDialog) ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("WelcomeDialogFragment")).getDialog())
				.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle(1500);
		// The allow screen is a single-pane activity whose first fragment is a FinishFragment.
		LoggingSinglePaneActivity allow = AppHost.startNext();
		FinishFragment finish = (FinishFragment) allow.getSupportFragmentManager().getFragments().get(0);
		// The grant comes before the click, so the action button sees notifications allowed,
		// finishes the allow screen and asks for the main screen.
		shadowOf(AppHost.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		finish.getView().findViewById(R.id.actionButton).performClick();
		assertTrue(allow.isFinishing());
		assertEquals(ManagerDualPaneExtentionActivity.class, AppHost.startNext().getClass());
	}
}
