/*
 * Keeps a long-lived background service that reacts to battery and power events and runs an hourly
 * memory check. The static start method launches the service and, depending on API level, either
 * calls a native restart helper or starts TaskProtectService. onCreate registers three
 * BatteryStateListener objects built around this service, and onDestroy unregisters those same
 * instances. onStartCommand schedules StatusRunnable, guarded by the static running flag that
 * onDestroy clears. Power callbacks set the static powerConnected flag, which isRunning and
 * onScreenUnlock read to decide whether the charging screen applies.
 */
package com.syrania.battery.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.UserManager;

import com.syrania.battery.AppLog;
import com.syrania.battery.AppThreads;
import com.syrania.battery.chargescreen.ChargingScreenActivity;
import com.syrania.battery.entity.BatteryParams;
import com.syrania.battery.entity.BatteryStateListener;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.NotifyManager;
import com.syrania.battery.manager.ServiceLocator;
import com.syrania.battery.monitor.BatteryAlertListener;
import com.syrania.battery.monitor.BatteryLevelListener;
import com.syrania.battery.monitor.BatteryReceiver;
import com.syrania.battery.monitor.PowerListener;
import com.syrania.battery.util.MemoryUtil;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DaemonService extends Service implements PowerListener,
        BatteryLevelListener, BatteryAlertListener {
    private static final String TAG = DaemonService.class.getSimpleName();
    /**
     * Static, so a later startService call in the same process sees that the task is already
     * scheduled; set in onStartCommand and cleared in onDestroy.
     */
    private static boolean running = false;
    private BatteryStateListener chargeStateListener;
    private BatteryStateListener batteryStatusListener;
    private BatteryStateListener batteryLevelListener;

    private ScheduledExecutorService executor;
    private StatusRunnable statusTask;
    private ScheduledFuture<?> statusTaskFuture;
    /**
     * Static and false until the first onPowerConnected; each connect sets it and each disconnect
     * clears it.
     */
    private static boolean powerConnected;
    private NotifyManager notifyManager;

    // The native restart helper is only used before Lollipop.
    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            System.loadLibrary("arc_service");
        }
    }

    /**
     * Repeated calls do not stack hourly tasks because onStartCommand checks running. Below
     * Lollipop the native helper gets the API level and the current user's serial number; from API
     * 17 (JELLY_BEAN_MR1) up that number comes from UserManager, and when the version is lower,
     * UserManager is null or the lookup throws, the literal text "null" is passed.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, DaemonService.class));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            String serialNumber = "null";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    final UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
                    serialNumber = userManager != null ? String.valueOf(userManager.getSerialNumberForUser(android.os.Process.myUserHandle())) : "null";
                } catch (Throwable t) {
                }
            }
            // A failure in the native call is printed and caught, so start still returns normally
            // after startService.
            try {
                restartService(Build.VERSION.SDK_INT, serialNumber);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // Lollipop and later skip the native path entirely and start TaskProtectService instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            TaskProtectService.start(context);
    }

    // Native watchdog that restarts this service for the given user serial number.
    private static native void restartService(int apiVersion, String serialNumber);

    /**
     * True only while the hourly task is scheduled and the last power event was a connect; before
     * any power event it is false.
     */
    public static boolean isRunning() {
        return running && powerConnected;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service runs only in started mode.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each listener is kept in a field so onDestroy can unregister the exact instance
        // registered here.
        BatteryMonitorManager batteryMonitorManager = (BatteryMonitorManager) ServiceLocator
                .getService("battery_monitor_mgr");
        chargeStateListener = new BatteryStateListener(
                BatteryReceiver.TYPE_CHARGE_STATE, this);
        batteryMonitorManager.register(chargeStateListener);
        batteryStatusListener = new BatteryStateListener(
                BatteryReceiver.TYPE_BATTERY_STATUS, this);
        batteryMonitorManager.register(batteryStatusListener);
        batteryLevelListener = new BatteryStateListener(
                BatteryReceiver.TYPE_BATTERY_LEVEL, this);
        batteryMonitorManager.register(batteryLevelListener);
        KeepAliveService.bindForeground(this);
        KeepAliveService.start(this);
        notifyManager = (NotifyManager) ServiceLocator
                .getService("notify_battery_mgr");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.debug(TAG, "battery status service onStartCommand...");
        // Only the first start after creation, or after onDestroy cleared running, builds a new
        // task; later start requests leave the existing schedule alone.
        if (!running) {
            // Clears any future left from earlier so two schedules never run side by side.
            cancelStatusTask();
            executor = AppThreads.getScheduledExecutor();
            statusTask = new StatusRunnable();
            // Initial delay 0 runs the check at once, then every 60 × 60 × 1000 = 3,600,000 ms,
            // which is one hour.
            statusTaskFuture = executor.scheduleAtFixedRate(statusTask, 0, 60 * 60 * 1000,
                    TimeUnit.MILLISECONDS);
            AppLog.debug(TAG, "battery status service start");
            running = true;
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and onStartCommand again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.debug(TAG, "battery status service destory");
        BatteryMonitorManager batteryMonitorManager = (BatteryMonitorManager) ServiceLocator
                .getService("battery_monitor_mgr");
        batteryMonitorManager.unregister(chargeStateListener);
        batteryMonitorManager.unregister(batteryStatusListener);
        batteryMonitorManager.unregister(batteryLevelListener);
        // Cancelling and clearing running here lets the next onStartCommand schedule a fresh task.
        cancelStatusTask();
        running = false;
    }

    /**
     * Does nothing when no task is scheduled; cancel(false) lets a run already in progress finish
     * instead of interrupting it.
     */
    private void cancelStatusTask() {
        if (statusTaskFuture != null) {
            statusTaskFuture.cancel(false);
            statusTask = null;
            statusTaskFuture = null;
        }
    }

    // Runs hourly and posts the memory notification when it is due.
    private final class StatusRunnable implements Runnable {
        @Override
        public final void run() {
            // Looks NotifyManager up on each run; whether a memory notification is due is decided
            // entirely by shouldNotifyMemory.
            NotifyManager notifyManager = (NotifyManager) ServiceLocator
                    .getService("notify_battery_mgr");
            if (notifyManager.shouldNotifyMemory()) {
                notifyManager.notifyMemory();
                AppLog.debug(TAG, "memory use persent\uff1a" + MemoryUtil.getMemoryUsagePercent() + "%");
            }
        }
    }

    @Override
    public void onPowerConnected(BatteryParams batteryParams) {
        // The charging screen opens on every connect, before the notification is posted and before
        // powerConnected becomes true.
        ChargingScreenActivity.start(this);
        this.notifyManager.notifyPowerConnected();
        powerConnected = true;
    }

    @Override
    public void onPowerDisconnected(BatteryParams batteryParams) {
        powerConnected = false;
    }

    @Override
    public void onBatteryLow(BatteryParams batteryParams) {
    }

    @Override
    public void onBatteryOkay(BatteryParams batteryParams) {
    }

    /**
     * A tick and a battery change both refresh the same battery notification.
     */
    @Override
    public final void onBatteryTick() {
        this.notifyManager.updateBatteryNotification();
    }

    @Override
    public final void onScreenUnlock() {
        // Closes any KeepAliveActivity instance on unlock; the charging screen is reopened only
        // while power is connected.
        KeepAliveActivity.finishInstance();
        if (powerConnected) {
            ChargingScreenActivity.start(this);
        }
    }

    @Override
    public void onBatteryChanged(BatteryParams batteryParams) {
        this.notifyManager.updateBatteryNotification();
    }
}
