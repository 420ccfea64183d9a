/*
 * Keeps static registries of live chats, one keyed by chat token and one keyed by session, both
 * filled by createChat. A session maps to its latest chat, and removeChat drops the token entry
 * and every session entry that points at that chat.
 */
package com.zalmetix.decatur.object;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.exceptions.CoreMissingException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The chats that are open, by chat token and by member session.
 */
public class ChatContainer {
	private static final Map<Integer, Chat> sChats = Collections.synchronizedMap(new HashMap<Integer, Chat>());
	private static final Map<Integer, Chat> sSessionChats = Collections.synchronizedMap(new HashMap<Integer, Chat>());

	public static Chat createChat(CoreInterfaceable coreInterfaceable, String title, int sessionToken) throws CoreMissingException {
		Chat chat = new Chat(coreInterfaceable, title, sessionToken);
		sChats.put(chat.getToken(), chat);
		sSessionChats.put(sessionToken, chat);
		return chat;
	}

	public static Chat getChatForSession(int sessionToken) {
		return sSessionChats.get(sessionToken);
	}

	public static Chat getChatFromToken(int chatToken) {
		return sChats.get(chatToken);
	}

	public static void setSessionNotInChat(int sessionToken) {
		sSessionChats.remove(sessionToken);
	}

	static void removeChat(Chat chat) {
		sChats.remove(chat.getToken());
		// Removing by value clears every session that still maps to this chat, however many there
		// are.
		sSessionChats.values().removeAll(Collections.singleton(chat));
	}
}
