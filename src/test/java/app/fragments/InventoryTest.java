/*
 * Drives the inventory screen of a connected computer under Robolectric: it is shown, refreshed,
 * shared, printed, and closed once the computer is disconnected. Each test calls openInventory,
 * which selects a computer in All computers, connects it, taps inventory and records it in the
 * static field selected for later assertions. The shown page is read back as the last HTML given
 * to the WebView through loadDataWithBaseURL, and the share and print checks compare against it.
 * Actions are found by icon or content description in the activity's decor view.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalmetix.decatur.CoreModImpl;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.library.common.activity.PrintDialogActivity;
import com.zalmetix.manager.AppHost;
import com.zalmetix.manager.AppStartTest;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.service.NativeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import app.adapter.MultiSelectAdapter;

/**
 * J15: the inventory of a connected computer, opened from the All computers action bar: shown,
 * refreshed, shared as a file and printed; the screen closes when the computer is not connected.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

	@Test
	public void inventoryShowsTheMachinesItemsAndRefreshShowsNewOnes() throws Exception {
		ManagerDualPaneExtentionActivity main = openInventory("127.0.0.11");
		String html = shownHtml(main);
		// The HTML is printed if any of the three items is missing.
		assertTrue(html, html.contains("Processor") && html.contains("4 cores, 2.4 GHz") && html.contains("Office suite"));
		assertEquals(View.GONE, main.getContentFragment().getView().findViewById(R.id.progressBar).getVisibility());

		// The remote computer gains a software item, and Refresh must load it into the page.
		CoreModImpl.remoteInventory("127.0.0.11", "Software", "Drawing program", "3.0");
		findByDescription(main.getWindow().getDecorView(), main.getString(R.string.refreshInventory)).performClick();
		AppHost.idle(300);
		assertTrue(shownHtml(main).contains("Drawing program"));
	}

	@Test
	public void shareOffersInventoryHtmlThroughTheFileProvider() throws Exception {
		ManagerDualPaneExtentionActivity main = openInventory("127.0.0.11");
		actionWithIcon(main, R.drawable.ic_menu_share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(main.getString(R.string.inventoryForS, selected.getName()), send.getStringExtra(Intent.EXTRA_TITLE));
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The file is served through the app's FileProvider authority under the name
		// inventory.html.
		assertEquals(main.getString(R.string.fileProvider), uri.getAuthority());
		assertTrue(uri.getPath().endsWith("/inventory.html"));
		try (Cursor served = main.getContentResolver().query(uri, null, null, null, null)) {
			assertTrue(served.moveToFirst());
			assertEquals("inventory.html", served.getString(served.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			// The served size equals the UTF-8 byte length of the HTML on screen, so the file is
			// the same page.
			assertEquals(shownHtml(main).getBytes(StandardCharsets.UTF_8).length, served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
		}
	}

	@Test
	public void printOpensThePrintPageWithTitleAndHtml() throws Exception {
		ManagerDualPaneExtentionActivity main = openInventory("127.0.0.11");
		actionWithIcon(main, R.drawable.ic_menu_print).performClick();
		PrintDialogActivity print = AppHost.startNext();
		// The print title is built from the inventory title string and the computer's name.
		assertEquals(main.getString(R.string.inventoryForS, "reception.office.test"), print.getIntent().getStringExtra("title"));
		WebView page = print.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(page);
		assertTrue(shadow.getLastLoadedUrl().startsWith("https://"));
		// Simulates the page finishing its load, after which the dialog hides its progress and
		// runs script in the page.
		shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
		AppHost.idle(100);
		assertEquals(View.GONE, print.findViewById(R.id.progressBar).getVisibility());
		assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:"));
		PrintDialogActivity.PrintJsBridge bridge = (PrintDialogActivity.PrintJsBridge) shadow.getJavascriptInterface("AndroidPrintDialog");
		// The script bridge serves exactly the HTML that the inventory screen shows.
		assertEquals(shownHtml(main), bridge.getContent());
		// The close callback from the page finishes the print activity.
		bridge.onClose("cp-dialog-on-close");
		assertTrue(print.isFinishing());
	}

	@Test
	public void printPageStaysOnTheDialogsSite() throws Exception {
		actionWithIcon(openInventory("127.0.0.11"), R.drawable.ic_menu_print).performClick();
		WebView page = AppHost.<PrintDialogActivity>startNext().findViewById(R.id.webview);
		// A URL on another site is intercepted (true) instead of being loaded in the print page.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example/print"));
	}

	@Test
	public void screenClosesWhenTheComputerIsNotConnected() throws Exception {
		ManagerDualPaneExtentionActivity main = openInventory("127.0.0.11");
		Client client = selected;
		client.disconnect();
		// The disconnect closes the inventory and returns to the computer list.
		AppHost.idle(500);
		assertTrue(main.getContentFragment() instanceof ClientListFragment);

		// Asking for the inventory of a computer that is not connected falls back to the list at
		// once.
		main.showFragment(InventoryFragment.class.getCanonicalName(), feedback.BundleArgs.clientBundle(client));
		AppHost.idle(500);
		assertTrue(main.getContentFragment() instanceof ClientListFragment);
	}

	/** The computer whose inventory is open. */
	private static Client selected;

	/** From the main screen: select the computer in All computers, connect it, then tap inventory. */
	private static ManagerDualPaneExtentionActivity openInventory(String address) throws Exception {
		ManagerDualPaneExtentionActivity main = AppStartTest.startToMainScreen();
		ClientListFragment list = (ClientListFragment) main.getContentFragment();
		MultiSelectAdapter adapter = list.getSelection();
		int position = -1;
		// Finds the computer by address; if several match, the last one is used.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((Client) adapter.getItem(i)).getAddress().equals(address)) {
				position = i;
			}
		}
		if (position < 0) {
			// Adds the computer when it is missing and takes the last position, where the new item
			// is expected to appear.
			new Client(NativeService.getCore(), "Reception", address);
			AppHost.idle(300);
			position = adapter.getCount() - 1;
		}
		selected = (Client) adapter.getItem(position);
		GridView grid = list.getView().findViewById(R.id.grid);
		// A null view is enough for the grid's item click to select the position.
		grid.performItemClick(null, position, 0);
		AppHost.idle(300);
		list.getView().findViewById(R.id.connectButton).performClick();
		AppHost.idle(500);
		// The inventory action is checked only after the session is up, since it is shown for a
		// connected computer.
		assertTrue(selected.isSessionConnected());
		View inventory = list.getView().findViewById(R.id.inventoryButton);
		assertEquals(View.VISIBLE, inventory.getVisibility());
		inventory.performClick();
		// Allows 1000 ms of looper time for the inventory to load.
		AppHost.idle(1000);
		assertTrue(main.getContentFragment() instanceof InventoryFragment);
		return main;
	}

	private static String shownHtml(ManagerDualPaneExtentionActivity main) {
		WebView web = main.getContentFragment().getView().findViewById(R.id.webview);
		// Reads the data of the WebView's last loadDataWithBaseURL call.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static View actionWithIcon(Activity activity, int drawable) {
		View icon = AppHost.find(activity.getWindow().getDecorView(), v -> v instanceof ImageView
				&& ((ImageView) v).getDrawable() != null && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable);
		// The action's parent must be visible, because it is the view that is clicked.
		assertEquals(View.VISIBLE, ((View) icon.getParent()).getVisibility());
		return (View) icon.getParent();
	}

	private static View findByDescription(View root, String description) {
		// String.valueOf turns a missing description into "null", so views without one never match
		// a real description.
		return AppHost.find(root, v -> description.equals(String.valueOf(v.getContentDescription())));
	}
}
