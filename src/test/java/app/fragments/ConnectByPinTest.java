/*
 * Drives the connect-by-PIN screen of the main activity under Robolectric, covering a generated
 * PIN, a PIN typed on the keypad, an unknown PIN, an empty PIN server, a silent PIN server and a
 * cancel during a query. Each test begins in openPinScreen, which stores the PIN server in the
 * shared Configuration before opening the PIN menu item, so that server setting decides how the
 * screen behaves. The tests then click the screen's views and move the main looper forward with
 * AppHost.idle. They read the outcome from the progress title, from the notification with id 1338
 * and from the Active list. CoreModImpl.remoteEnterPin plays the remote computer that types the
 * PIN.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalmetix.decatur.CoreModImpl;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.Configuration;
import com.zalmetix.manager.AppHost;
import com.zalmetix.manager.AppStartTest;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.activity.PinEntryDialogActivity;
import com.zalmetix.manager.control.activity.UsernamePasswordDialogActivity;
import com.zalmetix.manager.control.service.NativeService;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * J12: connect by PIN from the main menu's PIN item: generate a PIN for a remote user, enter one
 * on the keypad, an unknown PIN, and no PIN server set.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectByPinTest {

	@Test
	public void generatedPinIsShownAndTheMachineThatTypesItIsConnected() throws Exception {
		// With this server a generated PIN resolves, so the machine that later types it can
		// connect.
		ManagerDualPaneExtentionActivity main = openPinScreen("pin.remote-manager.test");
		main.getContentFragment().getView().findViewById(R.id.generate).performClick();
		// Gives the PIN request and the posted notification 500 ms of looper time to arrive.
		AppHost.idle(500);

		Notification note = shadowOf(notifications()).getNotification(1338);
		// Takes the first run of four or more digits in the notification text as the PIN, for
		// example 48213 from a sentence that contains it.
		Matcher pin = Pattern.compile("\\d{4,}").matcher(shadowOf(note).getContentText());
		// find() must succeed before group() is called, otherwise group() throws instead of
		// failing the assertion cleanly.
		assertTrue(pin.find());
		assertEquals(main.getString(R.string.pleaseAskTheEndUserToEnterSToInitiateTheConnection, pin.group()), title(main));

		// elsewhere in the app the PIN notification stays; tapping it brings the PIN screen back
		main.findViewById(R.id.computersMenu).performClick();
		AppHost.idle(300);
		assertTrue(main.getContentFragment() instanceof ClientListFragment);
		// Fires the notification's PendingIntent the same way a tap would, which should route the
		// activity back to the PIN fragment.
		shadowOf(notifications()).getNotification(1338).contentIntent.send();
		AppHost.idle(500);
		assertTrue(main.getContentFragment() instanceof ConnectByPinFragment);
		// After the return, the title has moved from asking the user to searching, with the same
		// PIN.
		assertEquals(main.getString(R.string.searchingFoRemoteComputerWithPinCodeS, pin.group()), title(main));

		CoreModImpl.remoteEnterPin("127.0.0.11", pin.group());
		Client client = awaitActiveListWith(main, "127.0.0.11");
		assertTrue(client.isSessionConnected());
		// Once the session is connected, the PIN notification is expected to be gone.
		assertEquals(null, shadowOf(notifications()).getNotification(1338));
	}

	@Test
	public void enteredPinIsResolvedAndConnected() throws Exception {
		ManagerDualPaneExtentionActivity main = openPinScreen("pin.remote-manager.test");
		enterOnKeypad(main, "73520");
		assertEquals(main.getString(R.string.searchingFoRemoteComputerWithPinCodeS, "73520"), title(main));
		// With this server, PIN 73520 resolves to 127.0.0.14.
		assertTrue(awaitActiveListWith(main, "127.0.0.14").isSessionConnected());
	}

	@Test
	public void unknownPinIsNotFound() throws Exception {
		ManagerDualPaneExtentionActivity main = openPinScreen("pin.remote-manager.test");
		enterOnKeypad(main, "11111");
		// An unknown PIN resolves to nothing, so the screen stays on the PIN fragment and shows
		// the not-found title.
		AppHost.idle(500);
		assertEquals(main.getString(R.string.remoteComputerWithPinCodeSNotFound, "11111"), title(main));
		assertTrue(main.getContentFragment() instanceof ConnectByPinFragment);
	}

	@Test
	public void withoutPinServerTheSnackbarOpensSettingsAtThePinServerField() throws Exception {
		// An empty PIN server makes Enter show a snackbar instead of the keypad.
		ManagerDualPaneExtentionActivity main = openPinScreen("");
		main.getContentFragment().getView().findViewById(R.id.enter).performClick();
		AppHost.idle(200);
		// The snackbar sits outside the fragment's view, so its Settings action is searched for in
		// the whole decor view by its text and click listener.
		View settings = find(main.getWindow().getDecorView(), main.getString(R.string.settings));
		settings.performClick();
		AppHost.idle(500);
		assertTrue(main.getContentFragment() instanceof SettingsFragment);
		// The settings screen must open with the PIN server field focused so that the user can
		// type it straight away.
		assertTrue(main.getContentFragment().getView().findViewById(R.id.pinServer).hasFocus());
	}

	@Test
	public void pinServerSilenceAndACancelledLoginResetTheScreen() throws Exception {
		ManagerDualPaneExtentionActivity main = openPinScreen("pin.elsewhere.test");
		View screen = main.getContentFragment().getView();
		screen.findViewById(R.id.generate).performClick();
		AppHost.idle(500);
		// This server gives no answer, so the title reports that and the spinner is hidden while
		// the container stays up.
		assertEquals(main.getString(R.string.noResponseFromPinServer), title(main));
		assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
		screen.findViewById(R.id.progressContainer).findViewById(R.id.cancelButton).performClick();
		// Cancel on the progress container hides the container.
		assertEquals(View.GONE, screen.findViewById(R.id.progressContainer).getVisibility());

		// the computer that takes the PIN asks for a login; cancelling it clears the screen for a new PIN
		Configuration configuration = Configuration.getInstance(NativeService.getCore());
		configuration.setPinServer("pin.remote-manager.test");
		configuration.save();
		screen.findViewById(R.id.generate).performClick();
		AppHost.idle(500);
		// The PIN is rebuilt by removing every non-digit from the notification text.
		String pin = shadowOf(notifications()).getNotification(1338).extras.getString(Notification.EXTRA_TEXT).replaceAll("\\D", "");
		CoreModImpl.remoteEnterPin("127.0.0.12", pin);
		AppHost.idle(500);
		// The client status area shows once the remote computer has taken the PIN.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.clientStatusContainer).getVisibility());
		// The login prompt is the next activity that the app starts.
		UsernamePasswordDialogActivity login = AppHost.startNext();
		DialogFragment prompt = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("UsernamePasswordFragment");
		((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle(500);
		// Cancelling the prompt finishes the login activity and, in the following lines, hides the
		// status and removes the PIN notification.
		assertTrue(login.isFinishing());
		assertEquals(View.GONE, screen.findViewById(R.id.clientStatusContainer).getVisibility());
		assertEquals(null, shadowOf(notifications()).getNotification(1338));
		screen.findViewById(R.id.generate).performClick();
		AppHost.idle(500);
		// The formatted message has the regex \d+ where the PIN goes, so the title matches for any
		// new numeric PIN.
		assertTrue(title(main).matches(main.getString(R.string.pleaseAskTheEndUserToEnterSToInitiateTheConnection, "\\d+")));
	}

	@Test
	public void cancelTappedAsThePinArrivesClearsTheScreen() throws Exception {
		ManagerDualPaneExtentionActivity main = openPinScreen("pin.remote-manager.test");
		View screen = main.getContentFragment().getView();
		// The same cancel view is reused later, after the PIN reply has come in.
		View cancel = screen.findViewById(R.id.progressContainer).findViewById(R.id.cancelButton);
		cancel.performClick(); // a query an earlier test left running
		screen.findViewById(R.id.generate).performClick();
		// the PIN comes back and the user taps Cancel before the screen has shown it
		for (int i = 0; i < 20 && ConnectByPinFragment.pinResolver == null; i++) shadowOf(Looper.getMainLooper()).runOneTask();
		cancel.performClick();
		AppHost.idle(500);
		// Cancel still clears the progress container even though the PIN had already come back.
		assertEquals(View.GONE, screen.findViewById(R.id.progressContainer).getVisibility());
	}

	/**
	 * Starts at the main screen and stores pinServer before the PIN fragment is created.
	 */
	private static ManagerDualPaneExtentionActivity openPinScreen(String pinServer) throws Exception {
		ManagerDualPaneExtentionActivity main = AppStartTest.startToMainScreen();
		Configuration configuration = Configuration.getInstance(NativeService.getCore());
		configuration.setPinServer(pinServer);
		// save() runs before the menu click, so the fragment reads the new server when it opens.
		configuration.save();
		main.findViewById(R.id.pinMenuItem).performClick();
		AppHost.idle(300);
		assertTrue(main.getContentFragment() instanceof ConnectByPinFragment);
		return main;
	}

	/** Enter PIN: types the digits on the keypad (five boxes) and hands Connect's result back to the screen. */
	private static void enterOnKeypad(ManagerDualPaneExtentionActivity main, String digits) {
		// Enter starts the keypad activity for a result; Robolectric only records the start, so
		// the test builds the activity itself with the same intent.
		main.getContentFragment().getView().findViewById(R.id.enter).performClick();
		AppHost.idle(100);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PinEntryDialogActivity.class.getName(), request.intent.getComponent().getClassName());
		PinEntryDialogActivity dialog = Robolectric.buildActivity(PinEntryDialogActivity.class, request.intent).setup().get();
		// Indexed by digit value, so digit - '0' picks the key; for example '7' gives index 7,
		// which is keypadSeven.
		int[] keys = {R.id.keypadZero, R.id.keypadOne, R.id.keypadTwo, R.id.keypadThree, R.id.keypadFour,
				R.id.keypadFive, R.id.keypadSix, R.id.keypadSeven, R.id.keypadEight, R.id.keypadNine};
		View connect = dialog.findViewById(R.id.connect);
		// Connect must stay disabled until every box is filled, so the check runs before each key
		// press; digits must be exactly five digits long.
		for (char digit : digits.toCharArray()) {
			assertFalse(connect.isEnabled());
			dialog.findViewById(keys[digit - '0']).performClick();
		}
		assertTrue(connect.isEnabled());
		// Deleting one digit disables Connect again, and the fifth digit (charAt(4)) is then
		// retyped to bring the PIN back to full length.
		dialog.findViewById(R.id.inputDelete).performClick();
		assertFalse(connect.isEnabled());
		dialog.findViewById(keys[digits.charAt(4) - '0']).performClick();
		connect.performClick();
		assertTrue(dialog.isFinishing());
		// Passes the dialog's result code and intent back to the main activity, as the system
		// would after the dialog finishes.
		shadowOf(main).receiveResult(request.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		AppHost.idle(200);
	}

	/** Waits on the real clock for the code's 3 s pause after connecting, then for the Active list. */
	private static Client awaitActiveListWith(ManagerDualPaneExtentionActivity main, String address) throws Exception {
		// Up to 100 rounds of 100 ms looper time plus 100 ms of real sleep; if the Active list has
		// not appeared by then, the cast below fails.
		for (int i = 0; i < 100 && !(main.getContentFragment() instanceof ActiveClientsFragment); i++) {
			AppHost.idle(100);
			Thread.sleep(100);
		}
		ActiveClientsFragment active = (ActiveClientsFragment) main.getContentFragment();
		AppHost.idle(500);
		// Connecting must leave exactly one client selected in the Active list.
		assertEquals(1, active.getSelection().getSelectedItems().size());
		int token = active.getSelection().getSelectedItems().get(0);
		// Looks the selected key up among the list items, because the selection holds keys and not
		// positions.
		for (int i = 0; i < active.getSelection().getCount(); i++) {
			Object client = active.getSelection().getItem(i);
			if (active.getSelection().getKey(client) == token) {
				assertEquals(address, ((Client) client).getAddress());
				return (Client) client;
			}
		}
		// Reached only when no item's key equals the selected token.
		throw new AssertionError("selected client " + token + " is not in the Active list");
	}

	private static String title(ManagerDualPaneExtentionActivity main) {
		// Every state of the PIN screen is reported in the title text inside the progress
		// container.
		return ((TextView) main.getContentFragment().getView().findViewById(R.id.progressContainer).findViewById(R.id.title)).getText().toString();
	}

	private static NotificationManager notifications() {
		// Uses the application's NotificationManager so that its Robolectric shadow holds what the
		// app posted.
		return (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static View find(View view, String text) {
		// Matches only a TextView whose whole text equals text and that has a click listener, such
		// as a snackbar action.
		return AppHost.find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners());
	}
}
