/*
 * Drives the message and chat screens end to end under Robolectric and checks each result in three
 * places: the shown fragment, what the engine recorded for the remote address (CoreModImpl), and
 * the chat notification posted to the shadow NotificationManager. Every test goes through tap,
 * which starts the app only when no activity is held or its application changed, backs out to the
 * client list, selects the computer by address and presses an action button. The static activity
 * and client cache are shared by the tests of one run and reset together. The chat token links a
 * ChatFragment's arguments, ChatContainer and the notification id, so helpers use it to read
 * lines, the last message and notification actions.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.zalmetix.decatur.CoreModImpl;
import com.zalmetix.decatur.object.ChatContainer;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.library.view.LabeledEditText;
import com.zalmetix.manager.AppHost;
import com.zalmetix.manager.AppStartTest;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.service.NativeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J13 (send a message) and J14 (chat): from the list's action bar, the chat notification and the remote user. */
@RunWith(RobolectricTestRunner.class)
public class MessageAndChatTest {

	/**
	 * Shared by every test of the class; kept while its application is still AppHost.app(),
	 * otherwise replaced by a newly started main screen.
	 */
	private static ManagerDualPaneExtentionActivity main;
	/**
	 * Clients created by tap, keyed by address, so a later tap on the same address reuses the same
	 * Client and token; cleared whenever main is replaced, so no client outlives the start that
	 * made it.
	 */
	private static final Map<String, Client> clients = new HashMap<>();

	/**
	 * Selects the computer at this address in "All computers" (added first if new) and taps an
	 * action. The first call of a test starts the app (a new process, a fresh engine) to its main screen.
	 */
	private static Fragment tap(String name, String address, int button) throws Exception {
		// When Robolectric has given the test a new application, the held activity belongs to the
		// old one, so the app is started again and the client cache is dropped with it.
		if (main == null || main.getApplication() != AppHost.app()) {
			main = AppStartTest.startToMainScreen();
			clients.clear();
		}
		// Backs out of whatever screen an earlier tap left open (message or chat) until the client
		// list is the content fragment; the idle after each step lets the fragment change finish.
		while (!(main.getContentFragment() instanceof ClientListFragment)) {
			main.handleBack();
			AppHost.idle(300);
		}
		Client client = clients.get(address);
		// Creating the Client is what puts the computer in the list; it is cached so a second tap
		// does not add it again.
		if (client == null) {
			client = new Client(NativeService.getCore(), name, address);
			clients.put(address, client);
		}
		// Gives the list time to show a newly added client before its selection keys are scanned.
		AppHost.idle(300);
		ClientListFragment list = (ClientListFragment) main.getContentFragment();
		// Starts from no selection, so the item click below leaves only this client selected.
		list.getSelection().clearSelection();
		int position = 0;
		// Walks the selection keys by position until one equals the client's token; that position
		// is the grid index to click.
		while (list.getSelection().getKeyAt(position) != client.getToken()) {
			position++;
		}
		Thread.sleep(300); // the grid takes two taps of one item within 250 ms of real time as a double tap
		((GridView) list.getView().findViewById(R.id.grid)).performItemClick(null, position, 0);
		AppHost.idle(300);
		// The button is the action-bar action for the selected computer; the longer idle lets the
		// screen it opens finish loading before it is returned.
		main.findViewById(button).performClick();
		AppHost.idle(1500);
		return main.getContentFragment();
	}

	/**
	 * Matches views in the fragment whose content description equals the label text and returns
	 * the first; with no match, get(0) throws IndexOutOfBoundsException.
	 */
	private static View action(Fragment screen, int label) {
		ArrayList<View> out = new ArrayList<>();
		screen.getView().findViewsWithText(out, screen.getString(label), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return out.get(0);
	}

	private static LabeledEditText field(Fragment screen, int id) {
		return screen.getView().findViewById(id);
	}

	/** The chat lines the screen shows, each as its texts joined by a space. */
	private static List<String> lines(Fragment chat) {
		// Builds each row view from the adapter and joins its texts with spaces, so a remote line
		// reads "WAREHOUSE Yes, since this morning" while a line sent from here reads "Is the
		// printer fixed?".
		ListView list = chat.getView().findViewById(R.id.chatMessageList);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(String.join(" ", AppHost.texts(list.getAdapter().getView(i, null, list))).trim());
		}
		return out;
	}

