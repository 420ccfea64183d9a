package com.zalmetix.decatur.object;

import android.util.SparseArray;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Client extends CoreInterfaceObject {
    private static final String TAG = "Client";

    private static SparseArray<List<ClientSession.BatteryInfoListenable>> sBatteryListeners = new SparseArray<List<ClientSession.BatteryInfoListenable>>();
    private static Map<Integer, List<Session.ConnectStatusListenable>> sListeners = Collections.synchronizedMap(new HashMap<Integer, List<Session.ConnectStatusListenable>>());

    /**
     * Construct a {@link Client} from an existing token.
     *
     * @param token the token to identify the existing Client
     * @throws CoreMissingException if decatur core library is not loaded
     */
    protected Client(int token) throws CoreMissingException {
        this(NativeService.getCore(), token);
    }

    /**
     * Construct a {@link Client} from an existing token.
     *
     * @param coreInterfaceable the decatur core access object, to provide access to the core
     * @param token             the token to identify the existing Client
     */
    public Client(CoreInterfaceable coreInterfaceable, int token) {
        super(coreInterfaceable);
        mToken = token;


        if (!sListeners.containsKey(mToken)) {
            sListeners.put(mToken, Collections.synchronizedList(new ArrayList<Session.ConnectStatusListenable>()));
        }
    }

    /**
     * Construct a Client of specified name and address.
     *
     * @param coreInterfaceable the decatur core access object, to provide access to the core.
     * @param clientName        the name of the client.
     * @param address           the address of the client.
     * @throws CoreMissingException if decatur-core library is not loaded
     */
    public Client(CoreInterfaceable coreInterfaceable, String clientName, String address) throws CoreMissingException {
        this(coreInterfaceable, clientName, address, false);
    }

    /**
     * Construct a Client of specified name and address.
     *
     * @param coreInterfaceable  the decatur core access object, to provide access to the core.
     * @param clientName         the name of the client.
     * @param address            the address of the client.
     * @param registeredViaGatewayTransport boolean to indicate if the client is a gateway client
     * @throws CoreMissingException if decatur-core library is not loaded
     */
    public Client(CoreInterfaceable coreInterfaceable, String clientName, String address, boolean registeredViaGatewayTransport) throws CoreMissingException {
        this(coreInterfaceable, clientName, address, registeredViaGatewayTransport, null, null, true);
    }

    /**
     * Construct a Client of specified name and address.
     *
     * @param coreInterfaceable  the decatur core access object, to provide access to the core.
     * @param clientName         the name of the client.
     * @param address            the address of the client.
     * @param registeredViaGatewayTransport boolean to indicate if the client is a gateway client
     * @param macAddress         the MAC address of the target
     * @param requestMacAddress  the MAC address of the gateway
     * @throws CoreMissingException if decatur-core library is not loaded
     */
    public Client(CoreInterfaceable coreInterfaceable, String clientName, String address, boolean registeredViaGatewayTransport, String macAddress, String requestMacAddress) throws CoreMissingException {
        this(coreInterfaceable, clientName, address, registeredViaGatewayTransport, macAddress, requestMacAddress, true);
    }

    public Client(CoreInterfaceable coreInterfaceable, String clientName, String address, boolean registeredViaGatewayTransport, String macAddress, String requestMacAddress, boolean save) throws CoreMissingException {
        super(coreInterfaceable);

        JSONObject json = new JSONObject();
        try {
            json.put("Name", clientName);
            json.put("Address", address);
            if (registeredViaGatewayTransport) {
                json.put("Transport", 3);
            }

            if (macAddress != null) {
                json.put("MacAddress", macAddress);
            }

            if (requestMacAddress != null) {
                json.put("MacAddressFromGateway", requestMacAddress);
            }

        } catch (JSONException e) {
            Log.e(e);
        }


        try {
            mToken = getCoreMod().addNode(DecaturConstants.kClient, json.toString());
        } catch (CoreMissingException cme) {
            Log.e(TAG, "Exception creating Client: " + Log.getStackTrace(cme));
            throw cme;
        }

        if (save) {
            save();
        }

        sListeners.put(mToken, Collections.synchronizedList(new ArrayList<Session.ConnectStatusListenable>()));
    }

    public Client(CoreInterfaceable coreInterfaceable, String clientName, String address, boolean registeredViaGatewayTransport, boolean save) throws CoreMissingException {
        this(coreInterfaceable, clientName, address, registeredViaGatewayTransport, null, null, save);
    }


    /**
     * adds a batteryListener
     *
     * @param token    The session identifying token
     * @param listener the listener
     */
    private static void addBatteryListener(int token, ClientSession.BatteryInfoListenable listener) {
        List<ClientSession.BatteryInfoListenable> listenables = sBatteryListeners.get(token);

        if (listenables == null) {
            listenables = new ArrayList<ClientSession.BatteryInfoListenable>();
            sBatteryListeners.put(token, listenables);
        }

        if (!listenables.contains(listener)) {
            sBatteryListeners.get(token).add(listener);
        }
    }

    /**
     * adds the listener to this {@link Client} using the token
     *
     * @param token    The token identifying this {@link Client}
     * @param listener The {@link Session.ConnectStatusListenable} to be added
     */
    public static void addListener(int token, Session.ConnectStatusListenable listener) {
        if (!sListeners.containsKey(token)) {
            sListeners.put(token, Collections.synchronizedList(new ArrayList<Session.ConnectStatusListenable>()));
        }

        if (!sListeners.get(token).contains(listener)) {
            sListeners.get(token).add(listener);
        }
    }

    private int getOS() throws CoreMissingException {
        return getTaggedInt(DecaturConstants.tagPlatformOS);
    }

    private int getOSArch() throws CoreMissingException {
        return getTaggedInt(DecaturConstants.tagPlatformArch);
    }

    private int getOSVariant() throws CoreMissingException {
        return getTaggedInt(DecaturConstants.tagPlatformVariant);
    }

    private boolean getTaggedBoolean(int tag) throws CoreMissingException {
        if (mToken == -1) {
            return false;
        }

        return getCoreMod().getTaggedBool(mToken, tag, false);
    }


    private int getTaggedInt(int tag) throws CoreMissingException {
        if (mToken == -1) {
            return -1;
        }
        return getCoreMod().getTaggedInt(mToken, tag, -1);
    }

    private String getTaggedString(int tag) throws CoreMissingException {
        if (mToken == -1) {
            return "";
        }

        String tagString = getCoreMod().getTaggedString(mToken, tag, "");
        return tagString != null ? tagString : "";
    }

    private boolean isWindows() throws CoreMissingException {
        int os = getOS();
        return os >= DecaturConstants.kWindows16OS && os <= DecaturConstants.kWindowsCEOS;
    }

    /**
     * removes the battery listener from this {@link Client}
     *
     * @param token    The token associated with the Client
     * @param listener the listener to remove
     */
    public static void removeBatteryListener(int token, ClientSession.BatteryInfoListenable listener) {
        if (sBatteryListeners.get(token) != null) {
            sBatteryListeners.get(token).remove(listener);
        }
    }

    /**
     * removes a {@link Session.ConnectStatusListenable} from the {@link Client} identified by the token
     *
     * @param token    To identify the {@link Client}.
     * @param listener The listener to be removed.
     */
    public static void removeListener(int token, Session.ConnectStatusListenable listener) {
        if (sListeners.get(token) != null) {
            sListeners.get(token).remove(listener);
        }
    }

    /**
     * adds a batteryListener the Session associated with this Token
     *
     * @param listener The listener to be added
     */
    public void addBatteryListener(ClientSession.BatteryInfoListenable listener) {
        addBatteryListener(getToken(), listener);
    }

    /**
     * adds a {@link Session.ConnectStatusListenable} to this {@link Client}
     *
     * @param listener
     */
    public void addListener(Session.ConnectStatusListenable listener) {
        addListener(getToken(), listener);
    }

    /**
     * canDoChat checks to see if the client end will allow for a chat
     */
    public boolean canDoChat() throws CoreMissingException {
        return getCoreMod().getTaggedBool(getSessionid(), DecaturConstants.tagCanDoChatEx, true);
    }

    /**
     * connect to this {@link Client}
     * <p/>
     * Creates a new ClientSession and connects to the device specified in this Client object.
     *
     * @throws CoreMissingException if decatur-core library is not loaded
     */
    public void connect() throws CoreMissingException {
        connect(true);
    }

    /**
     * connect to this {@link Client}
     * <p/>
     * Creates a new ClientSession and connects to the device specified in this Client object.
     *
     * @param requireUserConnectionAccept set to false to not await the user's acknowledgement
     * @throws CoreMissingException if decatur-core library is not loaded
     */
    public void connect(boolean requireUserConnectionAccept) throws CoreMissingException {
        ClientSession session = getSession();

        if (session != null) {
            if (session.getToken() != -1 && session.getSessionStatus() != DecaturConstants.kSessionClosed) {
                if (session.isSessionConnected()) {
                    session.callOnConnected(0);
                    return;
                } else if (session.isSessionConnecting()) {
                    return;
                }
            } else {
                session.createSession(this, requireUserConnectionAccept);
            }
        } else {
            session = new ClientSession(this);
            session.createSession(this, requireUserConnectionAccept);
            session.setClient(this);
        }

        getCoreMod().connectSession(session.getToken());
    }

    /**
     * used to destroy the object
     */
    @Override
    public void destroy() {
        try {
            getCoreMod().removeNode(mToken);
        } catch (CoreMissingException cme) {
            Log.e(cme);
        }

        sListeners.remove(mToken);
        sBatteryListeners.remove(mToken);
    }

    /**
     * disconnect from the device
     */
    public void disconnect() {

        if (getSession() != null) {
            getSession().disconnect();
        }
    }

    /**
     * exclude this node from it being shown as recent
     */
    public void excludeFromRecent() throws CoreMissingException {
        getCoreMod().setTaggedBool(mToken, DecaturConstants.tagExcludeFromRecent, true);
        //save node
        getCoreMod().commitNode(mToken);
    }

    /**
     * getAddress for this {@link Client}
     *
     * @return address - the address Tag from the core of the associated node
     */
    public String getAddress() throws CoreMissingException {
        String address = getTaggedString(DecaturConstants.tagAddress);
        try {
            if (address.indexOf(">") == 0) {
                address = address.substring(1, address.length());
            }
        } catch (NullPointerException npe) {
            Log.e(TAG, "Core returned null address");
        }

        return address == null ? "" : address;
    }

    /**
     * gets battery level information
     *
     * @return int the power percentage
     */
    public int getBatteryLevel() throws CoreMissingException {
        return getCoreMod().getTaggedInt(getSessionid(), DecaturConstants.tagBatteryLevel, -1);
    }

    /**
     * getBatteryListeners
     *
     * @return all the battery listeners for this {@link Client}
     */
    public List<ClientSession.BatteryInfoListenable> getBatteryListeners() {
        return sBatteryListeners.get(mToken);
    }

    /**
     * getHostname for this {@link Client}
     *
     * @return hostname - the hostname Tag for this node from the core
     */
    public String getHostname() throws CoreMissingException {
        return getTaggedString(DecaturConstants.tagHostname);
    }

    public Inventory getInventory() throws CoreMissingException {
        return Inventory.getInventory(this);
    }

    /**
     * gets the {@link Session.ConnectStatusListenable} list
     *
     * @return listener the {@link Session.ConnectStatusListenable} for this {@link Client}
     */
    public List<Session.ConnectStatusListenable> getListeners() {
        return sListeners.get(mToken);
    }

    /**
     * getName for this {@link Client}
     *
     * @return name - the name Tag for this node from the core
     */
    public String getName() throws CoreMissingException {

        return getTaggedString(DecaturConstants.tagName);
    }

    /**
     * gets the Operating System Icon
     *
     * @return int the Id of the OS icon
     */
    public int getOSVariantIconId() throws CoreMissingException {
        int resId = -1;

        int osVariant = getOSVariant();

        switch (osVariant) {
            case DecaturConstants.kWindows7:
                resId = getOSArch() == DecaturConstants.kX64Arch ? R.drawable.ic_osarch_win764 : R.drawable.ic_osarch_win7;
                break;
            case DecaturConstants.kWindows8:
            case DecaturConstants.kWindows2012:
            case DecaturConstants.kWindows81:
            case DecaturConstants.kWindows2012R2:
            case DecaturConstants.kWindows2016:
            case DecaturConstants.kWindows10:
                resId = getOSArch() == DecaturConstants.kX64Arch ? R.drawable.ic_osarch_win864 : R.drawable.ic_osarch_win8;
                break;
            case DecaturConstants.kWindowsVista:
            case DecaturConstants.kWindows2008:
                resId = R.drawable.ic_osarch_vista;
                break;
            default:
                if (isWindows()) {
                    resId = getOSArch() == DecaturConstants.kX64Arch ? R.drawable.ic_osarch_xp64 : R.drawable.ic_osarch_xp;
                } else if (isMac()) {
                    resId = R.drawable.ic_osarch_mac;
                } else if (osVariant == DecaturConstants.kUbuntu) {
                    resId = R.drawable.ic_osarch_ubuntu;
                } else if (osVariant == DecaturConstants.kDebian) {
                    resId = R.drawable.ic_osarch_debian;
                } else if (osVariant == DecaturConstants.kFedora) {
                    resId = R.drawable.ic_osarch_fedora;
                } else if (getOS() == DecaturConstants.kLinuxOS) {
                    resId = R.drawable.ic_osarch_linux;
                } else if (osVariant == DecaturConstants.kSuse) {
                    resId = R.drawable.ic_osarch_suse;
                }

                break;
        }

        return resId;
    }

    /**
     * getSession returns the session associated with the {@link Client}
     */
    public ClientSession getSession() {
        try {
            int sessionToken = getCoreMod().getSessionForNode(mToken);
            if (sessionToken != -1) {
                return new ClientSession(this, sessionToken);
            }
        } catch (Exception e) {
            // Do Nothing.
        }

        return null;
    }

    /**
     * returns the Token of the session
     */
    public int getSessionToken() {
        if (getSession() == null) {
            return -1;
        }

        return getSession().getToken();
    }

    /**
     * returns the token of the session associated with this {@link Client}
     */
    public int getSessionid() {
        return getSessionToken();
    }

    /**
     * gets the Wifi singal strength from the client
     *
     * @return int the signal strength
     */
    public int getWifiStrength() throws CoreMissingException {
        return getCoreMod().getTaggedInt(getSessionid(), DecaturConstants.tagWlanLevel, -1);
    }

    /**
     * returns if the battery is currently being charged
     *
     * @return boolean if it is or not
     */
    public boolean isCharging() throws CoreMissingException {
        return getCoreMod().getTaggedBool(getSessionid(), DecaturConstants.tagHasACPower, true);
    }

    public boolean isMac() throws CoreMissingException {
        int os = getOS();
        return (os == DecaturConstants.kMacOS || os == DecaturConstants.kIOS);
    }

    public boolean isNSM11OrLater() throws CoreMissingException {
        return getTaggedBoolean(DecaturConstants.tagNsm1100OrLater);
    }

    /**
     * Returns true if the Client is registered through a gateway connection
     *
     * @return boolean - true if registered through a gateway connection
     * @throws CoreMissingException if decatur-core library is not loaded
     */
    public boolean isRegisteredThroughGateway() throws CoreMissingException {

        return (getTaggedInt(DecaturConstants.tagTransport) == 3);
    }

    /**
     * checks the state of of connection to this Client
     *
     * @return boolean if connect to Client false if not
     */
    public boolean isSessionConnected() {
        ClientSession session = getSession();
        return session != null && session.isSessionConnected();
    }

    /**
     * checks if a {@link ClientSession} is connecting
     */
    public boolean isSessionConnecting() {
        ClientSession session = getSession();

        return session != null && session.isSessionConnecting();
    }

    public boolean isUpdateRequired() throws CoreMissingException {
        return getTaggedBoolean(DecaturConstants.tagUpdateRequired);
    }

    /**
     * sends a valid login to the session
     */
    public void login() throws CoreMissingException {
        ClientSession session = getSession();

        if (session != null && session.getToken() != -1 && session.getSessionStatus() == DecaturConstants.kSessionAuthenticationFailed) {
            getCoreMod().loginSession(session.getToken());
        }
    }

    public void remove() {
        try {
            getCoreMod().removeNode(mToken);
        } catch (Exception e) {
            Log.e(TAG, "Exception when removing Node: " + Log.getStackTrace(e));
        }
    }

    /**
     * removeBatteryListener removes a listener from {@link Client}
     *
     * @param listener the listener to be removed
     */
    public void removeBatteryListener(ClientSession.BatteryInfoListenable listener) {
        removeBatteryListener(getToken(), listener);
    }

    /**
     * removes a {@link Session.ConnectStatusListenable} from {@link Client}
     *
     * @param listener
     */
    public void removeListener(Session.ConnectStatusListenable listener) {
        removeListener(getToken(), listener);
    }

    public void save() {

        try {
            getCoreMod().commitNode(mToken);
        } catch (Exception e) {
            Log.e(TAG, "Exception when saving Client");
        }

    }

    /**
     * Sends a message to the session end
     *
     * @param message      message to be sent
     * @param messageClass the class of the message
     */
    public void sendMessage(String message, int messageClass) {

        if (getSession() != null) {
            getSession().sendMessage(message, messageClass);
        }
    }

    /**
     * set the MacAddress
     *
     * @param macAddress the MAC address
     * @throws CoreMissingException if decatur-core library is not loaded
     */
    public void setMacAddress(String macAddress) throws CoreMissingException {
        getCoreMod().setTaggedString(mToken, DecaturConstants.tagMacAddress, macAddress);
    }

}
