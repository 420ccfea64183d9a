/*
 * Wraps a core session that belongs to a Client node and turns the core's callbacks into app
 * behavior. createSession builds JSON parameters from the client's address and hostname, asks the
 * core for a session token and records the client's token in a static connecting list.
 * onConnected, onRejected(int), onAborted, onClosed, onDisconnected and onAuthenticationRequired
 * remove it from that list again; onDisconnected first shows a "does not respond" toast if the
 * client was still listed. getListeners merges the base listeners with the Client's per-token
 * connect listeners. onNotification sends chat requests into chat creation and UI, and battery
 * updates to the Client's battery listeners.
 */
package com.zalmetix.decatur.object;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import app.chatnotify.ChatNotificationManager;

import app.dialogs.UsernamePasswordDialogFragment;

import app.fragments.ChatFragment;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;
import com.zalmetix.manager.receiver.BroadcastToOrderedBroadcast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.BundleArgs;
import app.support.ToastUtil;

public class ClientSession extends Session {

    /**
     * Node tokens of clients whose session was created but has not yet hit one of the callbacks
     * that remove it. Every access synchronizes on this list. It is an ArrayList with no contains
     * check, so adding the same client twice gives two entries, and each removal call drops only
     * one.
     */
    private static final List<Integer> sConnectingClients = new ArrayList<Integer>();
    /**
     * Cached owning Client, set by setClient or filled lazily by getClient; closeSession nulls it
     * so the next lookup asks the core again.
     */
    private Client mClient;
    /**
     * Created only when a connect is allowed through shouldFireConnected; closed in
     * onConnectionFailed.
     */
    private ClientThumbnail mThumbnail;

    public ClientSession(CoreInterfaceable coreInterfaceable, int sessionToken) {
        super(coreInterfaceable, sessionToken);
    }

    protected ClientSession(Client client) {
        super(client);
    }


    private void addClientToConnectingClients() {
        synchronized (sConnectingClients) {
            try {
                Client client = getClient();

                if (client != null) {
                    sConnectingClients.add(client.getToken());
                }
            } catch (CoreMissingException cme) {
                Log.e(cme);
            }
        }
    }

    /**
     * The chat gets the localized chat title, and its first element is stamped with the current
     * date and time in the default locale's date-time format.
     */
    private Chat createChat(int sessionToken) throws CoreMissingException {
        Chat chat = ChatContainer.createChat(NativeService.getCore(), NativeService.getContext().getResources().getString(R.string.chat), sessionToken);
        ChatElement chatElement = ChatElement.getChatStartedAtElement(String.format(NativeService.getContext().getResources().getString(R.string.chatStartedAtS), DateFormat.getDateTimeInstance().format(new Date())));
        chat.addChatElement(chatElement);

        return chat;
    }

    private void detachClient() {
        mClient = null;
    }

    private void displayChatToast() {
        try {
            String startedAChatSession = NativeService.getContext().getResources().getString(R.string.sStartedAChatSession, getClient().getName());
            ToastUtil.showToast(NativeService.getContext(), startedAChatSession, Toast.LENGTH_LONG);
        } catch (CoreMissingException cme) {
            Log.e(cme);
        }
    }

    /**
     * Asks the core which node owns sessionId and wraps that token in a new Client; the token
     * constructor also makes sure a connect-listener list exists for that token.
     */
    public static Client getClient(int sessionId) throws CoreMissingException {
        return new Client(NativeService.getCore().getCoreMod().getNodeForSession(sessionId));

    }

    /**
     * Returns the Client's live listener list from its static registry rather than a copy, so
     * removing from it changes that registry. It falls back to an empty new list when this session
     * has no token or the core is missing.
     */
    private List<ConnectStatusListenable> getExtraListeners() {

        List<ConnectStatusListenable> tempListeners = new ArrayList<ConnectStatusListenable>();
        try {
            if (mToken != -1) {
                Client client = getClient();
                tempListeners = client.getListeners();
            }
        } catch (CoreMissingException cme) {
            Log.e(cme);
        }

        return tempListeners;
    }

