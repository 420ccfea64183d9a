/*
 * Shows a synchronized list of strings as selectable rows and keys each row by its position. The
 * items field is public and edited directly or through removeItem, and neither path notifies.
 * Callers therefore call notifyDataSetChanged, which fires the base class's listener and then this
 * class's ChangeListener. getJoinedItems turns the whole list into one comma-separated string.
 */
package app.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.resources.FragmentIds;
import app.resources.LayoutIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StringMultiSelectAdapter extends MultiSelectAdapter {
    /**
     * Public and changed in place by callers; the synchronized wrapper guards single calls only.
     */
    public List<String> items = Collections.synchronizedList(new ArrayList<String>());
    private ChangeListener changeListener;

    public StringMultiSelectAdapter(Handler h)
    {
        super(h);
    }
    public void setChangeListener(ChangeListener changeListener)
    {
        this.changeListener = changeListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public Integer getKey(Object o) {
        // The index of the first equal string; rows are keyed by getKeyAt. A removal shifts keys
        // and leaves selection naming other items.
        return items.indexOf(o);
    }

    @Override
    public int getKeyAt(int position) {
        // The key is the row's position, so equal strings keep keys of their own.
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused, and its text, divider and background are all reset below.
        if (view == null) view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.stringItem, null);

        ((TextView) view.findViewById(FragmentIds.title)).setText(items.get(i));

        view.findViewById(FragmentIds.divider).setVisibility(i == getCount() - 1?View.INVISIBLE: View.VISIBLE);
        // Because the key equals i, the row's background follows position-based selection.
        this.applyItemBackground(i, view);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Base listeners run first, then the ChangeListener, if one is set.
        super.notifyDataSetChanged();

        if (this.changeListener != null)
            this.changeListener.onChanged();
    }

    public String getJoinedItems()
    {
        String rv = "";
        // For ["a","b","c"] the loop builds "a,b," and the line below appends "c", giving "a,b,c".
        // An empty list gives "".
        for (int i = 0; i < items.size() - 1; i++)
        {
            rv += items.get(i) + ",";
        }

        if (items.size() > 0)
            rv += items.get(items.size() - 1);

        return rv;
    }

    public void removeItem(String item)
    {
        // Removes only the first equal string, and neither notifies the list nor shifts the
        // selected keys.
        items.remove(item);
    }

    public interface ChangeListener
    {
        void onChanged();
    }
}
