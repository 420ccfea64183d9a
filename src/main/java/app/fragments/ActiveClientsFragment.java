/*
 * Shows the client list fixed to the active-computers list type, opens in zoom view instead of the
 * parent's compact view, and titles the action bar with the active string.
 */
package app.fragments;

import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.manager.R;

import app.actionbar.ActionBarBuilder;

public class ActiveClientsFragment extends ClientResultsFragment
{
    @Override
    public void applyDefaultView() {
        setZoomView();
    }

    @Override
    protected int getListType()
    {
        return DecaturConstants.kActiveComputers;
    }

    @Override
    protected void markActionBarPopulated(ActionBarBuilder actionBar)
    {
        super.markActionBarPopulated(actionBar);
        actionBar.setTitle(getResources().getString(R.string.active));
    }
}
