/*
 * Starts the app's FirebaseMessagingService, hands it a RemoteMessage holding a data map, and
 * reads what it posted through the shadow NotificationManager. push finds a posted notification by
 * its text, and opens reads which activity its content intent starts.
 */
package com.tormetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** A push posts a notification that opens my bookings or the main screen. */
public class PushNotificationTest extends AppTest {

    /**
     * The push's title entry is matched against each notification's EXTRA_TEXT, and the
     * notification title is checked separately against app_name. Every posted notification is
     * searched, because earlier pushes in the same test stay posted.
     */
    private Notification push(String title) {
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("title", title)));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.equals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                return notification;
            }
        }
        throw new AssertionError("no notification for " + title);
    }

    private static String opens(Notification notification) {
        // getSavedIntent gives the intent the PendingIntent was made from.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void aNoticeOpensMyBookingsAndAnyOtherTheMainScreen() {
        Notification notice = push("إشعار تم قبول طلبك");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(ItemsByToken.class.getName(), opens(notice));
        assertEquals(Khanjer_Oman.class.getName(), opens(push("عرض جديد على الخناجر")));
    }

    @Test
    public void aPushWithoutATitlePostsNothing() {
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        // An empty map carries no title entry, and size() must then count no notifications.
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap()));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(manager).size());
    }
}