    private void removeClientFromConnectingClients() {
        synchronized (sConnectingClients) {
            try {
                Client client = getClient();

                if (client != null) {
                    // The cast to Integer makes List.remove match by value; an int argument would
                    // be taken as an index.
                    sConnectingClients.remove((Integer) client.getToken());
                }
            } catch (CoreMissingException cme) {
                Log.e(cme);
            }
        }
    }

    private void setPassword(String s) throws CoreMissingException {
        // Stores the value twice: as the global last-used password in the Security config, and as
        // this session's own password tag.
        getCoreMod().setConfigString("Security", "LastPassword", s);
        getCoreMod().setTaggedString(mToken, DecaturConstants.tagPassword, s);
    }

    private void setUsername(String s) throws CoreMissingException {
        // Same pattern as setPassword: global last username plus this session's username tag.
        getCoreMod().setConfigString("Security", "LastUsername", s);
        getCoreMod().setTaggedString(mToken, DecaturConstants.tagUsername, s);
    }

    /**
     * Returns false, and so keeps listeners from hearing of the connection, when the remote client
     * reports that an update is required and is not NSM 11 or later. In that case it also rejects
     * with a compatibility message and disconnects. A missing core also gives false.
     */
    private boolean shouldFireConnected() {
        boolean shouldFire = true;

        try {
            if (getClient().isUpdateRequired() && !getClient().isNSM11OrLater()) {
                String errorMessage = NativeService.getContext().getResources().getString(R.string.theClientSoftwareAtTheRemoteComputerIsNotCompatibleWithThisApplicationPleaseContactYourAccountManagerToUpgradeYourSoftware);
                onRejected(this, errorMessage);
                disconnect();
                shouldFire = false;
            }
        } catch (CoreMissingException cme) {
            Log.e(cme);
            shouldFire = false;
        }

        return shouldFire;
    }

    private void showClientDoesNotRespondMessage() {

        // The toast appears only while the client is still in the connecting list, which means the
        // disconnect arrived before any completion callback. The reason placeholder is filled with
        // an empty string.
        synchronized (sConnectingClients) {
            try {
                Client client = getClient();

                if (client != null && sConnectingClients.contains(client.getToken())) {

                    String clientDoesNotRespond = NativeService.getContext().getResources().getString(R.string.clientSDoesNotRespondS, client.getName(), "");
                    ToastUtil.showToast(NativeService.getContext(), clientDoesNotRespond, Toast.LENGTH_LONG);
                }
            } catch (CoreMissingException cme) {
                Log.e(cme);
            }
        }
    }

    private void startChatActivity(int token) {
        // Sends an ordered broadcast to BroadcastToOrderedBroadcast carrying an action bundle for
        // ChatFragment, the chat token and the new-chat flag.
        Intent intent = new Intent(NativeService.getContext(), BroadcastToOrderedBroadcast.class);
        Bundle bundle = BundleArgs.actionBundle(ChatFragment.class.getCanonicalName());
        BundleArgs.putIntValue(bundle, token);
        BundleArgs.putNewChatFlag(bundle, true);
        intent.putExtras(bundle);

        NativeService.getContext().sendOrderedBroadcast(intent, null);
    }

    @Override
    public void closeSession() {
        // The client is detached before the base class closes, so later getClient calls resolve
        // the node again instead of reusing a stale Client.
        detachClient();
        super.closeSession();
    }


