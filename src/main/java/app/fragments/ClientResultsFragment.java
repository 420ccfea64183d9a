/*
 * Shows a grid of clients from a ManagerList, loaded from the native core for getListType, through
 * a ClientAdapter that getSelection builds on first use and reuses afterwards. Zoom view attaches
 * the list to ThumbnailUtils and computes the column count from the thumbnail width, while
 * auto-fit and compact views detach it and let the grid pick columns. Thumbnail and connection
 * callbacks only schedule an adapter refresh. While items are selected, the selection drawer is
 * shown and the grid's bottom margin is kept equal to the drawer content height. getSelection
 * returns null when the core is missing, so several callers check it first.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.ClientThumbnail;
import com.zalmetix.decatur.object.ManagerList;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.decatur.object.ThumbnailUtils;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;
import com.zalmetix.manager.view.ActionMenuViewClient;
import com.zalmetix.manager.view.StatusBarView;

import app.actionbar.ActionBarBuilder;
import adapter.BaseListAdapter;
import adapter.ClientAdapter;
import app.adapter.ThumbnailAdapter;
import app.chatnotify.PinNotification;
import app.ui.base.PresetGridFragment;
import feedback.ViewerLauncher;

public class ClientResultsFragment extends PresetGridFragment
{
    /**
     * Bound to the adapter in createContentView; selectOnly binds it again after selecting a key.
     */
    protected ActionMenuViewClient actionMenu;
    private ClientAdapter clientAdapter;
    private StatusBarView statusBar;
    /**
     * View width recorded by resetGridWidth when it sets the column count; 0 until the view has a
     * width.
     */
    private int gridWidth = 0;

    /**
     * Installed as the static ClientThumbnail.sListener in onResume and cleared in onPause in view
     * mode 1; each update only schedules an adapter refresh.
     */
    private ClientThumbnail.OnThumbnailUpdatedListenable thumbnailListener = new ClientThumbnail.OnThumbnailUpdatedListenable()
    {
        @Override
        public void onThumbnailUpdated()
        {
            Log.d("ResultsFragmentClient", "Thumbnail Updated");

            getSelection().notifyDataSetChangedLater();

        }
    };

    /**
     * Column count is the view width divided by the thumbnail width, raised to at least
     * columnWidth; e.g. width 1080, thumbnail 200 and columnWidth 150 give 1080 / 200 = 5 columns.
     * A width of 0 changes nothing, and a null view or adapter ends in the caught
     * NullPointerException, which is only logged.
     */
    private void resetGridWidth()
    {
        try {
            int width = getView().getWidth();
            if (width > 0) {
                int thumbnailWidth = clientAdapter.getThumbnailWidth();
                if (thumbnailWidth < this.columnWidth) {
                    thumbnailWidth = this.columnWidth;
                }
                this.gridWidth = width;
                this.gridView.setNumColumns(width / thumbnailWidth);
            }
        } catch (NullPointerException unused) {
            Log.e("ResultsFragmentAdvanced", "resetGridViewWidth(): NPE");
        }
    }

    /**
     * Posted to the handler; showDrawer passes the drawer content height and hideDrawer passes 0.
     * The cast requires the grid's layout params to be RelativeLayout params.
     */
    private void setGridMargin(final int bottom) {
        handler.post(new Runnable()
        {
            public void run()
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
                params.setMargins(0, 0, 0, bottom);
                gridView.setLayoutParams(params);
            }
        });
    }

    /**
     * Connect and disconnect of a client only schedule an adapter refresh.
     */
    private Session.ConnectStatusListenable connectStatusListener = new Session.ConnectStatusListenable()
    {
        @Override
        public void onConnected(Session session, int reason)
        {
            getSelection().notifyDataSetChangedLater();
        }

        @Override
        public void onDisconnected(Session session, int reason)
        {
            getSelection().notifyDataSetChangedLater();
        }
    };

    @Override
    protected void applyZoomProgress(int progress)
    {
        // Zoom progress is offset by 75 to get the cell width, e.g. progress 25 gives 100;
        // setZoomLevel and resetGridWidth run together on the handler so the columns are
        // recomputed after the new zoom level is set.
        final int cellWidth = progress + 75;

        handler.post(new Runnable()
        {
            public void run()
            {
                setZoomLevel(cellWidth);
                resetGridWidth();
            }
        });
    }

    @Override
    protected void onZoomDragEnd()
    {
        // Detaches the thumbnail list before the superclass handles the end of the drag.
        ThumbnailUtils.detachList();

        super.onZoomDragEnd();
    }

    @Override
    public void onViewTypeChanged(int viewMode)
    {
        // Holds the fragment's monitor while the adapter changes view mode; no other block in this
        // class locks it.
        synchronized (this)
        {
            clientAdapter.setViewMode(viewMode);
        }
    }

    @Override
    public void applyDefaultView()
    {
        setCompactView();
    }

    /**
     * In view mode 1, clears the static thumbnail listener and detaches the list. onResume sets
     * the listener again.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        // A PinNotification is shown on pause as well as on resume.
        PinNotification notification = new PinNotification();

        notification.showPinNotification(getActivity());

        // cleanup

        if (getSelection() != null && ((ClientAdapter) getSelection()).getViewMode() == 1)
        {
            ClientThumbnail.sListener = null;
            ThumbnailUtils.detachList();
        }
    }

    @Override
    protected void selectOnly(final int key)
    {
        // Clearing runs at once, but selecting the key, binding the action menu and showing the
        // drawer are posted, so they run after work already queued on the handler.
        getSelection().clearSelection();

        handler.post(new Runnable()
        {
            public void run()
            {
                getSelection().selectKeys(key);

                actionMenu.setAdapter((BaseListAdapter) getSelection());
                showDrawer();
            }
        });
    }

    @Override
    protected void setAutoFitView()
    {
        super.setAutoFitView();
        // Leaving zoom view detaches the thumbnail list and returns the column choice to the grid.
        ThumbnailUtils.detachList();

        gridView.setNumColumns(GridView.AUTO_FIT);
    }

    @Override
    protected void setCompactView()
    {
        super.setCompactView();
        ThumbnailUtils.detachList();

        gridView.setNumColumns(GridView.AUTO_FIT);
    }

    @Override
    protected void setZoomView()
    {
        super.setZoomView();

        try
        {
            // Attaches a freshly loaded list with the adapter's thumbnail size; a missing core or
            // null adapter is only logged and the columns are still recomputed below.
            ThumbnailUtils.attachList(loadList(), getSelection().getThumbnailWidth(), getSelection().getThumbnailHeight());

        }
        catch (Exception e) {
            Log.e(e);
        }

        resetGridWidth();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Set before the delayed refresh below, so thumbnail updates during the next second
        // already reach the adapter.
        ClientThumbnail.sListener = thumbnailListener;
        PinNotification notification = new PinNotification();

        notification.showPinNotification(getActivity());

        // Runs 1000 ms after resume: refreshes the adapter and hides the drawer when nothing is
        // selected; any failure is logged.
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                try
                {
                    if (getSelection() != null)
                    {
                        getSelection().notifyDataSetChangedLater();

                        if (getSelection().getSelectedItems().size() == 0)
                        {
                            hideDrawer();
                        }
                    }
                }
                catch (Exception e) {
                    Log.e(e);
                }
            }
        }, 1000);
    }

    @Override
    protected void onLayoutFinished(Bundle savedInstanceState)
    {
        super.onLayoutFinished(savedInstanceState);

        // View mode 1 gets the computed column count; every other mode, or a null adapter, gets
        // AUTO_FIT.
        if (getSelection() != null && ((ClientAdapter) getSelection()).getViewMode() == 1)
        {
            resetGridWidth();
        }
        else
        {
            gridView.setNumColumns(GridView.AUTO_FIT);
        }

        // A selection still present after layout restores the bottom margin to the drawer content
        // height.
        if (getSelection() != null && getSelection().getSelectedItems().size() > 0)
        {
            setGridMargin(selectionDrawer.getContent().getHeight());
        }
    }

    public ManagerList loadList() throws CoreMissingException
    {
        // A missing core surfaces as CoreMissingException, which getSelection catches and logs.
        return ManagerList.getCoreListFromType(NativeService.getCore(), getListType());
    }

    protected int getListType()
    {
        // Defaults to initialViewType from the superclass; ActiveClientsFragment returns a fixed
        // type instead.
        return initialViewType;
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Releases the status bar's client when the fragment stops.
        statusBar.clearClient();
    }

    @Override
    protected void markActionBarPopulated(ActionBarBuilder actionBar)
    {
        super.markActionBarPopulated(actionBar);

        ViewerLauncher.addToggleMenuItem(getActivity(), actionBar);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState)
    {
        View view = super.createContentView(inflater, savedInstanceState);

        // The adapter built by the first getSelection call is reused by every later one, so the
        // connect listener, action menu and status bar below share one instance.
        bindAdapter();

        // Without an adapter (core missing) nothing is bound, as in bindAdapter.
        if (getSelection() != null)
            ((ClientAdapter) getSelection()).setConnectStatusListener(connectStatusListener);

        actionMenu = view.findViewById(R.id.clientActionMenu);
        actionMenu.setVisibility(View.VISIBLE);
        if (getSelection() != null)
            actionMenu.setAdapter((BaseListAdapter) getSelection());

        statusBar = view.findViewById(R.id.statusBar);
        if (getSelection() != null)
            statusBar.setAdapter((BaseListAdapter) getSelection());


        return view;
    }

    @Override
    protected void hideDrawer()
    {
        super.hideDrawer();
        setGridMargin(0);
    }

    @Override
    protected void showDrawer()
    {
        super.showDrawer();
        setGridMargin(selectionDrawer.getContent().getHeight());
    }

    @Override
    public ThumbnailAdapter getSelection()
    {
        try
        {
            // Built once; if the core is missing the error is logged, clientAdapter stays null and
            // the next call tries again.
            if (clientAdapter == null)
            {
                clientAdapter = new ClientAdapter(handler, loadList(), getActivity() );
            }
        }
        catch (CoreMissingException e)
        {
            Log.e(e);
        }

        return clientAdapter;
    }

}
