/*
 * Opens connect links and quick-view widgets as the system would, and checks where they end: the
 * viewer, a toast, a field error or a finished dialog. open resolves a browsable VIEW intent
 * through the package manager, builds IntentCatcher with it and starts whatever activity it asks
 * for. The widget tests read the configure activity's class from the provider xml, fill its fields
 * and press Create, then tap the widget. The engine's stored-computer and gateway lists are read
 * through NativeService.getCore, so a test can check what a link added or removed.
 */
package com.zalmetix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.object.Gateway;
import com.zalmetix.decatur.object.ManagerList;
import com.zalmetix.library.clientviewer.activity.SurfaceViewActivity;
import com.zalmetix.library.common.activity.DialogActivity;
import com.zalmetix.library.common.activity.LoggingSinglePaneActivity;
import com.zalmetix.library.view.LabeledEditText;
import com.zalmetix.manager.control.activity.IntentCatcher;
import com.zalmetix.manager.control.service.NativeService;
import com.zalmetix.manager.control.widget.QuickViewWidgetProvider;
import com.zalmetix.manager.receiver.BroadcastToOrderedBroadcast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dialogs.ConnectDialogFragment;
import app.fragments.FinishFragment;
import app.fragments.RecentListFragment;
import app.init.ActivityInitializer;
import app.support.BundleArgs;
import app.widget.CreateWidgetFragment;

