/*
 * Drives the engine objects against a started NativeService: each test builds clients, lists,
 * searches, gateways, PIN queries, chats or a configuration on the core the service exposes, then
 * drains the main looper so queued callbacks arrive before asserting. startEngine runs before
 * every test and fills the one core field that all helpers share. connect and names wrap two
 * recurring steps: creating a client with a recording listener, and turning a list's tokens back
 * into client names. Actions of the far machine are triggered, and what it received is read back,
 * through CoreModImpl's static remote calls.
 */
package com.zalmetix.decatur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalmetix.decatur.object.Chat;
import com.zalmetix.decatur.object.ChatContainer;
import com.zalmetix.decatur.object.ChatElement;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.ClientSession;
import com.zalmetix.decatur.object.Configuration;
import com.zalmetix.decatur.object.CoreList;
import com.zalmetix.decatur.object.Gateway;
import com.zalmetix.decatur.object.ManagerList;
import com.zalmetix.decatur.object.PinAbstractQuery;
import com.zalmetix.decatur.object.PinGeneratingQuery;
import com.zalmetix.decatur.object.PinResolvingQuery;
import com.zalmetix.decatur.object.Search;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.UsernamePasswordDialogActivity;
import com.zalmetix.manager.control.service.NativeService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The engine layer (decatur objects) driven against the engine stand-in and its network.json. */
@RunWith(RobolectricTestRunner.class)
public class EngineLayerTest {
	/**
	 * Core read from the service in startEngine; every helper and test builds its objects on it,
	 * so it has to be set before any of them run.
	 */
	private CoreInterfaceable core;

	@Before
	public void startEngine() throws Exception {
		// The service is set up first so that the next line can read the core it exposes.
		Robolectric.setupService(NativeService.class);
		core = NativeService.getCore();
	}

	private static void deliver() {
		// Runs every task queued on the paused main looper; listener results arrive only after
		// this, which is why tests call it after each step they check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Records the session callbacks a client's listeners get. */
	private static Session.ConnectStatusListenable recorder(final List<String> events) {
		// Each callback appends one fixed word whatever the session or reason code, so tests
		// compare only the order of events.
		return new Session.ConnectStatusListenable() {
			public void onConnecting(Session s, int r) { events.add("connecting"); }
			public void onConnected(Session s, int r) { events.add("connected"); }
			public void onAborted(Session s, int r) { events.add("aborted"); }
			public void onAuthenticationRequired(Session s, int r) { events.add("login"); }
			public void onAuthenticationFailed(Session s, int r) { events.add("failed login"); }
			public void onDisconnected(Session s, int r) { events.add("disconnected"); }
			public void onConnectionFailed(Session s, int r) { events.add("connection failed"); }
		};
	}

	/**
	 * The recorder is attached before connect is called, and the looper is drained afterwards, so
	 * the returned client already reflects how the connection went.
	 */
	private Client connect(String name, String address, List<String> events) throws Exception {
		Client client = new Client(core, name, address);
		client.addListener(recorder(events));
		client.connect();
		deliver();
		return client;
	}

	private List<String> names(ManagerList list) throws Exception {
		List<String> names = new ArrayList<>();
		// Each token is wrapped in a new Client to read its name, so the result keeps the list's
		// order; the loop stops at getCount, so indexes past the end are never read.
		for (int i = 0; i < list.getCount(); i++) names.add(new Client(core, list.getTokenAtIndex(i)).getName());
		return names;
	}

	@Test
	public void storedListReportsAnAddedClient() throws Exception {
		ManagerList stored = ManagerList.getStoredList(core);
		final List<Integer> added = new ArrayList<>();
		// The listener is registered before the client exists, so the addition caused by the
		// Client constructor is captured.
		stored.addListener(new CoreList.ListListenable() {
			public void listItemAdded(int token, int type) { added.add(token); }
		});

		Client client = new Client(core, "Front desk", "127.0.0.11");
		// The notification waits on the looper, so nothing has arrived until deliver runs.
		assertTrue(added.isEmpty());
		deliver();

		assertEquals(Arrays.asList(client.getToken()), added);
		// The new client is appended at the end of the stored list.
		assertEquals(client.getToken(), stored.getTokenAtIndex(stored.getCount() - 1));
		// An index equal to the count is one past the end, and the list answers -1 there instead
		// of throwing.
		assertEquals(-1, stored.getTokenAtIndex(stored.getCount()));
	}

	@Test
	public void sessionToANetworkMachineConnects() throws Exception {
		List<String> events = new ArrayList<>();
		Client client = connect("Reception", "127.0.0.11", events);

		// A reachable machine gives exactly these two events in this order, with no login step.
		assertEquals(Arrays.asList("connecting", "connected"), events);
		assertTrue(client.isSessionConnected());
		assertTrue(names(ManagerList.getActiveList(core)).contains("Reception"));
		assertEquals(80, client.getBatteryLevel());
	}

	@Test
	public void sessionToAnUnknownAddressDoesNotRespond() throws Exception {
		List<String> events = new ArrayList<>();
		Client client = connect("Nobody", "127.0.0.99", events);

		// An address outside the network fails after the connecting attempt, reporting
		// disconnected before connection failed, shows a toast naming the client and leaves no
		// session.
		assertEquals(Arrays.asList("connecting", "disconnected", "connection failed"), events);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Nobody"));
		assertNull(client.getSession());
	}

	@Test
	public void cancelWhileConnectingAborts() throws Exception {
		List<String> events = new ArrayList<>();
		Client client = new Client(core, "Studio", "127.0.0.13");
		client.addListener(recorder(events));
		client.connect();
		// Disconnecting before the looper runs cancels the pending connect, so the sequence shows
		// aborted instead of connected.
		client.disconnect();
		deliver();

		assertEquals(Arrays.asList("connecting", "aborted", "connection failed"), events);
		assertNull(client.getSession());
	}

	@Test
	public void linuxClientShowsTheLinuxIcon() throws Exception {
		assertEquals(R.drawable.ic_osarch_linux, new Client(core, "Kiosk", "127.0.0.14").getOSVariantIconId());
	}

	@Test
	public void loginIsAskedForAndWrongCredentialsFail() throws Exception {
		List<String> events = new ArrayList<>();
		Client client = connect("Accounts", "127.0.0.12", events);

		// This machine requires credentials: the connection stops at the login event and the
		// username and password dialog activity is started.
		assertEquals(Arrays.asList("connecting", "login"), events);
		Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UsernamePasswordDialogActivity.class.getName(), prompt.getComponent().getClassName());

		ClientSession session = client.getSession();
		// The same session serves both attempts: a failed login leaves it in place, so new
		// credentials can be set and login called again.
		session.setUsernameAndPassword("admin", "wrong");
		client.login();
		deliver();
		assertFalse(client.isSessionConnected());
		assertEquals("failed login", events.get(events.size() - 1));

		session.setUsernameAndPassword("admin", "secret");
		client.login();
		deliver();
		assertTrue(client.isSessionConnected());
	}

