package app.chatnotify;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Chat;
import com.zalmetix.decatur.object.ChatContainer;
import com.zalmetix.decatur.object.ChatElement;
import com.zalmetix.decatur.object.ClientSession;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.manager.control.service.NativeService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages the presentation of chat notifications for individual conversations.
 */
public class ChatNotificationManager {
	/**
	 * Keyed by chat token. A concurrent map lets registration and listener callbacks use it
	 * without extra locking.
	 */
	private static Map<Integer, ChatNotification> chatNotifications = new ConcurrentHashMap<>();

	/**
	 * One listener of each kind serves every chat, so registering a chat again adds none.
	 */
	private static final ChatEventListener chatEventListener = new ChatEventListener();
	private static final SessionDisconnectListener sessionDisconnectListener = new SessionDisconnectListener();


	private static class ChatEventListener extends Chat.ChatListenable {

		@Override
		public void addChatElement(Chat chat, ChatElement el) {
			updateChatNotification(chat);
		}
		
		@Override
		public void onDisconnected(Chat chat) {
			cancelChatNotification(chat);
		}
	}

	
	private static class SessionDisconnectListener extends Session.ConnectStatusListenable {
		
		@Override
		public void onDisconnected(Session session, int token) {
			// Failures are only logged, so this disconnect callback never throws.
			try {
				cancelChatNotification(ChatContainer.getChatForSession(session.getToken()));
			} catch(Exception e) {
				Log.e(e);
			}
		}
	}
	
	
	/**
	 * Creates and register a notification handler to stored to manage updates and eventual disposal when appropriate.
	 * Does nothing below Android N.
	 * @param context used to access services and required structures
	 * @param chat used to acquire history and status updates
	 * @param sessionToken session identifier which hosts the chat
	 * @see #updateChatNotification(Chat)
	 */
	public static void registerChatNotification(Context context, Chat chat, int sessionToken) {
		// Below Android N nothing is stored and no listeners are added, so later update and cancel
		// calls find no entry.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
			return;
		
		ChatNotification chatNotification = new ChatNotification(context, chat);
		
		// Registering the same chat token again replaces the earlier notification entry.
		chatNotifications.put(chat.getToken(), chatNotification);
		
		chat.addListener(chatEventListener);
		
		// Without a core, the chat listener still stays attached. Only cleanup on session
		// disconnect is lost.
		try {
			ClientSession session = new ClientSession(NativeService.getCore(), sessionToken);
			session.addListener(sessionDisconnectListener);
		} catch (CoreMissingException e) {
			Log.e(e);
		}
	}
	
	
	static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * Refreshes the notification registered for a specific chat, if there is one.
	 * @param chat contains the history to display
	 */
	public static void updateChatNotification(Chat chat) {
		ChatNotification existingNotification = chatNotifications.get(chat.getToken());
		
		if (existingNotification != null)
		{
			existingNotification.showNotification();
		}		
	}
	

	private static void cancelChatNotification(Chat chat) {
		ChatNotification existingNotification = chatNotifications.get(chat.getToken());
		
		if (existingNotification != null) {
			existingNotification.cancel();
			// Removed after cancelling, so later chat updates find no entry and do not show it
			// again.
			chatNotifications.remove(chat.getToken());
		}
	}

}
