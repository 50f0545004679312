/*
 * Creates each of the three managers on first request and caches it under its fixed name, so every
 * caller of a name gets the same instance built with BatteryApp.getInstance(). getService is
 * synchronized on the class, so two threads cannot create two instances of one manager.
 */
package com.syrania.battery.manager;

import com.syrania.battery.BatteryApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's managers by name, each created on first use with the application context.
 */
public final class ServiceLocator {
    private static final Map<String, Object> services = new HashMap<>();

    private ServiceLocator() {
    }

    public static synchronized Object getService(String name) {
        Object service = services.get(name);
        if (service == null) {
            switch (name) {
                case "battery_monitor_mgr":
                    service = new BatteryMonitorManager(BatteryApp.getInstance());
                    break;
                case "notify_battery_mgr":
                    service = new NotifyManager(BatteryApp.getInstance());
                    break;
                case "battery_mode_mgr":
                    service = new ModeManager(BatteryApp.getInstance());
                    break;
                default:
                    // An unknown name returns null and nothing is cached for it.
                    return null;
            }
            services.put(name, service);
        }
        return service;
    }
}
