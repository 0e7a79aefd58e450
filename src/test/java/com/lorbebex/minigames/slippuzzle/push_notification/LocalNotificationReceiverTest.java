/*
 * Sends the receiver an explicit broadcast carrying an id and a message, then checks the
 * notification it posts.
 */
package com.lorbebex.minigames.slippuzzle.push_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorbebex.minigames.slippuzzle.MainActivity;
import com.lorbebex.minigames.slippuzzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReceiverTest {
    @Test
    public void theAlarmsBroadcastPostsANotificationThatOpensTheGame() {
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent(app, LocalNotificationReceiver.class)
                .putExtra("notification_id", 3)
                .putExtra("message", "パズルが待っています"));
        // Robolectric delivers the broadcast on the main looper, so the looper must be idled
        // before the notification exists.
        shadowOf(Looper.getMainLooper()).idle();

        // The notification_id extra becomes the notification's id, so 3 finds it.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        // The title is fixed, while the text and the ticker both repeat the message extra.
        assertEquals("スリップパズル", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("パズルが待っています", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("パズルが待っています", notification.tickerText.toString());
        assertEquals(R.mipmap.push_icon, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
