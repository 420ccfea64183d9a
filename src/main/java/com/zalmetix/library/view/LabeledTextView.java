/*
 * Horizontal row of a label taken from android:text and a value TextView set in code. The setters
 * change only the value; getLabel gives access to the label for styling.
 */
package com.zalmetix.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A label beside a text. From the layout it takes android:text (the label).
 */
public class LabeledTextView extends LinearLayout
{
	private static final int[] ATTRS = { android.R.attr.text };

	private final TextView label;
	private final TextView text;

	public LabeledTextView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		label = new TextView(context);
		text = new TextView(context);
		final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		label.setText(a.getText(0));
		a.recycle();
		// The label wraps its text. The value has width 0 and weight 1, so it takes all the width
		// the label leaves.
		addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public TextView getLabel()
	{
		return label;
	}

	public void setText(final CharSequence value)
	{
		text.setText(value);
	}

	/**
	 * Only the value's typeface changes; the label keeps its own.
	 */
	public void setStyle(final Typeface typeface, final int style)
	{
		text.setTypeface(typeface, style);
	}

	public void setSingleLine(final boolean singleLine)
	{
		text.setSingleLine(singleLine);
	}
}
