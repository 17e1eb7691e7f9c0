/*
 * Creates the messaging service and hands it a message carrying title and message keys. Through
 * the notification manager's shadow, it then checks that exactly one notification was posted, with
 * those texts, on the admin_channel channel at high importance, and that tapping it opens
 * MainActivity. The service is created through its controller first, so it has a context for
 * system services.
 */
package com.caldebex.rotatahmin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void mesajBildirimOlur() {
        MyFirebaseMessagingService servis = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Map<String, String> veri = new HashMap<>();
        veri.put("title", "Yeni Kupon");
        veri.put("message", "VIP kupon yayında");
        servis.onMessageReceived(new RemoteMessage(veri));

        NotificationManager bildirimler = (NotificationManager) servis.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(bildirimler).getAllNotifications().size());
        Notification bildirim = shadowOf(bildirimler).getAllNotifications().get(0);
        assertEquals("Yeni Kupon", bildirim.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("VIP kupon yayında", bildirim.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("admin_channel", bildirim.getChannelId());
        // The channel is looked up after posting, so the service must have created it itself, with
        // high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, bildirimler.getNotificationChannel("admin_channel").getImportance());
        // getSavedIntent unwraps the PendingIntent to the Intent it was built from, whose
        // component is checked.
        assertEquals(MainActivity.class.getName(), shadowOf(bildirim.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
