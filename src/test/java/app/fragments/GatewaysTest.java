/*
 * Drives the network browse screen and the gateway screens under Robolectric, from the menu
 * through adding, editing, browsing behind a gateway and removing. Each test gets a fresh main
 * screen from start, opens screens through their menu items with open, and clicks views found by
 * id, by icon resource (byIcon) or by label, with AppHost.idle advancing the main looper between
 * steps. Results are read as the mainLabel texts of a screen's grid (labels) or of the menu's
 * gateway list (menuRows), and from the core's ManagerList counts. Gateways are created either
 * through the add form (add, fill, save) or directly with new Gateway, and removal always goes
 * through removeSelected's confirmation dialog.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zalmetix.decatur.object.Configuration;
import com.zalmetix.decatur.object.Gateway;
import com.zalmetix.decatur.object.ManagerList;
import com.zalmetix.library.view.LabeledEditText;
import com.zalmetix.manager.AppHost;
import com.zalmetix.manager.AppStartTest;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.service.NativeService;
import com.zalmetix.manager.view.SearchActionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J10 (browse the network from the menu) and J11 (gateways: add, edit, browse behind one, menu
 * rows, remove), with the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewaysTest {

	/**
	 * Set again before each test, so no test inherits another's activity.
	 */
	private ManagerDualPaneExtentionActivity main;

	@Before
	public void start() {
		main = AppStartTest.startToMainScreen();
	}

	@Test
	public void browseSearchesTheConfiguredSubnetsWithTheFilter() throws Exception {
		Configuration config = Configuration.getInstance(NativeService.getCore());
		// Subnets are given as an address followed by its mask in parentheses.
		config.setSubnetsForBrowse("127.0.1.0(255.255.255.0)");
		config.save();

		BrowseFragment browse = open(R.id.browseMenu, BrowseFragment.class);
		assertTrue(AppHost.texts(browse.getView()).contains(main.getString(R.string.browse)));
		search(browse, "e");
		// Stops while the search is still running so that the disabled filter field can be checked
		// in between.
		runUntilProgressShows(browse);
		assertFalse(field(browse).isEnabled());
		AppHost.idle(300);
		assertEquals(View.GONE, browse.searchProgressView.getVisibility());
		// When the search ends, the progress is hidden and the filter field is usable again.
		assertTrue(field(browse).isEnabled());
		// RECEPTION on the local subnet, WAREHOUSE on the configured one; not the gateway's BRANCH-*.
		assertEquals(Arrays.asList("RECEPTION", "WAREHOUSE"), labels(browse));
		// The menu's browse count follows the number of results, here 2.
		assertEquals("2", ((TextView) main.findViewById(R.id.browseMenu).findViewById(R.id.listCount)).getText().toString());
	}

	@Test
	public void aSearchThatFindsNothingOrIsCancelledListsNothing() throws Exception {
		BrowseFragment browse = open(R.id.browseMenu, BrowseFragment.class);
		search(browse, "kiosk");
		AppHost.idle(300);
		// The lowercase filter "kiosk" still lists the KIOSK machine.
		assertEquals(Arrays.asList("KIOSK"), labels(browse));
		search(browse, "no such machine");
		AppHost.idle(300);
		// A filter that matches nothing leaves the grid empty and hides the progress.
		assertEquals(new ArrayList<String>(), labels(browse));
		assertEquals(View.GONE, browse.searchProgressView.getVisibility());

		search(browse, "");
		runUntilProgressShows(browse);
		// Pressing the filter button again while the empty-filter search runs cancels that search.
		browse.getView().findViewById(R.id.browseFilterButton).performClick();
		AppHost.idle(300);
		assertNull(SearchActionView.activeSearch);
		assertEquals(View.GONE, browse.searchProgressView.getVisibility());
		assertTrue(field(browse).isEnabled());
		assertEquals(new ArrayList<String>(), labels(browse));
		// After the cancel, both the screen and the core's browse list are empty.
		assertEquals(0, ManagerList.getBrowseList(NativeService.getCore()).getCount());
	}

	@Test
	public void gatewaysAreAddedEditedBrowsedListedInTheMenuAndRemoved() throws Exception {
		GatewayListFragment gateways = open(R.id.gatewayMenu, GatewayListFragment.class);
		CreateGatewayFragment create = add(gateways);
		// All three required fields are filled, so the save is accepted and the list screen comes
		// back.
		fill(create, "Head office", "127.0.2.1", "gatewaykey");
		save(create);
		gateways = (GatewayListFragment) main.getContentFragment();
		assertEquals(Arrays.asList("Head office"), labels(gateways));
		// A saved gateway also appears as a row in the main menu.
		assertEquals(Arrays.asList("Head office"), menuRows());

		select(gateways, 0);
		List<String> status = AppHost.texts(gateways.getView().findViewById(R.id.statusBar));
		assertTrue(status.toString(), status.containsAll(Arrays.asList("Head office ", "(127.0.2.1) ")));
		gateways.getView().findViewById(R.id.editButton).performClick();
		AppHost.idle(300);
		CreateGatewayFragment edit = (CreateGatewayFragment) main.getContentFragment();
		// Edit reuses the create form, titled as properties and filled with the stored address.
		assertTrue(AppHost.texts(edit.getView()).contains(main.getString(R.string.gatewayProperties)));
		assertEquals("127.0.2.1", ((LabeledEditText) edit.getView().findViewById(R.id.address)).getText().toString());
		((LabeledEditText) edit.getView().findViewById(R.id.name)).setText("HQ");
		save(edit);
		gateways = (GatewayListFragment) main.getContentFragment();
		assertEquals(Arrays.asList("HQ"), labels(gateways));
		// The new name reaches both the list and the menu row.
		assertEquals(Arrays.asList("HQ"), menuRows());

		gateways.getView().findViewById(R.id.browseButton).performClick();
		AppHost.idle(500);
		// Browsing behind the gateway opens its results, which list the machines behind it.
		GatewayResultsFragment results = (GatewayResultsFragment) main.getContentFragment();
		assertEquals(Arrays.asList("BRANCH-1", "BRANCH-2"), labels(results));

		main.findViewById(R.id.computersMenu).performClick();
		AppHost.idle(300);
		// The menu row opens the same results from another screen.
		results = openRow("HQ");
		assertEquals(Arrays.asList("BRANCH-1", "BRANCH-2"), labels(results));

		gateways = open(R.id.gatewayMenu, GatewayListFragment.class);
		select(gateways, 0);
		// Cancel on the confirmation keeps the gateway, so the count stays 1.
		removeSelected(gateways, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, ManagerList.getGatewayList(NativeService.getCore()).getCount());
		// The confirmation names the single gateway being removed.
		assertTrue(removeSelected(gateways, DialogInterface.BUTTON_POSITIVE).contains("HQ"));
		assertEquals(0, ManagerList.getGatewayList(NativeService.getCore()).getCount());
		assertEquals(new ArrayList<String>(), labels(gateways));
		assertEquals(new ArrayList<String>(), menuRows());
	}

	@Test
	public void nameAddressAndKeyAreRequired() throws Exception {
		CreateGatewayFragment create = add(open(R.id.gatewayMenu, GatewayListFragment.class));
		int before = ManagerList.getGatewayList(NativeService.getCore()).getCount();
		fill(create, "", "", "");
		save(create);
		// The same fragment instance stays, so a failed save does not navigate.
		assertTrue(main.getContentFragment() == create);
		assertTrue(AppHost.texts(create.getView()).contains(main.getString(R.string.addGateway)));
		String blank = main.getString(R.string.fieldCannotBeBlank);
		for (int id : new int[] {R.id.name, R.id.address, R.id.gatewayKey}) {
			// Each blank field carries the blank-field error on its inner EditText.
			assertEquals(blank, String.valueOf(((LabeledEditText) create.getView().findViewById(id)).getEditText().getError()));
		}
		fill(create, "Branch", "127.0.2.1", "");
		save(create);
		assertTrue(main.getContentFragment() == create);
		// A filled field loses its earlier error on the next save, while the blank key keeps its
		// own.
		assertNull(((LabeledEditText) create.getView().findViewById(R.id.name)).getEditText().getError());
		assertEquals(blank, String.valueOf(((LabeledEditText) create.getView().findViewById(R.id.gatewayKey)).getEditText().getError()));
		// No invalid attempt adds a gateway.
		assertEquals(before, ManagerList.getGatewayList(NativeService.getCore()).getCount());
	}

	@Test
	public void aGatewaySearchListsOnlyTheMachinesBehindIt() throws Exception {
		new Gateway(NativeService.getCore(), "Depot", "127.0.2.1", "gatewaykey", "", "");
		// Both gateways point at the same address, and only the first has the right key.
		new Gateway(NativeService.getCore(), "Wrong key", "127.0.2.1", "not the key", "", "");
		// Gives the new gateways time to reach the menu rows before openRow looks them up.
		AppHost.idle(300);
		GatewayResultsFragment depot = openRow("Depot");
		search(depot, "");
		// Confirms the search is running before letting it finish.
		runUntilProgressShows(depot);
		AppHost.idle(300);
		assertEquals(Arrays.asList("BRANCH-1", "BRANCH-2"), labels(depot));
		search(depot, "-2");
		AppHost.idle(300);
		// The filter "-2" narrows the results to BRANCH-2.
		assertEquals(Arrays.asList("BRANCH-2"), labels(depot));

		GatewayResultsFragment wrong = openRow("Wrong key");
		search(wrong, "");
		AppHost.idle(300);
		// A gateway with the wrong key lists nothing.
		assertEquals(new ArrayList<String>(), labels(wrong));
		// Returning to Depot still shows its last filtered result.
		assertEquals(Arrays.asList("BRANCH-2"), labels(openRow("Depot")));

		// Both removed together (code 9), after asking; Cancel keeps them.
		GatewayListFragment gateways = open(R.id.gatewayMenu, GatewayListFragment.class);
		GridView grid = grid(gateways);
		// A long press on the first item puts the grid into selection mode, which is needed before
		// Select all can be tapped.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
		gateways.getView().findViewById(R.id.gatewayActionMenu).findViewById(R.id.selectAllButton).performClick();
		AppHost.idle(300);
		// The status bar reports the count of selected gateways.
		assertTrue(AppHost.texts(gateways.getView().findViewById(R.id.statusBar)).contains(main.getString(R.string.sGatewaysSelected, "2")));
		removeSelected(gateways, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, ManagerList.getGatewayList(NativeService.getCore()).getCount());
		// With two gateways selected, the message carries the count 2.
		assertTrue(removeSelected(gateways, DialogInterface.BUTTON_POSITIVE).contains("2"));
		assertEquals(new ArrayList<String>(), menuRows());
	}

	@Test
	public void backMarksTheGatewayShownAfterAnotherIsRemoved() throws Exception {
		new Gateway(NativeService.getCore(), "Depot", "127.0.2.1", "gatewaykey", "", "");
		Gateway annex = new Gateway(NativeService.getCore(), "Annex", "127.0.2.2", "gatewaykey", "", "");
		AppHost.idle(300);
		// Annex is the gateway shown before the list screen is opened.
		openRow("Annex");
		GatewayListFragment gateways = open(R.id.gatewayMenu, GatewayListFragment.class);
		select(gateways, labels(gateways).indexOf("Depot"));
		// Depot is removed, which shifts the menu rows ahead of the back press.
		removeSelected(gateways, DialogInterface.BUTTON_POSITIVE);
		main.handleBack();
		AppHost.idle(300);
		assertTrue(main.getContentFragment() instanceof GatewayResultsFragment);
		// Back returns to Annex's results, and the menu marks exactly Annex's token as selected.
		assertEquals(Arrays.asList(annex.getToken()), ((MainMenuFragment) main.findMenuFragment()).getGatewayAdapter().getSelectedItems());
	}

	// ---- helpers

	@SuppressWarnings("unchecked")
	private <T extends Fragment> T open(int menuItem, Class<T> screen) {
		// Opens a screen from its menu item and fails unless the expected type is shown; the
		// unchecked cast relies on that check.
		main.findViewById(menuItem).performClick();
		AppHost.idle(300);
		assertTrue(screen.isInstance(main.getContentFragment()));
		return (T) main.getContentFragment();
	}

	/** Runs the main looper task by task until the search shows its progress, while it still runs. */
	private static void runUntilProgressShows(BaseSearchFragment f) {
		// Runs at most 20 looper tasks, one at a time, so the search is caught after its progress
		// appears but before it finishes; AppHost.idle would run it through to the end.
		for (int i = 0; i < 20 && f.searchProgressView.getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(View.VISIBLE, f.searchProgressView.getVisibility());
		// The search that the progress belongs to must still be running.
		assertTrue(SearchActionView.activeSearch.isRunning());
	}

	/** Remove on the gateway action bar; answers the confirmation and returns its message. */
	private String removeSelected(GatewayListFragment gateways, int answer) {
		gateways.getView().findViewById(R.id.gatewayActionMenu).findViewById(R.id.removeButton).performClick();
		AppHost.idle(300);
		// The confirmation dialog is looked up by its fragment tag in the activity's fragment
		// manager.
		AlertDialog confirm = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
				.findFragmentByTag("ConfirmDeleteClientsGatewaysDialogFragment")).getDialog();
		// Takes the first text in the dialog window as the message.
		String message = AppHost.texts(confirm.getWindow().getDecorView()).get(0);
		confirm.getButton(answer).performClick();
		AppHost.idle(300);
		return message;
	}

	private GatewayResultsFragment openRow(String name) {
		ListView rows = main.findViewById(R.id.gatewayList);
		// Finds the row by its label, so the name must be one of the menu rows.
		int position = menuRows().indexOf(name);
		// Clicks through the list's item-click path with a freshly made row view.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, 0);
		AppHost.idle(300);
		return (GatewayResultsFragment) main.getContentFragment();
	}

	private static EditText field(Fragment f) {
		return f.getView().findViewById(R.id.browseFilter);
	}

	private static void search(Fragment f, String text) {
		field(f).setText(text);
		f.getView().findViewById(R.id.browseFilterButton).performClick();
	}

	private CreateGatewayFragment add(GatewayListFragment gateways) {
		// The add action is found by its icon and the clickable parent is clicked.
		byIcon(gateways.getView(), R.drawable.ic_menu_add_gateway).performClick();
		AppHost.idle(300);
		return (CreateGatewayFragment) main.getContentFragment();
	}

	/**
	 * Writes all three fields, including blanks, so the field errors can be tested.
	 */
	private static void fill(Fragment f, String name, String address, String key) {
		((LabeledEditText) f.getView().findViewById(R.id.name)).setText(name);
		((LabeledEditText) f.getView().findViewById(R.id.address)).setText(address);
		((LabeledEditText) f.getView().findViewById(R.id.gatewayKey)).setText(key);
	}

	private static void save(Fragment f) {
		// Save is found by its icon, the same way the add action is.
		byIcon(f.getView(), R.drawable.ic_menu_save).performClick();
		AppHost.idle(300);
	}

	private static void select(Fragment f, int position) {
		GridView grid = grid(f);
		// A single item click selects that gateway.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		AppHost.idle(300);
	}

	private static GridView grid(Fragment f) {
		return f.getView().findViewById(R.id.grid);
	}

	private static List<String> labels(Fragment f) {
		// Builds each item view fresh from the adapter and reads its mainLabel, giving texts in
		// adapter order.
		GridView grid = grid(f);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.mainLabel)).getText().toString());
		}
		return out;
	}

	private List<String> menuRows() {
		// Reads the menu's gateway rows in the same way as labels.
		ListView rows = main.findViewById(R.id.gatewayList);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			out.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.mainLabel)).getText().toString());
		}
		return out;
	}

	private static View byIcon(View view, int drawable) {
		// Depth-first search for an ImageView whose drawable was created from the given resource
		// id; it returns that view's parent, which holds the click.
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
				&& shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
			return (View) view.getParent();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = byIcon(((ViewGroup) view).getChildAt(i), drawable);
				if (found != null) return found;
			}
		}
		// Returns null when no view in the subtree has that icon.
		return null;
	}
}
