package com.zalmetix.manager.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseActivity;
import app.chatnotify.ChatNotificationManager;
import app.confirm.DeleteConfirmDialog;
import app.fragments.ChatFragment;
import app.fragments.InventoryFragment;
import app.fragments.SendMessageFragment;
import app.support.ToastUtil;

import adapter.BaseListAdapter;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Chat;
import com.zalmetix.decatur.object.ChatContainer;
import com.zalmetix.decatur.object.ChatElement;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.ClientSession;
import com.zalmetix.decatur.object.CoreInterfaceObject;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;

import feedback.BundleArgs;
import feedback.ViewerLauncher;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Action bar for client lists. Every handler rebuilds Client objects from the adapter's selected
 * tokens at click time, so it never holds stale clients. refresh() decides which buttons are
 * visible.
 */
public class ActionMenuViewClient extends SelectableListView {

    private View viewButton;
    private View chatButton;
    private View messageButton;
    private View inventoryButton;
    private View connectButton;
    private View disconnectButton;
    private View removeButton;
    private View cancelButton;
    private View selectAllButton;
    private View deselectButton;

    /**
     * Acts only on the first selected client.
     */
    private OnClickListener viewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<CoreInterfaceObject> selection = getSelectedArrayList();
            if(selection.size() <= 0) return;

