package com.zalmetix.library.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-window frame that holds one floating panel. Dragging the panel's header moves the panel;
 * the panel starts at the given left position.
 */
public class OverlayView extends FrameLayout
{
	private final int initialX;
	private View containerView;

	public OverlayView(final Context context, final int initialX)
	{
		super(context);
		this.initialX = initialX;
	}

	public void setContentViews(final ViewGroup container, final View containerView, final View headerView)
	{
		this.containerView = containerView;
		addView(container);
		containerView.setX(initialX);
		if (headerView != null)
		{
			headerView.setOnTouchListener(new View.OnTouchListener()
			{
				private float lastX, lastY;

				@Override
				public boolean onTouch(final View view, final MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_MOVE)
					{
						OverlayView.this.containerView.setX(OverlayView.this.containerView.getX() + event.getRawX() - lastX);
						OverlayView.this.containerView.setY(OverlayView.this.containerView.getY() + event.getRawY() - lastY);
					}
					lastX = event.getRawX();
					lastY = event.getRawY();
					return true;
				}
			});
		}
	}

	public void setUnhighlightedBackground(final int resId)
	{
		containerView.setBackgroundResource(resId);
	}

	/** Moves the panel down by dy pixels (up when negative). */
	public void offsetBy(final int dy)
	{
		containerView.setY(containerView.getY() + dy);
	}
}