    /**
     * createSession is used to create the {@link Session} with the {@link Client}
     *
     * @param client                  The {@link Client} to be used
     * @param awaitUserAcknowledgment if true the client waits for connection ack before proceeding
     * @throws CoreMissingException
     */
    public void createSession(Client client, boolean awaitUserAcknowledgment) throws CoreMissingException {
        // getAddress strips a leading ">" and returns "" when the core has nothing. Empty address
        // or hostname values are left out of the parameters.
        String hostname = client.getHostname();

        String address = client.getAddress();
        JSONObject sessionData = new JSONObject();

        try {
            if (client.getToken() != -1) {
                sessionData.put("node", client.mToken);
            }

            if (!address.equals(""))
                sessionData.put("Address", address);

            if (!hostname.equals(""))
                sessionData.put("Hostname", hostname);

            // The key is written only to turn acknowledgement off; when the caller wants to wait
            // for acknowledgement, the key is omitted.
            if (!awaitUserAcknowledgment)
                sessionData.put("AwaitUserAcknowledgement", false);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String sessionParams = sessionData.toString();
        // This session is passed to the core as the callback target for its notifications, and the
        // returned token replaces mToken; -1 means creation failed.
        mToken = client.getCoreMod().createSession(client.getUserID(), DecaturConstants.kNsmSession, sessionParams, this);

        // The client is recorded before the -1 check, so a failed create is still listed as
        // connecting when the disconnect is reported.
        addClientToConnectingClients();
        if (mToken == -1) {
            callOnDisconnected(-1);
        }

    }

    @Override
    public void destroy() {
        closeSession();
    }

    /**
     * Uses the protected Client(int) constructor, which fetches the core through NativeService and
     * throws CoreMissingException if it is missing.
     */
    public Client getClient() throws CoreMissingException {

        if (mClient == null) {


            mClient = new Client(NativeService.getCore().getCoreMod().getNodeForSession(mToken));


        }
        return mClient;
    }

    @Override
    protected List<ConnectionStateInterface> getListeners() {

        // With no token there is no node to ask about, so only the base listeners are returned.
        if (mToken == -1)
            return super.getListeners();

        // Builds a new list: base listeners first, then the client's. Example: 2 base listeners
        // and 1 client listener give 3, in that order. Callers iterate this copy, not either
        // source list.
        List<ConnectionStateInterface> tempListeners = new ArrayList<ConnectionStateInterface>();
        List<ConnectionStateInterface> defaultListeners = super.getListeners();

        for (ConnectionStateInterface csi : defaultListeners) {
            tempListeners.add(csi);
        }

        try {

            Client client = getClient();

            if (client != null) {
                List<ConnectStatusListenable> clientListeners = client.getListeners();

                for (ConnectStatusListenable csi : clientListeners) {
                    tempListeners.add(csi);
                }
            }

        } catch (CoreMissingException cme) {
            Log.e(cme);
            // If the core is missing, the base listeners are returned alone.
            return defaultListeners;
        }

        return tempListeners;
    }

    /**
     * Maps a core reject reason to a localized message, usually filled in with the session name.
     * Deactivated and wrong-channel reasons give an empty string, and any unlisted reason falls
     * back to the "rejected the link" text.
     */
    @Override
    public String getRejectString(int reason) {

        String message = "";
        Resources resources = NativeService.getContext().getResources();

        String clientName = getSessionName();
        String sessionReason = getSessionRejectString();


        switch (reason) {
            case DecaturConstants.kRemoteAccepted:
                // kRemoteAccepted is reported with the "does not respond" wording, and it also
                // gets the session's reject string.
                message = String.format(resources.getString(R.string.clientSDoesNotRespondS), clientName, sessionReason);
                break;
            case DecaturConstants.kRemoteAlreadyConnected:
                message = String.format(resources.getString(R.string.clientSAlreadyConnectedToControlS), clientName, sessionReason);
                break;

            case DecaturConstants.kRemoteRejected:
                message = String.format(resources.getString(R.string.clientSRejectedTheLink), clientName);
                break;
            case DecaturConstants.kRemoteDeactivated:
            case DecaturConstants.kRemoteWrongChannel:
                message = "";
                break;
            case DecaturConstants.kRemoteUnavailable:
                message = String.format(resources.getString(R.string.clientSUnavailableInGraphicsModeOrLoggedOff), clientName);
                break;
            case DecaturConstants.kRemoteAuthenticationFailed:
                message = resources.getString(R.string.wrongUsernameOrPassword);
                break;
            case DecaturConstants.kRemoteUnsupportedEncryption:
                message = resources.getString(R.string.theClientDoesNotSupportTheSelectedEncryptionModePleaseUpgradeThisClientOrSelectALowerEncryptionModeIeDESTheControlWillNowDisconnectFromThisClient);
                break;
            case DecaturConstants.kRemoteTimedOut:
                message = String.format(resources.getString(R.string.clientSFailedToAcknowledgeConnectionBeforeTimeout), clientName);
                break;
            case DecaturConstants.kRemoteCannotWriteToLogFile:
                message = String.format(resources.getString(R.string.clientSRejectedTheLink), clientName);
                break;
            case DecaturConstants.kRemoteProductIncompatible:
                message = String.format(resources.getString(R.string.clientSIsNotCompatibleWithThisProduct), clientName);
                break;
            case DecaturConstants.kRemoteInvalidatedSecurity:
                message = String.format(resources.getString(R.string.clientSHasADifferentSecurityKey), clientName);
                break;
            case DecaturConstants.kRemoteFullyConnected:
                message = String.format(resources.getString(R.string.clientSHasNoMoreConnectionsAvailable), clientName);
                break;
            case DecaturConstants.kRemoteNoSmartcardProvider:
                message = resources.getString(R.string.theSmartCardIsNotSupportedByTheRemoteComputerPleaseCheckTheAppropriateMiddlewareCSPIsInstalledOnTheRemoteComputer);
                break;
            default:
                message = String.format(resources.getString(R.string.clientSRejectedTheLink), clientName);
                break;
        }

        return message;

    }

    @Override
    public void onAborted(Session session, int reason) {
        super.onAborted(session, reason);

        removeClientFromConnectingClients();

    }

    @Override
    public void onAuthenticationRequired(Session session, int reason) {
        super.onAuthenticationRequired(session, reason);

        UsernamePasswordDialogFragment.requestAuthentication(this);
        removeClientFromConnectingClients();


    }

    @Override
    public void onClosed(Session session, int reason) {
        super.onClosed(session, reason);

        removeClientFromConnectingClients();
    }

    @Override
    public void onConnected(Session session, int type) {
        // The thumbnail and the base connect notification depend on the compatibility check, but
        // the client leaves the connecting list in either case.
        if (shouldFireConnected()) {

            try {
                mThumbnail = new ClientThumbnail((ClientSession) session);
            } catch (CoreMissingException cme) {
                Log.e(cme);
            }

            super.onConnected(session, type);
        }

        removeClientFromConnectingClients();
    }

    @Override
    public void onConnectionFailed(Session session, int reason) {
        super.onConnectionFailed(session, reason);

        // Closes the thumbnail if there is one, clears the session's chat mapping and closes the
        // session only when it has a real token.
        try {
            if (mThumbnail != null) {
                mThumbnail.close();
            }

            if (session.getToken() != -1) {
                ChatContainer.setSessionNotInChat(session.getToken());
                session.closeSession();
            }
        } catch (CoreMissingException cme) {
            Log.e("Client", "closeSession()", cme.getStackTrace());
        }
    }

    @Override
    public void onDisconnected(Session session, int reason) {
        super.onDisconnected(session, reason);

        // This must run before removeClientFromConnectingClients, because the toast checks whether
        // the client is still in the connecting list.
        showClientDoesNotRespondMessage();

        removeClientFromConnectingClients();

        // Also detaches the cached client through the closeSession override.
        closeSession();
    }

    @Override
    public void onNotification(int notificationMessage, int p1, int p2, int p3) {
        super.onNotification(notificationMessage, p1, p2, p3);

        if (notificationMessage == DecaturConstants.CN_CHATREQUEST) {
            // Reuses the chat already linked to this session or creates one. If the core is
            // missing, it returns before any notification, toast or chat screen.
            Chat chat = ChatContainer.getChatForSession(getToken());

            if (chat == null) {
                try {
                    chat = createChat(getToken());
                } catch (CoreMissingException cme) {
                    Log.e(cme);
                    return;
                }
            }

            ChatNotificationManager.registerChatNotification(NativeService.getContext().getApplicationContext(), chat, getToken());

            displayChatToast();

            startChatActivity(chat.getToken());
        } else if (notificationMessage == DecaturConstants.CN_BATTERYINFOUPDATED) {
            try {
                Client client = getClient();

                if (client != null) {
                    // The list is null when no battery listener was ever added for this client's
                    // token; Client.destroy also removes it.
                    List<BatteryInfoListenable> clientListeners = client.getBatteryListeners();

                    if (clientListeners != null) {
                        for (BatteryInfoListenable csi : clientListeners) {
                            csi.onBatteryInfoUpdated(client);
                        }
                    }
                }
            } catch (CoreMissingException cme) {
                Log.e(cme);
            }
        }
    }

    @Override
    public void onRejected(Session session, int reason) {
        super.onRejected(session, reason);

        removeClientFromConnectingClients();
    }

    @Override
    public void onRejected(Session session, String message) {
        super.onRejected(session, message);

        ToastUtil.showToast(NativeService.getContext(), message, Toast.LENGTH_LONG);
    }

    @Override
    public void removeListener(ConnectStatusListenable listener) {
        // Removes the listener from the base list and then from the Client's static registry,
        // because getListeners merges the two.
        super.removeListener(listener);
        List<ConnectStatusListenable> statusListenables = getExtraListeners();
        statusListenables.remove(listener);
    }

    public void setClient(Client client) {
        mClient = client;
    }

    public void setUsernameAndPassword(String username, String password) throws CoreMissingException {

        // An empty username or password is skipped and leaves the stored value unchanged; a null
        // argument throws at equals.
        if (!username.equals(""))
            setUsername(username);
        if (!password.equals(""))
            setPassword(password);
    }


    /**
     * A listener that connects a client and then runs subclass code in onConnected. Subclasses
     * override onConnected and onConnectionFailed and should call super so the listener detaches
     * itself after one outcome.
     */
    public static abstract class ConnectAndThenUtils extends Session.ConnectStatusListenable {


        public ConnectAndThenUtils() {
            // Sets the base class's permanent flag for these listeners.
            permanent = true;
        }


        /**
         * If the client is already connected, onConnected fires synchronously with a null session.
         * If it is still connecting, nothing happens and this listener is not registered.
         * Otherwise the listener is added to the client's registry before connect, so it hears the
         * result.
         */
        public void connect(Client client) {
            if (client.isSessionConnected()) {
                // With a null session the listener-removal branch in onConnected is skipped.
                onConnected(null, 0);
            } else if (!client.isSessionConnecting()) {
                try {
                    client.addListener(this);
                    client.connect();

                } catch (Exception e) {
                    Log.e("ClientActionMenuView", "Exception when connecting to Client", e);
                }
            }
        }

        @Override
        public void onConnected(Session session, int type) {
            if (session != null) {
                session.removeListener(this);
            }

        }

        @Override
        public void onConnectionFailed(Session session, int reason) {
            if (session != null) {
                session.removeListener(this);
            }

        }

    }

    /**
     * Listeners added through Client.addBatteryListener; each one is called with the owning Client
     * when the core sends a CN_BATTERYINFOUPDATED notification.
     */
    public interface BatteryInfoListenable {
        void onBatteryInfoUpdated(Client client);
    }
}
