/*
 * Wraps an engine list by token and reads it by count and index. Wrappers are made per use, so
 * listeners live in a static map keyed by list token. The single static notifier given to the
 * engine routes each change to every listener registered for that token, whichever wrapper
 * registered it. The map lock guards the map and each listener list, and the list is copied before
 * callbacks run, so listeners can add or remove themselves.
 */
package com.zalmetix.decatur.object;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.Notifiable;
import com.zalmetix.decatur.exceptions.CoreMissingException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of nodes kept by the engine. The engine reports changes with CN_LISTITEMADDED (10),
 * CN_LISTITEMREMOVED (12), CN_LISTITEMUPDATED (13) and CN_LISTCLEARED (8): (code, list, node,
 * node type). Listeners are kept per list token, as wrappers are made per use.
 */
public class CoreList extends CoreInterfaceObject {
	private static final Map<Integer, List<ListListenable>> sListeners = Collections.synchronizedMap(new HashMap<Integer, List<ListListenable>>());

	protected static final Notifiable sNotifier = new Notifiable() {
		@Override
		public void onNotification(int type, int list, int node, int nodeType) {
			List<ListListenable> listeners;
			synchronized (sListeners) {
				listeners = sListeners.get(list);
				// Notifications for a list with no listeners are dropped.
				if (listeners == null) return;
				listeners = new ArrayList<ListListenable>(listeners);
			}

			for (ListListenable listener : listeners) {
				// Unknown codes are ignored; the node and its type pass straight to the callback.
				switch (type) {
				case DecaturConstants.CN_LISTCLEARED:
					listener.listItemCleared(node, nodeType);
					break;
				case DecaturConstants.CN_LISTITEMADDED:
					listener.listItemAdded(node, nodeType);
					break;
				case DecaturConstants.CN_LISTITEMREMOVED:
					listener.listItemRemoved(node, nodeType);
					break;
				case DecaturConstants.CN_LISTITEMUPDATED:
					listener.listItemUpdated(node, nodeType);
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * The token comes from the engine; this wrapper doesn't create the list.
	 */
	protected CoreList(CoreInterfaceable coreInterfaceable, int token) {
		super(coreInterfaceable);
		mToken = token;
	}

	public void addListener(ListListenable listener) {
		synchronized (sListeners) {
			List<ListListenable> listeners = sListeners.get(mToken);
			if (listeners == null) {
				listeners = new ArrayList<ListListenable>();
				sListeners.put(mToken, listeners);
			}
			// A listener is kept once per list token, even when several wrappers add it.
			if (!listeners.contains(listener)) listeners.add(listener);
		}
	}

	public void removeListener(ListListenable listener) {
		synchronized (sListeners) {
			List<ListListenable> listeners = sListeners.get(mToken);
			if (listeners != null) listeners.remove(listener);
		}
	}

	public int getCount() {
		try {
			return getCoreMod().getListCount(mToken);
		} catch (CoreMissingException cme) {
			// With no engine the list looks empty: the count is 0, and index lookups return -1,
			// meaning no token.
			return 0;
		}
	}

	public int getTokenAtIndex(int index) {
		try {
			return getCoreMod().getListItem(mToken, index);
		} catch (CoreMissingException cme) {
			return -1;
		}
	}

	@Override
	public void destroy() {
	}

	/**
	 * Told of list changes; the first argument is the node token.
	 */
	public static abstract class ListListenable {
		/**
		 * Each callback does nothing by default, so subclasses override only the ones they need.
		 */
		public void listItemAdded(int token, int type) {}

		public void listItemUpdated(int token, int type) {}

		public void listItemRemoved(int token, int type) {}

		public void listItemCleared(int token, int type) {}
	}
}
