package com.zalmetix.library.common.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.base.TrackedActivity;
import app.resources.FragmentIds;
import app.resources.LayoutIds;

public class PrintDialogActivity extends TrackedActivity {

    private ProgressBar progressBar;
    /**
     * Created in onCreate, so posted runnables run on the thread that created the activity.
     */
    private Handler handler;

    public class PrintJsBridge {
        @JavascriptInterface
        public String getType() {
            return "text/html";
        }

        @JavascriptInterface
        public String getTitle() {
            // The intent must carry extras. The title and html values are passed to the page as
            // they are.
            return getIntent().getExtras().getString("title");
        }

        @JavascriptInterface
        public String getContent() {
            return getIntent().getExtras().getString("html");
        }

        @JavascriptInterface
        public void onClose(String msg) {
            // Any other message is ignored.
            if (msg.startsWith("cp-dialog-on-close"))
                finish();
        }
    }

    private class PrintWebViewClient extends WebViewClient {
        // Pages of other sites stay out of this view: the bridge hands the document to any page
        // shown here.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String host = Uri.parse(url).getHost();
            return host == null || !(host.equals("google.com") || host.endsWith(".google.com"));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Hides the spinner that was shown in onCreate before the first load.
                    progressBar.setVisibility(View.GONE);
                }
            });

            // Runs after every page finish. It hands the document to the page's printDialog, then
            // listens for the close message that the dialog's own origin posts.
            view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument(" +
                    "window.AndroidPrintDialog.getType()," +
                    "window.AndroidPrintDialog.getTitle()," +
                    "window.AndroidPrintDialog.getContent()))");
            view.loadUrl("javascript:window.addEventListener('message'," +
                    "function(evt){if(evt.origin=='https://www.google.com')window.AndroidPrintDialog.onClose(evt.data)}, false)");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.printDialog);

        WebView webView = (WebView) findViewById(FragmentIds.webView);
        progressBar = (ProgressBar) findViewById(FragmentIds.progressBar);

        handler = new Handler();

        progressBar.setVisibility(View.VISIBLE);

        // Both the bridge and the injected scripts need JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        // This name must match window.AndroidPrintDialog in the injected scripts.
        webView.addJavascriptInterface(new PrintJsBridge(), "AndroidPrintDialog");
        webView.setWebViewClient(new PrintWebViewClient());
        webView.loadUrl("https://www.google.com/cloudprint/dialog.html");
    }
}
