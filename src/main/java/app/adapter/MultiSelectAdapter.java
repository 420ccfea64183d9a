/*
 * Tracks a selection of integer keys over the adapter's rows and turns list clicks into selection
 * changes. Subclasses map items to keys through getKey, and the selection stores keys rather than
 * positions. A short click toggles one key; outside selection mode it replaces any earlier
 * selection. A second click on the same key within 250 ms goes to onItemSelected instead. A long
 * click enters selection mode, where clicks add or remove keys. Within this class the key list
 * changes through selectKeys, deselectKeys or clearSelection, which update selectionActive and the
 * SelectionListener.
 */
package app.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.resources.Drawables;

import com.zalmetix.decatur.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MultiSelectAdapter extends BaseAdapter implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, ItemSelectListener{
    /**
     * A synchronized list of keys in the order they were selected; selectKeys keeps duplicates
     * out.
     */
    private List<Integer> selectedIds = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * The row last selected through toggleSelection, or the value given to setFocusPosition; -1
     * until either happens.
     */
    private int lastSelectedPosition = -1;
    private boolean selectionActive = false;
    private SelectionListener selectionListener;
    /**
     * Maps a key to the time of its last single click. The entry is removed after a double click,
     * so a third quick click counts as a single click again.
     */
    private Map<Integer, Long> lastClickTimes = new HashMap<>();
    protected Handler handler;
    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    private DataChangeListener dataChangeListener;

    protected MultiSelectAdapter(Handler callbackHandler) {
        this.handler = callbackHandler;
    }

    public void addDataChangeListener(DataChangeListener listener) {
        this.dataChangeListener = listener;
    }

    public void selectKeys(int... ids) {
        for (int i : ids) {
            if (!getSelectedList().contains(i)) {
                getSelectedList().add(i);
            }
        }
        // Selecting a single key leaves selectionActive unchanged. The flag becomes true only at
        // two or more keys, and false when no key is selected.
        if (getSelectedItems().size() == 0) {
            selectionActive = false;
        } else if (getSelectedItems().size() > 1) {
            selectionActive = true;
        }
        updateSelectionListener();
    }

    public void clearSelection() {
        getSelectedList().clear();
        selectionActive = false;
        updateSelectionListener();
    }

    public abstract Integer getKey(Object item);

    protected List<Integer> getSelectedList() {
        return selectedIds;
    }

    public int getFocusPosition() {
        return lastSelectedPosition;
    }

    /**
     * Copies the keys into a new array in selection order.
     */
    public int[] getSelectedIdsArray() {

        int[] selectedIds = new int[getSelectedItems().size()];
        for (int i = 0; i < getSelectedItems().size(); i++) {

            selectedIds[i] = getSelectedItems().get(i);
        }
        return selectedIds;

    }

    public List<Integer> getSelectedItems() {
        return Collections.unmodifiableList(getSelectedList());
    }

    public int[] getSelectedIdsCopy() {
        int[] selectedIds = new int[getSelectedList().size()];
        for (int i = 0; i < selectedIds.length; i++) {

            selectedIds[i] = getSelectedList().get(i);
        }
        return selectedIds;

    }

    public int getKeyAt(int position) {
        return getKey(getItem(position));
    }

    public boolean isSelectionActive() {
        return selectionActive;
    }

    public boolean isSelected(int key) {
        return getSelectedList().contains(key);
    }

    /**
     * Posts the refresh to the handler given to the constructor, so the notification runs on that
     * handler's thread.
     */
    public void notifyDataSetChangedLater() {
        synchronized (this) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MultiSelectAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The base notification runs first, then the single DataChangeListener.
        super.notifyDataSetChanged();
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged();
        }
    }

    protected void updateSelectionListener() {
        if (this.selectionListener != null) {
            // Fires onSelectionActive on every update while anything is selected, not only on the
            // change from none to some.
            if (getSelectedItems().size() > 0) {
                this.selectionListener.onSelectionActive();
            } else {
                this.selectionListener.onSelectionCleared();
            }
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        synchronized (this)
        {
            int key = getKeyAt(position);

            // Two clicks on the same item within 250 ms count as a double click
            long now = new Date().getTime();
            Long last = lastClickTimes.get(key);
            if ((last != null) && ((now - last) <= 250))
            {
                Log.d("MultiSelectAdapter", "Click time: " + (now - last));
                // The second click goes to onItemSelected and skips the toggle, so the first
                // click's toggle stands. With clicks at 1000, 1200 and 1300 ms, the first toggles,
                // the second reaches onItemSelected and removes the entry, and the third toggles
                // again.
                onItemSelected(parent, view, position, id);
                lastClickTimes.remove(key);
            }
            else
            {
                lastClickTimes.put(key, now);
                toggleSelection(position);
            }

            // Runs after both the single-click and the double-click path.
            notifyDataSetChanged();
        }
    }

    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        // A long click outside selection mode turns the mode on and selects the item if it is not
        // already selected; it never deselects. Once the mode is on, a long click toggles like a
        // short click.
        if (!isSelectionActive()) {
            boolean selected = isSelected(getKeyAt(position));
            setSelectionActive(true);
            if (!selected) {
                toggleSelection(position);
            }
        } else {
            toggleSelection(position);
        }
        notifyDataSetChanged();
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }

    /**
     * A row has three looks: selected, unselected while selection mode is on, and transparent
     * otherwise.
     */
    protected void applyItemBackground(int key, View view) {
        if (getSelectedItems().contains(key)) {
            view.setBackgroundResource(Drawables.selectedBackground);
        } else {
            if (isSelectionActive())
                setSelectedBackground(view);
            else
                view.setBackgroundResource(android.R.color.transparent);
        }
    }

    public void deselectKeys(int... ids) {
        for (int i : ids) {
            // The cast to Integer makes List.remove(Object) remove the value rather than the
            // element at index i.
            getSelectedList().remove((Integer) i);
        }
        if (getSelectedItems().size() == 0) {
            selectionActive = false;
        }
        updateSelectionListener();
    }

    public void selectAll() {
        // If getKeyAt throws while the array is filled, the exception is logged and no key is
        // added.
        try {
            int[] ids = new int[getCount()];
            for (int i = 0; i < getCount(); i++) {
                ids[i] = getKeyAt(i);
            }
            selectKeys(ids);
        } catch (Exception e) {
            Log.e(e);
        }

    }

    public void setSelectionActive(boolean selectionActive) {
        // Sets the flag without notifying the SelectionListener.
        this.selectionActive = selectionActive;
    }

    public void setSelectedBackground(View v) {
        v.setBackgroundResource(Drawables.selectionModeBackground);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setFocusPosition(int lastSelectedPosition) {
        this.lastSelectedPosition = lastSelectedPosition;
    }

    public void toggleSelection(int position) {
        Integer key = getKeyAt(position);
        if (isSelected(key))
        {
            deselectKeys(key);
        }
        else
        {
            // Outside selection mode a click replaces the selection: clicking B while A is
            // selected leaves only B. The listener first receives onSelectionCleared, then
            // onSelectionActive.
            if (!isSelectionActive())
                clearSelection();
            this.lastSelectedPosition = position;
            selectKeys(key);
        }
    }

    public interface SelectionListener {
        void onSelectionActive();

        void onSelectionCleared();
    }

    public interface DataChangeListener {
        void onDataChanged();
    }
}
