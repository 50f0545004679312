/*
 * Dispatches by action: readings and clock ticks to level listeners, power and unlock to
 * charge-state listeners, low and okay to alert listeners, and screen off to KeepAliveActivity.
 * Each BatteryStateListener pairs a type with a listener object, and of(type) casts that object to
 * the interface the action needs, so one registered under the wrong type fails with a
 * ClassCastException at dispatch. The manager is updated before listeners run, so listeners
 * reading it see the new values.
 */
package com.syrania.battery.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.syrania.battery.entity.BatteryParams;
import com.syrania.battery.entity.BatteryStateListener;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.service.KeepAliveActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The one receiver of battery, power and screen broadcasts; it hands each event to the listeners
 * registered for its type.
 */
public class BatteryReceiver extends BroadcastReceiver {
    /**
     * Matched by equality in of(); these three are the values onReceive asks for.
     */
    public static final int TYPE_CHARGE_STATE = 1;
    public static final int TYPE_BATTERY_STATUS = 2;
    public static final int TYPE_BATTERY_LEVEL = 3;

    private final BatteryMonitorManager manager;
    /**
     * A plain list with no guard; duplicates are kept, so a listener registered twice is called
     * twice per event, and unregister removes one equal entry per call.
     */
    private final List<BatteryStateListener> listeners = new ArrayList<>();

    public BatteryReceiver(BatteryMonitorManager manager) {
        this.manager = manager;
    }

    public void register(BatteryStateListener listener) {
        listeners.add(listener);
    }

    public void unregister(BatteryStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // Missing extras fall back to level 0, scale 100 and plugged 0; per BatteryManager,
            // plugged 0 means running on battery.
            BatteryParams params = new BatteryParams(
                    intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
                    intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100),
                    intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
            // Before the listeners, so any that call getLastParams or isCharging see this reading.
            manager.update(params);
            for (BatteryLevelListener listener : this.<BatteryLevelListener>of(TYPE_BATTERY_LEVEL)) {
                listener.onBatteryChanged(params);
            }
        } else if (Intent.ACTION_TIME_TICK.equals(action)) {
            for (BatteryLevelListener listener : this.<BatteryLevelListener>of(TYPE_BATTERY_LEVEL)) {
                listener.onBatteryTick();
            }
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            // The flag is set before listeners run, but getLastParams still holds the reading from
            // the last ACTION_BATTERY_CHANGED, whose plugged value may not yet match.
            manager.setCharging(true);
            for (PowerListener listener : this.<PowerListener>of(TYPE_CHARGE_STATE)) {
                listener.onPowerConnected(manager.getLastParams());
            }
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            manager.setCharging(false);
            for (PowerListener listener : this.<PowerListener>of(TYPE_CHARGE_STATE)) {
                listener.onPowerDisconnected(manager.getLastParams());
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // Unlock carries no reading, so onScreenUnlock has no argument.
            for (PowerListener listener : this.<PowerListener>of(TYPE_CHARGE_STATE)) {
                listener.onScreenUnlock();
            }
        } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
            for (BatteryAlertListener listener : this.<BatteryAlertListener>of(TYPE_BATTERY_STATUS)) {
                listener.onBatteryLow(manager.getLastParams());
            }
        } else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
            for (BatteryAlertListener listener : this.<BatteryAlertListener>of(TYPE_BATTERY_STATUS)) {
                listener.onBatteryOkay(manager.getLastParams());
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Screen off notifies no listener; it only starts KeepAliveActivity.
            KeepAliveActivity.start(context);
        }
    }

    /**
     * The listeners of one type, copied, so a listener may unregister while being called.
     */
    @SuppressWarnings("unchecked")
    private <T> List<T> of(int type) {
        // A fresh list each call: with entries A (type 3), B (type 1) and C (type 3), of(3)
        // returns A's and C's listener objects in registration order.
        List<T> result = new ArrayList<>();
        for (BatteryStateListener listener : listeners) {
            if (listener.getType() == type) {
                // The cast is unchecked here; the real type check happens when the caller's loop
                // assigns the element.
                result.add((T) listener.getListener());
            }
        }
        return result;
    }
}
