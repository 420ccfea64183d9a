/*
 * Posted when a search starts: shows the progress view only if the action view's current search
 * JSON equals the one this fragment builds, otherwise it stays as it is.
 */
package app.fragments;

import android.view.View;

class SearchStartRunnable implements Runnable
{
    final SearchStatusListener listener;

    SearchStartRunnable(SearchStatusListener searchStatusListener)
    {
        this.listener = searchStatusListener;
    }

    @Override
    public void run()
    {
        String ownJson = this.listener.fragment.buildSearchJson();
        String viewJson = this.listener.fragment.searchActionView.getSearchJson();

        if (ownJson.equals(viewJson))
        {
            this.listener.fragment.searchProgressView.setVisibility(View.VISIBLE);
        }
    }
}
