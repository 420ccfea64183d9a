/*
 * Action bar item that holds a search field, a search/cancel button and a clear button, and runs
 * searches against the core. One static activeSearch is shared by every instance. startSearch
 * replaces it with a new Search that carries the filter and the state listener.
 * SearchStateHandler, when registered as that listener, disables the field and turns the button
 * into cancel while a search runs. When the search finishes, it restores both and clears
 * activeSearch. Its callbacks post to the handler and touch views that only exist once
 * createActionView has run.
 */
package com.zalmetix.manager.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Search;
import com.zalmetix.manager.R;

import app.actionbar.ActionBarItem;

public class SearchActionView extends ActionBarItem
{
	/**
	 * Static, so a search started through one instance is what any other instance's button, state
	 * handler and getSearchJson see.
	 */
	public static Search activeSearch = null;

	private EditText searchField = null;
	private ImageView searchButton = null;
	private ImageView clearButton = null;
	private Handler handler = null;

	private View actionView;

	/**
	 * Passed unchanged into every Search this item creates.
	 */
	private String searchFilter = "";

	private CoreInterfaceable coreInterface;
	private SearchListener searchListener = null;
	private CancelListener cancelListener = null;
	private Search.SearchStateListenable searchStateListener = null;

	public interface SearchListener
	{
		void onSearch();
	}

	public interface CancelListener
	{
		void onCancel();
	}

	/**
	 * The Handler binds to the looper of the thread running this constructor; SearchStateHandler
	 * posts its view updates to it.
	 */
	public SearchActionView(CoreInterfaceable coreInterface, String searchFilter)
	{
		this.coreInterface = coreInterface;
		handler = new Handler();
		this.searchFilter = searchFilter;
	}


	public class SearchStateHandler implements Search.SearchStateListenable
	{
		@Override
		public void onSearchFinished()
		{
			handler.post(new Runnable(){ public void run()
			{
				try
				{
					searchField.setEnabled(true);
					searchButton.setImageResource(R.drawable.ic_menu_search);

					// Clearing the shared search here is what makes the next button press start a
					// new search instead of cancelling.
					activeSearch = null;
				}
				catch (Exception ex)
				{
					Log.e(ex);
				}
			}});
		}

		@Override
		public void onSearchStart()
		{
			handler.post(new Runnable(){ public void run()
			{
				searchField.setEnabled(false);
				searchButton.setImageResource(R.drawable.ic_menu_close_clear_cancel);
			}});
		}
	}


	private void hideKeyboard(View v)
	{
		InputMethodManager imm = (InputMethodManager)v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}



	@Override
	public View getActionView()
	{
		return actionView;
	}


	@Override
	public View createActionView(Activity activity, ViewGroup parent)
	{
		// Returns the cached view, so repeated calls neither reinflate nor register the listeners
		// again.
		if (actionView != null)
			return actionView;

		actionView = activity.getLayoutInflater()
				.inflate(R.layout.component_actionbar_searchview, parent, false);

		// Lets code that only holds the view get back to this item.
		actionView.setTag(this);

		searchField = (EditText)actionView.findViewById(R.id.browseFilter);
		searchButton = (ImageView)actionView.findViewById(R.id.browseFilterButton);
		clearButton = (ImageView)actionView.findViewById(R.id.clearSearch);
		separatorLeft = actionView.findViewById(R.id.seperatorLeft);
		separatorRight = actionView.findViewById(R.id.seperatorRight);

		// When a search is still running as the view is built, the start state is applied again so
		// the new view shows a disabled field and the cancel icon.
		if (activeSearch != null)
			searchStateListener.onSearchStart();

		searchButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The button toggles between two modes. While the shared search runs, it notifies
				// the cancel listener first and then cancels. Otherwise it starts a search from
				// the field text and then notifies the search listener.
				if (activeSearch != null && activeSearch.isRunning())
				{
					if (cancelListener != null) cancelListener.onCancel();
					activeSearch.cancel();
				}
				else
				{
					startSearch(searchField.getText().toString());

					if (searchListener != null)
						searchListener.onSearch();
				}
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				searchField.setText("");
			}
		});

		searchField.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// The keyboard's search action starts a search too, but unlike the button it never
				// calls searchListener.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					startSearch(searchField.getText().toString());
					return true;
				}

				return false;
			}
		});

		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				// The clear button is shown only while the field holds at least one character.
				if (editable != null && editable.length() > 0)
					clearButton.setVisibility(View.VISIBLE);
				else
					clearButton.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});

		searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					hideKeyboard(view);
				}
			}
		});

		return actionView;
	}



	public String getSearchJson()
	{
		// Returns null when no search exists, including after onSearchFinished has cleared it.
		if(activeSearch != null)
		{
			return activeSearch.getSearchJSON();
		}
		return null;
	}


	public void startSearch(String searchString)
	{
		try
		{
			// activeSearch is assigned only after the constructor returns, so a
			// CoreMissingException from the constructor leaves the previous value in place.
			activeSearch = new Search(coreInterface, searchString, searchFilter, searchStateListener);
			activeSearch.start();
		}
		catch (CoreMissingException ex)
		{
			Log.e(ex);
		}
	}

	public void setSearchListener(SearchListener listener)
	{
		this.searchListener = listener;
	}

	public void setCancelListener(CancelListener listener) { this.cancelListener = listener; }

	/**
	 * The listener is stored for searches started later and is also attached to the search already
	 * running, if there is one.
	 */
	public void setSearchStateListener(Search.SearchStateListenable listener)
	{
		searchStateListener = listener;

		if(activeSearch != null) activeSearch.addSearchStateListener(listener);
	}
}
