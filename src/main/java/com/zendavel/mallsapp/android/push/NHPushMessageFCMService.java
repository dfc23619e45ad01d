/*
 * Turns incoming FCM messages into one system notification that opens DeepLinkListenerActivity.
 * onMessageReceived takes the body and title from a notification payload, or otherwise reads the
 * t, u, message and title keys from the data payload. sendNotification adds a deep link built from
 * t and u when both are non-null, creates the channel on Android O and later, and posts with ID 1,
 * so a new message replaces the previous one. createChannelAndHandleNotifications creates the same
 * channel with high importance from outside the service and keeps the given context in a static
 * field.
 */
package com.zendavel.mallsapp.android.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DeepLinkListenerActivity;
import com.zendavel.mallsapp.android.api.models.push.PushPayload;

public class NHPushMessageFCMService extends FirebaseMessagingService {

    public static final String NOTIFICATION_CHANNEL_DESCRIPTION = "Notification";
    public static final String NOTIFICATION_CHANNEL_NAME = "Notification";
    public static final int NOTIFICATION_ID = 1;
    /**
     * Used by the builder and by both channel creations. Creating a channel whose ID already
     * exists does not raise its importance, so the first creation on a device decides it.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "nh-demo-channel-id";


    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    private String TAG = "FirebaseService";
    static Context ctx;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Notification payloads carry no t or u, so they are shown without a deep link.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            sendNotification(null, null, remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
        }else{
            // Empty defaults keep t and u non-null, so every data message gets a deep link, built
            // from empty values when those keys are absent.
            String t = "";
            String u = "";
            String msg = "";
            String title="";
            // Only these four keys are read; any other data keys are ignored.
            for (String key : remoteMessage.getData().keySet()) {
                String value = remoteMessage.getData().get(key);
                if(key.equals("t")){
                    t = value;
                }else if(key.equals("u")){
                    u = value;
                }else if(key.equals("message")){
                    msg = value;
                }else if(key.equals("title")){
                    title = value;
                }
            }
            sendNotification(t, u, msg, title);

        }

    }



    private void sendNotification(String t, String u, String notifyMsg, String title) {
        Intent intent;
        PushPayload payload = null;
        // Both values must be non-null for a payload; the notification-payload path passes null
        // for both.
        if (t != null && u != null){
            payload = new PushPayload();
            payload.t = t;
            payload.u = u;
        }

        intent = new Intent(getApplicationContext(), DeepLinkListenerActivity.class);
        // Notification messages carry no deep link payload
        if (payload != null) {
            intent.setData(payload.getDeepLinkURL());
        }

        mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE);

        // FLAG_ONE_SHOT lets the pending intent fire only once, and FLAG_IMMUTABLE stops other
        // apps from changing the wrapped intent.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(notifyMsg)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ts_msg_icon)
        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);

        mBuilder.setContentIntent(contentIntent);
        // On O and later the channel's importance, not setPriority, decides how the notification
        // appears. setImportance replaces the importance given to the constructor before the
        // channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "notification channel", importance);
            notificationChannel.setDescription("notification channel");
            notificationChannel.setShowBadge(true);
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed ID replaces any earlier notification from this service instead of stacking a
        // new one.
        mNotificationManager.notify(1, mBuilder.build());
    }

    /**
     * Lets the channel exist before any message arrives. Below O it only stores the context.
     */
    public static void createChannelAndHandleNotifications(Context context) {
        ctx = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESCRIPTION);
            notificationChannel.setShowBadge(true);


            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

}
