/*
 * Two query paths lead to the same connection. Generate creates a PinGeneratingQuery; when it
 * reports a PIN the prompt is shown and a PinResolvingQuery starts for that PIN at once. Enter
 * opens PinEntryDialogActivity and resolves the PIN it returns. A resolved PIN becomes a Client
 * that is connected immediately; on connect, ConnectWaitThread waits three seconds, opens
 * ActiveClientsFragment for that client and clears the static state. Callbacks change views only
 * through runnables posted to the handler.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.ClientSession;
import com.zalmetix.decatur.object.Configuration;
import com.zalmetix.decatur.object.PinAbstractQuery;
import com.zalmetix.decatur.object.PinGeneratingQuery;
import com.zalmetix.decatur.object.PinResolvingQuery;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.activity.PinEntryDialogActivity;
import com.zalmetix.manager.control.service.NativeService;
import com.zalmetix.manager.view.StatusBarViewWidget;

import app.actionbar.ActionBarBuilder;
import app.base.BaseActivity;
import app.dialogs.PinEntryDialogFragment;
import app.dialogs.UsernamePasswordDialogFragment;
import app.support.BundleArgs;
import app.support.SnackbarUtils;
import feedback.ViewerLauncher;

/**
 * Connects to a remote computer by PIN, either by generating a PIN for the end user to enter or by
 * resolving one typed in here. Query and client state is static, so it outlives this fragment
 * instance and onResume rebuilds the screen from it.
 */
public class ConnectByPinFragment extends ActivityBoundFragment
{
    /**
     * A non-null query marks work in progress; Generate and Enter start nothing while either field
     * is set.
     */
    public static PinGeneratingQuery pinGenerator;
    public static PinResolvingQuery pinResolver;

    /**
     * Set once a PIN resolves; cleared on connection failure, on a cancelled login and after
     * ConnectWaitThread opens the client list.
     */
    private static Client connectedClient;

    private View clientStatusContainer;
    private StatusBarViewWidget clientStatusWidget;
    /**
     * Created on each onConnected; onResume checks whether it is still alive before replaying
     * onConnected.
     */
    private ConnectWaitThread connectWaiter;
    private TextView titleText;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private View progressContainer;
    private Button cancelButton;
    /**
     * Built by resolvePin for the PIN being resolved, so onPinFailed can show that PIN without
     * keeping it elsewhere.
     */
    private String notFoundMessage;

