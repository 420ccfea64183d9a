/*
 * A text view that keeps a checked flag and shows it as drawable state, so state-list drawables
 * can style it. It always reports itself checkable and adds the checked state while the flag is
 * set; setChecked and toggle change the flag and make the view rebuild its state.
 */
package com.zalmetix.library.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class SelectableTextView extends AppCompatTextView implements Checkable
{
	private static final int[] CHECKED_STATE_SET =			{ android.R.attr.state_checked, android.R.attr.state_checkable };
	private static final int[] CHECKABLE_STATE_SET =		{ android.R.attr.state_checkable };

	private boolean checked = false;

	public SelectableTextView (final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	protected int[] onCreateDrawableState (final int extraSpace)
	{
		final int[] stateSet;
		if(isChecked())
			stateSet = CHECKED_STATE_SET;
		else
			stateSet = CHECKABLE_STATE_SET;
		// The superclass is asked for stateSet.length extra slots so that mergeDrawableStates has
		// room to append the chosen states.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + stateSet.length);
		TextView.mergeDrawableStates(drawableState, stateSet);
		return drawableState;
	}

	@Override
	public void setChecked (final boolean checked)
	{
		this.checked = checked;
		// Makes the view call onCreateDrawableState again, so that drawables pick up the new
		// checked state.
		refreshDrawableState();
	}

	@Override
	public void toggle()
	{
		setChecked(!checked);
	}
}
