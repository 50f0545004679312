/*
 * onBatteryChanged gets the reading just parsed from the broadcast; onBatteryTick carries no data
 * and arrives once a minute.
 */
package com.syrania.battery.monitor;

import com.syrania.battery.entity.BatteryParams;

/**
 * Battery-level events (BatteryReceiver.TYPE_BATTERY_LEVEL): a new battery reading, and the
 * minute clock tick.
 */
public interface BatteryLevelListener {
    void onBatteryChanged(BatteryParams batteryParams);

    void onBatteryTick();
}
