/*
 * Posts one status-bar notification under a fixed id, with the title, icons and channel set once
 * in the constructor and only the text and tap action set per call. Every fire method reuses the
 * shared builder and id, so each call replaces the notification shown before. The three variants
 * differ only in how the tap intent is built: with a synthesized back stack, straight to an
 * activity class, or from a caller-made Intent.
 */
package com.brimemex.dialog;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;

public class Notification {

    private final Context context;
    private final NotificationCompat.Builder notificationBuilder;
    private final NotificationManager notificationManager;
    private final int id;
    /**
     * Channel id used both by the builder and by the channel created on Android 8 and later.
     */
    private static final String CHANNEL_ID = "notifications";

    public Notification(Context context, int id, int smallIcon, String title) {
        this.context = context;
        notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        notificationBuilder.setSmallIcon(smallIcon);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher));
        notificationBuilder.setContentTitle(title);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Since Android 8 a notification shows only in a channel.
        if (Build.VERSION.SDK_INT >= 26)
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        this.id = id;
    }

    /**
     * Builds a back stack from the parent activities declared for parent in the manifest, so Back
     * from the opened activity leads there instead of out of the app.
     */
    public int fireRegularNotification(String text, Class to,Class parent) {
    	notificationBuilder.setContentText(text);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(parent);
        // Adds the Intent that starts the Activity to the top of the stack
        Intent resultIntent = new Intent(context,to);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching pending intent is updated
        // rather than duplicated; FLAG_IMMUTABLE is required when targeting Android 12 or later.
        PendingIntent resultPendingIntent =
            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationManager.notify(id, notificationBuilder.build());
        // The id is returned so the caller can update or cancel this notification.
        return id;
    }
    /**
     * Opens the activity to directly, with no synthesized back stack.
     */
    public int fireSpecificNotification(String text, Class to) {
    	notificationBuilder.setContentText(text);
        Intent resultIntent = new Intent(context,to);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
        		context, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationManager.notify(id, notificationBuilder.build());
        return id;
    }
    
    /**
     * Uses the caller's Intent as is, so its own flags and extras decide what opens.
     */
    public int fireNotification(String text, Intent resultIntent) {
    	notificationBuilder.setContentText(text);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
        		context, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationManager.notify(id, notificationBuilder.build());
        return id;
    }
}
