/*
 * Relays search start and finish from a SearchActionView to a BaseSearchFragment, posting
 * SearchStartRunnable or SearchFinishRunnable to the fragment's handler after the superclass
 * handling.
 */
package app.fragments;

import com.zalmetix.manager.view.SearchActionView;

class SearchStatusListener extends SearchActionView.SearchStateHandler
{
    final BaseSearchFragment fragment;

    SearchStatusListener(BaseSearchFragment fragment, SearchActionView actionView)
    {
        // SearchStateHandler is an inner class of SearchActionView, so the given view is passed as
        // its enclosing instance.
        actionView.super();

        this.fragment = fragment;
    }

    @Override
    public void onSearchFinished()
    {
        super.onSearchFinished();

        fragment.handler.post(new SearchFinishRunnable(this));
    }

    @Override
    public void onSearchStart()
    {
        super.onSearchStart();

        fragment.handler.post(new SearchStartRunnable(this));
    }
}
