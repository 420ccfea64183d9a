/*
 * A ring that grows around a touch point to show how long a press has lasted. setTouchPoint places
 * a square box of the given size centred on the touch, and show makes the view visible and starts
 * a SweepAnimation. Each frame of the animation sets currentSweep and redraws, so that onDraw
 * strokes the arc from the top. hide sets the view to GONE and cancels the animation.
 */
package com.zalmetix.library.ontouchfeedback.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class OnLongPressIndicator extends View
{
	/**
	 * Written by the SweepAnimation constructor; currentSweep is the part of sweepAngle drawn so
	 * far and stays 0 until an animation runs.
	 */
	float startAngle;
	float sweepAngle;
	float currentSweep;

	SweepAnimation animation;

	private float originX;
	private float originY;
	private float size;
	private int direction = 1;

	public OnLongPressIndicator(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	private RectF getRectangle()
	{
		return new RectF(originX, originY, originX + size, size + originY);
	}

	public void hide()
	{
		setVisibility(View.GONE);

		if(animation != null)
		{
			animation.cancel();
			animation.reset();
		}
	}

	public void setTouchPoint(final float x, final float y, final float size)
	{
		// Centres the box on the touch: with x = 300 and size 200, originX is 200 and the box
		// spans 200 to 400. No redraw is requested; the next animation frame picks it up.
		final float halfsize = size / 2;
		originX = x - halfsize;
		originY = y - halfsize;
		this.size = size;
	}

	public void show(final int millis)
	{
		direction = 1;

		setVisibility(View.VISIBLE);

		animation = new SweepAnimation(-90, 360, millis);
		startAnimation(animation);
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		// A black 18-pixel stroke under a white 15-pixel stroke on the same arc leaves a 1.5-pixel
		// dark outline on each side; the paints are rebuilt on every draw.
		final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outerPaint.setStyle(Paint.Style.STROKE);
		outerPaint.setStrokeCap(Paint.Cap.ROUND);
		outerPaint.setStrokeWidth(18);
		outerPaint.setColor(Color.BLACK);

		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(15);
		paint.setColor(Color.WHITE);

		final RectF rectangle = getRectangle();

		canvas.drawArc(rectangle, startAngle, currentSweep, false, outerPaint);
		canvas.drawArc(rectangle, startAngle, currentSweep, false, paint);
	}

	public class SweepAnimation extends Animation
	{
		public SweepAnimation(final int startAngle, final int sweep, final long millis)
		{
			OnLongPressIndicator.this.startAngle = startAngle;
			OnLongPressIndicator.this.sweepAngle = sweep;

			setDuration(millis);
			setInterpolator(new LinearInterpolator());
		}

		@Override
		protected void applyTransformation(final float interpolatedTime, final Transformation t)
		{
			// The interpolator is linear, so the sweep grows evenly: halfway through a 360-degree
			// animation interpolatedTime is 0.5 and the arc covers 180 degrees.
			currentSweep = sweepAngle * interpolatedTime * direction;
			invalidate();
		}
	}
}
