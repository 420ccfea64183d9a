/*
 * Timer listener for CountUpIndicator: it adds a finish callback and progress redraws on top of
 * the show and hide behaviour of AnimationStateListener.
 */
package com.zalmetix.library.ontouchfeedback.view;

import android.app.Activity;

import progress.ScaledProgressTimer;

class AnimationEndListener extends CountUpIndicator.AnimationStateListener
{

	final CountUpIndicator indicator;

	AnimationEndListener(final CountUpIndicator indicator)
	{
		// A qualified superclass constructor call, needed because AnimationStateListener is an
		// inner class bound to an indicator.
		indicator.super();
		this.indicator = indicator;
	}

	@Override
	public void onFinish()
	{
		ScaledProgressTimer timer = indicator.timer;
		// The user's finish listener fires only when the timer still exists and reads 180, the
		// value CountUpIndicator treats as a full sweep; the base class then hides the view.
		if(timer != null && timer.getCurrentValue() == 180)
			indicator.finishListener.onFinish();
		super.onFinish();
	}

	@Override
	public void onProgress(int current, int total)
	{
		((Activity)indicator.getContext()).runOnUiThread(new ProgressRunnable(this));
	}

}
