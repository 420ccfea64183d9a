/*
 * Wraps one engine chat. The constructor builds a JSON of topic and session and creates the chat
 * with itself as receiver, so engine notifications arrive in onNotification and become ChatElement
 * lines. Each line is appended to the history, then handed to every listener. History and
 * listeners have separate locks, and both are copied before use, so a listener may read history or
 * change listeners while being called. ChatContainer holds the lookup maps; on a leave or a close,
 * this class removes the session or the chat from them.
 */
package com.zalmetix.decatur.object;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.Notifiable;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat with the sessions that are its members. The engine reports CN_CHAT (1, chat, line, 0)
 * with the line's text and sender in tags 46 and 157 of the line token, CN_CHATMEMBERJOINED (2)
 * and CN_CHATMEMBERLEFT (3) with the session, and CN_CHATCLOSE (4).
 */
public class Chat extends CoreInterfaceObject implements Notifiable {
	private static final String TAG = "Chat";

	private final ArrayList<ChatElement> mHistory = new ArrayList<ChatElement>();
	private final List<ChatListenable> mListeners = new ArrayList<ChatListenable>();

	/**
	 * Package-private, so chats are made through ChatContainer.createChat, which also records them
	 * by token and session.
	 */
	Chat(CoreInterfaceable coreInterfaceable, String title, int sessionToken) throws CoreMissingException {
		super(coreInterfaceable);

		JSONObject json = new JSONObject();
		try {
			json.put("Topic", title);
			json.put("Session", sessionToken);
		} catch (JSONException e) {
			// A JSONException is only logged, and the chat is still created with the fields
			// already put.
			Log.e(e);
		}

		mToken = getCoreMod().createChat(getUserID(), json.toString(), this);
	}

	public ArrayList<ChatElement> getHistory() {
		synchronized (mHistory) {
			return new ArrayList<ChatElement>(mHistory);
		}
	}

	public int[] getMembers() throws CoreMissingException {
		return getCoreMod().getChatMembers(mToken);
	}

	public void ejectSession(int session) throws CoreMissingException {
		getCoreMod().ejectChatSession(mToken, session);
	}

	public void sendMessage(String text) throws CoreMissingException {
		getCoreMod().sendChat(mToken, text);
		// The user's own line is added locally with the configured user name (empty by default)
		// and with isYou true.
		addChatElement(ChatElement.getMessageElement(getCoreMod().getConfigString("General", "UserName", ""), text, true));
	}

	public void addChatElement(ChatElement element) {
		synchronized (mHistory) {
			mHistory.add(element);
		}
		// Listeners run on a copy, outside the history lock, on the caller's thread.
		for (ChatListenable listener : getListeners()) {
			listener.addChatElement(this, element);
		}
	}

	public synchronized void addListener(ChatListenable listener) {
		// Adding the same listener twice has no effect.
		if (!mListeners.contains(listener)) mListeners.add(listener);
	}

	public synchronized void removeListener(ChatListenable listener) {
		mListeners.remove(listener);
	}

	private synchronized List<ChatListenable> getListeners() {
		return new ArrayList<ChatListenable>(mListeners);
	}

	private String getSessionName(int session) throws CoreMissingException {
		return getCoreMod().getTaggedString(getCoreMod().getNodeForSession(session), DecaturConstants.tagName, "");
	}

	@Override
	public void onNotification(int type, int chat, int item, int additional) {
		try {
			switch (type) {
			case DecaturConstants.CN_CHAT:
				// For CN_CHAT, item is the line token; the sender and text are read from it, with
				// empty defaults.
				addChatElement(ChatElement.getMessageElement(getCoreMod().getTaggedString(item, DecaturConstants.tagChatClientName, ""), getCoreMod().getTaggedString(item, DecaturConstants.tagText, ""), false));
				break;
			case DecaturConstants.CN_CHATMEMBERJOINED:
				addChatElement(ChatElement.getJoinElement(getSessionName(item)));
				break;
			case DecaturConstants.CN_CHATMEMBERLEFT:
				// The session is dropped from the session map before the leave line is added, so
				// getChatForSession stops finding this chat for it.
				ChatContainer.setSessionNotInChat(item);
				addChatElement(ChatElement.getLeaveElement(getSessionName(item)));
				break;
			case DecaturConstants.CN_CHATCLOSE:
				// The chat is unregistered first, and then each listener is told it disconnected.
				ChatContainer.removeChat(this);
				for (ChatListenable listener : getListeners()) {
					listener.onDisconnected(this);
				}
				break;
			default:
				break;
			}
		} catch (CoreMissingException cme) {
			// A missing engine is only logged, so that notification is dropped.
			Log.e(TAG, "Chat notification " + type, cme);
		}
	}

	@Override
	public void destroy() {
		ChatContainer.removeChat(this);
	}

	public static abstract class ChatListenable {
		public abstract void addChatElement(Chat chat, ChatElement element);

		public abstract void onDisconnected(Chat chat);
	}
}
