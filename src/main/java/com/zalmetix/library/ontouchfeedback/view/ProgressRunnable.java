package com.zalmetix.library.ontouchfeedback.view;

/**
 * Redraws the listener's indicator on the UI thread, so the arc follows the timer's progress.
 */
class ProgressRunnable implements Runnable
{
	private final AnimationEndListener listener;

	ProgressRunnable(final AnimationEndListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.indicator.invalidate();
	}
}
