/*
 * Wraps an engine session token. Status getters ask the engine directly and read as closed when
 * the token is -1 or the core is missing. Listeners live in a static map keyed by token, so every
 * wrapper made for the same token reaches the same listeners. onNotification maps each engine
 * status to one or more callbacks and uses two static token lists to decide when a connection
 * failure or an authentication failure must also be reported. Each dispatcher loops over a copy of
 * the token's listeners.
 */
package com.zalmetix.decatur.object;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.Notifiable;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A link to a remote computer. Wrappers are made per use, so the listeners are kept per session
 * token. The engine reports each status change with CN_SESSIONSTATUSCHANGED (5, session, status,
 * reject code).
 */
public class Session extends CoreInterfaceObject implements Notifiable {
	private static final String TAG = "Session";

	/**
	 * The inner lists are plain ArrayLists; add, remove and getListeners lock the map itself
	 * around each get-then-change.
	 */
	private static final Map<Integer, List<ConnectionStateInterface>> sListeners = Collections.synchronizedMap(new HashMap<Integer, List<ConnectionStateInterface>>());
	/**
	 * Tokens that have reached kSessionConnected. kSessionDisconnected uses it to tell a dropped
	 * connection from one that never came up. A token is removed on disconnected and on closed.
	 */
	private static final List<Integer> sConnectedOnce = Collections.synchronizedList(new ArrayList<Integer>());
	/**
	 * Tokens seen in kSessionAuthenticating and not yet connected, closed or failed. An
	 * authentication failure for a marked token is treated as the result of a login attempt.
	 */
	private static final List<Integer> sAuthenticating = Collections.synchronizedList(new ArrayList<Integer>());

	/**
	 * Wraps an existing token; no new session is created here.
	 */
	public Session(CoreInterfaceable coreInterfaceable, int sessionToken) {
		super(coreInterfaceable);
		mToken = sessionToken;
	}

	protected Session(CoreInterfaceObject coreInterfaceObject) {
		super(coreInterfaceObject);
	}

	public int getSessionStatus() {
		try {
			// Token -1 and a missing core both read as kSessionClosed, so callers of this method
			// and the two below never get an exception.
			return mToken == -1 ? DecaturConstants.kSessionClosed : getCoreMod().getSessionStatus(mToken);
		} catch (CoreMissingException cme) {
			return DecaturConstants.kSessionClosed;
		}
	}

	public boolean isSessionConnected() {
		return getSessionStatus() == DecaturConstants.kSessionConnected;
	}

	public boolean isSessionConnecting() {
		int status = getSessionStatus();
		// Authentication, failed authentication and awaiting acknowledgement all count as
		// connecting, so a session waiting for credentials or for the remote user reads neither
		// connected nor closed.
		return status == DecaturConstants.kSessionConnecting || status == DecaturConstants.kSessionAuthenticating || status == DecaturConstants.kSessionAuthenticationFailed || status == DecaturConstants.kSessionAwaitingUserAcknowledgement;
	}

	/**
	 * The capability getters read an unset tag as false. Unlike the status getters, they pass
	 * CoreMissingException on to the caller.
	 */
	public boolean canDoFunctionKeys() throws CoreMissingException {
		return getCoreMod().getTaggedBool(mToken, DecaturConstants.tagCanDoFunctionKeys, false);
	}

	public boolean canDoViewShare() throws CoreMissingException {
		return getCoreMod().getTaggedBool(mToken, DecaturConstants.tagCanDoViewShare, false);
	}

	public boolean canDoViewControl() throws CoreMissingException {
		return getCoreMod().getTaggedBool(mToken, DecaturConstants.tagCanDoViewControl, false);
	}

	public boolean isWatchAvailable() throws CoreMissingException {
		return getCoreMod().getTaggedBool(mToken, DecaturConstants.tagCanDoViewWatch, false);
	}

	public boolean isInventoryAvailable() throws CoreMissingException {
		return getCoreMod().getTaggedBool(mToken, DecaturConstants.tagCanDoInventory, false);
	}

	public String getSessionName() {
		try {
			// The name is read from the session's node, not from the session token:
			// getNodeForSession maps the token to the node first. A missing core gives "".
			return getCoreMod().getTaggedString(getCoreMod().getNodeForSession(mToken), DecaturConstants.tagName, "");
		} catch (CoreMissingException cme) {
			return "";
		}
	}

	public String getSessionRejectString() {
		try {
			return getCoreMod().getTaggedString(mToken, DecaturConstants.tagRejectString, "");
		} catch (CoreMissingException cme) {
			return "";
		}
	}

	/**
	 * reason is not used; the text always comes from the session's reject-string tag.
	 */
	public String getRejectString(int reason) {
		return getSessionRejectString();
	}

