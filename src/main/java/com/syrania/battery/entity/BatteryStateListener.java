/*
 * Immutable pairing of a type and a listener held as Object. Nothing here checks that the listener
 * implements the interface its type calls for.
 */
package com.syrania.battery.entity;

/**
 * A listener registered with BatteryMonitorManager for one event type of BatteryReceiver
 * (TYPE_CHARGE_STATE: PowerListener, TYPE_BATTERY_STATUS: BatteryAlertListener,
 * TYPE_BATTERY_LEVEL: BatteryLevelListener).
 */
public class BatteryStateListener {
    private final int type;
    private final Object listener;

    public BatteryStateListener(int type, Object listener) {
        this.type = type;
        this.listener = listener;
    }

    public int getType() {
        return type;
    }

    public Object getListener() {
        return listener;
    }
}
