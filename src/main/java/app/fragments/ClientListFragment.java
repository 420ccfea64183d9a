/*
 * Shows the stored computers list with an auto-fit layout. The action bar adds an item that opens
 * CreateClientFragment. When that returns OK with request code 1, the new entry is selected alone.
 * Results with codes 6 or 7 remove the selected clients from the action menu, and cancelled
 * results are ignored.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import app.base.BaseActivity;
import app.support.BundleArgs;

import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.manager.R;

public class ClientListFragment extends ClientResultsFragment {

    @Override
    public void applyDefaultView() {
        setAutoFitView();
    }

    @Override
    public int getListType() {
        // list type of all computers
        return DecaturConstants.kStoredComputers;
    }

    @Override
    protected void markActionBarPopulated(ActionBarBuilder builder) {
        super.markActionBarPopulated(builder);

        builder.add(new ActionItem(R.drawable.ic_menu_add_client, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getHostActivity()).navigateTo(CreateClientFragment.class.getCanonicalName(), null, new BaseActivity.ResultHandler() {
                    @Override
                    public boolean handleResult(int requestCode, int resultCode, Intent data) {
                        // The id to select is read from the result Intent through BundleArgs; any
                        // other code or result leaves the selection unchanged.
                        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                            selectOnly(BundleArgs.getIntExtra(data));
                        }
                        return false;
                    }
                });
            }
        }));

        builder.setTitle(getHostActivity().getResources().getString(R.string.allComputers));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED)
            return;

        // Either code removes the current selection through the action menu; other codes do
        // nothing.
        if (requestCode == 6 ||
            requestCode == 7) {
            actionMenu.removeSelectedClients();
        }
    }
}
