/*
 * Builds, but does not post, the low-priority notification that marks the app's service as active.
 * createNotification ensures the channel exists, then returns a built notification whose tap opens
 * the app's splash screen.
 */
package app.chatnotify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.SplashActivity;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.support.NotificationHelper;

public class ServiceNotification {

	private static String channelId="com.zalmetix.manager.app";
	
	
    private PendingIntent createContentIntent(Context context) {
        Intent launchScreenIntent = new Intent(context, SplashActivity.class);
        launchScreenIntent.setAction(Intent.ACTION_MAIN);
        launchScreenIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Main action with launcher category makes the tap start the app like a launcher icon;
        // request code 0 with the immutable flag.
        return PendingIntent.getActivity(context, 0, launchScreenIntent, NotificationHelper.getImmutableFlag());
    }
    
    
    public Notification createNotification(Context context) {

		String serviceChannelName=context.getString(R.string.productName);
		NotificationHelper.createChannel(context, channelId, serviceChannelName, NotificationManager.IMPORTANCE_LOW);

        NotificationCompat.Builder builder=new NotificationCompat.Builder(context, channelId);
        builder.setPriority(Notification.PRIORITY_LOW);
        builder.setCategory(Notification.CATEGORY_SERVICE);
        builder.setSmallIcon(R.drawable.ic_notification_pin);
        builder.setContentTitle(context.getString(R.string.productName));
        builder.setContentText(context.getString(R.string.active));
        builder.setContentIntent(createContentIntent(context));
        builder.setColor(ContextCompat.getColor(context, R.color.SecondaryColor));
        builder.setShowWhen(true);

        // The caller decides how the returned notification is shown.
        return builder.build();
    }
    
}