	public void disconnect() {
		try {
			getCoreMod().disconnectSession(mToken);
		} catch (CoreMissingException cme) {
			Log.e(cme);
		}
	}

	public void closeSession() {
		// Token -1 means there is no session, so nothing is sent to the engine.
		if (mToken == -1) return;
		try {
			getCoreMod().closeSession(mToken);
		} catch (CoreMissingException cme) {
			Log.e(cme);
		}
	}

	public void sendMessage(String text, int timeout) {
		try {
			getCoreMod().sendMessage(mToken, text, timeout);
		} catch (CoreMissingException cme) {
			Log.e(cme);
		}
	}

	@Override
	public void destroy() {
		// Destroying the wrapper closes the engine session rather than only disconnecting it.
		closeSession();
	}

	public void addListener(ConnectStatusListenable listener) {
		synchronized (sListeners) {
			// The list is created on the first add for a token. The contains check turns a
			// repeated add into a no-op, so each listener is called once per event.
			List<ConnectionStateInterface> listeners = sListeners.get(mToken);
			if (listeners == null) {
				listeners = new ArrayList<ConnectionStateInterface>();
				sListeners.put(mToken, listeners);
			}
			if (!listeners.contains(listener)) listeners.add(listener);
		}
	}

	public void removeListener(ConnectStatusListenable listener) {
		synchronized (sListeners) {
			List<ConnectionStateInterface> listeners = sListeners.get(mToken);
			// Removing an absent listener, or removing from a token with no list, does nothing; an
			// emptied list stays in the map.
			if (listeners != null) listeners.remove(listener);
		}
	}

	/**
	 * A copy, as listeners remove themselves while they are called.
	 */
	protected List<ConnectionStateInterface> getListeners() {
		synchronized (sListeners) {
			List<ConnectionStateInterface> listeners = sListeners.get(mToken);
			return listeners == null ? new ArrayList<ConnectionStateInterface>() : new ArrayList<ConnectionStateInterface>(listeners);
		}
	}

	/**
	 * Fires onConnected to the token's listeners without adding to sConnectedOnce, so a later
	 * disconnect still counts as a failure unless the engine itself reported connected.
	 */
	public void callOnConnected(int type) {
		onConnected(this, type);
	}

	public void callOnDisconnected(int reason) {
		onDisconnected(this, reason);
	}

	@Override
	public void onNotification(int type, int instance, int status, int code) {
		// Other notification types are ignored. The fourth argument, code, becomes every
		// callback's reason, and onConnected's type too.
		if (type != DecaturConstants.CN_SESSIONSTATUSCHANGED) return;
		if (Log.isLoggingEnabled()) Log.d(TAG, "Session " + mToken + " status " + status);

		switch (status) {
		// Both initializing and initialized go to onInitialized.
		case DecaturConstants.kSessionInitializing:
		case DecaturConstants.kSessionInitialized:
			onInitialized(this, code);
			break;
		case DecaturConstants.kSessionConnecting:
			onConnecting(this, code);
			break;
		case DecaturConstants.kSessionConnected:
			// Clearing the authenticating mark means a later authentication-failed status only
			// fires onAuthenticationFailed if authentication starts again.
			sAuthenticating.remove((Integer) mToken);
			sConnectedOnce.add(mToken);
			onConnected(this, code);
			break;
		case DecaturConstants.kSessionAborted:
			onAborted(this, code);
			// An abort fires onAborted and then onConnectionFailed, in that order.
			onConnectionFailed(this, code);
			break;
		case DecaturConstants.kSessionAuthenticating:
			sAuthenticating.add(mToken);
			onAuthenticating(this, code);
			break;
		case DecaturConstants.kSessionAuthenticationFailed:
			// onAuthenticationRequired always fires. Connecting then authentication-failed fires
			// only that one; connecting, authenticating, then authentication-failed fires both and
			// clears the mark.
			onAuthenticationRequired(this, code);
			// after a login attempt
			if (sAuthenticating.remove((Integer) mToken)) onAuthenticationFailed(this, code);
			break;
		case DecaturConstants.kSessionDisconnecting:
			onDisconnecting(this, code);
			break;
		case DecaturConstants.kSessionDisconnected:
			onDisconnected(this, code);
			// Connecting, connected, disconnected: remove returns true, so only onDisconnected
			// fires. Connecting then disconnected: remove returns false, so onConnectionFailed
			// follows.
			if (!sConnectedOnce.remove((Integer) mToken)) onConnectionFailed(this, code);
			break;
		case DecaturConstants.kSessionRejected:
			onRejected(this, code);
			onConnectionFailed(this, code);
			break;
		case DecaturConstants.kSessionClosed:
			// Closing clears both marks, so the token starts fresh if it is seen again. No failure
			// callback is sent.
			sConnectedOnce.remove((Integer) mToken);
			sAuthenticating.remove((Integer) mToken);
			onClosed(this, code);
			break;
		case DecaturConstants.kSessionAwaitingUserAcknowledgement:
			onAwaitingUserAcknowledgement(this, code);
			break;
		default:
			// Any status not listed above, passed on with its code.
			onUnknownReturn(this, code);
			break;
		}
	}

