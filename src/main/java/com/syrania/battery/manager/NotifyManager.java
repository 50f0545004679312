/*
 * Builds the three notifications from one builder with a shared small icon and sends each through
 * post, which reads the enabled setting at post time. Callers check shouldNotifyMemory before
 * notifyMemory; notifyMemory records the post time itself. The battery notification takes its
 * numbers from the shared battery_monitor_mgr, so it shows that monitor's last cached reading.
 */
package com.syrania.battery.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.syrania.battery.R;
import com.syrania.battery.chargescreen.ChargingScreenActivity;
import com.syrania.battery.entity.BatteryParams;
import com.syrania.battery.entity.RemainTimeEntity;
import com.syrania.battery.onekeyboost.ShortcutBoostActivity;
import com.syrania.battery.util.MemoryUtil;

/**
 * The app's status-bar notifications: the ongoing battery one, the charging one and the memory
 * one. While the "notification_enabled" setting is off, nothing is posted and each would-be post
 * removes its notification instead.
 */
public class NotifyManager {
    /**
     * Used both as notification ids and as PendingIntent request codes, so each notification keeps
     * its own intent and reposting one replaces only that one.
     */
    public static final int ID_BATTERY = 1;
    public static final int ID_POWER_CONNECTED = 2;
    public static final int ID_MEMORY = 3;
    /**
     * The memory notification is due at this share of memory in use or above...
     */
    private static final int MEMORY_PERCENT_THRESHOLD = 80;
    /**
     * ...and at most once a day.
     */
    private static final long MEMORY_NOTIFY_INTERVAL = 24 * 60 * 60 * 1000L;
    /**
     * Milliseconds since the epoch, kept in the default shared preferences.
     */
    private static final String KEY_MEMORY_NOTIFY_TIME = "memory_notify_time";

    private final Context context;
    private final SharedPreferences prefs;

    public NotifyManager(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean shouldNotifyMemory() {
        // With no stored time the default 0 makes the gap the whole clock value, so the first
        // check passes once usage is 80% or more. After a post at time T it stays false until T
        // plus 86,400,000 ms.
        return MemoryUtil.getMemoryUsagePercent() >= MEMORY_PERCENT_THRESHOLD
                && System.currentTimeMillis() - prefs.getLong(KEY_MEMORY_NOTIFY_TIME, 0) >= MEMORY_NOTIFY_INTERVAL;
    }

    /**
     * Posts the memory notification; tapping it opens the boost screen with the extra "notify_click".
     */
    public void notifyMemory() {
        Intent intent = new Intent(context, ShortcutBoostActivity.class);
        intent.putExtra("notify_click", true);
        // An activity started through a PendingIntent from outside an activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The title takes a fresh memory reading, which may differ from the one shouldNotifyMemory
        // checked.
        Notification notification = builder()
                .setContentTitle(context.getString(R.string.notify_memory_title, MemoryUtil.getMemoryUsagePercent()))
                .setContentText(context.getString(R.string.notify_memory_text))
                .setContentIntent(PendingIntent.getActivity(context, ID_MEMORY, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        // Saved before post, so the day-long wait restarts even when the setting is off and post
        // cancels instead of posting.
        prefs.edit().putLong(KEY_MEMORY_NOTIFY_TIME, System.currentTimeMillis()).apply();
        post(ID_MEMORY, notification);
    }

    /**
     * Posts the charging notification; tapping it opens the charging screen.
     */
    public void notifyPowerConnected() {
        Intent intent = new Intent(context, ChargingScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Auto-cancel removes it on tap; posting again under ID_POWER_CONNECTED replaces it rather
        // than adding a second one.
        Notification notification = builder()
                .setContentTitle(context.getString(R.string.notify_power_connected_title))
                .setContentText(context.getString(R.string.notify_power_connected_text))
                .setContentIntent(PendingIntent.getActivity(context, ID_POWER_CONNECTED, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        post(ID_POWER_CONNECTED, notification);
    }

    /**
     * Posts or updates the ongoing notification with the battery level and the remaining time;
     * tapping it opens the app.
     */
    public void updateBatteryNotification() {
        // The same instance the receiver updates, so lastParams and the charging flag here are the
        // receiver's latest.
        BatteryMonitorManager monitor = (BatteryMonitorManager) ServiceLocator.getService("battery_monitor_mgr");
        // A fresh BatteryParams leaves the choice to getRemainTime: with a negative level it falls
        // back to the cached reading.
        RemainTimeEntity remainTime = monitor.getRemainTime(new BatteryParams());
        // getLaunchIntentForPackage gives this package's launcher intent, or null when it has
        // none.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification notification = builder()
                .setContentTitle(context.getString(R.string.notify_battery_title, monitor.getLastParams().getPercent()))
                .setContentText(context.getString(R.string.notify_battery_text, remainTime.getHours(), remainTime.getMinutes()))
                .setContentIntent(PendingIntent.getActivity(context, ID_BATTERY, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setOngoing(true)
                .build();
        // Ongoing keeps it from being swiped away; reposting under ID_BATTERY updates it in place.
        post(ID_BATTERY, notification);
    }

    private NotificationCompat.Builder builder() {
        // A fresh builder per notification, so no setting of one leaks into another; the small
        // icon is required for a notification to show.
        return new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_notify_battery);
    }

    private void post(int id, Notification notification) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Read on every post, default on; when off, cancel also removes a notification with that
        // id that is already showing.
        if (prefs.getBoolean("notification_enabled", true)) {
            nm.notify(id, notification);
        } else {
            nm.cancel(id);
        }
    }
}
