/*
 * Shows the gateways in a grid backed by a GatewayAdapter, which getSelection creates lazily from
 * the core's gateway list. createContentView binds the adapter and restores the selection that
 * onSaveInstanceState stored under "selectedGateway". It also attaches the action menu and status
 * bar to the same adapter. onResume posts a refresh of both this adapter and the main menu's
 * adapter. The action bar adds the toggle item and an item that opens CreateGatewayFragment.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import adapter.GatewayAdapter;
import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import app.adapter.ThumbnailAdapter;
import app.base.BaseActivity;
import app.base.MenuStackActivity;
import app.ui.base.DrawerGridFragment;
import feedback.BundleArgs;
import feedback.ViewerLauncher;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.ManagerList;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;
import com.zalmetix.manager.view.ActionMenuViewGateway;
import com.zalmetix.manager.view.StatusBarView;

public class GatewayListFragment extends DrawerGridFragment {

    private ThumbnailAdapter gatewayAdapter;

    private StatusBarView statusBar;
    private ActionMenuViewGateway gatewayActionMenu;

    @Override
    public void onResume() {
        super.onResume();

        // Any exception during the refresh is only logged, so the resume itself carries on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getSelection() != null)
                        getSelection().notifyDataSetChangedLater();

                    if (getHostActivity()!= null && getHostActivity() instanceof MenuStackActivity) {
                        ((MainMenuFragment) ((MenuStackActivity) getHostActivity()).getMenuFragment()).getAdapter().notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e(e);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (getSelection() != null) {
            // Copies the selected keys into an int array. An empty selection stores an empty
            // array, which createContentView ignores.
            int[] array = new int[getSelection().getSelectedItems().size()];
            for(int i=0; i<array.length; i++)
                array[i] = getSelection().getSelectedItems().get(i);

            outState.putIntArray("selectedGateway", array);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        int[] ids;
        View view = super.createContentView(inflater, savedInstanceState);
        bindAdapter();
        // The selection is restored only when keys were saved and the adapter could be created.
        if (savedInstanceState != null) {
            ids = savedInstanceState.getIntArray("selectedGateway");
            if (ids != null && ids.length > 0 && getSelection() != null)
                getSelection().selectKeys(ids);
        }
        gatewayActionMenu = view.findViewById(R.id.gatewayActionMenu);
        gatewayActionMenu.setVisibility(View.VISIBLE);
        // The casts rely on getSelection having created a GatewayAdapter.
        if (getSelection() != null)
            gatewayActionMenu.setAdapter((GatewayAdapter)getSelection());
        statusBar = view.findViewById(R.id.statusBar);
        if (getSelection() != null)
            statusBar.setAdapter((GatewayAdapter)getSelection());
        return view;
    }

    @Override
    protected void markActionBarPopulated(ActionBarBuilder builder) {
        super.markActionBarPopulated(builder);

        ViewerLauncher.addToggleMenuItem(getHostActivity(), builder);

        builder.add(new ActionItem(R.drawable.ic_menu_add_gateway, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Edit is set to false, so the opened form creates a new gateway rather than
                // editing one.
                BundleArgs.setEdit(args, false);
                ((BaseActivity)getHostActivity()).showFragment(CreateGatewayFragment.class.getCanonicalName(), args);
            }
        }));

        builder.setTitle(getResources().getString(R.string.gateways));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED)
            return;

        // Either code removes the selected gateways through the action menu.
        if (requestCode == 8 || requestCode == 9) {
            gatewayActionMenu.removeSelectedGateways();
        }
    }

    @Override
    public ThumbnailAdapter getSelection() {

        try {
            // The adapter is built once and reused. If the core is missing, the error is logged
            // and null is returned, which the callers in this class check for.
            if (gatewayAdapter == null) {
                gatewayAdapter = new GatewayAdapter(getHostActivity(), handler, ManagerList.getGatewayList(NativeService.getCore()));
            }
        } catch (CoreMissingException e) {
            Log.e(e);
        }
        return gatewayAdapter;
    }
}
