package app.fragments;

import org.json.JSONObject;

import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.manager.R;

import app.actionbar.ActionBarBuilder;

/**
 * Searches the local network, within the configured browse subnets, and lists the computers found
 * (list type 3).
 */
public class BrowseFragment extends BaseSearchFragment
{
    @Override
    public void applyDefaultView()
    {
        setAutoFitView();
    }

    @Override
    protected int getListType()
    {
        // list type of the browsed computers
        return DecaturConstants.kBrowsedComputers;
    }

    /**
     * No transport and no node: the core searches its own network. Gives "{}".
     */
    @Override
    public String buildSearchJson()
    {
        return new JSONObject().toString();
    }

    @Override
    protected void markActionBarPopulated(ActionBarBuilder actionBar)
    {
        super.markActionBarPopulated(actionBar);

        actionBar.setTitle(getResources().getString(R.string.browse));
    }
}
