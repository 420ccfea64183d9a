package adapter;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import app.adapter.ThumbnailAdapter;

import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.CoreInterfaceObject;
import com.zalmetix.decatur.object.CoreList;
import com.zalmetix.decatur.object.ManagerList;
import com.zalmetix.manager.control.service.NativeService;

/**
 * getCount returns itemCount, a snapshot of the list size taken only in notifyDataSetChanged. The
 * count stays stable between refreshes.
 */
public abstract class BaseListAdapter extends ThumbnailAdapter {

    protected ManagerList managerList;
    protected int itemCount = 0;

    protected BaseListAdapter(final FragmentActivity activity, final Handler handler, final ManagerList managerList) {
        super(handler, activity);
        this.managerList = managerList;
        // Without a list no listener is registered, so the adapter is never told of changes.
        if (this.managerList == null) {
            return;
        }

        managerList.addListener(new CoreList.ListListenable() {
            @Override
            public void listItemAdded(final int token, final int type) {
                // The subclass hook runs before the refresh is scheduled, so it sees the change
                // first.
                onListItemAdded(token);
                notifyDataSetChangedLater();
            }

            @Override
            public void listItemUpdated(final int token, final int type) {
                notifyDataSetChangedLater();
            }

            @Override
            public void listItemRemoved(final int token, final int type) {
                onListItemRemoved(token);
                notifyDataSetChangedLater();
            }

            @Override
            public void listItemCleared(final int token, final int type) {
                onListItemCleared(token);
                notifyDataSetChangedLater();
            }
        });
    }

    public void addTokens(final CoreInterfaceObject... toTokenise) {
        for (final CoreInterfaceObject object : toTokenise) {
            this.getSelectedList().add(Integer.valueOf(object.getToken()));
        }
    }

    public ManagerList getManagerList() {
        return managerList;
    }

    /**
     * A token of -1 marks an object that has no entry and is treated as invalid.
     */
    protected boolean isValidObject(final CoreInterfaceObject obj) {
        return (obj != null) && (obj.getToken() != -1);
    }

    protected void onListItemCleared(final int token) {
    }

    protected void onListItemAdded(final int token) {
    }

    protected void onListItemRemoved(final int token) {
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
    }

    public void removeTokens(final CoreInterfaceObject... toTokenise) {
        for (final CoreInterfaceObject object : toTokenise) {
            this.getSelectedList().remove(Integer.valueOf(object.getToken()));
        }
    }

    @Override
    public Integer getKey(final Object obj) {
        return Integer.valueOf(((CoreInterfaceObject) obj).getToken());
    }

    public int getCount() {
        return itemCount;
    }

    /**
     * Every position reports id 0. Items are told apart by token through getKey.
     */
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        itemCount = (managerList == null) ? 0 : managerList.getCount();
        super.notifyDataSetChanged();
    }

    /**
     * Position -1 means no position. Lookup failures are logged and yield null, which getView
     * treats as an invalid item.
     */
    public Object getItem(final int position) {
        if (position == -1) {
            return null;
        }
        if (managerList == null) {
            return null;
        }
        try {
            return new Client(NativeService.getInstance(), managerList.getTokenAtIndex(position));
        } catch (final Exception e) {
            Log.e(e);
            return null;
        }
    }
}
