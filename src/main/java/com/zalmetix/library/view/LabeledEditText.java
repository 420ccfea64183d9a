/*
 * Builds, in code, a vertical label TextView above an AppCompatEditText and fills them from three
 * standard attributes. Text, watcher, error, focus and enabled calls are forwarded to the inner
 * field, so callers can treat the pair as one input.
 */
package com.zalmetix.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A label over an EditText. From the layout it takes android:text (the label), android:hint and
 * android:inputType (for the EditText). Focus listeners go to the EditText, so they get it as view.
 */
public class LabeledEditText extends LinearLayout
{
	/**
	 * The positions in this array are the indices read below: 0 label text, 1 hint, 2 inputType.
	 */
	private static final int[] ATTRS = { android.R.attr.text, android.R.attr.hint, android.R.attr.inputType };

	private final TextView label;
	private final EditText editText;

	public LabeledEditText(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		label = new TextView(context);
		editText = new AppCompatEditText(context);
		final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		label.setText(a.getText(0));
		editText.setHint(a.getText(1));
		// inputType is set only when the layout gives one; otherwise the field keeps its default,
		// and the 0 fallback is never applied.
		if (a.hasValue(2)) editText.setInputType(a.getInt(2, 0));
		// The TypedArray is recycled after the last read and must not be used after this.
		a.recycle();
		// Both children fill the width. The label sits above the field because of the vertical
		// orientation and the order in which the views are added.
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public EditText getEditText()
	{
		return editText;
	}

	public Editable getText()
	{
		return editText.getText();
	}

	public void setText(final CharSequence text)
	{
		editText.setText(text);
	}

	public void addTextChangedListener(final TextWatcher watcher)
	{
		editText.addTextChangedListener(watcher);
	}

	public void setError(final String error)
	{
		editText.setError(error);
	}

	public void clearError()
	{
		// Passing null removes the field's error message and icon.
		editText.setError(null);
	}

	@Override
	public void setOnFocusChangeListener(final OnFocusChangeListener listener)
	{
		// The listener goes to the field, so the container itself gets no focus callbacks.
		editText.setOnFocusChangeListener(listener);
	}

	@Override
	public void setEnabled(final boolean enabled)
	{
		// View.setEnabled does not reach children, so the label and field are enabled or disabled
		// explicitly.
		super.setEnabled(enabled);
		label.setEnabled(enabled);
		editText.setEnabled(enabled);
	}
}
