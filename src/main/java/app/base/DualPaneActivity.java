/*
 * Activity with a menu container and a content container, optionally inside a drawer layout, whose
 * fragments are chosen by class name. On first creation the intent action must hold a
 * "menu|content" pair, e.g. "MenuA|ContentB" shows MenuA in the menu container and ContentB in the
 * content container, both given the intent's extras; any third part is ignored. Fragments are
 * swapped in with replace transactions. handleBack either jumps to the static back action from
 * BaseActivity or lets the content fragment, the fragment back stack and finally onBackAtRoot
 * handle the press.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.resources.ColorIds;
import app.resources.FragmentIds;
import app.resources.LayoutIds;
import app.support.ActivityUtils;
import app.ui.base.LoggingFragment;

import com.zalmetix.decatur.log.Log;

public class DualPaneActivity extends BaseActivity {

    protected DrawerLayout drawer;

    @Override
    public LoggingFragment getContentFragment() {
        return ((LoggingFragment) getSupportFragmentManager().findFragmentById(FragmentIds.contentContainer));
    }

    @Override
    public void handleBack() {

        if (Log.isLoggingEnabled())
            Log.d("DualPaneActivity", "onBack()");

        // A pending back action takes priority: the activity pops back, then starts an activity
        // for that action with this intent's extras, and clears the action so it is used once.
        if (!BaseActivity.backAction.equals("")) {
            super.onBackPressed();

            getSupportFragmentManager().popBackStack();

            Intent intent = new Intent(BaseActivity.backAction);
            intent.putExtras(getIntent());

            startActivity(intent);

            BaseActivity.backAction = "";
        } else {
            if (getSupportFragmentManager().findFragmentById(FragmentIds.contentContainer) != null) {
                // When a content fragment is present its onBack result decides; if it declines,
                // control falls to onBackAtRoot and the back stack is not consulted.
                if (((LoggingFragment) getSupportFragmentManager().findFragmentById(FragmentIds.contentContainer)).onBack())
                    return;
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getSupportFragmentManager().popBackStack();
                    }
                });

                return;
            }

            onBackAtRoot();
        }
    }

    @Override
    public void showFragment(String action, Bundle extras) {
        setContentFragment(action, extras, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public LoggingFragment findMenuFragment() {
        return ((LoggingFragment) getSupportFragmentManager().findFragmentById(FragmentIds.menuContainer));
    }

    public void closeDrawer() {
        if (drawer != null && isDrawerOpen())
            drawer.closeDrawer(Gravity.LEFT);
    }

    public boolean isDrawerOpen() {
        // Checks the drawer layout's second child, so the layout must place the drawer view at
        // index 1.
        if (drawer != null)
            return drawer.isDrawerOpen(drawer.getChildAt(1));
        else
            return false;
    }

    /*
     * Called when back was not consumed by the content fragment and there is no
     * back stack to pop. Subclasses may override this.
     */

    public void onBackAtRoot() {
    }

    /**
     * Set the 'content' fragment.
     *
     * @param action Name of the fragment to show.
     * @param args   The argument bundle that is attached to the new fragment.
     * @param enterAnim The entry animation resource.
     * @param exitAnim  The exit animation resource.
     */

    public void setContentFragment(String action, Bundle args, int enterAnim, int exitAnim) {
        if (Log.isLoggingEnabled())
            Log.d(getLogTag(), "setContentFragment(" + action + ", " + args + ")");

        // The action is a fragment class name; the new fragment gets args as its arguments and
        // replaces whatever the container held.
        Fragment newFragment = ActivityUtils.instantiateByName(action);
        newFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);
        transaction.replace(FragmentIds.contentContainer, newFragment);
        transaction.commit();
    }

    /**
     * Show the 'menu' fragment.
     *
     * @param action Name of the fragment to show.
     * @param args   The argument bundle that is attached to the new fragment.
     */

    public void showMenuFragment(String action, Bundle args) {
        setMenuFragment(action, args, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void setMenuFragment(String action, Bundle args, int enterAnim, int exitAnim) {
        if (Log.isLoggingEnabled())
            Log.d("DualPaneActivity", "setMenuFragment(" + action + ", " + args + ")");

        Fragment newFragment = ActivityUtils.instantiateByName(action);
        newFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);
        transaction.replace(FragmentIds.menuContainer, newFragment);

        transaction.commit();
    }

    public void openDrawer() {
        if (drawer != null) {
            drawer.openDrawer(Gravity.LEFT);
        }
    }

    public void toggleDrawer() {
        if (drawer != null) {
            if (isDrawerOpen())
                closeDrawer();
            else
                openDrawer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.dualPaneLayout);

        drawer = ((DrawerLayout) findViewById(FragmentIds.drawerLayout));

        // The drawer is optional; when the layout lacks the drawer id it stays null and every
        // drawer method here becomes a no-op.
        if (drawer != null)
            drawer.setScrimColor(getResources().getColor(ColorIds.scrimColor));

        // Only add the fragments on first creation, not when restored.

        if (savedInstanceState == null)
        {
            // Throws if the action lacks the separator, so a first launch must carry both fragment
            // names.
            if (!getIntent().getAction().contains("|"))
                throw new RuntimeException("No navigation | content combo received!");

            if (Log.isLoggingEnabled())
                Log.d(getLogTag(), "Setting content fragmnets: " + getIntent().getAction());

            String[] components = getIntent().getAction().split("\\|");

            // Dispatches through showMenuFragment, so a subclass override such as
            // MenuStackActivity's runs here too.
            showMenuFragment(components[0], getIntent().getExtras());
            showFragment(components[1], getIntent().getExtras());
        }
    }
}
