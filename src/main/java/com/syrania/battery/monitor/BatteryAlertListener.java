/*
 * Both methods get the monitor's cached reading at the time of the alert, not data from the alert
 * broadcast.
 */
package com.syrania.battery.monitor;

import com.syrania.battery.entity.BatteryParams;

/**
 * Battery-status events (BatteryReceiver.TYPE_BATTERY_STATUS): the system's low and okay alerts.
 */
public interface BatteryAlertListener {
    void onBatteryLow(BatteryParams batteryParams);

    void onBatteryOkay(BatteryParams batteryParams);
}