	@Test
	public void searchFindsTheMatchingMachines() throws Exception {
		final List<String> states = new ArrayList<>();
		Search.SearchStateListenable listener = new Search.SearchStateListenable() {
			public void onSearchStart() { states.add("start"); }
			public void onSearchFinished() { states.add("finished"); }
		};
		ManagerList browsed = ManagerList.getBrowseList(core);

		// Search text "e" with an empty JSON filter; the listener gets start and then finished
		// once the looper drains, and the search is no longer running.
		Search search = new Search(core, "e", "{}", listener);
		search.start();
		deliver();
		assertEquals(Arrays.asList("start", "finished"), states);
		assertFalse(search.isRunning());
		// KIOSK does not match, WAREHOUSE is on another subnet, BRANCH-1 behind a gateway
		assertEquals(Arrays.asList("RECEPTION"), names(browsed));

		// An editable copy of the configuration saves a browse subnet range so the search reaches
		// the other subnet; the range is emptied and saved again afterwards so later tests browse
		// with the default setting.
		Configuration config = new Configuration(Configuration.getInstance(core));
		config.setSubnetsForBrowse("127.0.1.1-127.0.1.50");
		config.save();
		// A search with a null listener still fills the browse list.
		new Search(core, "ware", "{}", null).start();
		deliver();
		config.setSubnetsForBrowse("");
		config.save();
		// Only the new match remains, so each search replaces the browse list's earlier results.
		assertEquals(Arrays.asList("WAREHOUSE"), names(browsed));
	}

	@Test
	public void gatewayListHoldsTheMachinesBehindIt() throws Exception {
		// Creating the gateway registers it, and it shows in the gateway list once the looper
		// runs.
		Gateway gateway = new Gateway(core, "Head office", "127.0.2.1", "gatewaykey", "", "");
		deliver();
		assertTrue(names(ManagerList.getGatewayList(core)).contains("Head office"));

		// Empty search text with a filter naming the transport and this gateway's token as node;
		// the token is concatenated into the JSON string.
		new Search(core, "", "{\"Transport\":3,\"Node\":" + gateway.getToken() + "}", null).start();
		deliver();
		// Looking the gateway up again by its token gives the list that this search filled.
		ManagerList behind = Gateway.getGateway(core, gateway.getToken()).getList();
		assertEquals(Arrays.asList("BRANCH-1", "BRANCH-2"), names(behind));
		// Clients taken from that list are flagged as registered through the gateway.
		assertTrue(new Client(core, behind.getTokenAtIndex(0)).isRegisteredThroughGateway());
	}