    /**
     * The snackbar's action opens the settings screen through openSettings.
     */
    private void showPinServerMissingSnackbar()
    {
        SnackbarUtils.make(getActivity(), getString(R.string.pleaseSpecifyAPinServerInTheSettings), Snackbar.LENGTH_LONG).setAction(R.string.settings, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettings();
            }
        }).show();
    }

    /**
     * Pushes history and selects the same menu item before SettingsFragment is shown, so the menu
     * matches the shown fragment.
     */
    private void openSettings()
    {
        MainMenuFragment.pushHistory(5);
        ((MainMenuFragment) ((ManagerDualPaneExtentionActivity) getActivity()).findMenuFragment()).selectMenuItem(5);

        Bundle switchBundle = BundleArgs.withBoolean(new Bundle(), true);

        ((ManagerDualPaneExtentionActivity) getActivity()).showFragment(SettingsFragment.class.getCanonicalName(), switchBundle);
    }

    /**
     * Each listener is cleared before cancel, so the fragment is no longer the query's listener
     * when it is cancelled; nulling the fields lets Generate and Enter start again.
     * connectedClient is left as it is.
     */
    private void cancelPinQueries()
    {
        if (pinGenerator != null)
        {
            pinGenerator.setListener(null);
            pinGenerator.cancel();
            pinGenerator = null;
        }

        if (pinResolver != null)
        {
            pinResolver.setListener(null);
            pinResolver.cancel();
            pinResolver = null;
        }

        progressContainer.setVisibility(View.GONE);

        updatePinNotification();
    }

    private PinAbstractQuery.PinListener pinGenerateListener = new PinAbstractQuery.PinListener()
    {
        @Override
        public void onGenerated(String pin)
        {
            // showPinPrompt is posted, but resolving starts right away, so both query fields are
            // set until the resolver finishes.
            showPinPrompt();
            resolvePin(pinGenerator.getPin(), true);
        }

        @Override
        public void onPinFailed()
        {
            // The failure text replaces the title, the spinner hides and pinGenerator is cleared
            // so Generate or Enter can start again; the progress container stays visible.
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    titleText.setText(getResources().getString(R.string.noResponseFromPinServer));
                    progressBar.setVisibility(View.GONE);

                    if (pinGenerator != null)
                    {
                        pinGenerator = null;
                    }

                    updatePinNotification();
                }
            });
        }
    };

    /**
     * An empty PIN server setting means there is nothing to query. The dialog opens only when no
     * query is running, otherwise the click is ignored. Request code 2 must match the check in
     * onActivityResult.
     */
    private void onEnterPinClicked()
    {
        if (configuration.getPinServer().equals(""))
        {
            showPinServerMissingSnackbar();
            return;
        }

        if (pinGenerator == null && pinResolver == null)
        {
            Intent intent = new Intent(getActivity(), PinEntryDialogActivity.class);
            intent.setAction(PinEntryDialogFragment.class.getCanonicalName());

            startActivityForResult(intent, 2);
        }
    }

    /**
     * Same guards as onEnterPinClicked. The query is created with pinGenerateListener; with a
     * missing core only the log entry remains and nothing is shown.
     */
    private void generatePin()
    {
        if (configuration.getPinServer().equals(""))
        {
            showPinServerMissingSnackbar();
            return;
        }

        if (pinGenerator == null && pinResolver == null)
        {
            try
            {
                pinGenerator = new PinGeneratingQuery(NativeService.getCore(), pinGenerateListener);
                showCreatingPin();
            }
            catch (CoreMissingException e)
            {
                Log.e(e);
            }
        }
    }

    /**
     * Loaded in createContentView; null until then, and it stays null if the core is missing.
     */
    private Configuration configuration = null;

    /**
     * Assigned to statusListenable, so it is the listener onStart adds and onStop removes.
     */
    private Session.ConnectStatusListenable connectStatusListener = new Session.ConnectStatusListenable()
    {
        @Override
        public void onConnected(Session session, int reason)
        {
            // Locks the listener object itself, not the fragment, so its two callbacks do not
            // interleave.
            synchronized (this)
            {
                connectWaiter = new ConnectWaitThread(session);
                connectWaiter.start();
            }
        }

        @Override
        public void onConnectionFailed(Session session, int reason)
        {
            synchronized (this)
            {
                // Interrupting sets the waiter's cancelled flag, so it will not open the client
                // list. All static state is then cleared and the listener removes itself; no view
                // is updated here.
                if (connectWaiter != null)
                {
                    connectWaiter.interrupt();
                }

                pinGenerator = null;
                pinResolver = null;
                connectedClient = null;
                session.removeListener(this);
            }
        }
    };

    /**
     * Returns early if connectedClient was cleared before the runnable ran. The layout listener
     * removes itself on its first call, then scrolls by the container's laid-out height.
     */
    private void showClientStatus()
    {
        handler.post(new Runnable()
        {
            public void run()
            {
                if (connectedClient == null)
                {
                    return;
                }

                clientStatusWidget.setClient(connectedClient);

                clientStatusContainer.setVisibility(View.VISIBLE);

                clientStatusContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        clientStatusContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        scrollView.smoothScrollBy(0, clientStatusContainer.getHeight());
                    }
                });
            }
        });
    }

    /**
     * The message is formatted on the calling thread; only view changes are posted. Shows the
     * progress panel, scrolls by its height once laid out, and hides any earlier client status.
     */
    private void showSearching(String pin)
    {
        String format = getResources().getString(R.string.searchingFoRemoteComputerWithPinCodeS);

        final String message = String.format(format, pin);

        handler.post(new Runnable()
        {
            public void run()
            {
                titleText.setText(message);
                progressBar.setVisibility(View.VISIBLE);

                progressContainer.setVisibility(View.VISIBLE);

                progressContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        progressContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        scrollView.smoothScrollBy(0, progressContainer.getHeight());
                    }
                });

                clientStatusContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads pinGenerator when the runnable runs, not when it is posted, and bails if a cancel
     * cleared it in between.
     */
    private void showPinPrompt()
    {
        handler.post(new Runnable()
        {
            public void run()
            {
                if (pinGenerator == null)
                {
                    return;
                }

                String format = getResources().getString(R.string.pleaseAskTheEndUserToEnterSToInitiateTheConnection);

                String prompt = String.format(format, pinGenerator.getPin());

                titleText.setText(prompt);
                updatePinNotification();
            }
        });
    }

    /**
     * Same steps as showSearching with a fixed title.
     */
    private void showCreatingPin()
    {
        handler.post(new Runnable()
        {
            public void run()
            {
                titleText.setText(getResources().getString(R.string.creatingAUniquePinCode));
                progressBar.setVisibility(View.VISIBLE);

                progressContainer.setVisibility(View.VISIBLE);

                progressContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        progressContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        scrollView.smoothScrollBy(0, progressContainer.getHeight());
                    }
                });
                clientStatusContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * If the core is missing, pinResolver stays null and only notFoundMessage has changed.
     */
    private void resolvePin(String pin, boolean wasGenerated)
    {
        try
        {
            String format = getResources().getString(R.string.remoteComputerWithPinCodeSNotFound);

            notFoundMessage = String.format(format, pin);
            pinResolver = new PinResolvingQuery(NativeService.getCore(), pin, wasGenerated, pinResolveListener);
        }
        catch (CoreMissingException e)
        {
            Log.e(e);
        }
    }

    private PinAbstractQuery.PinListener pinResolveListener = new PinAbstractQuery.PinListener()
    {
        @Override
        public void onResolved(String name, String address, boolean viaGateway, String macAddress, String gatewayMacAddress) {

            try {
                // The Client is built on the callback's thread; the view changes and connect are
                // posted.
                final Client client = new Client(NativeService.getCore(), name, address, viaGateway, macAddress, gatewayMacAddress);

                handler.post(new Runnable()
                {
                    public void run()
                    {
                        progressContainer.setVisibility(View.GONE);

                        // Set before connect so that onResume can show this client again if the fragment
                        // is recreated.
                        connectedClient = client;

                        try
                        {
                            // statusListenable carries the ConnectWaitThread logic; the second
                            // listener only handles the login prompt.
                            connectedClient.addListener(statusListenable);
                            connectedClient.addListener(new Session.ConnectStatusListenable()
                            {
                                @Override
                                public void onAuthenticationRequired(Session session, int deliveryId)
                                {
                                    // Cancelling the login drops both queries and the client and
                                    // hides the status, like cancelPinQueries plus clearing
                                    // connectedClient.
                                    UsernamePasswordDialogFragment.setCancelCallback(new UsernamePasswordDialogFragment.CancelCallback() {

                                        @Override
                                        public void onCancel()
                                        {
                                            if (pinGenerator != null)
                                            {
                                                pinGenerator.setListener(null);
                                                pinGenerator.cancel();
                                                pinGenerator = null;
                                            }

                                            if (pinResolver != null)
                                            {
                                                pinResolver.setListener(null);
                                                pinResolver.cancel();
                                                pinResolver = null;
                                            }

                                            connectedClient = null;
                                            clientStatusContainer.setVisibility(View.GONE);

                                            ConnectByPinFragment.this.updatePinNotification();
                                        }
                                    });
                                }
                            });
                            connectedClient.connect(false);

                        }
                        catch (CoreMissingException e) {
                            Log.e(e);
                        }


                        // Posted, so it runs after this runnable finishes.
                        showClientStatus();

                        // The resolver is dropped once connect is requested; pinGenerator stays
                        // set until the connection succeeds or fails.
                        pinResolver = null;
                    }
                });
            } catch (CoreMissingException e) {
                Log.e(e);
            }


        }

        @Override
        public void onPinFailed()
        {
            Log.d("PinConnectFragment", "onPinResolveFailed");

            handler.post(new Runnable()
            {
                public void run()
                {
                    // Shows the not-found text for this PIN and cancels the resolver; pinGenerator
                    // is left as it is.
                    titleText.setText(notFoundMessage);
                    progressBar.setVisibility(View.GONE);

                    if (pinResolver != null)
                    {
                        pinResolver.cancel();
                        pinResolver = null;
                    }
                }
            });
        }
    };

    /**
     * Restores the UI from static state in priority order: connected client, resolving PIN, then
     * generating PIN (no PIN yet versus PIN known). If the session connected while this fragment
     * was detached, onConnected is replayed to start the waiter, unless one is still running.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (connectedClient != null)
        {
            showClientStatus();
        }
        else if (pinResolver != null)
        {
            showSearching(pinResolver.getPin());
        }
        else if (pinGenerator != null)
        {
            if (pinGenerator.getPin() == null)
            {
                showCreatingPin();
            }
            else
            {
                showPinPrompt();
            }
        }

        // Keeps the menu selection in step with this screen when hosted by the dual-pane activity.
        if (getActivity() instanceof ManagerDualPaneExtentionActivity)
        {
            ManagerDualPaneExtentionActivity activity = (ManagerDualPaneExtentionActivity) getActivity();
            MainMenuFragment mainMenu = (MainMenuFragment) activity.findMenuFragment();
            mainMenu.selectMenuItem(6);
        }

        if (connectedClient != null)
        {
            // The replay happens only when no waiter is alive, so a waiter still running is not
            // doubled.
            if (connectedClient.isSessionConnected() && (connectWaiter == null || !connectWaiter.isAlive()))
            {
                statusListenable.onConnected(connectedClient.getSession(), 0);
            }
        }
    }

    /**
     * Re-attaches the listeners that onStop removed.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        if (pinGenerator != null)
        {
            pinGenerator.setListener(pinGenerateListener);
        }

        if (pinResolver != null)
        {
            pinResolver.setListener(pinResolveListener);
        }

        if (connectedClient != null)
        {
            connectedClient.addListener(statusListenable);
        }

    }

    /**
     * Detaches listeners so query and session callbacks don't touch this fragment's views until
     * onStart.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        if (pinGenerator != null)
        {
            pinGenerator.setListener(null);
        }

        if (pinResolver != null)
        {
            pinResolver.setListener(null);
        }

        if (connectedClient != null)
        {
            connectedClient.removeListener(statusListenable);
        }
    }

    // Waits briefly after connecting, then opens the active clients list with the new client.
    private class ConnectWaitThread extends Thread
    {
        /**
         * volatile because interrupt sets it on another thread while run reads it.
         */
        private volatile boolean cancelled;

        private ClientSession clientSession;

        private ConnectWaitThread(final Session session)
        {
            this.clientSession = (ClientSession) session;
        }

        @Override
        public void interrupt()
        {
            // The flag is set before the thread is interrupted, so a cancel that arrives after the
            // sleep has ended is still caught by the checks in run.
            cancelled = true;
            super.interrupt();
        }

        public void run()
        {
            try
            {
                // An interrupt during the wait lands in the catch and is only logged; the checks
                // below then skip the switch.
                Thread.sleep(3000);
            }
            catch (InterruptedException e)
            {
                Log.e(e);
            }

            // cancelled covers calls to this class's interrupt; isInterrupted and interrupted
            // cover the thread's own flag, and interrupted also clears it.
            if (!cancelled && !isInterrupted() && !interrupted())
            {
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        BaseActivity activity = (BaseActivity) getActivity();
                        // A detached fragment has no activity; the switch is dropped and the
                        // static state kept.
                        if (activity == null)
                        {
                            return;
                        }

                        if (activity instanceof ManagerDualPaneExtentionActivity)
                        {
                            MainMenuFragment mainMenu = (MainMenuFragment) ((ManagerDualPaneExtentionActivity) activity).findMenuFragment();
                            mainMenu.selectMenuItem(2);
                        }

                        try {
                            // The bundle carries the active-computers list type and the client's
                            // token for the new fragment.
                            Bundle bundle = feedback.BundleArgs.listTypeBundle(DecaturConstants.kActiveComputers);
                            BundleArgs.putIntValue(bundle, clientSession.getClient().getToken());

                            activity.showFragment(ActiveClientsFragment.class.getCanonicalName(), bundle);
                        }
                        catch (CoreMissingException e) {
                            Log.e(e);
                        }

                        // Cleared only after the switch is requested, so a later onResume finds
                        // nothing to restore.
                        pinGenerator = null;
                        pinResolver = null;
                        connectedClient = null;

                        connectWaiter = null;
                    }
                });

                // Runs on the waiter thread right after posting, before the posted switch has
                // necessarily run.
                clientSession.removeListener(connectStatusListener);
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState)
    {
        // Progress bar, title and cancel button are looked up inside the scroll view's progress
        // container.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_connect_by_pin, null);

        clientStatusContainer = view.findViewById(R.id.clientStatusContainer);
        clientStatusWidget = view.findViewById(R.id.clientStatus);
        scrollView = view.findViewById(R.id.scrollView);
        progressContainer = scrollView.findViewById(R.id.progressContainer);
        progressBar = progressContainer.findViewById(R.id.progressBar);
        titleText = progressContainer.findViewById(R.id.title);
        cancelButton = progressContainer.findViewById(R.id.cancelButton);
        View enterButton = view.findViewById(R.id.enter);
        View generateButton = view.findViewById(R.id.generate);


        try {
            configuration = Configuration.getInstance(NativeService.getCore());
        }
        catch (CoreMissingException e)
        {
            // Without a core the host activity is finished and the view is returned with no click
            // handlers set.
            Log.e(e);
            getActivity().finish();
            return view;
        }

        generateButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                generatePin();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                cancelPinQueries();
            }
        });

        enterButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                onEnterPinClicked();
            }
        });

        // onResume, onStart and onStop use statusListenable, so it is assigned here.
        statusListenable = connectStatusListener;

        return view;
    }


    @Override
    protected void markActionBarPopulated(ActionBarBuilder actionBar)
    {
        super.markActionBarPopulated(actionBar);
        ViewerLauncher.addToggleMenuItem(getActivity(), actionBar);

        // applyDefaults runs after the toggle item is added and before the title is set.
        actionBar.applyDefaults();

        actionBar.setTitle(getActivity().getResources().getString(R.string.connectByPin));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 matches onEnterPinClicked; any other result code does nothing. The
        // searching panel is shown before the resolver starts.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK)
        {
            String pin = BundleArgs.getStringExtra(data);

            showSearching(pin);
            resolvePin(pin, false);
        }
    }
}
