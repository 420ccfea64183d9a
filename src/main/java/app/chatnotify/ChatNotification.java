/*
 * Builds and refreshes one conversation notification per chat. The constructor sets up a reusable
 * builder with its channel, tap intent and leave/reply actions. Each showNotification call
 * re-reads the chat's latest history, restyles the builder as a messaging conversation and posts
 * it. The chat token serves as both notification id and PendingIntent request code, so reposting
 * replaces the same notification and cancel removes it.
 */
package app.chatnotify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalmetix.decatur.object.Chat;
import com.zalmetix.decatur.object.ChatElement;
import com.zalmetix.manager.R;
import com.zalmetix.manager.receiver.BroadcastToOrderedBroadcast;
import com.zalmetix.manager.receiver.ChatExitReceiver;
import com.zalmetix.manager.receiver.ChatReplyReceiver;

import java.util.ArrayList;
import java.util.List;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;

import app.fragments.ChatFragment;
import app.support.BundleArgs;
import app.support.NotificationHelper;

/**
 * Displays a notification containing recent history for a particular conversation.
 */

public class ChatNotification {
	private NotificationCompat.Builder builder;
	private Context context;
	
	private Chat chat;
	/**
	 * Set only when a join message appears in the window read by getRecentHistory, and kept across
	 * later calls, so the title keeps the name after that join message leaves the window.
	 */
	private String memberName;

	private static String channelId="com.zalmetix.manager.chat";
	
	ChatNotification(Context context, Chat chat) {
		this.context = context;
		this.chat = chat;
		buildNotification();
	}

	/**
	 * Returns at most three user messages: the last three history entries with system messages
	 * dropped, so fewer come back when system messages fall in that window. A null chat or empty
	 * history gives an empty list. Example: ten entries where entry 8 is a join message yields
	 * entries 7 and 9, and memberName becomes entry 8's member.
	 */
	private List<ChatElement> getRecentHistory() {
		
		List<ChatElement> chatElements = new ArrayList<>();
		
		if (chat==null)
			return chatElements;
		
		ArrayList<ChatElement> allChatElements = chat.getHistory();
		
		if (allChatElements==null || allChatElements.isEmpty())
			return chatElements;
		
		// Size 5 starts at 2; size 2 gives max(-1, 0) = 0, so short histories are taken whole.
		int startingIndex = Math.max(allChatElements.size() - 3, 0);
		
		allChatElements = new ArrayList<>(allChatElements.subList(startingIndex, allChatElements.size()));
		
		for (ChatElement element : allChatElements) {
			if (!element.isSystemMessage())
				chatElements.add(element);
			else if (element.isJoinMessage())
				memberName = element.getMember();
			}	
		
		return chatElements;
	}

	/**
	 * A tap sends a broadcast whose bundle names ChatFragment, carries the chat token and sets the
	 * new-chat flag; the token as request code keeps each chat's intent separate.
	 */
	private PendingIntent createOpenIntent() {
		
		Intent intent = new Intent(context, BroadcastToOrderedBroadcast.class);
		Bundle bundle = BundleArgs.actionBundle(ChatFragment.class.getCanonicalName());

		BundleArgs.putIntValue(bundle, chat.getToken());
		BundleArgs.putNewChatFlag(bundle, true);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		return PendingIntent.getBroadcast(context, chat.getToken(), intent, NotificationHelper.getUpdatePendingFlags());
	}

	
	private PendingIntent createActionIntent(Class actionClass) {		
		Intent intent = new Intent(context, actionClass);
		
		intent.putExtra("chat_token", chat.getToken());
		
		// Both actions use the chat token as request code but target different receiver classes,
		// so their PendingIntents stay distinct.
		return PendingIntent.getBroadcast(context, chat.getToken(), intent, NotificationHelper.getMutablePendingFlags());
	}
	
	private void buildNotification() {

		String chatChannelName=context.getString(R.string.chat);

		NotificationHelper.createChannel(context, channelId, chatChannelName, NotificationManager.IMPORTANCE_LOW);

		builder = new NotificationCompat.Builder(context, channelId);
		builder.setPriority(Notification.PRIORITY_LOW);
		builder.setCategory(Notification.CATEGORY_MESSAGE);
		builder.setSmallIcon(R.drawable.ic_notification_chat);
		builder.setOngoing(false);
		// Neither ongoing nor auto-cancelled, so the notification survives a tap and is removed
		// through cancel().
		builder.setAutoCancel(false);
        builder.setContentIntent(createOpenIntent());
		builder.setColor(ContextCompat.getColor(context, R.color.SecondaryColor));
		builder.setShowWhen(true);
		
		String leaveChatLabel = context.getString(R.string.leaveChat);
		NotificationCompat.Action leaveAction = new NotificationCompat.Action.Builder(R.drawable.ic_launcher, leaveChatLabel, createActionIntent(ChatExitReceiver.class)).build();

		builder.addAction(leaveAction);

		String replyLabel = context.getString(R.string.reply);
		// reply_text is the RemoteInput key under which the typed reply arrives in the intent sent
		// to ChatReplyReceiver.
		RemoteInput remoteInput = new RemoteInput.Builder("reply_text").setLabel(replyLabel).build();

		NotificationCompat.Action replyAction = new NotificationCompat.Action.Builder(R.drawable.ic_launcher, replyLabel, createActionIntent(ChatReplyReceiver.class)).addRemoteInput(remoteInput).build();

		builder.addAction(replyAction);
	}

	void cancel() {
		ChatNotificationManager.getNotificationManager(context).cancel(chat.getToken());
	}

	void showNotification() {	
		
		String youWording = context.getString(R.string.control);
		
		Person sender = new Person.Builder().setName(youWording).build();
		
		NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(sender);
		
		// Read first: a join message in view supplies the member name for the title.
		List<ChatElement> chatElements = getRecentHistory();

		String conversationTitle;
		
		if (memberName == null || memberName.isEmpty()) {
			conversationTitle = context.getString(R.string.chat);			
		} else {
			conversationTitle = context.getString(R.string.chattingToS, memberName);
		}
		
		style.setConversationTitle(conversationTitle);
		
		for (ChatElement element: chatElements) {
			Person messageSender;
			// Messages from the local user reuse the style's own Person, so they render as the
			// user's; others get a Person named by their member.
			if (element.isYou())
				messageSender = sender;
			else
				messageSender = new Person.Builder().setName(element.getMember()).build();
			
			// Every message is stamped with the time of this call, not its send time.
			style.addMessage(element.getText(), System.currentTimeMillis(), messageSender);
		}
			
		builder.setStyle(style);
		
		ChatNotificationManager.getNotificationManager(context).notify(chat.getToken(), builder.build());	
	}
}
