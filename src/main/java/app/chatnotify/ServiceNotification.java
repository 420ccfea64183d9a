package app.chatnotify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.SplashActivity;

import q.i_2;

import app.support.NotificationHelper;

public class ServiceNotification {

	/**
	 * The notification is tied to this channel id. A different id would create a separate channel.
	 */
	private static String channelId="com.zalmetix.manager.app";
	
	
    private PendingIntent createContentIntent(Context context) {
        // MAIN with LAUNCHER matches how the launcher itself opens the splash screen.
        Intent launchScreenIntent = new Intent(context, SplashActivity.class);
        launchScreenIntent.setAction(Intent.ACTION_MAIN);
        launchScreenIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // A fixed request code and a fixed intent mean repeated calls refer to the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchScreenIntent, NotificationHelper.getImmutableFlag());

        return pendingIntent;
    }
    
    
    public Notification createNotification(Context context) {

		String serviceChannelName=context.getString(R.string.productName);
		// The channel is created on every call, before the builder refers to it by id.
		NotificationHelper.createChannel(context, channelId, serviceChannelName, NotificationManager.IMPORTANCE_LOW);

        i_2.d_2 builder=new i_2.d_2(context, channelId);
        builder.q(Notification.PRIORITY_LOW);
        builder.h(Notification.CATEGORY_SERVICE);
        builder.s(R.drawable.ic_notification_pin);
        builder.m(context.getString(R.string.productName));
        builder.l(context.getString(R.string.active));
        builder.k(createContentIntent(context));
        builder.j(r.a_2.b(context, R.color.SecondaryColor));
        builder.r(true);

        return builder.c();
    }
    
}
