/*
 * Stores when the next boost may run rather than when the last one ran, so isAllowed is a single
 * comparison, and with no stored value the default 0 allows a boost at once. A markBoosted at time
 * T stores T + 1,800,000 ms, and isAllowed is false until the clock reaches it.
 */
package com.syrania.battery.onekeyboost;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syrania.battery.BatteryApp;

/**
 * Allows one boost per half hour; the time the next one is allowed is kept in the default preferences.
 */
final class BoostState {
    private static final String KEY_NEXT_BOOST = "next_boost_time";
    private static final long INTERVAL = 30 * 60 * 1000L;

    private BoostState() {
    }

    static boolean isAllowed() {
        return System.currentTimeMillis() >= prefs().getLong(KEY_NEXT_BOOST, 0L);
    }

    static void markBoosted() {
        prefs().edit().putLong(KEY_NEXT_BOOST, System.currentTimeMillis() + INTERVAL).apply();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance());
    }
}
