/*
 * Keeps a running total of boost minutes in the app's default SharedPreferences; addTime adds to
 * it and getAddedTime reads it, 0 before any boost.
 */
package com.syrania.battery.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syrania.battery.BatteryApp;

/**
 * The minutes boosts have added to the remaining battery time, kept in the default preferences.
 */
public final class BoostHelper {
    private static final String KEY_ADDED_MINUTES = "boost_added_minutes";

    private BoostHelper() {
    }

    public static void addTime(int minutes) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance());
        // Read, add, write: with 10 stored, addTime(5) stores 15. apply writes to disk in the
        // background, and a negative argument lowers the total.
        prefs.edit().putInt(KEY_ADDED_MINUTES, prefs.getInt(KEY_ADDED_MINUTES, 0) + minutes).apply();
    }

    public static int getAddedTime() {
        return PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance())
                .getInt(KEY_ADDED_MINUTES, 0);
    }
}
