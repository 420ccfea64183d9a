/*
 * Reaches the main screen through AppStartTest.startToMainScreen, adds two computers to the engine
 * and connects one from the All computers grid. It then opens the other menu screens and walks
 * back through their history to the exit dialog. Confirming exit must finish the activity, stop
 * the engine service and close the session, which is read through the engine object kept from
 * before. The second test checks that a BACK extra delivered by newIntent is followed by the
 * screen that showFragment starts.
 */
package com.zalmetix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalmetix.decatur.CoreMod;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.ManagerList;
import com.zalmetix.library.common.activity.LoggingSinglePaneActivity;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.service.NativeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.fragments.ActiveClientsFragment;
import app.fragments.ClientListFragment;
import app.fragments.FinishFragment;
import app.fragments.GatewayListFragment;
import app.fragments.RecentListFragment;

/**
 * J3 and J20: the main menu's counts and screens, back through the history, and exit with the
 * engine service.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void menuOpensListsGoesBackAndExitStopsTheEngine() throws Exception {
		ManagerDualPaneExtentionActivity main = AppStartTest.startToMainScreen();
		NativeService service = NativeService.getInstance();
		// The engine service runs in the foreground, so it has posted a notification by the time
		// the main screen shows.
		assertNotNull(shadowOf(service).getLastForegroundNotification());

		// Computers are created straight in the engine; the idle lets the menu count update. The
		// count must be exactly 2, so the stored list is expected to hold only these two.
		Client frontDesk = new Client(NativeService.getCore(), "Front desk", "127.0.0.11");
		new Client(NativeService.getCore(), "Back office", "127.0.0.12");
		AppHost.idle(200);
		TextView count = main.findViewById(R.id.computersMenu).findViewById(R.id.listCount);
		assertEquals(String.valueOf(ManagerList.getStoredList(NativeService.getCore()).getCount()), count.getText().toString());
		assertEquals("2", count.getText().toString());

		// a connected computer, selected in All computers
		GridView grid = main.getContentFragment().getView().findViewById(R.id.grid);
		// Walks the grid until the item whose token matches Front desk; getItemAtPosition past the
		// end stops the test if it is not listed.
		int position = 0;
		while (((Client) grid.getItemAtPosition(position)).getToken() != frontDesk.getToken()) position++;
		grid.performItemClick(null, position, 0);
		AppHost.idle(300);
		main.findViewById(R.id.connectButton).performClick();
		AppHost.idle(1500);
		// The engine object is kept here because NativeService.getInstance is null after exit, yet
		// the session status is still read through it.
		CoreMod engine = NativeService.getCore().getCoreMod();
		int session = engine.getSessionForNode(frontDesk.getToken());
		// Reads the status straight from the engine after 1.5 s of looper time; 3 is what the test
		// expects for the connected session.
		assertEquals(3, engine.getSessionStatus(session));

		open(main, R.id.recentMenu, RecentListFragment.class, R.string.recent);
		open(main, R.id.activeMenu, ActiveClientsFragment.class, R.string.active);
		open(main, R.id.gatewayMenu, GatewayListFragment.class, R.string.gateways);

		// History runs clients, recent, active, gateways. One back gives Active, two more give the
		// client list, and a back from there asks to confirm exit.
		main.handleBack();
		AppHost.idle(300);
		assertTrue(main.getContentFragment() instanceof ActiveClientsFragment);
		main.handleBack();
		main.handleBack();
		AppHost.idle(300);
		assertTrue(main.getContentFragment() instanceof ClientListFragment);
		main.handleBack();
		AppHost.idle(300);
		DialogFragment exit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ConfirmExitDialogFragment");
		((AlertDialog) exit.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(300);
		assertTrue(main.isFinishing());
		// Confirming exit stops the service as well as finishing the activity; the engine then
		// reports the session closed with status 11.
		assertNull(NativeService.getInstance());
		// the engine stopped with the service, closing the session
		assertEquals(11, engine.getSessionStatus(session));
	}

	@Test
	public void aBackActionAlsoLeavesAScreenOpenedWithoutArguments() {
		String allow = FinishFragment.class.getCanonicalName();
		// The intent carries the fragment name as its action and no extras.
		ActivityController<LoggingSinglePaneActivity> first = Robolectric.buildActivity(LoggingSinglePaneActivity.class, new Intent(allow)).setup();
		// The BACK extra arrives through newIntent. showFragment then starts another screen, and
		// that screen's back must start an activity with the MAIN action.
		first.newIntent(new Intent(allow).putExtra("BACK", Intent.ACTION_MAIN));
		first.get().showFragment(allow, null);
		LoggingSinglePaneActivity next = AppHost.startNext();
		next.handleBack();
		assertEquals(Intent.ACTION_MAIN, shadowOf(next).getNextStartedActivity().getAction());
	}

	/**
	 * Clicks a menu item, then checks that the content fragment has the expected class and shows
	 * the item's title among its visible texts.
	 */
	private static void open(ManagerDualPaneExtentionActivity main, int item, Class<?> screen, int title) {
		main.findViewById(item).performClick();
		AppHost.idle(300);
		assertTrue(screen.isInstance(main.getContentFragment()));
		assertTrue(AppHost.texts(main.getContentFragment().getView()).contains(main.getString(title)));
	}
}
