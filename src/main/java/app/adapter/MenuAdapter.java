/*
 * Lists menu entries as rows with an icon and a label, and each row runs its entry's performAction
 * when clicked. An optional header becomes an ordinary first item that has no icon and whose
 * action does nothing. Entries are appended through addItem, which notifies the list after each
 * addition.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.FragmentIds;
import app.resources.LayoutIds;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
  private ArrayList<MenuItem> items = new ArrayList<>();
  private boolean hasHeader = false;

  public MenuAdapter(String header, MenuItem[] itemList) {
    if (header != null) {
      // An anonymous item whose click does nothing and whose null icon leaves the image view at
      // its layout default.
      MenuItem headerItem = new MenuItem() {
        @Override
        public String getLabel() {
          return header;
        }

        @Override
        public void performAction() {

        }

        @Override
        public Drawable getIcon() {
          return null;
        }
      };
      addItem(headerItem);
      this.hasHeader = true;
    }
    for (MenuItem item : itemList) {
      addItem(item);
    }
  }

  public void addItem(MenuItem item) {
    items.add(item);
    // Notifies on every add, so the constructor notifies once for each item, header included.
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // Inflates a new row on every call, and the click listener is bound anew each time.
    View view = inflater.inflate(LayoutIds.menuItem, null);

    ImageView icon = (ImageView) view.findViewById(FragmentIds.icon);
    TextView label = (TextView) view.findViewById(FragmentIds.title);

    final MenuItem item = (MenuItem) getItem(position);
    if (item == null) return view;
    if (item.getIcon() != null) icon.setImageDrawable(item.getIcon());
    label.setText(item.getLabel());
    // The whole row acts as the click target and calls the entry captured for this position.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        item.performAction();
      }
    });
    return view;
  }

  /**
   * The contract each menu entry fulfils: an optional icon, a label and the action to run on
   * click.
   */
  public interface MenuItem {
    Drawable getIcon();

    String getLabel();

    void performAction();
  }
}
