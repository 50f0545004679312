/*
 * onPowerConnected and onPowerDisconnected get the cached reading after the charging flag is set;
 * onScreenUnlock carries no reading.
 */
package com.syrania.battery.monitor;

import com.syrania.battery.entity.BatteryParams;

/**
 * Charge-state events (BatteryReceiver.TYPE_CHARGE_STATE): power plugged in or out, and the screen
 * unlocked (when a charging screen may be shown again).
 */
public interface PowerListener {
    void onPowerConnected(BatteryParams batteryParams);

    void onPowerDisconnected(BatteryParams batteryParams);

    void onScreenUnlock();
}
