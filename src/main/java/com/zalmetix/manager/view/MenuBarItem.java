/*
 * Builds one menu row: it inflates a row layout, fills its icon, main text and optional secondary
 * text from the item's XML attributes, and adds the result as its only child. highlight and
 * clearBackground swap the row background. setCount updates a count badge through a Handler, so
 * threads other than the one that built the row can call it.
 */
package com.zalmetix.manager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetix.manager.R;

import app.styleable.StyleableArrays;

public class MenuBarItem extends RelativeLayout
{
	private TextView countText = null;
	private FrameLayout countContainer = null;
	/**
	 * Bound to the looper of the thread that runs the constructor; setCount posts all badge
	 * changes through it.
	 */
	private Handler handler = null;


	public MenuBarItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Inflated with no parent, so the layout's own root is returned; it is attached later by
		// addView with explicit MATCH_PARENT/WRAP_CONTENT params.
		FrameLayout layout =
				(FrameLayout) RelativeLayout.inflate(context, R.layout.component_mainmenu_item, null);

		handler = new Handler();

		try
		{
			// Indices 1 to 3 below are positions within StyleableArrays.menuBarItem, so reordering that
			// array changes which attribute each line reads.
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableArrays.menuBarItem);

			int imageID = a.getResourceId(1, 0);
			String mainString = a.getString(2);
			String secondaryString = a.getString(3);

			ImageView image = ((ImageView) layout.findViewById(R.id.icon));
			TextView mainText = ((TextView) layout.findViewById(R.id.mainString));
			TextView secondaryText = ((TextView) layout.findViewById(R.id.secondaryString));
			countText = (TextView) layout.findViewById(R.id.listCount);
			countContainer = (FrameLayout) layout.findViewById(R.id.countContainer);

			image.setImageResource(imageID);
			mainText.setText(mainString);

			// A missing or empty secondary string makes the second line GONE, so it takes no space
			// in the row.
			if (secondaryString == null || secondaryString.equals(""))
				secondaryText.setVisibility(View.GONE);
			else
			{
				secondaryText.setVisibility(View.VISIBLE);
				secondaryText.setText(secondaryString);
			}

			// Only reached when none of the earlier steps throws; the catch below swallows the
			// exception, and the layout is added either way.
			a.recycle();
		}
		catch (Exception e){}

		addView(layout, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}


	public void highlight()
	{
		this.setBackgroundResource(R.color.TransparentSecondaryColor);
	}


	public void clearBackground()
	{
		this.setBackgroundResource(android.R.color.transparent);
	}


	/**
	 * Shows the given count in this menu item's count indicator. If count is 0,
	 * the indicator is hidden.
	 */
	public void setCount(final int count)
	{
		// The view change runs later on the handler's thread. Only an exact 0 hides the badge;
		// setCount(3) shows the container with "3", and setCount(-2) would show "-2".
		handler.post(new Runnable(){ public void run(){
			if (count == 0)
				countContainer.setVisibility(View.GONE);
			else
			{
				countContainer.setVisibility(View.VISIBLE);
				countText.setText(String.valueOf(count));
			}
		}});

	}
}
