/*
 * Robolectric tests that drive the computer lists through the main activity as a user would,
 * tapping grid items, clicking action-bar items and buttons and answering dialogs, then checking
 * the status-bar texts, the adapter's selection and view mode and the engine's stored, active and
 * recent lists. Each test reaches the main screen in start() and stops NativeService afterwards,
 * so engine state does not carry from one test to the next. The helpers always look on the current
 * content fragment, and most of them idle the main looper after acting so the next assertion sees
 * a settled screen.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import adapter.ClientAdapter;

import com.zalmetix.decatur.CoreModImpl;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.ClientThumbnail;
import com.zalmetix.decatur.object.ManagerList;
import com.zalmetix.decatur.object.ThumbnailUtils;
import com.zalmetix.library.view.CheckableFrameLayout;
import com.zalmetix.library.view.SlidingDrawer;
import com.zalmetix.library.view.LabeledEditText;
import com.zalmetix.manager.AppHost;
import com.zalmetix.manager.AppStartTest;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.service.NativeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * J4-J9: the computer lists, started from the main screen as a user does, against the engine
 * stand-in's network (stubs/network.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ComputersTest {

	private ManagerDualPaneExtentionActivity main;

	/**
	 * Runs before each test, so every test begins on the main screen with a running engine.
	 */
	@Before
	public void start() {
		main = AppStartTest.startToMainScreen();
	}

	/** Stops the engine as the host does, so each test starts its own with a fresh network. */
	@After
	public void stopEngine() {
		AppHost.app().stopService(new Intent(AppHost.app(), NativeService.class));
		AppHost.idle(100);
		// A null instance proves the service's onDestroy ran and the engine was shut down.
		assertNull(NativeService.getInstance());
	}

	@Test
	public void addComputerSavesConnectsOrCancels() throws Exception {
		action(R.drawable.ic_menu_add_client).performClick();
		AppHost.idle(300);
		assertTrue(screen() instanceof CreateClientFragment);
		action(R.string.save).performClick();
		// Saving with a blank address sets an error on the address field and keeps the form open.
		assertEquals(main.getString(R.string.fieldCannotBeBlank), String.valueOf(field(R.id.clientAddress).getEditText().getError()));
		assertTrue(screen() instanceof CreateClientFragment);

		field(R.id.clientName).setText("Front desk");
		field(R.id.clientAddress).setText("127.0.0.11");
		action(R.string.save).performClick();
		AppHost.idle(1500);
		assertTrue(screen() instanceof ClientListFragment);
		// The status bar reads as the list of its texts: name, address in brackets, then session
		// state (blank before connecting).
		assertEquals("[Front desk , (127.0.0.11),  ]", status());
		assertEquals(client("Front desk").getToken(), (int) adapter().getSelectedItems().get(0));

		// Connect connects first, then saves under the computer's own name
		action(R.drawable.ic_menu_add_client).performClick();
		AppHost.idle(300);
		field(R.id.clientAddress).setText("127.0.0.14");
		// No name is typed, so the saved name is the one the computer reports, KIOSK.
		action(R.string.connect).performClick();
		AppHost.idle(1500);
		assertTrue(screen() instanceof ClientListFragment);
		assertEquals("[KIOSK , (127.0.0.14), Connected ]", status());
		assertTrue(names(ManagerList.getActiveList(NativeService.getCore())).contains("KIOSK"));

		// Cancel while connecting stops the connect and stays; Cancel again leaves, adding nothing
		action(R.drawable.ic_menu_add_client).performClick();
		AppHost.idle(300);
		field(R.id.clientAddress).setText("127.0.0.13");
		action(R.string.connect).performClick();
		// Clicked with no idling in between, so Cancel lands while the connect is still running.
		action(R.string.cancel).performClick();
		AppHost.idle(1500);
		assertTrue(screen() instanceof CreateClientFragment);
		assertTrue(AppHost.texts(screen().getView().findViewById(R.id.clientStatus)).contains("Cancelled "));
		action(R.string.cancel).performClick();
		AppHost.idle(500);
		assertTrue(screen() instanceof ClientListFragment);
		assertFalse(names(ManagerList.getStoredList(NativeService.getCore())).contains("STUDIO"));
	}

	@Test
	public void allComputersViewModesSelectionAndStatusBar() throws Exception {
		// An empty name makes the grid show the name the computer reports, WAREHOUSE for this
		// address.
		new Client(NativeService.getCore(), "", "127.0.1.20");
		new Client(NativeService.getCore(), "", "127.0.0.14");
		AppHost.idle(1200);
		tap("WAREHOUSE");
		// Tapping a computer opens the grid's drawer with its buttons.
		assertTrue(((SlidingDrawer) screen().getView().findViewById(R.id.gridDrawer)).isOpened());
		assertEquals("[WAREHOUSE , (127.0.1.20),  ]", status());
		click(R.id.connectButton);
		assertEquals("[WAREHOUSE , (127.0.1.20), Connected ]", status());
		assertEquals(R.drawable.battery_charge_75percent, icon(R.id.battery));
		assertEquals(R.drawable.signal_4, icon(R.id.wifi));
		CoreModImpl.remoteBattery("127.0.1.20", 20, false, 15);
		AppHost.idle(300);
		assertEquals(R.drawable.battery_10percent_red, icon(R.id.battery));

		// Of the three view modes, only mode 1 (zoom) keeps the session's thumbnail attached; 0
		// and 2 detach it.
		click(R.id.compactButton);
		assertEquals(0, adapter().getViewMode());
		ClientThumbnail thumbnail = ThumbnailUtils.getThumbnail(client("WAREHOUSE").getSessionToken());
		assertFalse(thumbnail.isAttached());
		click(R.id.zoomButton);
		assertEquals(1, adapter().getViewMode());
		assertTrue(thumbnail.isAttached());
		click(R.id.autoFitButton);
		assertEquals(2, adapter().getViewMode());
		assertFalse(thumbnail.isAttached());
		// A fresh item view for KIOSK, built with no recycled view, to read its OS icon.
		ImageView os = grid().getAdapter().getView(labels().indexOf("KIOSK"), null, grid()).findViewById(R.id.osIcon);
		assertEquals(R.drawable.ic_osarch_linux, shadowOf(os.getDrawable()).getCreatedFromResId());

		// A long press adds KIOSK to the already selected WAREHOUSE, giving two.
		longPress("KIOSK");
		assertEquals("[2 clients selected]", status());
		assertEquals(2, adapter().getSelectedItems().size());
	}

	@Test
	public void connectLogsInDisconnectsCancelsAndShowsFailures() throws Exception {
		new Client(NativeService.getCore(), "", "127.0.0.12");
		new Client(NativeService.getCore(), "Studio B", "127.0.0.13");
		new Client(NativeService.getCore(), "Gone", "127.0.9.9");
		AppHost.idle(1200);
		tap("ACCOUNTS");
		click(R.id.connectButton);
		// The login prompt is its own activity; a wrong password gives an authentication-failure
		// status and toast, and the next prompt can still log in.
		login("admin", "wrong", true);
		assertEquals("[ACCOUNTS , (127.0.0.12), Authentication failure ]", status());
		assertEquals(main.getString(R.string.authenticationFailure), ShadowToast.getTextOfLatestToast());
		login("admin", "secret", true);
		assertEquals("[ACCOUNTS , (127.0.0.12), Connected ]", status());
		click(R.id.disconnectButton);
		assertFalse(names(ManagerList.getActiveList(NativeService.getCore())).contains("ACCOUNTS"));

		// cancel while the computer waits for its user to acknowledge
		tap("Studio B");
		screen().getView().findViewById(R.id.viewButton).performClick();
		View cancel = screen().getView().findViewById(R.id.cancelButton);
		// Runs main-looper tasks one at a time, at most 100, until Cancel shows, so the session is
		// caught while still waiting.
		for (int i = 0; i < 100 && cancel.getVisibility() != View.VISIBLE; i++) shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(12, client("Studio B").getSession().getSessionStatus());
		click(R.id.cancelButton);
		assertEquals("[Studio B , (127.0.0.13), Cancelled ]", status());
		assertFalse(client("Studio B").isSessionConnected());
		// its user declines
		CoreModImpl.remoteDecline("127.0.0.13", true);
		click(R.id.viewButton);
		assertEquals("Client Studio B rejected the link", ShadowToast.getTextOfLatestToast());
		assertFalse(client("Studio B").isSessionConnected());

		// no answer
		tap("Gone");
		click(R.id.connectButton);
		assertEquals("Client Gone does not respond ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginPromptCancelledOrFailedThreeTimesIsRejected() throws Exception {
		new Client(NativeService.getCore(), "Accounts B", "127.0.0.12");
		AppHost.idle(1200);
		tap("Accounts B");
		click(R.id.connectButton);
		// Cancelling the prompt ends the connect attempt with a Cancelled status.
		login("", "", false);
		assertFalse(client("Accounts B").isSessionConnecting());
		assertEquals("[Accounts B , (127.0.0.12), Cancelled ]", status());

		click(R.id.connectButton);
		// Three failed logins end the attempt: the wrong-credentials status is shown and no fourth
		// prompt starts.
		for (int i = 0; i < 3; i++) login("admin", "guess" + i, true);
		assertEquals(main.getString(R.string.wrongUsernameOrPassword), ShadowToast.getTextOfLatestToast());
		assertEquals("[Accounts B , (127.0.0.12), Wrong username or password ]", status());
		assertNull(AppHost.startNext());
		assertFalse(client("Accounts B").isSessionConnected());
	}

	@Test
	public void removeAsksFirstAndRemovesOnlyAfterConfirm() throws Exception {
		new Client(NativeService.getCore(), "Old one", "127.0.5.1");
		new Client(NativeService.getCore(), "Old two", "127.0.5.2");
		new Client(NativeService.getCore(), "Old three", "127.0.0.11");
		AppHost.idle(1200);
		tap("Old three");
		click(R.id.connectButton);
		tap("Old one");
		click(R.id.removeButton);
		// Declining leaves the computer in the grid; only a confirmed delete removes it.
		assertEquals("Are you sure you want to delete client Old one from the client list and all groups?", answer(false));
		assertTrue(labels().contains("Old one"));
		click(R.id.removeButton);
		answer(true);
		assertFalse(labels().contains("Old one"));

		// Two long presses select both, so the confirmation names 2 clients.
		longPress("Old two");
		longPress("Old three");
		click(R.id.removeButton);
		assertEquals("Are you sure you want to delete 2 selected clients from the client list and all groups?", answer(true));
		List<String> stored = names(ManagerList.getStoredList(NativeService.getCore()));
		assertFalse(stored.contains("Old two") || stored.contains("Old three") || labels().contains("Old two"));
		// Old three was connected; deleting it also leaves the active list empty.
		assertEquals(0, ManagerList.getActiveList(NativeService.getCore()).getCount());
	}

	@Test
	public void recentListsConnectedComputersAndRemoveExcludesThem() throws Exception {
		new Client(NativeService.getCore(), "Lobby", "127.0.0.11");
		AppHost.idle(1200);
		tap("Lobby");
		click(R.id.connectButton);
		main.findViewById(R.id.recentMenu).performClick();
		AppHost.idle(1500);
		assertTrue(screen() instanceof RecentListFragment);
		assertTrue(labels().contains("Lobby"));
		tap("Lobby");
		// Remove on the recent list drops the computer from recent only; it stays stored.
		click(R.id.removeButton);
		assertFalse(labels().contains("Lobby"));

		// still stored, and a new connection does not bring it back to recent
		main.findViewById(R.id.computersMenu).performClick();
		AppHost.idle(1500);
		tap("Lobby");
		click(R.id.connectButton);
		assertTrue(client("Lobby").isSessionConnected());
		assertFalse(names(ManagerList.getRecentList(NativeService.getCore())).contains("Lobby"));
	}

	@Test
	public void activeListsConnectedComputersWithThumbnails() throws Exception {
		new Client(NativeService.getCore(), "Till", "127.0.0.14");
		AppHost.idle(1200);
		tap("Till");
		click(R.id.connectButton);
		main.findViewById(R.id.activeMenu).performClick();
		AppHost.idle(1500);
		assertTrue(screen() instanceof ActiveClientsFragment);
		// The active list opens in mode 1, where connected computers keep their thumbnails
		// attached.
		assertEquals(1, adapter().getViewMode());
		assertTrue(ThumbnailUtils.getThumbnail(client("Till").getSessionToken()).isAttached());
		tap("Till");
		click(R.id.disconnectButton);
		assertFalse(labels().contains("Till"));
	}

	@Test
	public void statusBarShowsEachSessionState() throws Exception {
		new Client(NativeService.getCore(), "Studio A", "127.0.0.13");
		AppHost.idle(1200);
		tap("Studio A");
		// The first entry is blank because the bar shows no state until the connect starts.
		assertEquals("[, Initialised, Connecting, Waiting for Studio A to acknowledge, Connected]", trace(R.id.connectButton).toString());
		assertEquals("[Connected, Disconnecting, Client Studio A has disconnected, ]", trace(R.id.disconnectButton).toString());
	}

	// ---- helpers

	/** Answers the login prompt the app opened: Login with the user and password, or Cancel. */
	private void login(String user, String password, boolean ok) {
		AppHost.idle(500);
		// The prompt is the next started activity; the assertion fails if the app opened none.
		FragmentActivity prompt = AppHost.startNext();
		assertNotNull(prompt);
		AlertDialog dialog = (AlertDialog) ((DialogFragment) prompt.getSupportFragmentManager().findFragmentByTag("UsernamePasswordFragment")).getDialog();
		((LabeledEditText) dialog.findViewById(R.id.username)).setText(user);
		((LabeledEditText) dialog.findViewById(R.id.password)).setText(password);
		dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle(1000);
		// Either button must close the prompt activity.
		assertTrue(prompt.isFinishing());
	}

	/** Answers the delete confirmation; gives its message. */
	private String answer(boolean confirm) {
		AppHost.idle(300);
		AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ConfirmDeleteClientsGatewaysDialogFragment")).getDialog();
		// The first text in the dialog's window is its message.
		String message = AppHost.texts(dialog.getWindow().getDecorView()).get(0);
		dialog.getButton(confirm ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle(1000);
		return message;
	}

	private int icon(int id) {
		ImageView icon = screen().getView().findViewById(R.id.statusBar).findViewById(id);
		assertEquals(View.VISIBLE, icon.getVisibility());
		// The resource id the shown drawable was created from, checked only while the icon is
		// visible.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	/** Clicks, then runs the main looper task by task, and gives each status text shown. */
	private List<String> trace(int id) {
		screen().getView().findViewById(id).performClick();
		TextView text = screen().getView().findViewById(R.id.statusBar).findViewById(R.id.statusValue);
		List<String> shown = new ArrayList<>();
		// Stops when the looper is idle or after 200 tasks; a text equal to the last recorded one
		// is skipped, so "", "", "Initialised" records as ["", "Initialised"].
		for (int i = 0; i < 200 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			String now = text.getText().toString().trim();
			if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(now)) shown.add(now);
		}
		AppHost.idle(1000);
		return shown;
	}

	private void click(int id) {
		View view = screen().getView().findViewById(id);
		// performClick works on hidden views too, so visibility is asserted first.
		assertEquals(View.VISIBLE, view.getVisibility());
		view.performClick();
		AppHost.idle(1500);
	}

	private void tap(String name) {
		int position = labels().indexOf(name);
		// Uses the position as the item id when clicking.
		grid().performItemClick(grid().getAdapter().getView(position, null, grid()), position, position);
		AppHost.idle(500);
	}

	private void longPress(String name) {
		int position = labels().indexOf(name);
		grid().getOnItemLongClickListener().onItemLongClick(grid(), grid().getAdapter().getView(position, null, grid()), position, position);
		AppHost.idle(500);
	}

	private ClientAdapter adapter() {
		return (ClientAdapter) grid().getAdapter();
	}

	private Client client(String name) throws Exception {
		// The grid labels and adapter items share positions, so the label's index picks the item.
		return (Client) adapter().getItem(labels().indexOf(name));
	}

	private static List<String> names(ManagerList list) throws Exception {
		List<String> out = new ArrayList<>();
		// Each token is turned into a Client to read its name.
		for (int i = 0; i < list.getCount(); i++) out.add(new Client(NativeService.getCore(), list.getTokenAtIndex(i)).getName());
		return out;
	}

	private Fragment screen() {
		return main.getContentFragment();
	}

	private LabeledEditText field(int id) {
		return (LabeledEditText) screen().getView().findViewById(id);
	}

	/** The shown action-bar item with this label (a string) or icon (a drawable). */
	private View action(int id) {
		View found = find(main.getWindow().getDecorView(), id);
		// Fails with the resource's entry name when no shown item matches.
		assertNotNull(main.getResources().getResourceEntryName(id), found);
		return found;
	}

	/**
	 * Depth-first search that skips any view not visible together with its children.
	 */
	private View find(View view, int id) {
		if (view.getVisibility() != View.VISIBLE) return null;
		// A string id matches an item's content description; any other id, such as a drawable,
		// matches the resource its first child's image was created from.
		if (view instanceof CheckableFrameLayout && (main.getResources().getResourceTypeName(id).equals("string") ? main.getString(id).contentEquals(String.valueOf(view.getContentDescription()))
				: shadowOf(((ImageView) ((ViewGroup) view).getChildAt(0)).getDrawable()).getCreatedFromResId() == id)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), id);
			if (found != null) return found;
		}
		return null;
	}

	private GridView grid() {
		return (GridView) screen().getView().findViewById(R.id.grid);
	}

	private List<String> labels() {
		GridView grid = grid();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Built in adapter order, so a name's index here is its grid position.
			out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.mainLabel)).getText().toString());
		}
		return out;
	}

	private String status() {
		View bar = screen().getView().findViewById(R.id.statusBar);
		// All texts in the status bar, as their list's string form.
		return AppHost.texts(bar).toString();
	}
}
