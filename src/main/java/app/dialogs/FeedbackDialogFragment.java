/*
 * Shows a feedback form in an AlertDialog. On Send, it passes the typed text, the trace log path
 * and the data store path to ActivityUtils.sendLogsByEmail. onCreate makes the Handler,
 * onCreateDialog inflates the form, and onStart takes over the Send button's clicks so the dialog
 * stays open while sending. The button is disabled on click. sendListener.onSent later re-enables
 * it and hides the progress bar.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.dialog.BaseDialogFragment;
import app.support.ActivityUtils;
import app.support.ToastUtil;

import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;

public class FeedbackDialogFragment extends BaseDialogFragment {

    private TextView formLabel;
    private EditText feedbackText;
    private ProgressBar progressBar;
    private Handler handler;

    /**
     * Posts the UI reset to handler. If the dialog is already gone, only the progress bar is
     * hidden.
     */
    private ActivityUtils.SendCallback sendListener = new ActivityUtils.SendCallback() {

        @Override
        public void onSent() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    AlertDialog dialog = (AlertDialog) getDialog();
                    if (dialog != null) {
                        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        button.setEnabled(true);
                    }
                }
            });
        }
    };

    /**
     * Shows progress, then posts the send. The mail subject is the product name formatted into the
     * feedback string. The body is the prompt text, a blank line, then the user's text.
     */
    private void sendFeedback() {

        progressBar.setVisibility(View.VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityUtils.sendLogsByEmail(getHostActivity(), sendListener, NativeService.traceDirectory + "/nsmtrace.log", NativeService.dataDirectory + "/store.db", getString(R.string.supportEmail),
                            String.format(getString(R.string.sFeedback), getString(R.string.productName)), getString(R.string.whatFeedbackWouldYouLikeToProvide) + "\n\n" + feedbackText.getText().toString(), getString(R.string.fileProvider));
                } catch (ActivityNotFoundException ex) {
                    ToastUtil.show(getHostActivity(), getString(R.string.pleaseInstallAnEmailClientInOrderToSendUsFeedback), Toast.LENGTH_LONG);
                    // Stops the progress and enables Send again, so the user can retry.
                    sendListener.onSent();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Send button: hide the keyboard, disable the button and send the feedback
        AlertDialog dialog = (AlertDialog)getDialog();
        if(dialog != null)
        {
            // Setting the listener directly on the button replaces AlertDialog's own click
            // handling, which would otherwise dismiss the dialog before sending finishes.
            final Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.hideKeyboardFrom(getHostActivity(), feedbackText);
                    button.setEnabled(false);
                    sendFeedback();
                }
            });
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getHostActivity().getLayoutInflater();

        View rootView = inflater.inflate(R.layout.dialog_feedback, null);
        formLabel = rootView.findViewById(R.id.useThisFormTo);
        feedbackText = rootView.findViewById(R.id.errorReport);
        progressBar = rootView.findViewById(R.id.progressBar);

        String formText = String.format(getString(R.string.useThisFormToReportAnIssueOrSendUsFeedbackAboutSPleaseIncludeAnyInformationYouThinkWillBeUsefulInResolvingTheIssue), getString(R.string.productName));
        formLabel.setText(formText);

        AlertDialog.Builder builder = new AlertDialog.Builder(
                getHostActivity());
        builder.setView(rootView);
        builder.setTitle(getString(R.string.sendFeedback));
        builder.setIcon(R.drawable.ic_icon);

        // The empty listener makes the builder create a positive button; its real click handling
        // is set in onStart.
        builder.setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        // Hides the keyboard before dismissing, so it does not stay open over the activity.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                ActivityUtils.hideKeyboardFrom(getHostActivity(), feedbackText);
                dismiss();
            }
        });

        return builder.create();

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Created in onCreate, so the posted work runs on the thread that created the fragment.
        handler = new Handler();
    }
}
