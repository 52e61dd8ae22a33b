// Stand-in for AppUpdater's AppUpdater: downloads the APK through OkGo's FileCallback into
// <external storage>/com.prideno.guoguo/downApk/ and reports progress in a notification.
package com.king.app.updater;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

public class AppUpdater {
    private static final String TAG = "AppUpdater";
    private static final String CHANNEL_ID = "app_updater";
    private static final int NOTIFY_ID = 0x5a17;

    private final Context context;
    private final String url;
    private final String channelName;
    private final int notificationIcon;
    private final boolean showNotification;
    private final boolean showPercentage;

    private AppUpdater(Context context, Builder b) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.url = b.url;
        this.channelName = b.channelName != null ? b.channelName : "AppUpdater";
        this.notificationIcon = b.notificationIcon != 0 ? b.notificationIcon : android.R.drawable.stat_sys_download;
        this.showNotification = b.showNotification;
        this.showPercentage = b.showPercentage;
    }

    public static class Builder {
        private String url;
        private String channelName;
        private int notificationIcon;
        private boolean showNotification = true;
        private boolean showPercentage = true;

        public Builder serUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setNotificationIcon(int icon) {
            this.notificationIcon = icon;
            return this;
        }

        public Builder setShowNotification(boolean show) {
            this.showNotification = show;
            return this;
        }

        public Builder setShowPercentage(boolean show) {
            this.showPercentage = show;
            return this;
        }

        public AppUpdater build(Context context) {
            return new AppUpdater(context, this);
        }
    }

    public void start() {
        if (url == null || url.trim().isEmpty()) {
            Log.w(TAG, "no download url");
            return;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) name = "update.apk";
        String dir = downloadDir().getPath();
        notifyState("正在下载…", 0, true);
        OkGo.<File>get(url).tag(this).execute(new FileCallback(dir, name) {
            @Override
            public void downloadProgress(long current, long total) {
                int percent = total > 0 ? (int) (current * 100 / total) : -1;
                notifyState(showPercentage && percent >= 0 ? "正在下载… " + percent + "%" : "正在下载…", percent, true);
            }

            @Override
            public void onSuccess(Response<File> response) {
                Log.i(TAG, "downloaded " + response.body());
                // The download ends with only this notification. AppUpdater by default also starts
                // installing the downloaded APK, but this stub never opens an installer.
                notifyState("下载完成", 100, false);
            }

            @Override
            public void onError(Response<File> response) {
                Log.e(TAG, "download failed: " + url, response.getException());
                notifyState("下载失败", -1, false);
            }
        });
    }

    /** Same folder SDCardUtils.delDir("downApk") clears; falls back to app-specific storage. */
    private File downloadDir() {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = Environment.getExternalStorageDirectory();
            File probe = new File(root, "com.prideno.guoguo");
            if (!probe.isDirectory() && !probe.mkdirs()) root = null;
        }
        if (root == null) root = context.getExternalFilesDir(null);
        if (root == null) root = context.getFilesDir();
        return new File(root, "com.prideno.guoguo" + File.separator + "downApk");
    }

    @SuppressWarnings("deprecation")
    private void notifyState(String text, int percent, boolean ongoing) {
        if (!showNotification) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        Notification.Builder nb;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW));
            nb = new Notification.Builder(context, CHANNEL_ID);
        } else {
            nb = new Notification.Builder(context);
        }
        nb.setSmallIcon(notificationIcon)
                .setContentTitle(channelName)
                .setContentText(text)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .setOnlyAlertOnce(true);
        if (ongoing) nb.setProgress(100, Math.max(percent, 0), percent < 0);
        try {
            nm.notify(NOTIFY_ID, nb.build());
        } catch (RuntimeException e) {
            Log.w(TAG, "notification not posted", e);
        }
    }
}
