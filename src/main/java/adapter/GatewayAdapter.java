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
import com.zalmetix.manager.control.service.NativeService;

import java.util.ArrayList;

public class GatewayAdapter extends BaseListAdapter {

    static class GatewayViewHolder {
        ImageView icon;
        TextView label;
    }

    /**
     * Shared by all instances; clearSelection swaps in a fresh list before clearing the base
     * selection.
     */
    private static ArrayList<Integer> tokens = new ArrayList<>();

    public GatewayAdapter(final FragmentActivity activity, final Handler handler, final ManagerList managerList) {
        super(activity, handler, managerList);
    }

    @Override
    public void clearSelection() {
        tokens = new ArrayList<>();
        super.clearSelection();
    }

    /**
     * A token of -1 yields null. A failed lookup also yields null, so getView hides the row in
     * both cases.
     */
    @Override
    public Object getItem(final int position) {
        int tokenAtIndex;
        Gateway gateway = null;

        tokenAtIndex = managerList.getTokenAtIndex(position);
        if (tokenAtIndex == -1) {
            return null;
        }

        try {
            gateway = Gateway.getGateway(NativeService.getInstance(), tokenAtIndex);
        } catch (final Exception e) {
            // a failed lookup is treated as no gateway
        }
        return gateway;
    }

    /**
     * Reuses the large-icon layout but binds only the icon and label.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        GatewayViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_largeicon, parent, false);
            holder = new GatewayViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.label = (TextView) convertView.findViewById(R.id.mainLabel);
            convertView.setTag(holder);
        } else {
            holder = (GatewayViewHolder) convertView.getTag();
        }
        final Gateway thisResult = (Gateway) this.getItem(position);
        // Invalid items become INVISIBLE rather than GONE, so the row keeps its slot.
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
