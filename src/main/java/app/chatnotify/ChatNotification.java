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

import q.i_2;
import q.l_2;
import q.m_2;

import app.fragments.ChatFragment;
import app.support.BundleArgs;
import app.support.NotificationHelper;

/**
 * Displays a notification containing recent history for a particular conversation.
 */

public class ChatNotification {
	/**
	 * Built once in the constructor. Each showNotification sets a new style on it and posts it
	 * again.
	 */
	private i_2.d_2 builder;
	private Context context;
	
	private Chat chat;
	/**
	 * Assigned only while getRecentHistory scans join messages.
	 */
	private String memberName;

	private static String channelId="com.zalmetix.manager.chat";
	
	ChatNotification(Context context, Chat chat) {
		this.context = context;
		this.chat = chat;
		buildNotification();
	}

	private List<ChatElement> getRecentHistory() {
		
		List<ChatElement> chatElements = new ArrayList<>();
		
		if (chat==null)
			return chatElements;
		
		ArrayList<ChatElement> allChatElements = chat.getHistory();
		
		if (allChatElements==null || allChatElements.isEmpty())
			return chatElements;
		
		// Keeps at most the last three elements. For 7 elements the slice starts at index 4; for 2
		// elements it starts at 0.
		int startingIndex = Math.max(allChatElements.size() - 3, 0);
		
		// Copied so the loop runs over its own list, not a view backed by the chat history.
		allChatElements = new ArrayList<>(allChatElements.subList(startingIndex, allChatElements.size()));
		
		for (ChatElement curIter : allChatElements) {
			// System messages are dropped, so fewer than three lines may show. A join message
			// inside the window sets memberName.
			if (!curIter.isSystemMessage())
				chatElements.add(curIter);
			else if (curIter.isJoinMessage())
				memberName = curIter.getMember();
			}	
		
		return chatElements;
	}

	private PendingIntent createOpenIntent() {
		
		Intent intent = new Intent(context, BroadcastToOrderedBroadcast.class);
		Bundle bundle = BundleArgs.actionBundle(ChatFragment.class.getCanonicalName());

		BundleArgs.putIntValue(bundle, chat.getToken());
		BundleArgs.putNewChatFlag(bundle, true);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// Using the chat token as request code gives each chat its own open PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, chat.getToken(), intent, NotificationHelper.getUpdatePendingFlags());
		
		return pendingIntent;
	}

	
	private PendingIntent createActionIntent(Class actionClass) {		
		Intent intent = new Intent(context, actionClass);
		
		// Receivers find the chat through the "chat_token" extra.
		intent.putExtra("chat_token", chat.getToken());
		
		// Leave and reply use the same request code. Their different target classes keep the two
		// PendingIntents distinct.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, chat.getToken(), intent, NotificationHelper.getMutablePendingFlags());

		return pendingIntent;
	}
	
	private void buildNotification() {

		String chatChannelName=context.getString(R.string.chat);

		NotificationHelper.createChannel(context, channelId, chatChannelName, NotificationManager.IMPORTANCE_LOW);

		builder = new i_2.d_2(context, channelId);
		builder.q(Notification.PRIORITY_LOW);
		builder.h(Notification.CATEGORY_MESSAGE);
		builder.s(R.drawable.ic_notification_chat);
		builder.p(false);
		builder.g(false);
        builder.k(createOpenIntent());
		builder.j(r.a_2.b(context, R.color.SecondaryColor));
		builder.r(true);
		
		String leaveChatLabel = context.getString(R.string.leaveChat);
		i_2.a_2 leaveAction = new i_2.a_2.a_3(R.drawable.ic_launcher, leaveChatLabel, createActionIntent(ChatExitReceiver.class)).b();

		builder.b(leaveAction);

		String replyLabel = context.getString(R.string.reply);
		// The typed reply is stored under the "reply_text" key for the reply receiver.
		m_2 remoteInput = new m_2.a_2("reply_text").b(replyLabel).a();

		i_2.a_2 replyAction = new i_2.a_2.a_3(R.drawable.ic_launcher, replyLabel, createActionIntent(ChatReplyReceiver.class)).a(remoteInput).b();

		builder.b(replyAction);
	}

	void cancel() {
		// The notification id is the chat token, matching notify in showNotification.
		ChatNotificationManager.getNotificationManager(context).cancel(chat.getToken());
	}

	void showNotification() {	
		
		String youWording = context.getString(R.string.control);
		
		l_2 sender = new l_2.a_2().b(youWording).a();
		
		i_2.e_2 style = new i_2.e_2(sender);
		
		String conversationTitle;
		
		// Uses the plain chat title until a join message has supplied a member name.
		if (memberName == null || memberName.isEmpty()) {
			conversationTitle = context.getString(R.string.chat);			
		} else {
			conversationTitle = context.getString(R.string.chattingToS, memberName);
		}
		
		style.o(conversationTitle);

		List<ChatElement> chatElements = getRecentHistory();
		
		for (ChatElement curIter: chatElements) {
			l_2 messageSender;
			if (curIter.isYou())
				messageSender = sender;
			else
				messageSender = new l_2.a_2().b(curIter.getMember()).a();
			
			// Every line is stamped with the current time, not the time the message was sent.
			style.h(curIter.getText(), System.currentTimeMillis(), messageSender);
		}
			
		builder.t(style);
		
		// Reusing the chat token as id replaces this chat's earlier notification instead of adding
		// another.
		ChatNotificationManager.getNotificationManager(context).notify(chat.getToken(), builder.c());	
	}
}
