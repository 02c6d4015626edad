/*
 * Posts a notification for a NotificationItem on a single channel that auto-cancels when tapped.
 * On Android 8 and later the channel is created on each call, because notifications there need a
 * channel. Creating a channel that already exists with the same id does not duplicate it.
 */
package com.telmevel.tools.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.telmevel.tools.model.notification.NotificationItem;

public class NotificationUtil {

    private static final String CHANNEL = "beauty";

    public static void showNotification(Context context, NotificationItem notificationItem) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Beauty", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(notificationItem.getTitle())
                .setContentText(notificationItem.getContent())
                .setAutoCancel(true);
        // intValue keeps the timestamp's low 32 bits as the id, so two items with the same
        // timestamp share one notification slot. A null timestamp throws.
        manager.notify(notificationItem.getTimestamp().intValue(), builder.build());
    }
}
