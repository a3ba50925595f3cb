/*
 * Runs as a foreground service whose job is an ongoing, low-importance notification. The
 * notification is titled with the app name and shows MainActivity.playingLullabyName, read when a
 * start command arrives. Each start command rebuilds the notification and posts it under the same
 * id, so it replaces the last one rather than stacking. Destroying the service leaves the
 * foreground and removes the notification. It cannot be bound.
 */
package com.music.classicalandrelaxing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

/**
 * Foreground service that shows the notification while the player plays.
 */
public class MyNotification extends Service {

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "lullaby_player";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // Notification channels exist from API 26; creating a channel whose id already exists does
        // not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder
                .setSmallIcon(R.drawable.play)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(MainActivity.playingLullabyName)
                .setOngoing(true)
                .build();
        // From API 29 the foreground type is passed, declared here as media playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        // If the system kills the process, the service is not recreated until something starts it
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // STOP_FOREGROUND_REMOVE, or true before API 24, also takes the notification away.
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
