/*
 * Tests the Settings screen reached from the main menu: values written to the engine's
 * configuration must show in the fields, and edits saved through the confirmation dialog must
 * reach the engine, while discarding restores the last saved values. Helpers read and set
 * LabeledEditText fields by id, find action-bar items in the window's decor view by content
 * description or by icon resource, and fetch dialogs through their DialogFragment tags. A change
 * marks the title with "*" and shows a cancel action. Further tests cover the security-key dialog,
 * the subnet target editor with its per-kind validation, and feedback mailed with a zip holding
 * the log.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.zalmetix.decatur.CoreMod;
import com.zalmetix.decatur.object.Configuration;
import com.zalmetix.decatur.object.Search;
import com.zalmetix.library.view.CheckableFrameLayout;
import com.zalmetix.library.view.LabeledEditText;
import com.zalmetix.manager.AppHost;
import com.zalmetix.manager.AppStartTest;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.service.NativeService;
import com.zalmetix.manager.view.SearchActionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** J16: the Settings screen, opened from the main menu's Settings item. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * An instance field, and JUnit makes a new instance per test, so each test starts its own main
	 * screen, in openSettings or directly.
	 */
	private ManagerDualPaneExtentionActivity main;

	@Test
	public void fieldsShowTheEngineConfigurationAndSaveReachesTheEngine() throws Exception {
		main = AppStartTest.startToMainScreen();
		// Writes the configuration straight to the engine and saves it before Settings opens, so
		// the fields can only have come from the engine.
		Configuration config = Configuration.getInstance(NativeService.getCore());
		config.setControlName("Front desk");
		config.setDefaultPort("5500");
		config.setKeyboard("de-DE");
		config.setSubnetsForBrowse("127.0.0.0(255.255.255.0),127.0.1.20");
		config.save();
		SettingsFragment settings = openSettings();
		assertEquals("Front desk", text(settings, R.id.deviceName));
		assertEquals("5500", text(settings, R.id.port));
		Spinner keyboard = settings.getView().findViewById(R.id.clientKeyboard);
		// de-DE is at spinner position 2.
		assertEquals(2, keyboard.getSelectedItemPosition());
		// The comma-separated browse string gives one list row per entry.
		assertEquals(List.of("127.0.0.0(255.255.255.0)", "127.0.1.20"), subnets(settings));
		assertEquals(main.getString(R.string.settings), title());
		// With nothing changed there is no cancel action and no "*" in the title.
		assertNull(action(R.string.cancel));
		assertFalse(settings.getView().findViewById(R.id.showWelcome).isShown());

		set(settings, R.id.deviceName, "Help desk");
		// Position 4 is the entry saved as "fr-FR", as the engine check below shows.
		keyboard.setSelection(4);
		// Any unsaved change marks the title with "*" and shows the cancel action.
		assertEquals(main.getString(R.string.settings) + "*", title());
		assertTrue(action(R.string.cancel).isShown());

		Search search = new Search(NativeService.getCore(), "", "", null); // as Browse runs it
		search.start();
		// Registered as the active search so the save can be seen stopping it.
		SearchActionView.activeSearch = search;
		// Clears recorded service starts so the peek below sees only the one the save causes.
		shadowOf(AppHost.app()).clearStartedServices();
		click(action(R.string.save));
		dialog("ConfirmSaveDialogFragment").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs main-looper work posted by the confirmation before the engine is read.
		shadowOf(Looper.getMainLooper()).idle();
		CoreMod engine = NativeService.getCore().getCoreMod();
		// Read back from the engine by section and key, so these check what was written, not what
		// the screen holds.
		assertEquals("Help desk", engine.getConfigString("General", "DeviceName", ""));
		assertEquals("fr-FR", engine.getConfigString("Keyboard", "RemoteLayout", ""));
		assertFalse(search.isRunning());
		// the engine is initialised again
		assertEquals(NativeService.class.getName(), shadowOf(AppHost.app()).peekNextStartedService().getComponent().getClassName());
		// Lets work queued by the restart run before the test ends.
		AppHost.idle(300);
	}

	@Test
	public void discardRestoresTheSavedValuesAlsoAfterASave() throws Exception {
		SettingsFragment settings = openSettings();
		set(settings, R.id.deviceName, "Saved name");
		click(action(R.string.save));
		// Saves first, so the discard below must restore this saved name, not the one shown when
		// the screen opened.
		answer("ConfirmSaveDialogFragment", DialogInterface.BUTTON_POSITIVE);
		CheckBox compression = settings.getView().findViewById(R.id.useCompression);
		// Keeps the saved compression state so the check holds whatever the default is.
		boolean compressed = compression.isChecked();
		set(settings, R.id.deviceName, "Typed but not kept");
		compression.performClick();
		// Cancel asks through ConfirmLoseChangesDialogFragment; the positive answer drops the
		// edits.
		click(action(R.string.cancel));
		answer("ConfirmLoseChangesDialogFragment", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Saved name", text(settings, R.id.deviceName));
		assertEquals(compressed, compression.isChecked());
		assertEquals(main.getString(R.string.settings), title());
		assertNull(action(R.string.cancel));
		// what the other screens read
		Configuration config = Configuration.getInstance(NativeService.getCore());
		assertEquals("Saved name", config.getControlName());
		assertEquals(compressed, config.isUseCompression());
	}

	@Test
	public void securityKeyMustBeTypedTwiceTheSame() throws Exception {
		SettingsFragment settings = openSettings();
		click(settings.getView().findViewById(R.id.setSecurityKey));
		AlertDialog dialog = dialog("SetSecurityKeyDialogFragment");
		TextInputLayout one = dialog.findViewById(R.id.valueOne);
		TextInputLayout two = dialog.findViewById(R.id.valueTwo);
		one.getEditText().setText("open sesame");
		two.getEditText().setText("open sesami");
		// Different entries keep the dialog open with the error on the second field.
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.theKeysThatYouHaveEnteredAreDifferent), String.valueOf(two.getError()));
		two.getEditText().setText("open sesame");
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(dialog.isShowing());
		// The field holds the key derived from the password, not the typed text; the test only
		// checks it is non-empty and differs from the password.
		String key = Configuration.getInstance(NativeService.getCore()).getKeyFromPassword("open sesame");
		assertFalse(key.isEmpty() || key.equals("open sesame"));
		assertEquals(key, text(settings, R.id.securityKey));
		assertEquals(main.getString(R.string.settings) + "*", title());
	}

	@Test
	public void subnetsAreAddedEditedAndRemoved() throws Exception {
		SettingsFragment settings = openSettings();
		// New rows are appended, so n is the index the added target takes.
		int n = subnets(settings).size();
		click(settings.getView().findViewById(R.id.add));
		Fragment target = main.getContentFragment();
		set(target, R.id.simpleIpAddress, "127.0.0.14");
		// The editor's confirm is an unlabeled action-bar icon: the add icon for a new target, the
		// edit icon when editing.
		click(icon(R.drawable.ic_menu_add_list));
		settings = (SettingsFragment) main.getContentFragment();
		assertEquals("127.0.0.14", subnets(settings).get(n));

		ListView list = settings.getView().findViewById(R.id.subnetList);
		// Selecting row n is what the edit and remove buttons act on.
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		click(settings.getView().findViewById(R.id.edit));
		target = main.getContentFragment();
		assertEquals("127.0.0.14", text(target, R.id.simpleIpAddress));
		// Switches the target kind to an address range, stored as "from-to".
		click(target.getView().findViewById(R.id.addressRange));
		set(target, R.id.fromIpAddress, "127.0.0.10");
		set(target, R.id.toIpAddress, "127.0.0.19");
		click(icon(R.drawable.ic_menu_edit_list));
		settings = (SettingsFragment) main.getContentFragment();
		assertEquals("127.0.0.10-127.0.0.19", subnets(settings).get(n));

		click(settings.getView().findViewById(R.id.remove)); // the edited row is still selected
		// Removing brings the count back to n.
		assertEquals(n, subnets(settings).size());
		assertFalse(subnets(settings).contains("127.0.0.10-127.0.0.19"));
	}

	@Test
	public void eachKindOfTargetIsValidated() throws Exception {
		click(openSettings().getView().findViewById(R.id.add));
		Fragment target = main.getContentFragment();
		View ok = icon(R.drawable.ic_menu_add_list);
		String badIp = main.getString(R.string.invalidIPAddress);
		String badPort = main.getString(R.string.invalidValuePleaseSpecifyANumberBetweenTenAndSixtyFiveThousand);

		set(target, R.id.simpleIpAddress, "127.0.0");
		click(ok);
		assertEquals(badIp, error(target, R.id.simpleIpAddress));

		click(target.getView().findViewById(R.id.addSubnets));
		set(target, R.id.targetIpAddress, "127.0.0.0");
		set(target, R.id.subnetMask, "255.255.25");
		((LabeledEditText) target.getView().findViewById(R.id.subnetMask)).getEditText().append("6");
		assertEquals("255.255.25", text(target, R.id.subnetMask)); // rolled back
		click(ok);
		// The incomplete mask left behind is then rejected on confirm.
		assertEquals(badIp, error(target, R.id.subnetMask));

		click(target.getView().findViewById(R.id.addressRange));
		set(target, R.id.fromIpAddress, "127.0.0.20");
		set(target, R.id.toIpAddress, "127.0.0.9");
		click(ok);
		assertEquals(main.getString(R.string.invalidRange), error(target, R.id.toIpAddress));

		click(target.getView().findViewById(R.id.terminalServices));
		set(target, R.id.terminalSubnet, "127.0.0.11");
		set(target, R.id.portFrom, "9");
		set(target, R.id.portTo, "65001");
		// 9 and 65001 both lie outside 10 to 65000, so both port fields get the error and the
		// editor stays open.
		click(ok);
		assertEquals(badPort, error(target, R.id.portFrom));
		assertEquals(badPort, error(target, R.id.portTo));
		assertSame(target, main.getContentFragment());

		set(target, R.id.portFrom, "10");
		set(target, R.id.portTo, "65000");
		// The bounds 10 and 65000 are accepted and stored as "address:from-to".
		click(ok);
		assertTrue(subnets(main.getContentFragment()).contains("127.0.0.11:10-65000"));
	}

	@Test
	public void feedbackMailsTheZippedLogsOrAsksForAMailApp() throws Exception {
		View feedback = openSettings().getView().findViewById(R.id.sendFeedback);
		// With activity checking on, a start with no matching activity fails, so without a mail
		// app the screen shows the install toast instead.
		shadowOf(AppHost.app()).checkActivities(true);
		click(feedback);
		click(dialog("FeedbackDialogFragment").getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(main.getString(R.string.pleaseInstallAnEmailClientInOrderToSendUsFeedback), ShadowToast.getTextOfLatestToast());
		answer("FeedbackDialogFragment", DialogInterface.BUTTON_NEGATIVE);

		// Registers a mail activity that accepts ACTION_SEND for message/rfc822, which lets the
		// feedback intent resolve.
		ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("message/rfc822");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(mailApp);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(mailApp, filter);
		click(feedback);
		AlertDialog dialog = dialog("FeedbackDialogFragment");
		((TextView) dialog.findViewById(R.id.errorReport)).setText("The list is empty");
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent mail = shadowOf(AppHost.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("The list is empty"));
		// The attachment is a FileProvider uri under the app's authority; its last path segment
		// names the zip in the external files directory.
		Uri zip = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(main.getString(R.string.fileProvider), zip.getAuthority());
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(new File(main.getExternalFilesDir(null), zip.getLastPathSegment())))) {
			List<String> entries = new ArrayList<>();
			String log = null;
			// Lists every entry and keeps the text of decatur.log for the check below.
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				entries.add(e.getName());
				if (e.getName().equals("decatur.log")) log = new String(in.readAllBytes());
			}
			assertTrue(entries.toString(), entries.contains("decatur.log"));
			// the log runs from the start: it holds the opening of Settings, before the tap
			assertTrue(log, log.contains("D/SettingsFragment: onCreate()"));
		}
	}

	private SettingsFragment openSettings() {
		// Reuses main when the test already started it, so configuration written beforehand stays
		// in the same engine.
		if (main == null) main = AppStartTest.startToMainScreen();
		click(main.findViewById(R.id.configMenuItem));
		return (SettingsFragment) main.getContentFragment();
	}

	private static void click(View v) {
		v.performClick();
		AppHost.idle(300);
	}

	private static String text(Fragment f, int id) {
		return ((LabeledEditText) f.getView().findViewById(id)).getText().toString();
	}

	private static void set(Fragment f, int id, String value) {
		((LabeledEditText) f.getView().findViewById(id)).setText(value);
		// Lets work posted by the field's text watchers run before the next step.
		AppHost.idle(100);
	}

	private static String error(Fragment f, int id) {
		// String.valueOf gives "null" when the field has no error.
		return String.valueOf(((LabeledEditText) f.getView().findViewById(id)).getEditText().getError());
	}

	private static List<String> subnets(Fragment f) {
		ListView list = f.getView().findViewById(R.id.subnetList);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.add((String) list.getAdapter().getItem(i));
		return out;
	}

	private String title() {
		return ((TextView) main.findViewById(R.id.title)).getText().toString();
	}

	/** The shown action-bar item with this label, or null. */
	private View action(int label) {
		// Searches the whole decor view, since action-bar items are outside the fragment's view.
		return find(main.getWindow().getDecorView(), v -> main.getString(label).equals(String.valueOf(v.getContentDescription())));
	}

	/** The shown action-bar item that has no label but this icon. */
	private View icon(int drawable) {
		// Matches a CheckableFrameLayout whose first child is an ImageView with a drawable created
		// from this resource.
		return find(main.getWindow().getDecorView(), v -> v instanceof CheckableFrameLayout
				&& ((ViewGroup) v).getChildAt(0) instanceof ImageView && shadowOf(((ImageView) ((ViewGroup) v).getChildAt(0)).getDrawable()).getCreatedFromResId() == drawable);
	}

	private static View find(View v, java.util.function.Predicate<View> match) {
		// Only shown views count, so hidden action-bar items are never matched.
		return AppHost.find(v, x -> x.isShown() && match.test(x));
	}

	private AlertDialog dialog(String tag) {
		// Looks the DialogFragment up by tag and returns its dialog as an AlertDialog, so buttons
		// and views can be reached directly.
		return (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	private void answer(String tag, int button) {
		click(dialog(tag).getButton(button));
	}
}
