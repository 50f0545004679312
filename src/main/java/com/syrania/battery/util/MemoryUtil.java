/*
 * Reads the system's MemoryInfo for the whole device and reports how much of it is in use.
 */
package com.syrania.battery.util;

import android.app.ActivityManager;
import android.content.Context;

import com.syrania.battery.BatteryApp;

/**
 * Device memory use as the system reports it.
 */
public final class MemoryUtil {

    private MemoryUtil() {
    }

    /**
     * The share of total memory in use, in percent: (total - available) * 100 / total.
     */
    public static int getMemoryUsagePercent() {
        ActivityManager am = (ActivityManager) BatteryApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Multiplying by 100f switches to float math: a total of 4000 MB with 1000 MB available
        // gives 75, and the cast drops any fraction, so 75.9 becomes 75.
        return (int) ((info.totalMem - info.availMem) * 100f / info.totalMem);
    }
}
