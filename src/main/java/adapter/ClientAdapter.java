package adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.ChatContainer;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.ClientThumbnail;
import com.zalmetix.decatur.object.ManagerList;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.decatur.object.ThumbnailUtils;
import com.zalmetix.manager.R;

public class ClientAdapter extends BaseListAdapter {

    /**
     * 0 is a horizontal row with small icons and no badges. 1 shows thumbnails sized by
     * getThumbnailWidth/Height. Any other value, including the initial -1, gives a vertical layout
     * with large icons.
     */
    private int viewMode = -1;
    private Session.ConnectStatusListenable connectStatusListener;

    public ClientAdapter(final Handler handler, final ManagerList managerList, final FragmentActivity activity) {
        super(activity, handler, managerList);
    }

    /**
     * Falls back to the connected placeholder when there is no thumbnail or no bitmap, or when the
     * lookup throws. It returns early only after a bitmap has been set.
     */
    private void loadThumbnail(final Client client, final ImageView imageView) {
        try {
            final ClientThumbnail thumbnail = ThumbnailUtils.getThumbnail(client.getSessionid());
            if (thumbnail != null) {
                final Bitmap bitmap = thumbnail.getBitmap();
                if (bitmap != null) {
                    Log.d("ResultsAdapterClients", "Got bitmap for " + client.getSessionid());
                    imageView.setImageBitmap(bitmap);
                    return;
                }
            } else {
                Log.e("ResultsAdapterClients", "No Thumbnail for " + client.getSessionid());
            }
        } catch (final Exception e) {
            Log.e(e);
        }
        // getName can throw on its own; it is caught separately so the placeholder is still
        // applied.
        try {
            Log.d("ResultsAdapterClients", "No bitmap for " + client.getName());
        } catch (final CoreMissingException e) {
            Log.e(e);
        }
        imageView.setImageResource(R.drawable.thumbnail_connected);
    }

    @Override
    protected void onListItemAdded(final int token) {
        // Acts only once a listener is set. Clients already present at that point are registered
        // by setConnectStatusListener's loop.
        if (connectStatusListener != null) {
            Client.addListener(token, connectStatusListener);
        }
    }

    @Override
    protected void onListItemRemoved(final int token) {
        if (connectStatusListener != null) {
            Client.removeListener(token, connectStatusListener);
        }
        // Drops the removed token from the selection so it does not stay selected.
        this.deselectKeys(token);
    }

    /**
     * Registers on every item the list holds now, counted before the first refresh has run. Items
     * added later are registered through onListItemAdded.
     */
    public void setConnectStatusListener(final Session.ConnectStatusListenable toAdd) {
        connectStatusListener = toAdd;
        for (int i = 0; i < managerList.getCount(); i++) {
            final Object obj = getItem(i);
            if (obj != null) {
                ((Client) obj).addListener(connectStatusListener);
            }
        }
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(final int mode) {
        viewMode = mode;
        notifyDataSetChangedLater();
    }

    static class ClientViewHolder {
        ImageView icon;
        ImageView osIcon;
        ImageView chatIcon;
        ImageView transportIcon;
        TextView label;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ClientViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_largeicon, parent, false);
            holder = new ClientViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.osIcon = (ImageView) convertView.findViewById(R.id.osIcon);
            holder.chatIcon = (ImageView) convertView.findViewById(R.id.chatIcon);
            holder.label = (TextView) convertView.findViewById(R.id.mainLabel);
            holder.transportIcon = (ImageView) convertView.findViewById(R.id.transportIcon);
            convertView.setTag(holder);
        } else {
            holder = (ClientViewHolder) convertView.getTag();
        }

        // Invalid items are made INVISIBLE rather than GONE, so the row keeps its slot in the
        // layout.
        final Client thisClient = (Client) this.getItem(position);
        if (!isValidObject(thisClient)) {
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        if (this.viewMode == 0) {
            ((LinearLayout) convertView).setOrientation(LinearLayout.HORIZONTAL);
            holder.label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            ((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
            holder.label.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
        }

        // Recycled views may still carry thumbnail-sized params from mode 1, so the other modes
        // reset them to wrap content.
        if (this.viewMode != 1) {
            holder.icon.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (this.viewMode == 1) {
            final int w = getThumbnailWidth();
            final int h = getThumbnailHeight();
            holder.icon.setLayoutParams(new FrameLayout.LayoutParams(w, h));
            if (thisClient.isSessionConnected()) {
                loadThumbnail(thisClient, holder.icon);
            } else {
                holder.icon.setImageResource(R.drawable.thumbnail_not_connected);
            }
        } else {
            if (this.viewMode == 0) {
                if (thisClient.isSessionConnected()) {
                    holder.icon.setImageResource(R.drawable.ic_listitem_active_small);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_listitem_inactive_small);
                }
            } else {
                if (thisClient.isSessionConnected()) {
                    holder.icon.setImageResource(R.drawable.ic_listitem_active);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_listitem_inactive);
                }
            }
        }

        // A CoreMissingException skips the remaining steps, including the label, but the item
        // background is still applied below.
        try {
            if (this.viewMode == 0) {
                holder.osIcon.setVisibility(View.GONE);
                holder.transportIcon.setVisibility(View.GONE);
                holder.chatIcon.setVisibility(View.GONE);
            } else {
                final int osIconId = thisClient.getOSVariantIconId();
                if (osIconId != -1) {
                    holder.osIcon.setVisibility(View.VISIBLE);
                    holder.osIcon.setImageResource(osIconId);
                } else {
                    holder.osIcon.setVisibility(View.GONE);
                }
                if (thisClient.isRegisteredThroughGateway()) {
                    holder.transportIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.transportIcon.setVisibility(View.GONE);
                }
                // The chat badge needs both a connected session and an existing chat for that
                // session.
                if (thisClient.isSessionConnected() && ChatContainer.getChatForSession(thisClient.getSessionid()) != null) {
                    holder.chatIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.chatIcon.setVisibility(View.GONE);
                }
            }

            holder.label.setText(thisClient.getName());
        } catch (final CoreMissingException e) {
            Log.e(e);
        }

        this.applyItemBackground(Integer.valueOf(thisClient.getToken()), convertView);
        return convertView;
    }
}