	private static NotificationCompat.MessagingStyle chatNotification(int chatToken) {
		NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The chat token doubles as the notification id; null means no notification with that id
		// is posted, which is how the tests check a chat's notification was cancelled.
		Notification n = shadowOf(manager).getNotification(chatToken);
		return n == null ? null : NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(n);
	}

	private static String lastMessage(int chatToken) {
		List<NotificationCompat.MessagingStyle.Message> messages = chatNotification(chatToken).getMessages();
		// Formats the newest MessagingStyle message as "sender: text", e.g. "KIOSK: Can you
		// help?"; it needs a posted notification holding at least one message.
		NotificationCompat.MessagingStyle.Message last = messages.get(messages.size() - 1);
		return last.getPerson().getName() + ": " + last.getText();
	}

	private static int chatToken(Fragment chat) {
		// A chat fragment carries its chat token in its arguments under the key "int".
		return chat.getArguments().getInt("int");
	}

	@Test
	public void messageGoesToTheConnectedComputer() throws Exception {
		Fragment screen = tap("RECEPTION", "127.0.0.11", R.id.messageButton);
		assertTrue(screen instanceof SendMessageFragment);
		assertTrue(AppHost.texts(screen.getView()).contains("RECEPTION"));
		field(screen, R.id.messageText).setText("Lunch at noon");
		field(screen, R.id.messageTimeout).setText("30");
		action(screen, R.string.send).performClick();
		AppHost.idle(500);
		assertEquals(main.getString(R.string.messageSent), ShadowToast.getTextOfLatestToast());
		// The bracketed strings are the toString of the lists the engine recorded for that
		// address, here one message and one timeout.
		assertEquals("[Lunch at noon]", CoreModImpl.remoteReceived("127.0.0.11", true).toString());
		assertEquals("[30]", CoreModImpl.remoteMessageTimeouts("127.0.0.11").toString());
		// Sending closes the message screen and goes back to the list.
		assertTrue(main.getContentFragment() instanceof ClientListFragment);
	}

	@Test
	public void emptyMessageIsRefusedTimeoutStaysInRangeAndADisconnectClosesTheScreen() throws Exception {
		Fragment screen = tap("KIOSK", "127.0.0.14", R.id.messageButton);
		action(screen, R.string.send).performClick();
		AppHost.idle(300);
		assertEquals(main.getString(R.string.fieldCannotBeBlank), field(screen, R.id.messageText).getEditText().getError().toString());
		// A blank message leaves the screen open with the error on the text field.
		assertSame(screen, main.getContentFragment());

		// typed key by key, a digit past the limit is taken back
		EditText timeout = field(screen, R.id.messageTimeout).getEditText();
		// Typing through an InputConnection commits one key at a time, as a keyboard does, so the
		// field's filter sees each edit: "7000" is kept, the fifth "0" that would make 70000 is
		// taken back and the caret stays at 4.
		timeout.setText("");
		timeout.requestFocus();
		InputConnection keyboard = timeout.onCreateInputConnection(new EditorInfo());
		for (char key : "70000".toCharArray()) keyboard.commitText(String.valueOf(key), 1);
		assertEquals("7000", timeout.getText().toString());
		assertEquals(4, timeout.getSelectionStart());
		// A negative value set directly is refused as well; the field keeps "7000".
		timeout.setText("-1");
		assertEquals("7000", timeout.getText().toString());
		// An empty timeout goes to the engine as 0, as the assertion below shows.
		field(screen, R.id.messageTimeout).setText("");
		field(screen, R.id.messageText).setText("Closing soon");
		action(screen, R.string.send).performClick();
		AppHost.idle(500);
		assertEquals("[Closing soon]", CoreModImpl.remoteReceived("127.0.0.14", true).toString());
		assertEquals("[0]", CoreModImpl.remoteMessageTimeouts("127.0.0.14").toString());

		screen = tap("KIOSK", "127.0.0.14", R.id.messageButton);
		assertTrue(screen instanceof SendMessageFragment);
		// Disconnects through a Client built from the screen's clientToken argument; the open
		// message screen must then close itself back to the list.
		new Client(NativeService.getCore(), ((SendMessageFragment) screen).getArguments().getInt("clientToken")).disconnect();
		AppHost.idle(500);
		assertTrue(main.getContentFragment() instanceof ClientListFragment);
	}

