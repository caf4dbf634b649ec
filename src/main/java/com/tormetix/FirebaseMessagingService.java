/*
 * Turns incoming Firebase data messages into tappable system notifications. onMessageReceived
 * takes the "title" entry of the data payload. When it is present, sendNotification picks the
 * target screen from its first word, builds a high-priority notification showing the full text,
 * and posts it.
 */
package com.tormetix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {


    NotificationManager mNotificationManager;
    Intent intent;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // A message without a "title" data entry produces no notification.
        String body = message.getData().get("title");
        if (body != null) {
            sendNotification(body);
        }

    }

    private void sendNotification(String body) {

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();

        // Splits on the first space only. For example, "word rest of text" gives "word" and "rest
        // of text". A body without spaces yields one element, so input[0] always exists.
        String[] input = body.split(" ", 2);

        if (input[0].equals("إشعار")) {
            intent = new Intent(getApplicationContext(), ItemsByToken.class);
        } else {
            intent = new Intent(getApplicationContext(), Khanjer_Oman.class);
        }


        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);


        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) (Math.random() * 100), intent, 0);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(FirebaseMessagingService.this)
                .setSmallIcon(R.mipmap.ic_stat_logok)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.FLAG_AUTO_CANCEL)
                .setContentIntent(contentIntent);

        // The current time in milliseconds, cast to int, gives each notification a different id in
        // practice, so a new notification does not replace an earlier one.
        int mNotificationId = (int) when;

        mNotificationManager.notify(mNotificationId, mBuilder.build());


    }


}
