/*
 * Shows a fixed array of titles as list rows, with optional subtitles and an optional checkmark on
 * the single row at checkedPosition. Every row starts enabled, and a disabled row only gets a grey
 * title here. getView reuses convertView, so it resets every part that can vary on each call:
 * title color, divider, subtitle and checkbox. Without that reset, recycled rows would keep state
 * from earlier positions.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.resources.FragmentIds;
import app.resources.LayoutIds;

public class ChoiceAdapter extends BaseAdapter {
	/**
	 * The length of this array fixes the row count and the size of enabledFlags.
	 */
	protected String titles[];
	/**
	 * No code in this class sets it. While it is null every subtitle is hidden; once set, it needs
	 * an entry for each title position.
	 */
	protected String subtitles[];

	protected boolean enabledFlags[];

	protected boolean showChecks = false;
	/**
	 * -1 matches no position, so no row is checked.
	 */
	protected int checkedPosition = -1;

	public ChoiceAdapter(String[] titles, boolean showChecks)
	{
		this.titles = titles;
		enabledFlags = new boolean[titles.length];
		for (int i = 0; i < this.titles.length; i++)
		{
			enabledFlags[i] = true;
		}
		this.showChecks = showChecks;
	}

	public void setCheckedPosition(int pos)
	{
		checkedPosition = pos;
	}

  @Override
	public int getCount() {
		return titles.length;
	}

  @Override
	public Object getItem(int p) {
		return titles[p];
	}

  @Override
	public long getItemId(int p) {
		return 0;
	}

  @Override
	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater;

		if (view == null) {

			inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(LayoutIds.choiceItem, null);
		}

		TextView lblTitle = (TextView) view.findViewById(FragmentIds.title);
		TextView lblDescription = (TextView) view.findViewById(FragmentIds.description);

		lblTitle.setTextColor(isEnabled(position) ? 0xff000000 : 0xffc5c5c5);

		lblTitle.setText(titles[position]);

		// The last row hides its divider but keeps the divider's space.
		if (position ==  getCount() - 1)
			view.findViewById(FragmentIds.divider).setVisibility(View.INVISIBLE);
		else
			view.findViewById(FragmentIds.divider).setVisibility(View.VISIBLE);

		if (subtitles != null)
		{
			lblDescription.setVisibility(View.VISIBLE);
			lblDescription.setText(subtitles[position]);
		}
		else
			lblDescription.setVisibility(View.GONE);

		CheckBox cb = (CheckBox) view.findViewById(FragmentIds.checkBox);
		if (showChecks)
		{
			cb.setVisibility(View.VISIBLE);
			// The checkbox is set in both directions because a recycled view may still be checked
			// from another row.
			if (position == checkedPosition)
				cb.setChecked(true);

			else
				cb.setChecked(false);
		}
		else
		{
			cb.setVisibility(View.GONE);
		}


		return view;
	}

	/**
	 * Has the same signature as the adapter's isEnabled, so a ListView also treats rows flagged
	 * false as not clickable.
	 */
	public boolean isEnabled(int position)
	{
		return enabledFlags[position];
	}

}
