/*
 * Shows a dialog that asks for the same value twice and reports it to the target fragment through
 * onActivityResult. onCreateDialog inflates two text inputs, attaches one shared watcher to both
 * and builds OK and Cancel buttons. onStart then replaces the OK handler, so a mismatch puts an
 * error on both inputs instead of closing the dialog. The watcher only clears errors once the
 * texts agree and never sets them. A match returns RESULT_OK with the first input's text, and
 * Cancel returns RESULT_CANCELED with no data.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.zalmetix.manager.R;

import java.util.Locale;

import app.dialog.DelegatingDialogFragment;
import app.support.BundleArgs;

public class EncryptValueDialogFragment extends DelegatingDialogFragment {

	private TextInputLayout	firstLayout;
	private TextInputLayout	secondLayout;

	private boolean valuesMatch() {
		// Compares the raw text exactly, so case and surrounding spaces count; two empty inputs
		// also match.
		return firstLayout.getEditText().getText().toString().equals((secondLayout.getEditText().getText().toString()));
	}

	private void cancelResult() {
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
	}

	private void returnValue() {
		Intent intent = new Intent();
		// Only the first input's text is sent, because valuesMatch has already required the second
		// to be equal.
		intent.putExtras(BundleArgs.stringIntent(firstLayout.getEditText().getText().toString()));
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
	}

	private void clearErrors() {
		firstLayout.setError(null);
		firstLayout.setErrorEnabled(false);
		secondLayout.setError(null);
		secondLayout.setErrorEnabled(false);
	}

	private void showMismatch() {
		firstLayout.setError(getString(R.string.theKeysThatYouHaveEnteredAreDifferent));
		secondLayout.setError(getString(R.string.theKeysThatYouHaveEnteredAreDifferent));
	}

	@Override
	public void onStart() {
		super.onStart();

		// Replace the default handler so the dialog stays open while the values differ
		AlertDialog dialog = (AlertDialog) getDialog();
		// getDialog returns null when the fragment is not shown as a dialog, and then no handler
		// is swapped.
		if (dialog != null) {
			Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (valuesMatch()) {
						returnValue();
						// dismiss follows returnValue, so the target receives RESULT_OK before the
						// dialog closes.
						dismiss();
					} else {
						showMismatch();
					}
				}
			});
		}
	}

	/**
	 * Both inputs share this watcher, so editing either one re-checks the pair. Typing "abc" into
	 * both clears a shown mismatch error without pressing OK again.
	 */
	private TextWatcher	matchWatcher	= new TextWatcher() {

											@Override
											public void afterTextChanged(Editable s) {
												if (valuesMatch()) {
													clearErrors();
												}
											}

											@Override
											public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

											@Override
											public void onTextChanged(CharSequence s, int start, int before, int count) {}
										};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View view = inflater.inflate(R.layout.dialog_encrypt_value, null);

		firstLayout = view.findViewById(R.id.valueOne);
		secondLayout = view.findViewById(R.id.valueTwo);

		firstLayout.getEditText().addTextChangedListener(matchWatcher);
		secondLayout.getEditText().addTextChangedListener(matchWatcher);

		// Right-aligns both inputs when the default locale's three-letter language code is Arabic.
		if (Locale.getDefault().getISO3Language().equals("ara")) {
			firstLayout.setGravity(Gravity.END);
			secondLayout.setGravity(Gravity.END);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		builder.setPositiveButton(getString(R.string.oK), new OnClickListener() {

			// Empty listener: the button only needs to exist here so that onStart can fetch it and
			// install the real handler.
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		builder.setNegativeButton(getString(R.string.cancel), new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reports the cancellation first; AlertDialog's default button handling then
				// closes the dialog.
				cancelResult();
			}
		});
		return builder.create();
	}
}
