/*
 * Runs as a started service that moves itself to the foreground when created and removes its
 * notification when destroyed. Its static startForeground is shared with other services, which
 * then show the same notification under the same id and channel.
 */
package com.prideno.guoguo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.prideno.guoguo.R;

/**
 * Keeps the app's background work in the foreground with a notification.
 */
public class BootstartService extends Service {
    /**
     * The id of the one notification, used by every caller of startForeground.
     */
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "service";

    /** Puts the given service in the foreground with the app's service notification. */
    public static void startForeground(Service service) {
        Notification.Builder builder;
        // From Android 8 on, a notification needs a channel; older versions use the builder
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists keeps the existing one, so every call may
            // repeat this step.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        Notification notification = builder.setSmallIcon(R.mipmap.icon)
                .setContentTitle(service.getString(R.string.app_name)).build();
        service.startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service offers no binding interface.
        return null;
    }

    @Override
    public void onDestroy() {
        // true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }
}
