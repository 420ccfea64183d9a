package app.support;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText at a whole number from 0 to max: text that is not such a number is rolled
 * back to the text before the change. Empty text is allowed.
 */
public class NumericRangeWatcher implements TextWatcher {

    private final EditText editText;
    private final int max;
    private String previousText = "";

    public NumericRangeWatcher(EditText editText, int max) {
        this.editText = editText;
        this.max = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.isEmpty())
            return;

        boolean valid;
        try {
            int value = Integer.parseInt(text);
            valid = value >= 0 && value <= max;
        } catch (NumberFormatException e) {
            valid = false;
        }

        if (!valid) {
            // Setting the text calls this watcher again, which overwrites previousText with the
            // rejected text: keep the accepted text here.
            String accepted = previousText;
            editText.setText(accepted);
            editText.setSelection(accepted.length());
        }
    }
}
