/*
 * Frame layout with a checked flag. Each change of the flag rebuilds the drawable state, so
 * drawables with state_checked selectors follow it.
 */
package com.zalmetix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * FrameLayout with a checked state, shown through state_checked drawables.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable
{
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private boolean checked = false;

	public CheckableFrameLayout(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	public void setChecked(final boolean checked)
	{
		// Setting the same value returns without refreshing the drawable state.
		if (this.checked != checked)
		{
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle()
	{
		setChecked(!checked);
	}

	@Override
	protected int[] onCreateDrawableState(final int extraSpace)
	{
		// One extra slot is requested so mergeDrawableStates has room to add state_checked.
		final int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (checked) mergeDrawableStates(state, CHECKED_STATE_SET);
		return state;
	}
}
