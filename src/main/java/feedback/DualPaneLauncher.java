/*
 * Opens the dual-pane activity with an action that holds the canonical names of the main menu and
 * client list fragment classes joined by "|", so both class names reach the activity in one
 * string.
 */
package feedback;

import android.app.Activity;
import android.content.Intent;

import app.fragments.ClientListFragment;
import app.fragments.MainMenuFragment;

import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;

public class DualPaneLauncher {
	public static void openDualPane(final Activity activity) {
		final Intent intent = new Intent(activity, ManagerDualPaneExtentionActivity.class);
		intent.setAction(MainMenuFragment.class.getCanonicalName() + "|" + ClientListFragment.class.getCanonicalName());
		activity.startActivity(intent);
	}
}
