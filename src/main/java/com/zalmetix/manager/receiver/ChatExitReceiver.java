/*
 * Ejects every member session from the chat named by the intent's "chat_token" extra. A missing
 * core stops the ejection, refreshes the chat's notification and logs the error.
 */
package com.zalmetix.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Chat;
import com.zalmetix.decatur.object.ChatContainer;

import app.chatnotify.ChatNotificationManager;

public class ChatExitReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int chatToken = intent.getIntExtra("chat_token", -1);
        // A missing extra defaults to -1, so only positive tokens are looked up and zero or below
        // is ignored.
        if (chatToken > 0) {
            Chat chat = ChatContainer.getChatFromToken(chatToken);
            if (chat != null) {
                try {
                    for (int memberSessionToken : chat.getMembers()) {
                        // Member entries of -1 are skipped rather than ejected.
                        if (memberSessionToken != -1) {
                            chat.ejectSession(memberSessionToken);
                        }
                    }
                } catch (CoreMissingException e) {
                    ChatNotificationManager.updateChatNotification(chat);
                    Log.e(e);
                }
            }
        }
    }
}
