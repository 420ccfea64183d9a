package com.zalmetix.manager.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import adapter.BaseListAdapter;

import app.adapter.MultiSelectAdapter;

import com.zalmetix.decatur.object.CoreInterfaceObject;

import java.util.ArrayList;

/**
 * Layout bound to a list adapter that refreshes itself whenever the adapter
 * reports a data change.
 */
public abstract class SelectableListView extends LinearLayout
{
	protected BaseListAdapter adapter;
	protected Handler handler = new Handler();

	public SelectableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	/**
	 * The listener is added after notifyDataSetChanged(), so refresh runs only for changes reported once it is
	 * registered.
	 */
	public void setAdapter(BaseListAdapter adapter)
	{
		this.adapter=adapter;

		adapter.notifyDataSetChanged();

		this.adapter.addDataChangeListener(new MultiSelectAdapter.DataChangeListener(){
			@Override
			public void onDataChanged() {
				// Posted so subclasses' refresh runs on the thread that built the view, whatever
				// thread reports the change.
				handler.post(new Runnable(){ public void run(){ refresh(); }});
			}
		});
	}


	protected abstract void refresh();

	protected abstract ArrayList<CoreInterfaceObject> getSelectedArrayList();
}
