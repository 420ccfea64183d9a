/*
 * Keeps its own list of menu fragments shown in the menu container, the first one acting as a
 * root. Showing a name not in the static menuTags list replaces the menu fragment and pushes it;
 * showing a listed name while the list is non-empty instead removes every fragment above the root
 * and shows nothing new.
 */
package app.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.resources.FragmentIds;
import app.support.ActivityUtils;
import app.ui.base.SlidingDrawerFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuStackActivity extends DualPaneActivity {

    /**
     * Static and shared by all instances; its entries decide which actions unwind the stack.
     */
    public static ArrayList<String> menuTags = new ArrayList<>();
    public static ArrayList<String> fragmentTags = new ArrayList<>();

    private HashMap<String, Integer> fragmentIndexes = new HashMap<>();

    private ArrayList<SlidingDrawerFragment> backStack = new ArrayList<>();

    @Override
    public void showMenuFragment(String action, Bundle extras) {
        setMenuFragment(action, extras, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void setMenuFragment(String action, Bundle extras, int enterAnim, int exitAnim)
    {
        // E.g. with backStack [A, B, C], a menu tag removes C then B, leaving [A]; with an empty
        // stack the tag is instantiated like any other name.
        if (isMenuTag(action) && backStack.size() != 0) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            while (backStack.size() > 1) {

                SlidingDrawerFragment frag = backStack.remove(backStack.size() - 1);

                transaction.remove(frag);
            }

            transaction.commit();

            return;
        }

        SlidingDrawerFragment newFragment = ActivityUtils.instantiateTyped(action);
        newFragment.setArguments(extras);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);
        transaction.replace(FragmentIds.menuContainer, newFragment);

        backStack.add(newFragment);

        transaction.commit();
    }

    public SlidingDrawerFragment getMenuFragment()
    {
        return ((SlidingDrawerFragment) getSupportFragmentManager().findFragmentById(FragmentIds.menuContainer));
    }

    public boolean isMenuTag(String action)
    {
        return MenuStackActivity.menuTags.contains(action);
    }
}