	@Test
	public void chatSendsReceivesIsReusedAndEnds() throws Exception {
		Fragment chat = tap("WAREHOUSE", "127.0.1.20", R.id.chatButton);
		assertTrue(chat instanceof ChatFragment);
		// Opening a chat connects a session to the computer and posts a notification titled with
		// its name.
		assertTrue(clients.get("127.0.1.20").isSessionConnected());
		assertTrue(lines(chat).contains(main.getString(R.string.sHasJoined, "WAREHOUSE")));
		assertEquals(main.getString(R.string.chattingToS, "WAREHOUSE"), chatNotification(chatToken(chat)).getConversationTitle());
		EditText box = chat.getView().findViewById(R.id.chatBox);
		box.setText("Is the printer fixed?");
		// Sends through the keyboard's send action of the chat box rather than a button.
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		AppHost.idle(300);
		// Makes the remote computer send a line back to this chat.
		CoreModImpl.remoteChat("127.0.1.20", "Yes, since this morning");
		AppHost.idle(300);
		assertEquals("[Is the printer fixed?]", CoreModImpl.remoteReceived("127.0.1.20", false).toString());
		assertTrue(lines(chat).contains("Is the printer fixed?"));
		assertTrue(lines(chat).contains("WAREHOUSE Yes, since this morning"));
		assertEquals("WAREHOUSE: Yes, since this morning", lastMessage(chatToken(chat)));

		// A second chat tap on the same computer must reopen the same chat, same token and
		// history, not start another.
		Fragment again = tap("WAREHOUSE", "127.0.1.20", R.id.chatButton);
		assertEquals(chatToken(chat), chatToken(again));
		assertTrue(lines(again).contains("WAREHOUSE Yes, since this morning"));
		action(again, R.string.end).performClick();
		AppHost.idle(1500);
		assertTrue(main.getContentFragment() instanceof ClientListFragment);
		// Ending removes the chat from ChatContainer and cancels its notification.
		assertNull(ChatContainer.getChatFromToken(chatToken(again)));
		assertNull(chatNotification(chatToken(again)));
	}

	@Test
	public void aDisconnectWhileTheAppIsInTheBackgroundClosesTheChatOnReturn() throws Exception {
		tap("WAREHOUSE", "127.0.1.20", R.id.chatButton);
		// Pauses and stops the activity so the disconnect happens while no screen is in the
		// foreground; the restart sequence then brings it back, where the closed chat must give
		// way to the list.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
		clients.get("127.0.1.20").disconnect();
		AppHost.idle(1500);
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		AppHost.idle(1500);
		assertTrue(main.getContentFragment() instanceof ClientListFragment);
	}

	private static NotificationCompat.Action notificationAction(int chatToken, int label) {
		NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(manager).getNotification(chatToken);
		for (int i = 0; i < NotificationCompat.getActionCount(n); i++) {
			// Matches a notification action by its title against the label string; AssertionError
			// names the label when none matches.
			if (NotificationCompat.getAction(n, i).getTitle().toString().equals(main.getString(label))) return NotificationCompat.getAction(n, i);
		}
		throw new AssertionError("no action " + main.getString(label));
	}