/**
 * J18 connect links and J19 the quick-view widget (with WidgetLaunchReceiver, which opens the
 * screen of a routed notification tap that no screen took), and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksAndWidgetTest {
	/**
	 * The tests append their query parameters to this prefix, for example cn, cl and tr, with %20
	 * for a space.
	 */
	private static final String LINK = "remotemanager://client/view?";

	/** Opens a link as the system does when the user taps it; returns the connect dialog it opens, if any. */
	private static DialogActivity open(String link) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
		// Resolving through the package manager makes the test fail if the manifest stops routing
		// this link to IntentCatcher.
		assertEquals(IntentCatcher.class.getName(), AppHost.app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		Robolectric.buildActivity(IntentCatcher.class, intent).setup();
		AppHost.idle(100);
		// Gives null when IntentCatcher starts no activity, which otherLinksOnlyToastHostAndPath
		// relies on.
		return AppHost.startNext();
	}

	/** Clicks the action-bar item with this label. */
	private static void click(Activity activity, int label) {
		ArrayList<View> found = new ArrayList<>();
		// Action-bar items are matched by content description. Only the first match is clicked,
		// and get(0) throws when none matches.
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		found.get(0).performClick();
	}

	/**
	 * Each entry is "name address key" for one stored gateway, so a test can check a gateway with
	 * a single contains call.
	 */
	private static List<String> gatewayNames() throws Exception {
		ManagerList list = ManagerList.getGatewayList(NativeService.getCore());
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			Gateway gateway = Gateway.getGateway(NativeService.getCore(), list.getTokenAtIndex(i));
			names.add(gateway.getName() + " " + gateway.getAddress() + " " + gateway.getKey());
		}
		return names;
	}

	/** Runs the looper until done: the dialog's clean-up runs 1 s after a post from a thread of its own. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Allows at most 50 rounds. Each sleeps 20 ms of real time, so the dialog's own thread can
		// post, then runs 1.1 s of looper time, so the clean-up posted 1 s later runs.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			AppHost.idle(1100);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The number of stored computers (list type 2) or gateways (5) the engine holds. */
	private static int count(int listType) {
		// Turns the checked CoreMissingException into an AssertionError, so count can be called
		// inside the BooleanSupplier given to await.
		try {
			return ManagerList.getCoreListFromType(NativeService.getCore(), listType).getCount();
		} catch (CoreMissingException e) {
			throw new AssertionError(e);
		}
	}

	private static void assertViewer(int mode) {
		// The next started activity must be the viewer. The int in its extras is the mode: link
		// tests expect 1 and widget taps expect 2.
		SurfaceViewActivity viewer = AppHost.startNext();
		assertEquals(mode, BundleArgs.getIntValue(viewer.getIntent().getExtras()));
	}

	@Test
	public void linkToAMachineEndsInTheViewer() {
		DialogActivity dialog = open(LINK + "cn=Front%20desk&cl=127.0.0.11&tr=tcp");
		AppHost.idle(500);
		String shown = AppHost.texts(dialog.findViewById(R.id.clientStatus)).toString();
		assertTrue(shown, shown.contains("Front desk") && shown.contains(dialog.getString(R.string.connected)));
		assertViewer(1);
	}

	@Test
	public void otherLinksOnlyToastHostAndPath() {
		// A host other than client, or a path other than /view, opens no dialog and only toasts
		// "host, path".
		assertNull(open("remotemanager://server/view?cl=127.0.0.11"));
		assertEquals("server, /view", ShadowToast.getTextOfLatestToast());
		assertNull(open("remotemanager://client/edit?cl=127.0.0.11"));
		assertEquals("client, /edit", ShadowToast.getTextOfLatestToast());
	}

	/** Adds a quick-view widget as the home screen does: the widget, then the configure activity its provider xml names. */
	private static Activity addWidget(ShadowAppWidgetManager widgets) throws Exception {
		int id = widgets.createWidget(QuickViewWidgetProvider.class, R.layout.widget_quick_view);
		XmlResourceParser xml = AppHost.app().getResources().getXml(R.xml.quick_view_widget);
		// Skips parser events that have no tag name, such as the document start, until the
		// appwidget-provider tag is reached.
		while (xml.getName() == null || !xml.getName().equals("appwidget-provider")) {
			xml.next();
		}
		// The configure class named in the xml is used both for the intent and for Class.forName,
		// so the test follows whatever activity the xml names.
		String configure = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(AppHost.app(), configure)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		Activity activity = Robolectric.buildActivity(Class.forName(configure).asSubclass(Activity.class), intent).setup().get();
		AppHost.idle(500);
		return activity;
	}

	private static LabeledEditText field(Activity activity, int id) {
		return activity.findViewById(id);
	}

	@Test
	public void configuredWidgetShowsTheComputerAndItsTapOpensTheLinkInTheViewer() throws Exception {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(AppHost.app()));
		Activity configure = addWidget(widgets);
		// The widget id is read back from the configure intent, so each added widget is checked
		// under its own id.
		int id = configure.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		field(configure, R.id.clientName).setText("Warehouse");
		field(configure, R.id.clientAddress).setText("127.0.1.20");
		click(configure, R.string.create);
		assertTrue(configure.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
		// What is stored for the widget holds the link query, here with the address typed in.
		assertTrue(CreateWidgetFragment.getStoredData(configure, id).contains("cl=127.0.1.20"));

		View widget = widgets.getViewFor(id);
		assertEquals("Warehouse", ((TextView) widget.findViewById(R.id.widgetLabel)).getText().toString());
		tapToTheViewer(widget);

		// a computer behind a gateway, by its IPv4 address
		configure = addWidget(widgets);
		// The second widget leaves the name blank and goes through a gateway given by name,
		// address and key.
		id = configure.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		field(configure, R.id.clientAddress).setText("127.0.2.22");
		field(configure, R.id.gatewayName).setText("Harbour gate");
		field(configure, R.id.gatewayAddress).setText("127.0.2.1");
		field(configure, R.id.gatewayKey).setText("gatewaykey");
		click(configure, R.string.create);
		tapToTheViewer(widgets.getViewFor(id));
	}

	/** Taps a widget, whose link the connect dialog follows to the viewer. */
	private static void tapToTheViewer(View widget) {
		widget.findViewById(R.id.widgetButton).performClick();
		// The widget's tap must start IntentCatcher, which then opens the connect dialog just as a
		// tapped link does.
		Intent tap = shadowOf(AppHost.app()).getNextStartedActivity();
		assertEquals(IntentCatcher.class.getName(), tap.getComponent().getClassName());
		Robolectric.buildActivity(IntentCatcher.class, tap).setup();
		AppHost.idle(100);
		AppHost.startNext();
		AppHost.idle(500);
		assertViewer(2);
	}

	@Test
	public void theComputerAddressIsRequired() throws Exception {
		// A link without cl toasts that an address is required and closes its dialog.
		DialogActivity dialog = open(LINK + "cn=Nowhere&tr=tcp");
		AppHost.idle(500);
		assertEquals("Client Address or Hostname required", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isFinishing());

		Activity configure = addWidget(shadowOf(AppWidgetManager.getInstance(AppHost.app())));
		field(configure, R.id.clientName).setText("Warehouse");
		click(configure, R.string.create);
		// Adding "" turns a missing error into the text "null", so the comparison fails instead of
		// throwing.
		assertEquals(configure.getString(R.string.fieldCannotBeBlank), field(configure, R.id.clientAddress).getEditText().getError() + "");
		assertFalse(configure.isFinishing());
	}

	@Test
	public void gatewayLinkConnectsThroughAGatewayMadeFromItsFields() throws Exception {
		// Gateway name, address, key and transport; the computer link is appended in front of
		// them.
		String gateway = "gn=Head%20office&gw=127.0.2.1&gsk=gatewaykey&tr=http";
		open(LINK + "cn=Branch&cl=127.0.2.21&" + gateway);
		AppHost.idle(500);
		assertTrue(gatewayNames().toString(), gatewayNames().contains("Head office 127.0.2.1 gatewaykey"));
		assertViewer(1);

		// With gw left out the link toasts the address error; with gsk left out, the line below,
		// it toasts the key error.
		open(LINK + "cl=127.0.2.21&gsk=gatewaykey&tr=http");
		AppHost.idle(500);
		assertEquals("Gateway Address is required to connect via HTTP", ShadowToast.getTextOfLatestToast());
		open(LINK + "cl=127.0.2.21&gw=127.0.2.1&tr=http");
		AppHost.idle(500);
		assertEquals("Gateway Key is required to connect via Gateway", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailureOrCancelRemovesWhatTheLinkMadeAndCloses() throws Exception {
		ActivityInitializer.initialize(AppHost.app());
		AppHost.idle(200);
		// Baselines for list types 2 (stored computers) and 5 (gateways), so the failed and
		// cancelled links can be checked to leave both unchanged.
		int stored = count(2), gateways = count(5);
		// BRANCH-1 sits behind the gateway: without it, or with a wrong key, it does not respond
		DialogActivity direct = open(LINK + "cl=127.0.2.21&tr=tcp");
		DialogActivity viaGateway = open(LINK + "cl=127.0.2.21&gn=Old%20office&gw=127.0.2.1&gsk=wrongkey&tr=http");
		// Both dialogs must close on their own, after the failed connects.
		await(() -> direct.isFinishing() && viaGateway.isFinishing());
		assertEquals(stored, count(2));
		assertEquals(gateways, count(5));
		// A failed link starts no activity.
		assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

		// ACCOUNTS asks for a login; Cancel gives up
		DialogActivity login = open(LINK + "cl=127.0.0.12&tr=tcp");
		AppHost.idle(500);
		// While the login is pending, the link has already added one stored computer.
		assertEquals(stored + 1, count(2));
		// Clears earlier starts, so the check after Cancel sees only what Cancel itself starts.
		shadowOf(AppHost.app()).clearNextStartedActivities();
		click(login, R.string.cancel);
		assertTrue(login.isFinishing());
		// The computer the link added is removed only later, so the count is awaited.
		await(() -> count(2) == stored);
		assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
	}

	@Test
	public void aRoutedTapNoScreenTakesOpensItsScreen() {
		Bundle extras = new Bundle();
		// The action extra names the fragment the routed tap belongs to; no screen takes the
		// broadcast, so a screen showing that fragment is started.
		BundleArgs.putAction(extras, RecentListFragment.class.getCanonicalName());
		AppHost.app().sendBroadcast(new Intent(AppHost.app(), BroadcastToOrderedBroadcast.class).putExtras(extras));
		AppHost.idle(500);
		LoggingSinglePaneActivity screen = AppHost.startNext();
		assertTrue(screen.getContentFragment() instanceof RecentListFragment);
	}

	@Test
	public void aScreenStartedWithADialogPartAndNoExtrasOpensTheDialog() {
		String dialog = ConnectDialogFragment.class.getCanonicalName();
		// The intent action is "fragment|dialog" with no extras; the screen then starts
		// DialogActivity with the dialog part as its action.
		Robolectric.buildActivity(LoggingSinglePaneActivity.class, new Intent(FinishFragment.class.getCanonicalName() + "|" + dialog)).setup();
		AppHost.idle(100);
		Intent started = shadowOf(AppHost.app()).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(dialog, started.getAction());
	}
}
