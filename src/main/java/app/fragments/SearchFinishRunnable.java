/*
 * Posted by SearchStatusListener when a search ends: hides the fragment's search progress view,
 * then calls onSearchComplete.
 */
package app.fragments;

import android.view.View;

class SearchFinishRunnable implements Runnable
{
    final SearchStatusListener listener;

    SearchFinishRunnable(SearchStatusListener searchStatusListener)
    {
        this.listener = searchStatusListener;
    }

    @Override
    public void run()
    {
        this.listener.fragment.searchProgressView.setVisibility(View.GONE);
        this.listener.fragment.onSearchComplete();
    }
}
