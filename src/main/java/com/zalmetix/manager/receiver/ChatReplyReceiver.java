/*
 * Sends the text typed into a notification's inline reply to the chat named by the "chat_token"
 * extra. The text is read from the RemoteInput results under "reply_text". If the core is missing,
 * the chat's notification is refreshed and the error logged.
 */
package com.zalmetix.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Chat;
import com.zalmetix.decatur.object.ChatContainer;

import app.chatnotify.ChatNotificationManager;

import androidx.core.app.RemoteInput;

public class ChatReplyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        int chatToken = intent.getIntExtra("chat_token", -1);
        // Nothing is sent without RemoteInput results and a positive token, and a missing token
        // defaults to -1.
        if (remoteInput != null && chatToken > 0) {
            CharSequence message = remoteInput.getCharSequence("reply_text");
            Chat chat = ChatContainer.getChatFromToken(chatToken);
            if (chat != null && message != null) {
                try {
                    chat.sendMessage(message.toString());
                } catch (CoreMissingException e) {
                    ChatNotificationManager.updateChatNotification(chat);
                    Log.e(e);
                }
            }
        }
    }
}
