/*
 * Reads a connection request from the host activity's intent URI, builds a Gateway and a Client
 * from its query parameters, starts the client session and shows its progress in a status widget.
 * createContentView runs first: it reads the display name and address and creates the shared
 * session listener. onResume then initializes the core through ActivityInitializer and calls
 * connectFromIntent once, guarded by the connecting flag. The listener opens the viewer on
 * connect. On close, abort, rejection or disconnect it removes the temporary objects outside
 * widget mode and finishes the activity one second later. The static builders produce the query
 * string this class parses.
 */
package app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import app.fragments.ActivityBoundFragment;
import app.init.ActivityInitializer;
import app.support.ToastUtil;
import feedback.ViewerLauncher;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.ClientSession;
import com.zalmetix.decatur.object.Gateway;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;
import com.zalmetix.manager.view.StatusBarViewWidget;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectDialogFragment extends ActivityBoundFragment {

    /**
     * Set only on the HTTP transport path of connectFromIntent, and removed by the listener when
     * the session ends outside widget mode.
     */
    private Gateway gateway;
    /**
     * Created in connectFromIntent; the listener, the cancel action and later resumes all read it.
     */
    private Client client;

    /**
     * Becomes true once onResume has started the connection, so later resumes only re-bind the
     * widget instead of connecting again.
     */
    private volatile boolean connecting;

    private StatusBarViewWidget statusWidget;
    /**
     * Comes from the "cn" parameter; when non-empty it overrides the client's own name.
     */
    private String connectionName;

    /**
     * Captured in onAttach; the listener and the cancel action finish it.
     */
    private FragmentActivity attachedActivity;

    /**
     * Comes from the "widget" parameter. It skips credential conversion, prefixes IPv4 client
     * addresses, keeps the objects when the session ends and selects viewer mode 2.
     */
    private boolean widgetMode;

    /**
     * Returns null when client is null. With no gateway, every gateway field becomes an empty
     * string, which buildQueryString turns into tr=tcp. usexg always comes from the client's
     * registration flag, even without a gateway.
     */
    public static String buildConnectString(Client client, Gateway gateway, boolean widgetMode) throws CoreMissingException {
        String clientName, clientAddress, gatewayName, gatewayAddress, gatewayKey, gatewayOperator, gatewayPassword;
        boolean throughGateway;

        if (client != null && gateway != null) {
            clientName = client.getName();
            clientAddress = client.getAddress();

            gatewayName = gateway.getName();
            gatewayAddress = gateway.getAddress();
            gatewayKey = gateway.getKey();
            gatewayOperator = gateway.getOperator();
            gatewayPassword = gateway.getPassword();
            throughGateway = client.isRegisteredThroughGateway();
        } else if (client != null) {
            clientName = client.getName();
            clientAddress = client.getAddress();

            gatewayName = gatewayAddress = gatewayKey = gatewayOperator = gatewayPassword = "";
            throughGateway = client.isRegisteredThroughGateway();
        } else {
            return null;
        }

        return buildQueryString(clientName, clientAddress, gatewayName, gatewayAddress, gatewayKey, gatewayOperator, gatewayPassword, widgetMode,
                throughGateway);
    }

    public static String buildQueryString(String clientName, String clientAddress, String gatewayName, String gatewayAddress, String gatewayKey,
                                          String gatewayOperator, String gatewayPassword, boolean fromWidget, boolean usingXG) {
        String querystring = "cn=" + clientName + "&cl=" + clientAddress + "&gn=" + gatewayName + "&gw=" + gatewayAddress + "&gsk=" + gatewayKey
         + "&user=" + gatewayOperator + "&pass=" + gatewayPassword + "&widget=" + fromWidget + "&usexg=" + usingXG + "&";

        if (gatewayName.equalsIgnoreCase("") && gatewayAddress.equalsIgnoreCase("")) {
            querystring += "tr=tcp";
        } else {
            querystring += "tr=http";
        }

        return querystring;
    }

    private static final Pattern IPV4_PATTERN = Pattern.compile(
            "^((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])\\.){3}(" +
                    "(25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9]))$");

    private String encryptGatewayKey(String key) throws CoreMissingException {
        return encryptCredential(key, 4);
    }

    private String encryptGatewayPassword(String password) throws CoreMissingException {
        return encryptCredential(password, 6);
    }

    private String encryptUserName(String username) throws CoreMissingException {
        return encryptCredential(username, 5);
    }

    /**
     * Builds {"Mode": mode, "Password": credential} and returns what the core's convertPassword
     * makes of it. The three wrappers above differ only in the mode number they pass. A
     * JSONException is only logged, and the partly filled object is still converted.
     */
    private String encryptCredential(String credential, int mode) throws CoreMissingException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Mode", mode);
            jsonObject.put("Password", credential);
        } catch (JSONException e) {
            Log.e(e);
        }

        // A CoreMissingException propagates to connectFromIntent, whose catch finishes the
        // activity.
        return NativeService.getCore().getCoreMod().convertPassword(jsonObject.toString());
    }

    /**
     * Validates the URI parameters, builds the objects and connects. Any exception, including a
     * missing intent URI, prints a stack trace and finishes the host activity.
     */
    private void connectFromIntent() {
        try {
            Intent intent = getHostActivity().getIntent();
            Uri uri = intent.getData();
            String queryClientAddress = uri.getQueryParameter("cl");
            String queryGatewayName = uri.getQueryParameter("gn");
            String queryGatewayAddress = uri.getQueryParameter("gw");
            String queryGatewayKey = uri.getQueryParameter("gsk");
            String queryGatewayOperator = uri.getQueryParameter("user");
            String queryGatewayPassword = uri.getQueryParameter("pass");
            String queryMACAddress = uri.getQueryParameter("mac");
            String queryTransport = uri.getQueryParameter("tr");
            String widgetMode = uri.getQueryParameter("widget");
            String usexg = uri.getQueryParameter("usexg");

            this.widgetMode = widgetMode != null && widgetMode.equalsIgnoreCase("true");

            //Convert the transport parameter: 0 = TCP, 1 = HTTP
            int transport = 0;
            if (queryTransport != null && queryTransport.equalsIgnoreCase("http"))
                transport = 1;

            boolean useXG = (usexg != null && usexg.equalsIgnoreCase("true"));

            // A client address is required on both transports.
            if (queryClientAddress ==  null || queryClientAddress.equalsIgnoreCase("")) {
                showError("Client Address or Hostname required");
                return;
            }

            // The HTTP path needs both a gateway address and a key before a Gateway is built.
            if (transport != 0) {
                if (queryGatewayAddress == null || queryGatewayAddress.equals("")) {
                    showError("Gateway Address is required to connect via HTTP");
                    return;
                }

                if (queryGatewayKey == null || queryGatewayKey.equals("")) {
                    showError("Gateway Key is required to connect via Gateway");
                    return;
                }

                if (queryGatewayAddress.charAt(0) == '>') {
                    queryGatewayAddress = queryGatewayAddress.substring(1);
                }

                if (queryGatewayName == null || queryGatewayName.equalsIgnoreCase("")) {
                    queryGatewayName = queryGatewayAddress + "_" + ((int) (Math.random() * 10000.0));
                }

                // In widget mode the values are used exactly as given. A null operator or password
                // passes through unconverted.
                if (!this.widgetMode) {
                    //Firstly encrypt the values
                    queryGatewayKey = encryptGatewayKey(queryGatewayKey);

                    if (queryGatewayOperator != null)
                        queryGatewayOperator = encryptUserName(queryGatewayOperator);
                    if (queryGatewayPassword != null)
                        queryGatewayPassword = encryptGatewayPassword(queryGatewayPassword);
                }
                gateway = new Gateway(NativeService.getCore(), queryGatewayName, queryGatewayAddress, queryGatewayKey, queryGatewayOperator, queryGatewayPassword);
            }

            if (gateway != null) {
                if (this.widgetMode) {
                    if (IPV4_PATTERN.matcher(queryClientAddress).matches()) {
                        queryClientAddress = ">" + queryClientAddress;
                    }
                }

                queryClientAddress = ">" + gateway.getName() + "/" + queryClientAddress;
            } else if (queryClientAddress.charAt(0) == '>') {
                queryClientAddress = queryClientAddress.substring(1);
            }

            // The flag passed is true for HTTP transport or when usexg is "true". The override
            // makes the status widget and viewer show the "cn" name when one was given.
            client = new Client(NativeService.getCore(), "", queryClientAddress, (transport != 0 || useXG)) {
                @Override
                public String getName() throws CoreMissingException {
                    if (connectionName != null && !connectionName.equalsIgnoreCase("")) {
                        return connectionName;
                    }

                    return super.getName();
                }
            };

            if (queryMACAddress != null) {
                client.setMacAddress(queryMACAddress);
            }

            // Posted through handler, so the widget is updated on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    statusWidget.setClient(client);
                }
            });

            // The listener is attached before connect(), so status changes raised by the
            // connection reach it.
            client.addListener(statusListenable);
            client.connect();

        } catch (Exception e) {
            e.printStackTrace();
            getHostActivity().finish();
        }
    }

    /**
     * Used only for validation failures in connectFromIntent; the message is shown as a long
     * toast.
     */
    private void showError(String errorString) {
        ToastUtil.show(getHostActivity(), errorString, Toast.LENGTH_LONG);
        // nothing was made yet; the dialog would stay "connecting" with nothing to cancel
        getHostActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A resume after the first one only re-binds the widget to the client that already exists.
        if (connecting) {
            statusWidget.setClient(client);
            return;
        }

        ActivityInitializer.initialize(getHostActivity(), new ActivityInitializer.InitCallback() {
            @Override
            public void onReady() {
                connectFromIntent();
            }
        }, NativeService.class);
        // Set right after scheduling and before onReady may run, so a resume in between cannot
        // start a second initialization.
        connecting = true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dialog_connect, null);
        String address;

        Uri uri = getHostActivity().getIntent().getData();

        // Reads the display name and address before any connection exists. A missing intent URI
        // throws here.
        connectionName = uri.getQueryParameter("cn");
        address = uri.getQueryParameter("cl");

        statusWidget = rootView.findViewById(R.id.clientStatus);
        statusWidget.setVisibility(View.VISIBLE);
        statusWidget.setHostAndAddress(connectionName, address);
        statusWidget.showStatusResource(R.string.connecting, true, false);

        // This must exist before connectFromIntent attaches it; createContentView runs before
        // onResume, which provides that order.
        statusListenable = new Session.ConnectStatusListenable() {

            // Detaches the listener at once. After 1000 ms it removes the gateway and client
            // unless in widget mode, then finishes the activity. Any exception from that step is
            // only logged.
            private void finishSession(Session session) {
                // The new thread only schedules the delayed Runnable; the Runnable itself runs on
                // the handler's thread.
                new Thread() {
                    public void run() {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                               try {

                                    if (!widgetMode && gateway != null)
                                        gateway.remove();
                                    if (!widgetMode && client != null)
                                        client.remove();

                                    if (attachedActivity != null) {
                                        attachedActivity.finish();
                                    }

                               } catch (Exception e) {
                                   Log.e(e);
                               }
                            }
                        }, 1000);
                    }
                }.start();
                session.removeListener(this);
            }


            @Override
            public void onClosed(Session session, int reason) {
                finishSession(session);

            }

            @Override
            public void onConnected(Session session, int ver) {
                // Opens the viewer in mode 2 in widget mode and in mode 1 otherwise. The activity
                // stays open until the session later ends.
                try {
                    if (attachedActivity != null) {
                        ViewerLauncher.openViewerWithMode(attachedActivity, ((ClientSession) session).getClient(), widgetMode ? 2 : 1);
                    }
                } catch (CoreMissingException e) {
                    Log.e(e);
                }
            }

            @Override
            public void onAborted(Session session, int reason) {
                finishSession(session);
            }

            @Override
            public void onRejected(Session session, int reason) {
                finishSession(session);
            }

            @Override
            public void onDisconnected(Session session, int reason) {
                finishSession(session);
            }

            @Override
            public void onRejected(Session session, String stringResource) {
                finishSession(session);
            }
        };

        return rootView;
    }

    @Override
    protected void markActionBarPopulated(ActionBarBuilder builder) {
        super.markActionBarPopulated(builder);

        // Cancel disconnects only while the session is still connecting, then finishes the
        // activity either way.
        builder.add(new ActionItem(R.drawable.ic_menu_close_clear_cancel, R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (client != null && client.isSessionConnecting())
                    client.disconnect();

                if (attachedActivity != null) 
                    attachedActivity.finish();
            }
        }));


        builder.setTitle(getResources().getString(R.string.connecting));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the context is not a FragmentActivity the field stays null, and every finish call
        // that depends on it is skipped.
        if (context instanceof FragmentActivity)
            attachedActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps client, gateway and the connecting flag across configuration changes, so a
        // recreated activity reuses the running connection.
        setRetainInstance(true);
    }
}
