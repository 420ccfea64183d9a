/*
 * Hosts the manager's dual-pane screen, replacing content fragments in the dualPane container and
 * steering back navigation. handleBack picks one of three outcomes: a one-shot redirect stored in
 * BaseActivity.backAction, a pop of the fragment back stack, or, at the root, an exit
 * confirmation. Confirming exit ends the activity and stops NativeService. On first creation the
 * side drawer opens once layout is done.
 */
package com.zalmetix.manager.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.fragments.ActiveClientsFragment;
import app.fragments.BaseSearchFragment;
import app.fragments.ClientListFragment;
import app.fragments.ConnectByPinFragment;
import app.fragments.GatewayListFragment;
import app.fragments.MainMenuFragment;
import app.fragments.RecentListFragment;
import app.fragments.SettingsFragment;

import app.confirm.ExitConfirmDialog;

import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;

import app.base.BaseActivity;
import app.base.DualPaneActivity;

import app.support.ActivityUtils;
import app.ui.base.SlidingDrawerFragment;

public class ManagerDualPaneExtentionActivity extends DualPaneActivity implements ExitConfirmDialog.ExitListener {
    /**
     * These are the content fragments for which the menu fragment is told about a back step before
     * the stack is popped.
     */
    private boolean isSupportedFragment(Fragment fragment) {
        return (fragment instanceof ActiveClientsFragment) || (fragment instanceof ClientListFragment) || (fragment instanceof BaseSearchFragment) || (fragment instanceof GatewayListFragment) || (fragment instanceof RecentListFragment) || (fragment instanceof ConnectByPinFragment) || (fragment instanceof SettingsFragment);
    }

    @Override
    public void handleBack() {
        // A pending redirect pops the current fragment and starts an activity for the stored
        // action, carrying this activity's intent extras. It then clears the action so the
        // redirect fires once.
        if (!BaseActivity.backAction.equals("")) {
            super.onBackPressed();
            getSupportFragmentManager().popBackStack();
            Intent intent = new Intent(BaseActivity.backAction);
            intent.putExtras(getIntent());
            startActivity(intent);
            BaseActivity.backAction = "";
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSupportedFragment(getContentFragment())) {
                        MainMenuFragment menuFragment = (MainMenuFragment) findMenuFragment();
                        if (menuFragment != null) {
                            menuFragment.onBack();
                        }
                    }
                    getSupportFragmentManager().popBackStack();
                }
            });
        } else {
            onBackAtRoot();
        }
    }

    @Override
    public void showFragment(String fragmentClassName, Bundle args) {
        openFragment(fragmentClassName, args, null, -1);
    }

    @Override
    public void onBackAtRoot() {
        new ExitConfirmDialog().show(getSupportFragmentManager(), "ConfirmExitDialogFragment");
    }

    public void openFragment(String className, Bundle args, SlidingDrawerFragment control, int menuId) {
        Fragment fragment = ActivityUtils.instantiateTyped(className);
        fragment.setArguments(args);
        // A target is set only when a control fragment and a non-negative menu id are both given.
        // showFragment passes null and -1, so it never sets one.
        if (!(control == null || menuId < 0)) {
            fragment.setTargetFragment(control, menuId);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.disappear, R.anim.appear, R.anim.fade_out);
        transaction.replace(R.id.dualPane, fragment);
        // The entry name is the class name plus the arguments' text, or the bare class name when
        // args is null.
        transaction.addToBackStack(args != null ? className + args.toString() : className);
        transaction.commit();
    }

    @Override
    public void onExitConfirmed() {
        finish();
        stopService(new Intent(this, NativeService.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && this.drawer != null) {
            this.drawer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so the drawer opens once,
                    // after it has a size, and not on later layouts.
                    drawer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    drawer.openDrawer(Gravity.LEFT);
                }
            });
        }
    }
}
