/*
 * Shows a client's inventory as an HTML page in a web view, with share, print and refresh actions
 * in the action bar. createContentView resolves the client and its inventory from the fragment
 * arguments. If the session is down it navigates back; otherwise it registers the disconnect
 * listener and asks the inventory for HTML through inventoryListener. That listener stores the
 * page in the html field and updates the views on the handler, and the share and print actions
 * then read that same field. The action items built in markActionBarPopulated must already exist
 * when markActionBarViewCreated hides them.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import app.ui.base.BroadcastRouterFragment;
import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import feedback.BundleArgs;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.Inventory;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.library.common.activity.PrintDialogActivity;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class InventoryFragment extends BroadcastRouterFragment {
    /**
     * Resolved from the fragment arguments in createContentView, and stays null if that lookup
     * throws; onDestroyView checks for that case.
     */
    protected Client client;
    private Inventory inventory;

    private ProgressBar progressBar;
    private WebView webView;
    private ActionItem shareButton;
    private ActionItem printButton;

    /**
     * The last HTML delivered to inventoryListener; share writes it to a file and print passes it
     * as an extra, so both act on whatever page arrived last.
     */
    private String html;

    /**
     * Set by reloadInventory just before a refresh request and cleared by the HTML callback or
     * onPause.
     */
    private boolean refreshing = false;

    /**
     * Registered only when the session was connected at view creation, and removed again in
     * onDestroyView.
     */
    private Session.ConnectStatusListenable connectListener = new Session.ConnectStatusListenable() {
        @Override
        public void onDisconnected(Session session, int reason) {
            navigateBack();
        }
    };

    /**
     * The same instance is passed to getHTML and refreshInventory and is attached and detached in
     * onStart and onStop, so every response comes back through onReceivedParsedHtml.
     */
    private Inventory.OnRefreshInventory inventoryListener = new Inventory.OnRefreshInventory() {
        @Override
        public Context getContext() {
            // getActivity returns null while the fragment is not attached, so the inventory can
            // receive a null context here.
            return getActivity();
        }

        @Override
        public void onReceivedParsedHtml(String html) {
            // The field updates happen at once, but all view changes are posted through handler
            // rather than made in this callback.
            refreshing = false;
            InventoryFragment.this.html = html;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any exception during the view update is logged and swallowed, so a late
                    // result cannot crash the screen.
                    try {
                        progressBar.setVisibility(View.GONE);
                        // Share appears only for non-null, non-empty HTML, while print is shown
                        // for every result, including an empty one.
                        if (InventoryFragment.this.html != null && !InventoryFragment.this.html.equals(""))
                            shareButton.setVisibility(View.VISIBLE);
                        else
                            shareButton.setVisibility(View.GONE);

                        printButton.setVisibility(View.VISIBLE);

                        // A null base URL and an empty history URL load the string directly as
                        // UTF-8 HTML.
                        webView.loadDataWithBaseURL(null, InventoryFragment.this.html, "text/html", "UTF-8", "");
                    } catch (Exception e) {
                        Log.e(InventoryFragment.class.getSimpleName(), "Exception when processing parsed inventory");
                    }
                }
            });
        }
    };

    /**
     * Overwrites inventory.html under NativeService.traceDirectory on every share. Returns null if writing
     * fails, and callers must then give up.
     */
    private Uri createShareFile() {
        // The same fixed file name is reused on every share, so each share replaces the previous
        // file.
        File file = new File(NativeService.traceDirectory + File.separator + "inventory.html");
        OutputStreamWriter writer = null;
        Uri uri = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file));
            writer.write(html);
            // The content URI comes from the FileProvider whose authority is the fileProvider
            // string resource; the file must lie in a path that provider exposes.
            uri = FileProvider.getUriForFile(getActivity(), getResources().getString(R.string.fileProvider), file);
        } catch (IOException ignore) {
        } finally {
            // The writer is closed in finally whether or not the write succeeded, and a failure
            // while closing is ignored.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignore) {
                }
            }
        }

        return uri;
    }

    private void reloadInventory() {
        // Only one refresh runs at a time. The flag is cleared when parsed HTML arrives, or in onPause.
        if (refreshing)
            return;

        try {
            // The flag is raised before the call, so a second tap during the request returns early
            // above.
            refreshing = true;
            inventory.refreshInventory(inventoryListener);
        } catch (CoreMissingException e) {
            Log.e(e);
            // Without the core there is no inventory to show, so the hosting activity is finished.
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (inventory != null)
            refreshing = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (client != null)
            client.removeListener(connectListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so the listener is attached only between the two.
        if (inventory != null)
            inventory.addListener(inventoryListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (inventory != null)
            inventory.removeListener();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_web, null);
        webView = view.findViewById(R.id.webview);

        // Once the web view is laid out, redraw the content shortly afterwards
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // getActivity can be null if the fragment was detached during
                                    // the wait; the resulting exception is caught and logged.
                                    getActivity().findViewById(android.R.id.content).invalidate();
                                } catch (Exception e) {
                                    Log.e(e);
                                }
                            }
                        });
                    }
                }.start();
            }
        });

        progressBar = view.findViewById(R.id.progressBar);

        try {
            client = BundleArgs.getClient(NativeService.getCore(), getArguments());
            inventory = client.getInventory();
        } catch (CoreMissingException e) {
            Log.e(e);
            getActivity().finish();
            return view;
        }

        if (!client.isSessionConnected()) {
            // When the session is not connected, navigateBack is deferred to the first layout pass
            // of this view, and nothing is loaded.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    navigateBack();
                }
            });
            return view;
        }

        client.addListener(connectListener);

        progressBar.setVisibility(View.VISIBLE);

        try {
            // The progress bar was made visible just above and is hidden only by the HTML
            // callback; if this call throws, the exception is only printed.
            inventory.getHTML(inventoryListener);
        } catch (CoreMissingException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    protected void markActionBarViewCreated(ActionBarBuilder actionBar) {
        super.markActionBarViewCreated(actionBar);
        // Both actions stay hidden until the first HTML result decides whether they are shown.
        shareButton.setVisibility(View.GONE);
        printButton.setVisibility(View.GONE);
    }

    @Override
    protected void markActionBarPopulated(ActionBarBuilder actionBar) {
        super.markActionBarPopulated(actionBar);

        shareButton = new ActionItem(R.drawable.ic_menu_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName;
                try {
                    // The share title is built from client.getName, while the print title below
                    // uses client.getHostname.
                    fileName = String.format(getResources().getString(R.string.inventoryForS), client.getName());
                } catch (Resources.NotFoundException e) {
                    return;
                } catch (CoreMissingException e) {
                    return;
                }

                // The file is written before the intent is built, and sharing stops silently if no
                // URI could be produced.
                Uri uri = createShareFile();
                if (uri == null)
                    return;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_TITLE, fileName);
                intent.putExtra(Intent.EXTRA_SUBJECT, fileName);
                intent.putExtra(Intent.EXTRA_TEXT, fileName);
                // The page goes as an EXTRA_STREAM content URI, and the formatted file name fills
                // the title, subject and text extras.
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.shareWith)));
            }
        });

        printButton = new ActionItem(R.drawable.ic_menu_print, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title;
                try {
                    title = String.format(getResources().getString(R.string.inventoryForS), client.getHostname());
                } catch (Resources.NotFoundException | CoreMissingException e) {
                    return;
                }
                Intent i = new Intent(getActivity(), PrintDialogActivity.class);
                // Print receives the HTML string itself rather than the file written for sharing.
                i.putExtra("html", html);
                i.putExtra("title", title);
                startActivity(i);
            }
        });

        actionBar.addItem(shareButton);
        actionBar.addItem(printButton);
        actionBar.addItem(new ActionItem(R.drawable.ic_menu_refresh, R.string.refreshInventory, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is shown even when reloadInventory returns early because a
                // refresh is already running.
                progressBar.setVisibility(View.VISIBLE);
                reloadInventory();
            }
        }));
        actionBar.build();
        // The title is set after build, once the three items have been added.
        actionBar.setTitle(getResources().getString(R.string.inventory));
    }
}
