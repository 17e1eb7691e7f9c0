/*
 * Turns each incoming Firebase Cloud Messaging data message into a system notification that opens
 * MainActivity when tapped. onMessageReceived reads the "title" and "message" entries of the data
 * payload, registers the channel through setupChannels on Android O and later, then builds the
 * notification and posts it under a random id. The channel id field ties the builder to the
 * channel that setupChannels creates.
 */
package com.caldebex.rotatahmin;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Used both by the builder and by setupChannels, so the two must name the same channel.
     */
    private final String ADMIN_CHANNEL_ID = "admin_channel";

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        final Intent intent = new Intent(this,MainActivity.class);
        final NotificationManager not = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id in 0 to 2999, picked per message so notifications usually stack; two messages drawing
        // the same id make the later one replace the earlier.
        int notification_id = new Random().nextInt(3000);

        // NotificationChannel exists only from API 26, so older devices skip channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels(not);
        }

        // CLEAR_TOP brings an existing MainActivity to the front instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_ONE_SHOT, so this PendingIntent can fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT);

        Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.ic_baseline_check_circle_24);

        Uri notificationSoundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // If the payload lacks "title" or "message", Map.get returns null and null is passed to
        // these setters.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,ADMIN_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_baseline_check_circle_24)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(remoteMessage.getData().get("message"))
                        .setBigContentTitle(remoteMessage.getData().get("title"))
                        .setSummaryText(remoteMessage.getData().get("message")))
                .setLargeIcon(bm)
                .setContentTitle(remoteMessage.getData().get("title"))
                .setContentText(remoteMessage.getData().get("message"))
                .setAutoCancel(true)
                .setSound(notificationSoundURI) //Burada sesi değiştiriyoruz.
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(getResources().getColor(R.color.purple_200));
        }

        not.notify(notification_id ,notificationBuilder.build());
    }

    private void setupChannels(NotificationManager notificationManager){
        CharSequence adminChannelName = "New notification";
        String adminChannelDescription = "Device to devie notification";

        NotificationChannel adminChannel;
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        // Guards against getSystemService returning null.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }
}
