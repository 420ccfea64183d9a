/*
 * Builds a five-digit PIN screen from a ten-key keypad, five single-character fields, a delete key
 * and a connect button. Each digit key writes into the first empty field from left to right.
 * Delete clears the last filled field from right to left, so the fields fill and empty like a
 * stack. A watcher on the fifth field keeps the connect button enabled only while that field holds
 * text. Connecting joins the five fields in order, returns the PIN to the hosting activity as
 * RESULT_OK and finishes it.
 */
package app.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetix.manager.R;

import app.support.BundleArgs;
import app.ui.base.LoggingFragment;

/**
 * Prompt the user for a connection PIN.
 */
public class PinEntryDialogFragment extends LoggingFragment {

	/**
	 * One instance is created per keypad key and holds that key's digit as a string.
	 */
	private class DigitClickListener implements OnClickListener {

		private String digit = "";

		DigitClickListener(int number) {
			digit = String.valueOf(number);
		}

		@Override
		public void onClick(View view) {
			// When all five fields are full the press is ignored, so keypad input never goes past
			// five digits.
			if (pinOne.getText().toString().equals(""))
				pinOne.setText(digit);
			else if (pinTwo.getText().toString().equals(""))
				pinTwo.setText(digit);
			else if (pinThree.getText().toString().equals(""))
				pinThree.setText(digit);
			else if (pinFour.getText().toString().equals(""))
				pinFour.setText(digit);
			else if (pinFive.getText().toString().equals(""))
				pinFive.setText(digit);
		}

	}

	private EditText pinOne, pinTwo, pinThree, pinFour, pinFive;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_pin_entry, container, false);

		TextView keypadOne = view.findViewById(R.id.keypadOne);
		TextView keypadTwo = view.findViewById(R.id.keypadTwo);
		TextView keypadThree = view.findViewById(R.id.keypadThree);
		TextView keypadFour = view.findViewById(R.id.keypadFour);
		TextView keypadFive = view.findViewById(R.id.keypadFive);
		TextView keypadSix = view.findViewById(R.id.keypadSix);
		TextView keypadSeven = view.findViewById(R.id.keypadSeven);
		TextView keypadEight = view.findViewById(R.id.keypadEight);
		TextView keypadNine = view.findViewById(R.id.keypadNine);
		TextView keypadZero = view.findViewById(R.id.keypadZero);

		keypadOne.setOnClickListener(new DigitClickListener(1));
		keypadTwo.setOnClickListener(new DigitClickListener(2));
		keypadThree.setOnClickListener(new DigitClickListener(3));
		keypadFour.setOnClickListener(new DigitClickListener(4));
		keypadFive.setOnClickListener(new DigitClickListener(5));
		keypadSix.setOnClickListener(new DigitClickListener(6));
		keypadSeven.setOnClickListener(new DigitClickListener(7));
		keypadEight.setOnClickListener(new DigitClickListener(8));
		keypadNine.setOnClickListener(new DigitClickListener(9));
		keypadZero.setOnClickListener(new DigitClickListener(0));

		pinOne = view.findViewById(R.id.pin1);
		pinTwo = view.findViewById(R.id.pin2);
		pinThree = view.findViewById(R.id.pin3);
		pinFour = view.findViewById(R.id.pin4);
		pinFive = view.findViewById(R.id.pin5);

		final LinearLayout connectButton = view.findViewById(R.id.connect);

		// Sets the starting state the same way the watcher below does: disabled unless the fifth
		// field already has text.
		if (pinFive.getText().toString().equals("")) {
			connectButton.setEnabled(false);
		} else {
			connectButton.setEnabled(true);
		}

		connectButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: keys 4, 0, 7, 1, 9 fill the fields with "4", "0", "7", "1", "9" and
				// give the PIN "40719".
				String pin = pinOne.getText().toString() + pinTwo.getText().toString() + pinThree.getText().toString() + pinFour.getText().toString()
						+ pinFive.getText().toString();
				// The result goes to the hosting activity rather than to a target fragment, and
				// finishing that activity closes the screen.
				getActivity().setResult(Activity.RESULT_OK, BundleArgs.stringIntent(pin));
				getActivity().finish();
			}
		});

		// Only the fifth field is watched. The keypad and the delete key both work in order, so
		// through them this field fills last and clears first.
		pinFive.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (!s.toString().equals(""))
					connectButton.setEnabled(true);
				else
					connectButton.setEnabled(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		View deleteButton = view.findViewById(R.id.inputDelete);
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears from the right end. If every field is empty, the press does nothing.
				if (!pinFive.getText().toString().equals("")) {
					pinFive.setText("");
				} else if (!pinFour.getText().toString().equals("")) {
					pinFour.setText("");
				} else if (!pinThree.getText().toString().equals("")) {
					pinThree.setText("");
				} else if (!pinTwo.getText().toString().equals("")) {
					pinTwo.setText("");
				} else if (!pinOne.getText().toString().equals("")) {
					pinOne.setText("");
				}
			}
		});

		return view;
	}
}
