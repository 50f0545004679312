/*
 * Static event hooks that only write to the app log: init logs the package name and logEvent logs
 * each event.
 */
package com.syrania.battery.sdk;

import android.content.Context;

import com.syrania.battery.AppLog;

/**
 * Usage events. The analytics backend is not part of this build, so events go to the log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void init(Context context) {
        AppLog.info(TAG, "init %s", context.getPackageName());
    }

    public static void logEvent(Context context, String category, String action) {
        // An event is written as category/action, so category boost with action click logs
        // boost/click.
        AppLog.info(TAG, "%s/%s", category, action);
    }
}
