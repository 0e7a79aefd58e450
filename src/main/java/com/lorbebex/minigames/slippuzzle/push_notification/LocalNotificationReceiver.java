/*
 * Turns a received broadcast into a status-bar notification whose text is the intent's message
 * extra and whose tap opens MainActivity. The notification_id extra, defaulting to 0, becomes the
 * notification's ID, so broadcasts with equal IDs replace one another's notification.
 */
package com.lorbebex.minigames.slippuzzle.push_notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lorbebex.minigames.slippuzzle.MainActivity;
import com.lorbebex.minigames.slippuzzle.R;

public class LocalNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");
        Intent mainIntent = new Intent(context, MainActivity.class);
        // Finishes any activities above an existing MainActivity in the task when the notification
        // is tapped.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means that all these notifications share one
        // PendingIntent, which each broadcast updates.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0,
                mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder;
        // Android 8.0 and later need a channel ID, read here from a string resource; older
        // versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, context.getString(R.string.push_notification_default_id));
        } else {
            builder =  new NotificationCompat.Builder(context);
        }
        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setSmallIcon(R.mipmap.push_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setTicker(message)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());
    }
}
