/*
 * Shows the recent connections in the shared client results view, with an auto-fit layout by
 * default and the "recent" title.
 */
package app.fragments;

import app.actionbar.ActionBarBuilder;

import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.manager.R;

public class RecentListFragment extends ClientResultsFragment {

    @Override
    public void applyDefaultView() {
        setAutoFitView();
    }

    @Override
    protected int getListType() {
        // list type of the recent connections
        return DecaturConstants.kRecentComputers;
    }

    @Override
    protected void markActionBarPopulated(ActionBarBuilder builder) {
        super.markActionBarPopulated(builder);

        builder.setTitle(getResources().getString(R.string.recent));
    }
}
