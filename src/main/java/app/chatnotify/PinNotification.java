/*
 * Posts or clears the ongoing notification that shows the current connection PIN.
 * showPinNotification either cancels notification 1338 when no PIN can be shown, or builds a
 * notification whose text includes the PIN and posts it under that same id, so each call replaces
 * the previous one.
 */
package app.chatnotify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.fragments.ConnectByPinFragment;

import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;
import com.zalmetix.manager.receiver.BroadcastToOrderedBroadcast;

import androidx.core.app.NotificationCompat;

import app.support.BundleArgs;
import app.support.NotificationHelper;

import app.init.ActivityInitializer;

public class PinNotification {

	private PendingIntent createContentIntent(Context context) {
		Intent intent = new Intent(context, BroadcastToOrderedBroadcast.class);
		Bundle bundle = BundleArgs.actionBundle(ConnectByPinFragment.class
				.getCanonicalName());
		intent.putExtras(bundle);
		
		// Request code -1 and a bundle naming ConnectByPinFragment route a tap to the PIN screen.
		return PendingIntent.getBroadcast(context, -1, intent, NotificationHelper.getDefaultPendingFlags());
	}

	public void showPinNotification(Context context) {
		
		// Any of these missing means there is no PIN to show: no running service, an uninitialised
		// activity layer, no generator, or no generated PIN; a stale notification is removed
		// instead.
		if (NativeService.getInstance()==null || !ActivityInitializer.isInitialized() || ConnectByPinFragment.pinGenerator==null || ConnectByPinFragment.pinGenerator.getPin()==null) {
			ChatNotificationManager.getNotificationManager(context).cancel(1338);
			return;
		}

		String pinChannelName=context.getString(R.string.pin);

		NotificationHelper.createChannel(context, "com.zalmetix.manager.pin", pinChannelName, NotificationManager.IMPORTANCE_DEFAULT);

		String pinMsg = context.getResources().getString(R.string.computersCanUseThePinSToConnectToTheControl, ConnectByPinFragment.pinGenerator.getPin());

		NotificationCompat.Builder builder=new NotificationCompat.Builder(context, "com.zalmetix.manager.pin");
		builder.setPriority(Notification.PRIORITY_DEFAULT);
		builder.setCategory(Notification.CATEGORY_EVENT);
		builder.setSmallIcon(R.drawable.ic_notification_pin);
		builder.setContentTitle(context.getResources().getString(R.string.waitingForClientToConnect));
		builder.setContentText(pinMsg);
		builder.setContentIntent(createContentIntent(context));
		// Ongoing, so it stays until this method cancels it under id 1338.
		builder.setOngoing(true);

		NotificationManager notificationManager = ChatNotificationManager
				.getNotificationManager(context);
		notificationManager.notify(1338, builder.build());
	}
}
