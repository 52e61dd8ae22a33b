/*
 * Posts auto-cancelling notifications that open the system location or wireless settings screens
 * when tapped, and removes posted ones by id. The NotificationManager is fetched once in the
 * constructor and shared by all methods, and mNotification holds the last notification built. The
 * GPS notification is posted under 1105 and the network one under 1106, the ids cancelNotification
 * must be given to remove them.
 */
package com.prideno.guoguo.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import com.prideno.guoguo.R;

public class NotificationUtil {

    public Context context;
    public Notification mNotification;
    public NotificationManager mNotificationManager;

    public NotificationUtil(Context context) {
        this.context = context;
        mNotificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 移除通知
     */
    public void cancelNotification(int requestCode) {
        mNotificationManager.cancel(requestCode);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void sendGPSNotification() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        mNotification = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(context.getString(R.string.notification_gps_name))
                .setContentText(context.getString(R.string.notification_gps_content)
                ).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent)
                .build();

        // Assignment replaces any flags the builder set; AUTO_CANCEL removes the notification once
        // the user taps it.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.defaults = Notification.DEFAULT_SOUND;

        mNotificationManager.notify(1105,
                mNotification);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void sendNetworkNotification() {


        // 通知栏通知
        mNotification = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(context.getString(R.string.notification_network_name))
                .setContentText(context.getString(R.string.notification_network_content))
                .setWhen(System.currentTimeMillis()).build();

        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.defaults = Notification.DEFAULT_SOUND;
        Intent intent = new Intent();
        // API 11 and above have the public wireless-settings action; older releases are sent to
        // the settings app's activity by explicit component instead.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);

        } else {
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings"));
            intent.setAction(Intent.ACTION_VIEW);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tap target is set on the built notification object here rather than through the
        // builder.
        mNotification.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        // 1106 keeps it apart from the GPS notification (1105).
        mNotificationManager.notify(1106, mNotification);



    }

}
