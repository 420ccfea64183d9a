/*
 * Shows a feedback form inside an overlay panel and emails the user's text together with a trace
 * log and a data file. FeedbackDialog builds the form; pressing send shows a progress bar,
 * disables the button and calls ActivityUtils.sendLogsByEmail, whose callback later restores both
 * controls through the shared handler. FeedbackScreen supplies an anonymous subclass that binds
 * the dialog to the host activity and adds the panel's focus listener to the text area. That
 * subclass also makes back navigation call hide() and swaps the dialog's standalone action bar for
 * an overlay one.
 */
package feedback;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;

import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import app.support.ActivityUtils;
import app.support.OverlayPanel;
import app.support.ToastUtil;
import app.ui.base.BroadcastRouterFragment;
import app.ui.base.SlidingDrawerFragment;

public class FeedbackScreen extends OverlayPanel {
    private FeedbackDialog dialog;

    public FeedbackScreen(FragmentActivity host, int width, int height) {
        super(host, width, height);
    }

    @Override
    @SuppressLint("ValidFragment")
    protected SlidingDrawerFragment createContent() {
        // The new dialog is kept in the dialog field as well as returned to the base panel.
        return dialog = new FeedbackDialog() {
            @Override
            protected View createContentView (LayoutInflater inflater, Bundle savedInstanceState) {
                // The base view is built first so the dialog's fields are already bound;
                // R.id.errorReport is the same text area as feedbackInput.
                View root = super.createContentView(inflater, savedInstanceState);

                EditText textArea = root.findViewById(R.id.errorReport);
                textArea.setOnFocusChangeListener(focusListener);

                return root;
            }
            @Override
            public FragmentActivity getHostActivity() {
                return host;
            }

            @Override
            public Resources getHostResources() {
                return host.getResources();
            }

            @Override
            protected void navigateBack() {
                hide();
            }

            @Override
            protected void markActionBarPopulated(ActionBarBuilder actionBarBuilder) {
                // The dialog's own version runs first and sets standalone mode, a cancel action
                // that finishes the activity, and a title. The calls below come after it, so the
                // overlay mode, close action and title are applied last.
                super.markActionBarPopulated(actionBarBuilder);

                actionBarBuilder.setOverlayMode();

                actionBarBuilder.setNavigationAction(new ActionItem(R.drawable.ic_menu_close_clear_cancel, R.string.end, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateBack();
                    }
                }));

                // The resize action, which toggles the panel's expanded state, is added only for
                // the tablet layout.
                if (isTabletLayout()){
                    actionBarBuilder.addAction(new ActionItem(R.drawable.ic_menu_view_minimise, R.string.resize, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleExpanded();

                        }
                    }));
                }

                actionBarBuilder.setTitle(host.getResources().getString(R.string.sendFeedback));
            }
        };
    }

    private static class FeedbackDialog extends BroadcastRouterFragment
    {
        private Button sendButton;
        private ProgressBar progressBar;
        private TextView hintText;
        private EditText feedbackInput;

        /**
         * Restores the controls once a send completes. Posting to the handler runs the change on
         * the thread that created the view, and it is skipped if the panel's views have left the
         * window by then (the panel fragment is never added to a fragment manager).
         */
        private ActivityUtils.SendCallback sendCallback = new ActivityUtils.SendCallback() {
            @Override
            public void onSent() {
                handler.post(new Runnable() {
                    @Override public void run() {
                        if (sendButton.isAttachedToWindow()) {
                            progressBar.setVisibility(View.GONE);
                            sendButton.setEnabled(true);
                        }
                    }
                });
            }
        };

        @Override
        protected View createContentView (LayoutInflater inflater, Bundle savedInstanceState) {
            // The layout is inflated without a parent; the base fragment decides where the
            // returned root goes.
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dialog_overlay_feedback, null);

            hintText = root.findViewById(R.id.useThisFormTo);
            sendButton  = root.findViewById(R.id.reportError);
            feedbackInput = root.findViewById(R.id.errorReport);
            progressBar = root.findViewById(R.id.progressBar);

            // The hint text is a format string whose single argument is the product name.
            String hint = String.format(getHostResources().getString(R.string.useThisFormToReportAnIssueOrSendUsFeedbackAboutSPleaseIncludeAnyInformationYouThinkWillBeUsefulInResolvingTheIssue)
                    ,getHostResources().getString(R.string.productName));
            hintText.setText(hint);

            // The handler is created on the thread running createContentView. Both the click
            // handler and sendCallback post to it, so it must exist before send can be pressed.
            handler = new Handler();

            sendButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Posting moves the work out of the click callback into a later turn of the
                    // handler's message loop.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The button stays disabled until sendCallback.onSent re-enables it,
                            // so repeated taps cannot start a second send meanwhile.
                            progressBar.setVisibility(View.VISIBLE);
                            sendButton.setEnabled(false);

                            try {
                                // The arguments are the trace log path under
                                // NativeService.traceDirectory and store.db under dataDirectory,
                                // the support address, and a subject formatted with the product
                                // name. The body is the prompt, a blank line and the typed text,
                                // so typing "crash" yields prompt + "\n\n" + "crash". The
                                // fileProvider string is passed last.
                                ActivityUtils.sendLogsByEmail(getHostActivity(), sendCallback, NativeService.traceDirectory + "/nsmtrace.log", NativeService.dataDirectory + "/store.db",
                                        getHostResources().getString(R.string.supportEmail),
                                        String.format(getHostResources().getString(R.string.sFeedback), getHostResources().getString(R.string.productName)),
                                        getHostResources().getString(R.string.whatFeedbackWouldYouLikeToProvide) + "\n\n" + feedbackInput.getText().toString(),
                                        getHostResources().getString(R.string.fileProvider));
                            } catch (ActivityNotFoundException e) {
                                // An ActivityNotFoundException from the send is shown to the user
                                // as a long toast instead of being thrown out of the posted
                                // Runnable.
                                ToastUtil.show(getHostActivity(), getHostResources().getString(R.string.pleaseInstallAnEmailClientInOrderToSendUsFeedback), Toast.LENGTH_LONG);
                            }
                        }
                    });
                }
            });

            return root;
        }

        @Override
        protected void markActionBarPopulated(ActionBarBuilder actionBar) {
            super.markActionBarPopulated(actionBar);

            // Outside the overlay, cancel finishes the whole host activity rather than hiding a
            // panel.
            actionBar.setNavigationAction(new ActionItem(R.drawable.ic_menu_close_clear_cancel, R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHostActivity().finish();
                }
            }));

            actionBar.setStandaloneMode();

            actionBar.setTitle(getHostResources().getString(R.string.sendFeedback));
        }
    }
}
