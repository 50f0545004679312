/*
 * Works in two steps: another service calls bindForeground, then start runs this one. Its
 * onStartCommand binds the same id and stops itself straight away. onDestroy then calls
 * stopForeground, and the shared id is what ties the two services together.
 */
package com.syrania.battery.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps a service in the foreground without a visible notification. bindForeground puts the
 * service in the foreground under NOTIFICATION_ID; this service then takes the same id and stops,
 * which removes the notification while the first service stays in the foreground.
 */
public class KeepAliveService extends Service {
    /**
     * Shared by both services; removing the notification in onDestroy only reaches the other
     * service's notification because the ids match.
     */
    private static final int NOTIFICATION_ID = 1001;

    public static void bindForeground(Service service) {
        service.startForeground(NOTIFICATION_ID, new Notification());
    }

    public static void start(Context context) {
        context.startService(new Intent(context, KeepAliveService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindForeground(this);
        stopSelf();
        // Not sticky: the service has already asked to stop, so the system should not restart it
        // after a kill.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true removes the notification together with the foreground state.
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
