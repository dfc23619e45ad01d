/*
 * Shows the message value of an FCM data message as a notification with a fixed title that opens
 * DeepLinkListenerActivity when tapped. Messages without a message key are dropped. Every
 * notification uses ID 1, so a newer one replaces the older one.
 */
package com.zendavel.mallsapp.android.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DeepLinkListenerActivity;

public class PushMessageFCMService extends FirebaseMessagingService {
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "push_messages";

    /**
     * Receive push notifications, and calls sendNotification to do the actual display
    */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Only the data payload is read, so a notification-only message yields null here and
        // nothing is shown.
        String msg = message.getData().get("message");
        if (msg != null) {
            sendNotification("Notification Hub Demo", msg);
        }
    }

    /**
     * Propagate the push notification to the user's device
     */
    private void sendNotification(String title, String body) {
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, DeepLinkListenerActivity.class),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        // The constructor that takes a channel ID exists only from O; below that no channel is
        // used.
        Notification.Builder notificationBuilder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(contentIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later a notification posted to a missing channel is not shown, so the
                // channel is created before notify. Creating it again with the same ID adds no
                // duplicate.
                notificationManager.createNotificationChannel(new NotificationChannel(
                        CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }
}