	@Test
	public void generatedPinResolvesOnceAMachineHoldsIt() throws Exception {
		// A PIN server is saved in the configuration before the generating and resolving queries
		// are created.
		Configuration config = new Configuration(Configuration.getInstance(core));
		config.setPinServer("pin.remote-manager.test");
		config.save();
		// Slot 0 holds the generated PIN, slots 1 and 2 the resolved name and address; the array
		// lets the anonymous listeners hand results back.
		final String[] result = new String[3];
		new PinGeneratingQuery(core, new PinAbstractQuery.PinListener() {
			public void onGenerated(String pin) { result[0] = pin; }
		});
		// The constructor alone starts the query, but its result only arrives on the looper.
		assertNull(result[0]);
		deliver();
		// The generated PIN is exactly six digits.
		assertTrue(result[0].matches("\\d{6}"));

		PinResolvingQuery resolving = new PinResolvingQuery(core, result[0], true, new PinAbstractQuery.PinListener() {
			public void onResolved(String name, String address, boolean viaGateway, String mac, String gatewayMac) {
				result[1] = name;
				result[2] = address;
			}
		});
		deliver();
		// Resolving stays pending while no machine holds the PIN.
		assertNull(result[1]);

		// The Studio machine enters the PIN remotely, which completes the resolving query with
		// that machine's name and address.
		CoreModImpl.remoteEnterPin("127.0.0.13", resolving.getPin());
		deliver();
		assertEquals("STUDIO", result[1]);
		assertEquals("127.0.0.13", result[2]);
	}

	@Test
	public void chatMessagesGoBothWays() throws Exception {
		Client client = connect("Kiosk", "127.0.0.14", new ArrayList<String>());
		// The chat is opened on the connected session's token, and the listener is added before
		// deliver so the join line queued at creation is recorded with the client's name.
		Chat chat = ChatContainer.createChat(core, "Chat", client.getSessionToken());
		final List<ChatElement> lines = new ArrayList<>();
		chat.addListener(new Chat.ChatListenable() {
			public void addChatElement(Chat c, ChatElement e) { lines.add(e); }
			public void onDisconnected(Chat c) {}
		});
		deliver();
		assertTrue(lines.get(0).isJoinMessage());
		assertEquals("Kiosk", lines.get(0).getMember());

		chat.sendMessage("Hello");
		// The sent line reaches the listener at once, without a looper pass, and is marked as the
		// user's own.
		assertTrue(lines.get(1).isYou());
		List<String> received = CoreModImpl.remoteReceived("127.0.0.14", false);
		// The last text the remote machine received is the message just sent.
		assertEquals("Hello", received.get(received.size() - 1));

		CoreModImpl.remoteChat("127.0.0.14", "Hi, how can I help?");
		deliver();
		ChatElement last = lines.get(lines.size() - 1);
		assertEquals("Hi, how can I help?", last.getText());
		// Incoming lines carry the machine's own upper-case name rather than the client's display
		// name, and are not marked as the user's.
		assertEquals("KIOSK", last.getMember());
		assertFalse(last.isYou());
	}

	@Test
	public void remoteChatRequestOpensAChat() throws Exception {
		Client client = connect("Studio", "127.0.0.13", new ArrayList<String>());
		CoreModImpl.remoteRequestChat("127.0.0.13");
		deliver();
		// A remote chat request on a connected session ends in a chat registered under that
		// session's token.
		assertNotNull(ChatContainer.getChatForSession(client.getSessionToken()));
	}

	@Test
	public void configurationSavesAndReadsBack() throws Exception {
		// Wrapping the current instance in a new Configuration gives a copy that compares equal
		// until one of its setters is called.
		Configuration config = new Configuration(Configuration.getInstance(core));
		assertEquals(config, Configuration.getInstance(core));
		config.setControlName("Desk 4");
		config.setTicklePeriod("25");
		config.setKeyboard(Configuration.KEYBOARD_FR);
		// Setters change only the copy; the stored instance differs from it until save.
		assertFalse(config.equals(Configuration.getInstance(core)));
		config.save();

		assertEquals(config, Configuration.getInstance(core));
		// Saving writes through to the engine's keys: the control name to General/DeviceName, and
		// the tickle period string to Connectivity/TicklePeriod as the integer 25.
		assertEquals("Desk 4", core.getCoreMod().getConfigString("General", "DeviceName", ""));
		assertEquals(25, core.getCoreMod().getConfigInt("Connectivity", "TicklePeriod", 0));
		// KEYBOARD_FR reads back as the tag fr-FR from a fresh copy.
		assertEquals("fr-FR", new Configuration(Configuration.getInstance(core)).getKeyboard());
		// Password keys are repeatable for the same password and differ between different
		// passwords.
		assertEquals(config.getKeyFromPassword("pass"), config.getKeyFromPassword("pass"));
		assertFalse(config.getKeyFromPassword("pass").equals(config.getKeyFromPassword("word")));
	}
}
