/*
 * A half-circle countdown dial, drawn on the left or right side as chosen by the android:text
 * attribute. startTimer runs a ScaledProgressTimer, and its current value is drawn as a pie sweep
 * in degrees between a background bitmap and a frame bitmap, with displayNumber printed on top.
 * Timer callbacks, through AnimationStateListener and AnimationEndListener, show the view on start
 * and hide it on finish on the UI thread. A finish listener fires when the timer reads 180. The
 * view's context must be an Activity for those callbacks to work.
 */
package com.zalmetix.library.ontouchfeedback.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.zalmetix.decatur.log.Log;

import progress.ProgressTimer;
import progress.ScaledProgressTimer;
import com.zalmetix.library.ontouchfeedback.DrawableIds;

public class CountUpIndicator extends View
{
	private Paint arcPaint;
	private float angle;
	private Rect bitmapRectangle = null;
	private Bitmap backgroundBitmap;
	private Bitmap frameBitmap;
	private int side = 0;
	private RectF rectangle = null;
	private Paint textPaint;
	private int displayNumber = 0;

	/**
	 * Sign of the sweep: 1 draws clockwise for the left side and -1 draws counter-clockwise for
	 * the right side, both starting at the top (-90).
	 */
	private int direction;

	/**
	 * Package-visible so that AnimationEndListener can read the current value; stopTimer sets it
	 * to null.
	 */
	ScaledProgressTimer timer;
	FinishListener finishListener;

	public CountUpIndicator(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		final String text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");

		if(text.equalsIgnoreCase("left"))
		{
			angle = -90;
			direction = 1;
			side = 0;

			frameBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.LEFT_FRAME);
			backgroundBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.LEFT_BACKGROUND);
		}
		else if(text.equalsIgnoreCase("right"))
		{
			direction = -1;
			angle = -90;
			side = 1;
			frameBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.RIGHT_FRAME);
			backgroundBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.RIGHT_BACKGROUND);
		}

		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setColor(Color.WHITE);

		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(22);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setAntiAlias(true);

		setVisibility(View.GONE);

	}

	public void stopTimer()
	{
		if(timer == null)
			return;
		timer.interrupt();
		timer = null;
	}

	public boolean isTimerRunning()
	{
		// A timer is running only if it exists, has started and has not finished.
		return timer != null && timer.isRunning() && !timer.isFinished();
	}

	public void startTimer()
	{
		// A timer that is still running is left alone, so repeated calls do not restart the sweep.
		if(timer == null || timer.isFinished())
		{
			timer = new ScaledProgressTimer(0, 180, 750, 10);
			timer.addListener(new AnimationEndListener(this));
			timer.start();
		}
	}

	public Rect getBitmapRectangle()
	{
		// Both rectangles are computed once, at the first draw, and cached, so later size changes
		// do not resize them.
		if(bitmapRectangle == null)
			bitmapRectangle = new Rect(0, 0, getWidth(), getHeight());
		return bitmapRectangle;
	}

	public RectF getRectangle()
	{
		if(rectangle == null)
		{
			// The oval is twice the view width and centred on one edge, so only half of it shows.
			// With a width of 100 on the left side it spans -100 to 95 and is centred at x = -2.5,
			// so the clockwise sweep from the top shows the right half; on the right side it is
			// centred at 102.5 and shows the left half.
			if(side == 0)
				rectangle = new RectF(-getWidth(), 5, getWidth() - 5, getHeight() - 5);
			else
				rectangle = new RectF(5, 5, getWidth() * 2, getHeight() - 5);
		}
		return rectangle;
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		// Nothing is drawn without a timer, so the view is blank after stopTimer.
		if(timer == null)
			return;
		// The source and destination rectangles are equal, so the bitmaps are drawn unscaled and
		// cropped to the view's size; the pie is layered between background and frame.
		canvas.drawBitmap(backgroundBitmap, getBitmapRectangle(), getBitmapRectangle(), null);
		canvas.drawArc(getRectangle(), angle, direction * timer.getCurrentValue(), true, arcPaint);
		canvas.drawBitmap(frameBitmap, getBitmapRectangle(), getBitmapRectangle(), null);

		// The text sits one tenth of the width in from the left, or at eight tenths on the right
		// side: for a width of 100 that is x = 10 or x = 80, and its baseline is 8 pixels below
		// the vertical centre.
		final int xPosition = getWidth() / 10;
		int textXPosition = xPosition;

		if(side == 1)
			textXPosition = xPosition * 8;

		canvas.drawText(String.valueOf(displayNumber), textXPosition, (getHeight() / 2) + 8, textPaint);
	}

	public void setDisplayNumber(final int displayNumber)
	{
		// No redraw is requested here, so the new number appears at the next draw.
		this.displayNumber = displayNumber;
	}

	public void setOnFinishListener(final FinishListener finishListener)
	{
		this.finishListener = finishListener;
	}

	/**
	 * Timer callbacks are posted to the UI thread through the Activity, because visibility may
	 * only change there; start shows the view and finish hides it.
	 */
	class AnimationStateListener extends ProgressTimer.ProgressListener
	{
		@Override
		public void onFinish()
		{
			((Activity)CountUpIndicator.this.getContext()).runOnUiThread(new Runnable(){

				@Override
				public void run()
				{
					Log.d("CountUpIndiator", "onAnimationEnd()");
					CountUpIndicator.this.setVisibility(View.GONE);
				}
			});
		}

		@Override
		public void onStart()
		{
			((Activity)CountUpIndicator.this.getContext()).runOnUiThread(new Runnable(){

				@Override
				public void run()
				{
					Log.d("CountUpIndiator", "onAnimationStart()");
					CountUpIndicator.this.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public interface FinishListener
	{
		void onFinish();
	}

}
