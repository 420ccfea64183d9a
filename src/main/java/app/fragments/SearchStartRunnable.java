package app.fragments;

import android.view.View;

/**
 * Shows progress only when the view's search JSON equals the fragment's own, ignoring other
 * searches.
 */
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
        String searchJson2 = this.listener.fragment.buildSearchJson();
        String searchJson = this.listener.fragment.searchActionView.getSearchJson();

        if (searchJson2.equals(searchJson))
        {
            this.listener.fragment.searchProgressView.setVisibility(View.VISIBLE);
        }
    }
}