	@Test
	public void notificationReplySendsTheTextAndLeaveEndsTheChat() throws Exception {
		Fragment chat = tap("RECEPTION", "127.0.0.11", R.id.chatButton);
		int token = chatToken(chat);
		NotificationCompat.Action reply = notificationAction(token, R.string.reply);
		// Builds the intent a notification reply would deliver: the typed text under the
		// RemoteInput's result key, added by addResultsToIntent, then sent as fill-in intent of
		// the action's PendingIntent.
		Intent typed = new Intent();
		Bundle results = new Bundle();
		results.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), "On my way");
		RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, results);
		reply.getActionIntent().send(AppHost.app(), 0, typed);
		AppHost.idle(300);
		assertTrue(CoreModImpl.remoteReceived("127.0.0.11", false).contains("On my way"));
		assertTrue(lines(chat).contains("On my way"));
		// In the notification, lines sent from here are attributed to the name in
		// R.string.control.
		assertEquals(main.getString(R.string.control) + ": On my way", lastMessage(token));

		// The leave action ends the chat from the notification alone, with the same effect as the
		// in-app end action.
		notificationAction(token, R.string.leaveChat).getActionIntent().send();
		AppHost.idle(1500);
		assertNull(ChatContainer.getChatFromToken(token));
		assertNull(chatNotification(token));
		assertTrue(main.getContentFragment() instanceof ClientListFragment);
	}

	@Test
	public void chatTheRemoteUserRequestsOpensTheChatScreenAndADisconnectClosesIt() throws Exception {
		// Only connects; the chat is then started from the remote side, which must open the chat
		// screen here and show a toast.
		tap("KIOSK", "127.0.0.14", R.id.connectButton);
		CoreModImpl.remoteRequestChat("127.0.0.14");
		AppHost.idle(1500);
		assertEquals(main.getString(R.string.sStartedAChatSession, "KIOSK"), ShadowToast.getTextOfLatestToast());
		Fragment chat = main.getContentFragment();
		assertTrue(chat instanceof ChatFragment);
		assertTrue(lines(chat).contains(main.getString(R.string.sHasJoined, "KIOSK")));
		CoreModImpl.remoteChat("127.0.0.14", "Can you help?");
		AppHost.idle(300);
		assertEquals("KIOSK: Can you help?", lastMessage(chatToken(chat)));
		clients.get("127.0.0.14").disconnect();
		AppHost.idle(500);
		// After a disconnect the chat first shows the "has left" line and only after further
		// idling returns to the list, so the two idles let both states be checked.
		assertTrue(lines(chat).contains(main.getString(R.string.sHasLeft, "KIOSK")));
		AppHost.idle(1000);
		assertTrue(main.getContentFragment() instanceof ClientListFragment);
		assertNull(chatNotification(chatToken(chat)));
	}

	@Test
	public void notificationTapOpensTheChatInTheAppOrThroughTheLaunchReceiver() throws Exception {
		int token = chatToken(tap("RECEPTION", "127.0.0.11", R.id.chatButton));
		// Leaves the chat screen so the notification tap has to bring it back.
		main.handleBack();
		AppHost.idle(300);
		Notification n = shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(token);
		n.contentIntent.send();
		AppHost.idle(500);
		assertTrue(main.getContentFragment() instanceof ChatFragment);
		assertEquals(token, chatToken(main.getContentFragment()));
		// In the foreground the tap is handled inside the running activity, so no activity start
		// is recorded.
		assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
		main.handleBack();
		AppHost.idle(1500);

		// The app goes to the background: no screen takes the broadcast, the launch receiver opens one.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		n.contentIntent.send();
		AppHost.idle(500);
		// The launch receiver's activity start is taken from AppHost.startNext, and its first
		// fragment is the reopened chat.
		FragmentActivity opened = AppHost.startNext();
		Fragment shown = opened.getSupportFragmentManager().getFragments().get(0);
		assertTrue(shown instanceof ChatFragment);
		assertEquals(token, chatToken(shown));
		// Ending the chat in an activity opened this way finishes that activity instead of showing
		// a list.
		action(shown, R.string.end).performClick();
		AppHost.idle(300);
		assertTrue(opened.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(opened);
	}
}
