/*
 * Feeds battery broadcasts from its own BatteryReceiver into a cached reading and a charging flag,
 * passes listener registration through to that receiver, and turns the cached level into a
 * remaining-time estimate. start() must run before any listener gets events, and the receiver
 * calls update and setCharging back on this object.
 */
package com.syrania.battery.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syrania.battery.entity.BatteryParams;
import com.syrania.battery.entity.BatteryStateListener;
import com.syrania.battery.entity.RemainTimeEntity;
import com.syrania.battery.monitor.BatteryReceiver;
import com.syrania.battery.util.BoostHelper;

/**
 * Watches the battery through one BatteryReceiver, keeps the last reading and the charging state,
 * and estimates the remaining battery time.
 */
public class BatteryMonitorManager {
    /**
     * Minutes of use per percent of battery: a full battery is taken to last 20 hours.
     */
    private static final int MINUTES_PER_PERCENT = 12;

    /**
     * Static while lastParams belongs to the instance: update and setCharging on any instance
     * write this one flag, which isCharging reads without an instance.
     */
    private static boolean charging;

    private final Context context;
    /**
     * Built with this so the receiver can push readings and charging changes back here; listeners
     * registered through this class are kept in the receiver.
     */
    private final BatteryReceiver receiver = new BatteryReceiver(this);
    // Until the first battery broadcast arrives, the level is taken as 0%.
    private BatteryParams lastParams = new BatteryParams(0, 100, 0);

    public BatteryMonitorManager(Context context) {
        this.context = context;
    }

    /**
     * Registers the receiver on the application context for the battery, power, clock and screen
     * broadcasts.
     */
    public void start() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // On the application context the registration does not depend on whichever component
        // supplied context. ACTION_BATTERY_CHANGED is sticky, so the receiver soon gets the
        // current reading, which replaces the 0% placeholder.
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    public void register(BatteryStateListener listener) {
        receiver.register(listener);
    }

    public void unregister(BatteryStateListener listener) {
        receiver.unregister(listener);
    }

    public static boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        BatteryMonitorManager.charging = charging;
    }

    /**
     * Takes a new battery reading; a plugged source means charging.
     */
    public void update(BatteryParams params) {
        lastParams = params;
        // A power broadcast's setCharging and the plugged flag of the next reading write the same
        // flag, so whichever arrives last decides isCharging.
        charging = params.isPlugged();
    }

    public BatteryParams getLastParams() {
        return lastParams;
    }

    /**
     * Remaining time: 12 minutes per percent of the given reading's level (or of the last reading
     * when the given one carries no level), plus the minutes boosts have added.
     */
    public RemainTimeEntity getRemainTime(BatteryParams params) {
        // A negative level selects the cached reading instead of the given one.
        BatteryParams reading = params.getLevel() < 0 ? lastParams : params;
        // At 50% with no boost time this gives 50 * 12 = 600 minutes; at 100%, 1200 minutes.
        return new RemainTimeEntity(reading.getPercent() * MINUTES_PER_PERCENT + BoostHelper.getAddedTime());
    }
}
