package com.zalmetix.decatur.object;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.Notifiable;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A search of the network for computers whose name or address holds the text. The options are
 * the engine's find options, e.g. {"Transport":3,"Node":gateway} to search behind a gateway. What
 * is found goes to the browsed list, or to the gateway's list. The engine reports
 * CN_FINDSTATUSCHANGED (5, find, status, 0) with kFind* statuses: 1 running, 2 completed,
 * 3 aborted.
 */
public class Search extends CoreInterfaceObject implements Notifiable {
	private final String mSearchJSON;
	private final List<SearchStateListenable> mListeners = new ArrayList<SearchStateListenable>();

	public Search(CoreInterfaceable coreInterfaceable, String text, String optionsJson, SearchStateListenable listener) throws CoreMissingException {
		super(coreInterfaceable);
		mSearchJSON = optionsJson;
		if (listener != null) mListeners.add(listener);
		mToken = getCoreMod().createFind(getUserID(), text, optionsJson, this);
	}

	public void start() throws CoreMissingException {
		getCoreMod().startFind(mToken);
	}

	public boolean isRunning() {
		try {
			return getCoreMod().getFindStatus(mToken) == DecaturConstants.kFindRunning;
		} catch (CoreMissingException cme) {
			return false;
		}
	}

	public void cancel() {
		try {
			getCoreMod().cancelFind(mToken);
		} catch (CoreMissingException cme) {
			Log.e(cme);
		}
	}

	public String getSearchJSON() {
		return mSearchJSON;
	}

	public synchronized void addSearchStateListener(SearchStateListenable listener) {
		if (!mListeners.contains(listener)) mListeners.add(listener);
	}

	@Override
	public void onNotification(int type, int instance, int status, int additional) {
		if (type != DecaturConstants.CN_FINDSTATUSCHANGED) return;

		List<SearchStateListenable> listeners;
		synchronized (this) {
			listeners = new ArrayList<SearchStateListenable>(mListeners);
		}

		for (SearchStateListenable listener : listeners) {
			if (status == DecaturConstants.kFindRunning) listener.onSearchStart();
			else if (status == DecaturConstants.kFindCompleted || status == DecaturConstants.kFindAborted) listener.onSearchFinished();
		}
	}

	@Override
	public void destroy() {
		cancel();
	}

	public interface SearchStateListenable {
		void onSearchStart();

		void onSearchFinished();
	}
}
