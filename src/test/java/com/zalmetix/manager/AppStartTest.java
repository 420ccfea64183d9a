package com.zalmetix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.fragments.ClientListFragment;

/**
 * Starts the app as a user does from the launcher, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	static SplashActivity launch() {
		shadowOf(AppHost.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		AppHost.idle(200);
		return splash;
	}

	@Test
	public void firstRunShowsWelcomeThenMainScreen() {
		SplashActivity splash = launch();
		DialogFragment welcome = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("WelcomeDialogFragment");
		assertNotNull(welcome);
		((androidx.appcompat.app.AlertDialog) welcome.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle(1500);
		ManagerDualPaneExtentionActivity main = AppHost.startNext();
		assertNotNull(main);
		assertTrue(main.getContentFragment() instanceof ClientListFragment);
		System.out.println("Menu: " + AppHost.texts(main.findMenuFragment().getView()));
		System.out.println("Content: " + AppHost.texts(main.getContentFragment().getView()));
	}
}
