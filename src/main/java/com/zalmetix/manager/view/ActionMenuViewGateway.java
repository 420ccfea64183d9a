/*
 * Action bar for a list of gateways: browse and edit open a fragment for the first selected
 * gateway, remove asks for confirmation in a dialog, and select-all and deselect change the
 * adapter's selection. refresh() swaps the single-gateway buttons for the selection-mode buttons.
 * Gateways are looked up through the core from the adapter's integer tokens each time they are
 * needed. removeSelectedGateways deletes every selected one and then clears the selection.
 */
package com.zalmetix.manager.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseActivity;
import app.confirm.DeleteConfirmDialog;
import app.fragments.CreateGatewayFragment;
import app.fragments.GatewayResultsFragment;
import app.fragments.MainMenuFragment;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.CoreInterfaceObject;
import com.zalmetix.decatur.object.Gateway;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.service.NativeService;

import feedback.BundleArgs;

import java.util.ArrayList;
import java.util.List;

public class ActionMenuViewGateway extends SelectableListView {

    /**
     * Buttons from R.layout.component_actionbar_gateway. refresh() toggles all of them except
     * removeButton, which keeps the layout's visibility.
     */
    private View browseButton;
    private View removeButton;
    private View editButton;
    private View selectAllButton;
    private View deselectButton;

    public ActionMenuViewGateway(Context context, AttributeSet attrs) {
        super(context, attrs);

        View holder = LayoutInflater.from(context).inflate(R.layout.component_actionbar_gateway, null);

        browseButton = holder.findViewById(R.id.browseButton);
        removeButton = holder.findViewById(R.id.removeButton);
        editButton = holder.findViewById(R.id.editButton);
        selectAllButton = holder.findViewById(R.id.selectAllButton);
        deselectButton = holder.findViewById(R.id.deselectButton);

        // Opens GatewayResultsFragment with auto-browse set, for the first selected gateway only.
        browseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Gateway ourGateway;
                try {
                    ourGateway = Gateway.getGateway(NativeService.getCore(), (adapter.getSelectedItems().get(0)));
                    Bundle args = BundleArgs.gatewayBundle(ourGateway);
                    BundleArgs.setAutoBrowse(args, true);
                    BaseActivity activity = ((BaseActivity) getContext());
                    activity.showFragment(GatewayResultsFragment.class.getCanonicalName(), args);
                    // In the dual-pane activity the menu fragment's list is also refreshed and its
                    // item 7 selected, and other activities skip this step.
                    if (activity instanceof ManagerDualPaneExtentionActivity) {
                        MainMenuFragment menuFragment = (MainMenuFragment) ((ManagerDualPaneExtentionActivity) activity).findMenuFragment();
                        menuFragment.getAdapter().notifyDataSetChanged();
                        menuFragment.selectMenuItem(7);
                    }
                } catch (CoreMissingException e) {
                    Log.e(e);
                }
            }
        });

        // Opens CreateGatewayFragment with the edit flag set for the first selected gateway. A
        // missing core only logs, and nothing opens.
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Gateway ourGateway;
                try {
                    ourGateway = Gateway.getGateway(NativeService.getCore(), (adapter.getSelectedItems().get(0)));
                    Bundle args = BundleArgs.gatewayBundle(ourGateway);
                    BundleArgs.setEdit(args, true);
                    ((BaseActivity)getContext()).showFragment(CreateGatewayFragment.class.getCanonicalName(), args);
                } catch (CoreMissingException e) {
                    Log.e(e);
                }
            }
        });

        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        selectAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all refreshes at once with notifyDataSetChanged, and deselect below uses
                // notifyDataSetChangedLater.
                adapter.selectAll();
                adapter.notifyDataSetChanged();
            }
        });

        deselectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.clearSelection();
                adapter.notifyDataSetChangedLater();
            }
        });

        // addView gives the inflated holder, which had no parent, full width and wrapped height.
        this.addView(holder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * One selected gateway puts GATEWAY_NAME and request code 8. Any other count, zero included,
     * puts GATEWAY_COUNT and code 9, so four selected give GATEWAY_COUNT 4 and REQUEST_CODE 9. The
     * dialog targets the fragment in R.id.dualPane and shares its tag with the client delete
     * dialog.
     */
    private void showDeleteDialog() {
        Fragment dualPaneFragment = ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentById(R.id.dualPane);
        List<Integer> array = adapter.getSelectedItems();
        DeleteConfirmDialog dialog = new DeleteConfirmDialog();
        Bundle args = new Bundle();

        if(array.size() == 1) {
            try {
                int token = array.get(0).intValue();
                Gateway gateway = Gateway.getGateway(NativeService.getCore(), token);
                args.putString("GATEWAY_NAME", gateway.getName());
                args.putInt("REQUEST_CODE", 8);
                dialog.setTargetFragment(dualPaneFragment, 8);
            } catch (CoreMissingException e) {
                // If the gateway's name cannot be read, no dialog is shown.
                Log.e(e);
                return;
            }
        } else {
            args.putInt("GATEWAY_COUNT", array.size());
            args.putInt("REQUEST_CODE", 9);
            dialog.setTargetFragment(dualPaneFragment, 9);
        }
        dialog.setArguments(args);
        dialog.show((((FragmentActivity)getContext()).getSupportFragmentManager()), "ConfirmDeleteClientsGatewaysDialogFragment");
    }

    /**
     * Edit and browse act on a single gateway, so they are hidden in selection mode, where only
     * select-all and deselect appear. Outside selection mode the reverse holds.
     */
    @Override
    protected void refresh() {
        if (adapter.isSelectionActive()) {
            selectAllButton.setVisibility(View.VISIBLE);
            deselectButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            browseButton.setVisibility(View.GONE);
        } else {
            selectAllButton.setVisibility(View.GONE);
            deselectButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            browseButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Removes each selected gateway through the core, then clears the selection and refreshes the
     * list. A missing core ends the loop part-way and skips the clear, so gateways already removed
     * stay removed while the selection is kept.
     */
    public void removeSelectedGateways() {
        try {
            for (Integer token : adapter.getSelectedItems()) {
                Gateway.getGateway(NativeService.getCore(), token.intValue()).remove();
            }
            adapter.clearSelection();
            adapter.notifyDataSetChangedLater();
        } catch (CoreMissingException e) {
            Log.e(e);
        }
    }
    
    /**
     * As in the client action bar, a missing core returns the gateways built so far, possibly
     * none.
     */
    @Override
    protected ArrayList<CoreInterfaceObject> getSelectedArrayList() {
        ArrayList<CoreInterfaceObject> objects = new ArrayList<>();
        try {
            for (Integer token : adapter.getSelectedItems()) {
                objects.add(Gateway.getGateway(NativeService.getCore(), token.intValue()));
            }
        } catch (CoreMissingException e) {
            Log.e(e);
        }
        return objects;
    }
}