	public void onInitialized(Session session, int reason) {
		// Iterating over a copy lets a listener remove itself during the call; a listener added
		// during the loop is first called on the next event.
		for (ConnectionStateInterface l : getListeners()) l.onInitialized(session, reason);
	}

	public void onConnecting(Session session, int reason) {
		for (ConnectionStateInterface l : getListeners()) l.onConnecting(session, reason);
	}

	public void onConnected(Session session, int type) {
		for (ConnectionStateInterface l : getListeners()) l.onConnected(session, type);
	}

	public void onAuthenticating(Session session, int reason) {
		for (ConnectionStateInterface l : getListeners()) l.onAuthenticating(session, reason);
	}

	public void onAuthenticationRequired(Session session, int reason) {
		for (ConnectionStateInterface l : getListeners()) l.onAuthenticationRequired(session, reason);
	}

	public void onAuthenticationFailed(Session session, int reason) {
		for (ConnectionStateInterface l : getListeners()) l.onAuthenticationFailed(session, reason);
	}

	public void onAwaitingUserAcknowledgement(Session session, int reason) {
		for (ConnectionStateInterface l : getListeners()) l.onAwaitingUserAcknowledgement(session, reason);
	}

	public void onAborted(Session session, int reason) {
		for (ConnectionStateInterface l : getListeners()) l.onAborted(session, reason);
	}

	public void onRejected(Session session, int reason) {
		// Every listener gets the int overload first, then the string overload with the
		// reject-string tag's text.
		for (ConnectionStateInterface l : getListeners()) l.onRejected(session, reason);
		onRejected(session, getRejectString(reason));
	}

	public void onRejected(Session session, String message) {
		for (ConnectionStateInterface l : getListeners()) l.onRejected(session, message);
	}

	public void onDisconnecting(Session session, int reason) {
		for (ConnectionStateInterface l : getListeners()) l.onDisconnecting(session, reason);
	}

	public void onDisconnected(Session session, int reason) {
		for (ConnectionStateInterface l : getListeners()) l.onDisconnected(session, reason);
	}

	public void onClosed(Session session, int reason) {
		for (ConnectionStateInterface l : getListeners()) l.onClosed(session, reason);
	}

	public void onConnectionFailed(Session session, int reason) {
		for (ConnectionStateInterface l : getListeners()) l.onConnectionFailed(session, reason);
	}

	public void onUnknownReturn(Session session, int reason) {
		for (ConnectionStateInterface l : getListeners()) l.onUnknownReturn(session, reason);
	}

	public interface ConnectionStateInterface {
		void onInitialized(Session session, int reason);

		void onConnecting(Session session, int reason);

		void onConnected(Session session, int type);

		void onAuthenticating(Session session, int reason);

		void onAuthenticationRequired(Session session, int reason);

		void onAuthenticationFailed(Session session, int reason);

		void onAwaitingUserAcknowledgement(Session session, int reason);

		void onAborted(Session session, int reason);

		void onRejected(Session session, int reason);

		void onRejected(Session session, String message);

		void onDisconnecting(Session session, int reason);

		void onDisconnected(Session session, int reason);

		void onClosed(Session session, int reason);

		void onConnectionFailed(Session session, int reason);

		void onUnknownReturn(Session session, int reason);
	}

	/**
	 * A listener with empty callbacks. A permanent one stays registered when its session closes.
	 */
	public static abstract class ConnectStatusListenable implements ConnectionStateInterface {
		protected boolean permanent = false;

		public void onInitialized(Session session, int reason) {}

		public void onConnecting(Session session, int reason) {}

		public void onConnected(Session session, int type) {}

		public void onAuthenticating(Session session, int reason) {}

		public void onAuthenticationRequired(Session session, int reason) {}

		public void onAuthenticationFailed(Session session, int reason) {}

		public void onAwaitingUserAcknowledgement(Session session, int reason) {}

		public void onAborted(Session session, int reason) {}

		public void onRejected(Session session, int reason) {}

		public void onRejected(Session session, String message) {}

		public void onDisconnecting(Session session, int reason) {}

		public void onDisconnected(Session session, int reason) {}

		public void onClosed(Session session, int reason) {}

		public void onConnectionFailed(Session session, int reason) {}

		public void onUnknownReturn(Session session, int reason) {}
	}
}
