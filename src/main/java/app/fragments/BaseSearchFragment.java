package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.manager.control.service.NativeService;
import com.zalmetix.manager.view.SearchActionView;

import app.actionbar.ActionBarBuilder;

/**
 * Client results filled by a core search. The action bar holds a SearchActionView that searches
 * with buildSearchJson() as its options, and a progress view shows while that search runs.
 */
public abstract class BaseSearchFragment extends ClientResultsFragment
{
    protected SearchActionView searchActionView;
    protected View searchProgressView;

    /**
     * The search options; also used to tell this fragment's search from others.
     */
    public abstract String buildSearchJson();

    /**
     * Runs on the handler once the search has finished; the found clients arrive through list
     * events, so this only refreshes the grid.
     */
    protected void onSearchComplete()
    {
        getSelection().notifyDataSetChangedLater();
    }

    @Override
    protected void markActionBarPopulated(ActionBarBuilder actionBar)
    {
        super.markActionBarPopulated(actionBar);

        try
        {
            searchActionView = new SearchActionView(NativeService.getCore(), buildSearchJson());
            // Set before the action view is created, which reads it when a search is running.
            searchActionView.setSearchStateListener(new SearchStatusListener(this, searchActionView));
            actionBar.addRightItem(searchActionView);
        }
        catch (CoreMissingException e)
        {
            Log.e(e);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState)
    {
        ViewGroup view = (ViewGroup) super.createContentView(inflater, savedInstanceState);

        searchProgressView = new ProgressBar(getActivity());
        searchProgressView.setVisibility(View.GONE);
        view.addView(searchProgressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return view;
    }
}
