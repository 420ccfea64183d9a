package com.zalmetix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * Drawer that shows or hides its content. The last child is the content; with more than one
 * child, the first child is the handle, which stays visible and toggles the drawer when tapped.
 * A closed drawer keeps the content laid out (invisible), so its height can be read before opening.
 */
public class SlidingDrawer extends LinearLayout
{
	public interface OnDrawerOpenListener
	{
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener
	{
		void onDrawerClosed();
	}

	private boolean opened = false;
	private OnDrawerOpenListener openListener;
	private OnDrawerCloseListener closeListener;

	public SlidingDrawer(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		if (getChildCount() > 1)
		{
			getChildAt(0).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View view)
				{
					if (opened) close(); else open();
				}
			});
		}
		refresh();
	}

	public View getContent()
	{
		return getChildAt(getChildCount() - 1);
	}

	public boolean isOpened()
	{
		return opened;
	}

	public void open()
	{
		if (opened) return;
		opened = true;
		refresh();
		if (openListener != null) openListener.onDrawerOpened();
		// a drawer inside a closed drawer opens that one too, so that its content shows
		for (ViewParent parent = getParent(); parent != null; parent = parent.getParent())
		{
			if (parent instanceof SlidingDrawer)
			{
				((SlidingDrawer) parent).open();
				break;
			}
		}
	}

	public void close()
	{
		if (!opened) return;
		opened = false;
		refresh();
		if (closeListener != null) closeListener.onDrawerClosed();
	}

	/** Closes the drawer without telling the listeners. */
	public void reset()
	{
		opened = false;
		refresh();
	}

	/** Shows the content as the drawer state says. */
	public void refresh()
	{
		final View content = getContent();
		if (content != null) content.setVisibility(opened ? View.VISIBLE : View.INVISIBLE);
		requestLayout();
	}

	public void setOnDrawerOpenListener(final OnDrawerOpenListener listener)
	{
		openListener = listener;
	}

	public void setOnDrawerCloseListener(final OnDrawerCloseListener listener)
	{
		closeListener = listener;
	}
}
