/*
 * A SeekBar turned upright: measuring, sizing and drawing swap width and height and rotate the
 * canvas so the stock horizontal bar appears vertical, while onTouchEvent reads the touch's
 * distance from the bottom itself and sets the progress. A wrapped SeekBar listener forwards every
 * callback to this class's own listener with this view as the source, and the tracking flag set
 * during a drag marks progress changes as coming from the user.
 */
package com.zalmetix.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar drawn and dragged bottom to top. Its listener gets this view, like SeekBar's.
 */
public class VerticalSeekBar extends SeekBar
{
	public interface OnSeekBarChangeListener
	{
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	private OnSeekBarChangeListener listener;
	private boolean tracking = false;

	public VerticalSeekBar(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
			{
				// During a drag, progress is set by setProgressFromTouch, so tracking makes those
				// changes report fromUser as true.
				if (listener != null) listener.onProgressChanged(VerticalSeekBar.this, progress, fromUser || tracking);
			}

			@Override
			public void onStartTrackingTouch(final SeekBar seekBar)
			{
				if (listener != null) listener.onStartTrackingTouch(VerticalSeekBar.this);
			}

			@Override
			public void onStopTrackingTouch(final SeekBar seekBar)
			{
				if (listener != null) listener.onStopTrackingTouch(VerticalSeekBar.this);
			}
		});
	}

	public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
	{
		// The bar is laid out as if its width were its height, so the thumb travels along the tall
		// side.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		// Measures with the specs swapped, then swaps the result back: a 40 x 300 slot is measured
		// as 300 x 40 and stored as 40 x 300.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(final Canvas canvas)
	{
		// Turning the canvas a quarter counter-clockwise and moving the origin down by the height
		// makes the bar's left end draw at the bottom.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		if (!isEnabled()) return false;
		switch (event.getAction())
		{
			// A press starts tracking and then falls through to set the progress from the same
			// point.
			case MotionEvent.ACTION_DOWN:
				tracking = true;
				if (listener != null) listener.onStartTrackingTouch(this);
			case MotionEvent.ACTION_MOVE:
				setProgressFromTouch(event);
				break;
			case MotionEvent.ACTION_UP:
				setProgressFromTouch(event);
			// A lift sets the last position and falls through, so it ends tracking like a cancel.
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				if (listener != null) listener.onStopTrackingTouch(this);
				break;
		}
		return true;
	}

	private void setProgressFromTouch(final MotionEvent event)
	{
		final int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height <= 0) return;
		// Distance from the inner bottom edge, clamped to the track: height 300 with 10 px padding
		// each side gives 280; a touch at y 150 gives 140, so max 100 yields progress 50.
		final float y = Math.max(0, Math.min(height, getHeight() - getPaddingBottom() - event.getY()));
		setProgress(Math.round(getMax() * y / height));
		// The thumb position is worked out from the swapped size.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}
