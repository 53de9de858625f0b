package com.belrozo.videobox.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Shows and removes the app's ongoing videobox notification, written from its callers
 * (ServiceHelper, PTService). The notification goes to its own channel, carries the app's name
 * and icon and opens the app when tapped.
 */
public final class NotificationMgr {

    private static final String CHANNEL_ID = "videobox";
    private static final int NOTIFICATION_ID = 1;

    /** With alert false the notification is posted without sound or vibration. */
    public static void showNotification(Context context, boolean alert) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(appName).build());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(appName)
                .setContentText("Running")
                .setOngoing(true)
                .setSilent(!alert);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void cancelNotification(Context context) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }
}
