/*
 * Checks push messaging end to end against the mall stub server under Robolectric. The first test
 * starts the registration service and polls until both the stub's device-tag record and the stored
 * registration ID appear. It then signs a member in locally, logs out from MainActivity, and polls
 * until the tag is removed. The second test feeds intents straight into the messaging service and
 * inspects the notification posted under a fixed ID, with its texts and the intent it opens. It
 * then launches DeepLinkListenerActivity with no MainActivity alive to show the tap falls back to
 * the splash screen.
 */
package com.zendavel.mallsapp.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonObject;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DeepLinkListenerActivity;
import com.zendavel.mallsapp.android.activities.MainActivity;
import com.zendavel.mallsapp.android.activities.SplashActivity;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.mall.MallStub;
import stubserver.mall.PushRoutes;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test public void registrationStoresTokenAndHubIdAndTheServerHoldsTheDeviceTagUntilSignOut() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Registration completes asynchronously, so the loop below waits for its results instead
        // of asserting right away.
        Robolectric.buildService(NHPushMessageFCMRegistration.class).create().startCommand(0, 1);

        String tag = PreferenceUtil.getDeviceId(ctx);
        // Polls for up to 15 seconds, idling the main looper 50 ms per round so posted callbacks
        // run while background work reaches the stub.
        long until = System.currentTimeMillis() + 15000;
        while ((PushRoutes.pushTag(tag) == null || NHPushMessageFCMRegistration.getRegistrationID(ctx).isEmpty())
                && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(FirebaseInstanceId.getInstance().getToken(), NHPushMessageFCMRegistration.getFCMToken(ctx));
        String regId = NHPushMessageFCMRegistration.getRegistrationID(ctx);
        // The length check stops an empty or partial registration ID from passing.
        assertEquals(36, regId.length());
        JsonObject rec = PushRoutes.pushTag(tag);
        assertNotNull(rec);
        assertEquals(PreferenceUtil.getMallId(ctx), rec.get("mallId").getAsString());
        assertEquals("1", rec.get("isActive").getAsString());
        assertEquals("a", rec.get("platformId").getAsString());
        // memberNo is JSON null because nobody is signed in when the device registers.
        assertEquals(true, rec.get("memberNo").isJsonNull());

        // Sign-out unregisters the device tag.
        String key = MallStub.newSession("M100001");
        UserResponseLoginByMall.SessionKeyBundle bundle = new UserResponseLoginByMall.SessionKeyBundle();
        bundle.memberNo = "M100001";
        bundle.sessionKey = key;
        // Signs the member in locally with a session the stub knows, so the logout below runs as a
        // signed-in member.
        MemberManager.getInstance().saveMemberInfo("M100001", key, true);
        MemberManager.getInstance().setSessionKeyList(Collections.singletonList(bundle));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnlogout).performClick();
        until = System.currentTimeMillis() + 15000;
        while (PushRoutes.pushTag(tag) != null && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The record is gone once logout has unregistered the device tag, or the 15-second wait
        // ran out.
        assertNull(PushRoutes.pushTag(tag));
        main.finish();
    }

    @Test public void dataMessagePostsANotificationThatOpensTheInboxDeepLink() {
        Context ctx = RuntimeEnvironment.getApplication();
        NHPushMessageFCMService service = Robolectric.buildService(NHPushMessageFCMService.class).create().get();
        // With t set to 1 and u set to 42, the expected link ends in inbox/42, so u supplies the
        // last path segment.
        service.onStartCommand(new Intent(FirebaseMessagingService.ACTION)
                .putExtra("from", "hub").putExtra("t", "1").putExtra("u", "42")
                .putExtra("title", "New message").putExtra("message", "Hello"), 0, 1);

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both messages are posted under the same NOTIFICATION_ID, so this lookup reads whichever
        // was posted last.
        Notification n = shadowOf(nm).getNotification(NHPushMessageFCMService.NOTIFICATION_ID);
        assertNotNull(n);
        assertEquals("New message", shadowOf(n).getContentTitle().toString());
        assertEquals("Hello", shadowOf(n).getContentText().toString());
        // getSavedIntent returns the intent wrapped by the notification's PendingIntent.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DeepLinkListenerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("mallsapp://open.mallsapp/inbox/42", open.getDataString());

        // A notification-only message has no deep link.
        service.onStartCommand(new Intent(FirebaseMessagingService.ACTION)
                .putExtra("gcm.notification.title", "Info").putExtra("gcm.notification.body", "Plain"), 0, 2);
        n = shadowOf(nm).getNotification(NHPushMessageFCMService.NOTIFICATION_ID);
        assertEquals("Info", shadowOf(n).getContentTitle().toString());
        Intent plain = shadowOf(n.contentIntent).getSavedIntent();
        assertNull(plain.getData());

        // Tapping it with no MainActivity running opens the app at the splash, without a crash.
        MainActivity.mainActivityInstance = null;
        DeepLinkListenerActivity tap = Robolectric.buildActivity(DeepLinkListenerActivity.class, plain).create().get();
        // Only create runs, and with no data in the intent, no path components are stored.
        assertNull(DeepLinkListenerActivity.deepLinkPathComponents);
        assertEquals(SplashActivity.class.getName(), shadowOf(tap).getNextStartedActivity().getComponent().getClassName());
    }
}
