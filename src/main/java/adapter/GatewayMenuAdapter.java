package adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Gateway;
import com.zalmetix.decatur.object.ManagerList;
import com.zalmetix.manager.R;

/**
 * Binds items the same way as GatewayAdapter, but inflates the menu layout. Item lookup and
 * selection are inherited.
 */
public class GatewayMenuAdapter extends GatewayAdapter {

    static class MenuViewHolder {
        ImageView icon;
        TextView label;
    }

    public GatewayMenuAdapter(final FragmentActivity activity, final Handler handler, final ManagerList managerList) {
        super(activity, handler, managerList);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Uses its own holder type, so every convertView passed here must have been inflated by
        // this getView. A GatewayViewHolder tag would fail the cast.
        MenuViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu, parent, false);
            holder = new MenuViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.label = (TextView) convertView.findViewById(R.id.mainLabel);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        final Gateway thisResult = (Gateway) this.getItem(position);
        // Invalid items become INVISIBLE rather than GONE, so the row keeps its place in the menu.
        if (!isValidObject(thisResult)) {
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        holder.icon.setImageResource(R.drawable.ic_listitem_gateway);
        try {
            holder.label.setText(thisResult.getName());
        } catch (final CoreMissingException e) {
            // A missing name clears the label of a reused row and is logged; the icon and
            // background are still applied.
            holder.label.setText("");
            Log.e("GatewayLargeIconResultAdapter", "Exception setting name: ", e.getStackTrace());
        }
        applyItemBackground(Integer.valueOf(thisResult.getToken()), convertView);
        return convertView;
    }
}
