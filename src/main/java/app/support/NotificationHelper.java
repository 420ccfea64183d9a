/*
 * Creates notification channels and builds PendingIntent flag sets that fit the running SDK
 * version. The flag helpers return plain ints for callers to pass into PendingIntent factory
 * methods.
 */
package app.support;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class NotificationHelper {


    /**
     * Does nothing below Android O, where channels do not exist. The channel shows private
     * visibility on the lock screen, and priority is passed on as the channel importance.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(Context context, String channelID, String name, int priority) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelID, name, priority);

            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static int getDefaultPendingFlags() {
        // Cancels any matching pending intent before creating a new one; immutability is added
        // from M, the first level that has the flag.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    public static int getUpdatePendingFlags() {
        // Updates extras of an existing matching pending intent instead of replacing it, marked
        // immutable from M onward.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    public static int getMutablePendingFlags() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_MUTABLE only exists from S; below that pending intents are mutable by default, so
        // the update flag alone is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags | PendingIntent.FLAG_MUTABLE;
        }
        return flags;
    }

    public static int getImmutableFlag() {
        // Returns 0 below M so the result can be OR-ed into other flags without changing them.
        int flag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        return flag;
    }

}
