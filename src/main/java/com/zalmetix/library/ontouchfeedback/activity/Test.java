/*
 * Demonstrates OnLongPressIndicator by tracking touches on the whole content view. A press centres
 * a 200-pixel ring on the finger and starts a 1000 ms sweep; moving drags the ring with the
 * finger, and lifting hides it and cancels the sweep.
 */
package com.zalmetix.library.ontouchfeedback.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.zalmetix.library.ontouchfeedback.view.OnLongPressIndicator;

import com.zalmetix.library.ontouchfeedback.IndicatorIds;
import com.zalmetix.library.ontouchfeedback.IndicatorLayout;

public class Test extends Activity
{
	private OnLongPressIndicator indicator;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(IndicatorLayout.LAYOUT);

		indicator = (OnLongPressIndicator) findViewById(IndicatorIds.INDICATOR);

		findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(final View v, final MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					indicator.setTouchPoint(event.getX(), event.getY(), 200);
					indicator.show(1000);
				}
				else if(event.getAction() == MotionEvent.ACTION_MOVE)
					indicator.setTouchPoint(event.getX(), event.getY(), 200);
				else if(event.getAction() == MotionEvent.ACTION_UP)
					indicator.hide();

				// Returning true consumes the DOWN event, which the framework needs before it
				// delivers the MOVE and UP events that follow.
				return true;
			}
		});
	}
}