            final Client client = (Client) selection.get(0);
            // Ignore the tap while a connect is in progress, so a repeated tap does not start a
            // second one.
            if (client.isSessionConnecting()) return;
            try {
                // Only clients that both need an update and report NSM11 or later get the upgrade
                // toast instead of a connection.
                if (client.isUpdateRequired() && client.isNSM11OrLater()) {
                    ToastUtil.show(getContext(), R.string.pleaseUpgradeYourClientSoftwareForFreeFromOurWebsiteToEnableViewingOfTheRemoteComputer, Toast.LENGTH_LONG);
                    return;
                }
            } catch (CoreMissingException e) {
                Log.e(e);
                return;
            }
            new ConnectProgressListener() {
                @Override
                public void onConnected(Session session, int state) {
                    super.onConnected(session, state);
                    try {
                        // Refresh the list so its rows show the new connected state.
                        adapter.notifyDataSetChangedLater();
                        // The viewer opens only when the connected session offers watching.
                        if (client.getSession().isWatchAvailable()) {
                            ViewerLauncher.openViewer((FragmentActivity) getContext(), client);
                        }
                    } catch (CoreMissingException e) {
                        Log.e(e);
                    }
                }
            }.connect(client);
        }
    };

    private OnClickListener chatClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<CoreInterfaceObject> selection = getSelectedArrayList();
            if(selection.size() <= 0) return;

            final Client client = (Client) selection.get(0);
            new ConnectProgressListener() {
                @Override
                public void onConnected(Session session, int state) {
                    super.onConnected(session, state);
                    try {
                        // The toast is informational only: the chat below is still reused or
                        // created.
                        if (!client.canDoChat()) {
                            ToastUtil.show(getContext(), R.string.chatIsDisabled, Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        Log.e(e);
                    }
                    // Reuse the session's existing chat so a second tap does not create a
                    // duplicate.
                    CoreInterfaceObject chat = ChatContainer.getChatForSession(client.getSessionToken());
                    if (chat == null) {
                        try {
                            chat = createChat(client.getSessionToken());
                        } catch (CoreMissingException e) {
                            Log.e(e);
                            // If creation fails, no chat is opened.
                            return;
                        }
                    }
                    openChat(chat.getToken());
                }
            }.connect(client);
        }
    };

    private OnClickListener messageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<CoreInterfaceObject> selection = getSelectedArrayList();
            if(selection.size() <= 0) return;

            final Client client = (Client) selection.get(0);
            // The message screen is shown only after the client has connected.
            new ConnectProgressListener() {
                @Override
                public void onConnected(Session session, int state) {
                    super.onConnected(session, state);
                    ((BaseActivity)getContext()).showFragment(SendMessageFragment.class.getCanonicalName(), BundleArgs.clientBundle(client));
                }
            }.connect(client);
        }
    };

    private OnClickListener inventoryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<CoreInterfaceObject> selection = getSelectedArrayList();
            if(selection.size() <= 0) return;

            final Client client = (Client) selection.get(0);
            new ConnectProgressListener() {
                @Override
                public void onConnected(Session session, int state) {
                    super.onConnected(session, state);
                    try {
                        adapter.notifyDataSetChangedLater();
                        // Inventory opens only when the connected session offers it.
                        if (client.getSession().isInventoryAvailable()) {
                            ((BaseActivity)getContext()).showFragment(InventoryFragment.class.getCanonicalName(), BundleArgs.clientBundle(client));
                        }
                    } catch (CoreMissingException e) {
                        Log.e(e);
                    }
                }
            }.connect(client);
        }
    };

    public ActionMenuViewClient(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated without a parent, so the layout's root params are ignored. addView at the end
        // supplies match-parent width and wrap-content height.
        View holder = LayoutInflater.from(context).inflate(R.layout.component_actionbar_client, null);

        viewButton = holder.findViewById(R.id.viewButton);
        messageButton = holder.findViewById(R.id.messageButton);
        chatButton = holder.findViewById(R.id.chatButton);
        inventoryButton = holder.findViewById(R.id.inventoryButton);
        connectButton = holder.findViewById(R.id.connectButton);
        disconnectButton = holder.findViewById(R.id.disconnectButton);
        removeButton = holder.findViewById(R.id.removeButton);
        cancelButton = holder.findViewById(R.id.cancelButton);
        selectAllButton = holder.findViewById(R.id.selectAllButton);
        deselectButton = holder.findViewById(R.id.deselectButton);

        viewButton.setOnClickListener(viewClickListener);
        messageButton.setOnClickListener(messageClickListener);
        chatButton.setOnClickListener(chatClickListener);

        connectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ArrayList<CoreInterfaceObject> selection = getSelectedArrayList();
                    connectClients(selection);
                } catch (Exception e) {
                    Log.e(e);
                }
            }
        });

        // Disconnect also updates the list when each client reports it is disconnected. Cancel
        // below only disconnects.
        disconnectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CoreInterfaceObject> selection = getSelectedArrayList();
                disconnectClientsAndRefresh(selection);
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CoreInterfaceObject> selection = getSelectedArrayList();
                disconnectClients(selection);
            }
        });

        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemoveClicked();
            }
        });

        selectAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.selectAll();
                adapter.notifyDataSetChanged();
            }
        });

        deselectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.clearSelection();
                adapter.notifyDataSetChangedLater();
            }
        });

        inventoryButton.setOnClickListener(inventoryClickListener);

        this.addView(holder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only clients that are connected or connecting are disconnected. The others are left alone.
     */
    private void disconnectClients(ArrayList<CoreInterfaceObject> objects) {
        Iterator<CoreInterfaceObject> iter = objects.iterator();
        while (iter.hasNext()) {
            Client client = (Client) iter.next();
            if (client.isSessionConnected() || client.isSessionConnecting()) {
                client.disconnect();
            }
        }
    }

    /**
     * Each client gets a one-shot listener that removes itself after the first onConnected or
     * failed connect, so repeated connects do not pile up listeners. It is registered before connect(), so the
     * listener already exists when the connect runs.
     */
    private void connectClients(ArrayList<CoreInterfaceObject> objects) throws CoreMissingException {
        Iterator<CoreInterfaceObject> iter = objects.iterator();
        while (iter.hasNext()) {
            Client client = (Client) iter.next();
            client.addListener(new Session.ConnectStatusListenable() {
                @Override
                public void onConnected(Session session, int state) {
                    adapter.notifyDataSetChangedLater();
                    session.removeListener(this);
                }

                @Override
                public void onConnectionFailed(Session session, int reason) {
                    session.removeListener(this);
                }
            });
            client.connect();
        }
    }

    /**
     * Creates a chat on the session and adds a "started at" element holding the current local date
     * and time in the default format. The notification is registered with the application context,
     * so it does not hold this view's activity.
     */
    private Chat createChat(int sessionToken) throws CoreMissingException {
        Chat chat = ChatContainer.createChat(NativeService.p(), this.getResources().getString(R.string.chat), sessionToken);
        chat.addChatElement(ChatElement.getChatStartedAtElement(String.format(this.getContext().getResources().getString(R.string.chatStartedAtS), DateFormat.getDateTimeInstance().format(new Date()))));
        ChatNotificationManager.registerChatNotification(this.getContext().getApplicationContext(), chat, sessionToken);
        return chat;
    }

    /**
     * In list type 1, a client's tokens leave the adapter once it disconnects. Other list types
     * only refresh. Each listener removes itself after the first disconnect.
     */
    private void disconnectClientsAndRefresh(ArrayList<CoreInterfaceObject> objects) {
        Iterator<CoreInterfaceObject> iter = objects.iterator();
        while (iter.hasNext()) {
            final Client client = (Client) iter.next();
            if (client.isSessionConnected() || client.isSessionConnecting()) {
                client.addListener(new Session.ConnectStatusListenable() {
                    @Override
                    public void onDisconnected(Session session, int state) {
                        if (adapter.getManagerList().getListType() == 1) {
                            adapter.removeTokens(client);
                        }
                        adapter.notifyDataSetChangedLater();
                        session.removeListener(this);
                    }
                });
                client.disconnect();
            }
        }
    }

    /**
     * List type 2 asks for confirmation first. The result goes to the dual-pane fragment with
     * request code 6 for one client and 7 otherwise, and the code is repeated in the args. Other
     * list types remove at once.
     */
    private void onRemoveClicked() {
        Fragment dualPaneFragment = ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentById(R.id.dualPane);
        if(adapter.getManagerList().getListType() == 2) {
            ArrayList<CoreInterfaceObject> array = getSelectedArrayList();
            DeleteConfirmDialog dialog = new DeleteConfirmDialog();
            Bundle args = new Bundle();

            // An empty selection takes the multi-client path with a count of 0.
            if(array.size() == 1) {
                try {
                    Client client = (Client)array.get(0);
                    args.putString("CLIENT_NAME", client.getName());
                    args.putInt("REQUEST_CODE", 6);
                    dialog.setTargetFragment(dualPaneFragment, 6);
                } catch (CoreMissingException e) {
                    Log.e(e);
                    return;
                }
            } else {
                args.putInt("CLIENT_COUNT", array.size());
                args.putInt("REQUEST_CODE", 7);
                dialog.setTargetFragment(dualPaneFragment, 7);
            }
            dialog.setArguments(args);
            dialog.show((((FragmentActivity)getContext()).getSupportFragmentManager()), "ConfirmDeleteClientsGatewaysDialogFragment");
        } else {
            removeSelectedClients();
        }
    }

    /**
     * List type 2 deletes the client. Type 4 only excludes it from recent. Any other type changes
     * nothing here.
     */
    private void removeClient(Client client) {
        if (adapter.getManagerList().getListType() == 2) {
            client.remove();
        } else if (adapter.getManagerList().getListType() == 4) {
            try {
                client.excludeFromRecent();
            } catch (CoreMissingException e) {
                Log.e(e);
            }
        }
    }

    /**
     * In every path the adapter tokens are dropped before removeClient. Unconnected clients are
     * removed at once, and in list type 4 connected ones are disconnected and removed at once.
     * Otherwise the session is closed and removal runs 100 ms later on the main thread.
     */
    private void closeAndRemoveClients(ArrayList<CoreInterfaceObject> objects) {
        Iterator<CoreInterfaceObject> iter = objects.iterator();
        while (iter.hasNext()) {
            final Client client = (Client) iter.next();

            if (!client.isSessionConnected()) {
                adapter.removeTokens(client);
                removeClient(client);
                continue;
            }

            if (adapter.getManagerList().getListType() == 4) {
                client.disconnect();
                adapter.removeTokens(client);
                removeClient(client);
            } else {
                try {
                    client.getSession().closeSession();
                } catch (Exception e) {
                    Log.e(e);
                }
                // give the session time to close before removing the client
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.removeTokens(client);
                        removeClient(client);
                    }
                }, 100);

            }
        }
    }

    private void openChat(int token) {
        ((BaseActivity)getContext()).showFragment(ChatFragment.class.getCanonicalName(), app.support.BundleArgs.intBundle(token));
    }

    /**
     * The remove button is shown only for list types 2 and 4, the only types removeClient acts on.
     */
    @Override
    public void setAdapter(BaseListAdapter adapter) {
        super.setAdapter(adapter);
        removeButton.setVisibility((adapter.getManagerList().getListType() == 2
                || adapter.getManagerList().getListType() == 4) ? View.VISIBLE : View.GONE);
    }

    /**
     * Selection mode shows the bulk buttons. Connect, disconnect and cancel appear if any selected
     * client qualifies, so a mixed selection can show both connect and disconnect. Exactly one
     * selection outside that mode shows the per-client actions. Any other count leaves visibility
     * unchanged.
     */
    @Override
    protected void refresh() {
        try {
            if (adapter.isSelectionActive()) {
                viewButton.setVisibility(View.GONE);
                inventoryButton.setVisibility(View.GONE);
                connectButton.setVisibility(View.GONE);
                disconnectButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                chatButton.setVisibility(View.GONE);
                messageButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.VISIBLE);
                deselectButton.setVisibility(View.VISIBLE);

                Client client;
                // Buttons are only switched on inside this loop, never off, so the GONE defaults
                // above must come first.
                for (Integer token : adapter.getSelectedItems()) {
                    client = new Client(NativeService.p(), token.intValue());
                    if (client.isSessionConnected()) {
                        disconnectButton.setVisibility(View.VISIBLE);
                    } else {
                        connectButton.setVisibility(View.VISIBLE);
                    }
                    if (client.isSessionConnecting()) {
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                }
            } else if (adapter.getSelectedItems().size() == 1) {
                Client client = new Client(NativeService.p(), adapter.getSelectedItems().get(0));

                viewButton.setVisibility(View.VISIBLE);
                messageButton.setVisibility(View.VISIBLE);
                inventoryButton.setVisibility(View.VISIBLE);
                chatButton.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.GONE);
                deselectButton.setVisibility(View.GONE);

                // View and inventory are hidden only for a connected session that lacks them. For
                // unconnected clients they stay visible, because their handlers connect first.
                if (client.isSessionConnected()) {
                    disconnectButton.setVisibility(View.VISIBLE);
                    connectButton.setVisibility(View.GONE);

                    if (!client.getSession().isInventoryAvailable()) {
                        inventoryButton.setVisibility(View.GONE);
                    }

                    if (!client.getSession().isWatchAvailable()) {
                        viewButton.setVisibility(View.GONE);
                    }
                } else {
                    disconnectButton.setVisibility(View.GONE);
                    connectButton.setVisibility(View.VISIBLE);
                }

                if (client.isSessionConnecting()) {
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    cancelButton.setVisibility(View.GONE);
                }
            }
        } catch (CoreMissingException e) {
            Log.e(e);
        }
    }
    
    /**
     * If the core goes missing part-way, the clients built so far are returned, possibly none. The
     * view, chat, message and inventory handlers check for an empty list.
     */
    @Override
    protected ArrayList<CoreInterfaceObject> getSelectedArrayList() {
        ArrayList<CoreInterfaceObject> objects = new ArrayList<>();
        try {
            for (Integer token : adapter.getSelectedItems()) {
                objects.add(new Client(NativeService.p(), token.intValue()));
            }
        } catch (CoreMissingException e) {
            Log.e(e);
        }
        return objects;
    }
    
    public void removeSelectedClients() {
        closeAndRemoveClients(getSelectedArrayList());
    }

    /**
     * Keeps the cancel button in step with the connect progress: visible while connecting, hidden
     * on success or failure. Each change is posted through the handler instead of touching the
     * view directly inside the callback.
     */
    private class ConnectProgressListener extends ClientSession.ConnectAndThenUtils {

        @Override
        public void onConnected(Session session, int state) {
            super.onConnected(session, state);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cancelButton.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onConnecting(Session session, int state) {
            super.onConnecting(session, state);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cancelButton.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onConnectionFailed(Session session, int errorCode) {
            super.onConnectionFailed(session, errorCode);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cancelButton.setVisibility(View.GONE);
                }
            });
        }
    }
}
