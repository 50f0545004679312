/*
 * Static helpers that build the message with String.format under a fixed English locale and pass
 * it to the matching android.util.Log level.
 */
package com.syrania.battery;

import android.util.Log;

import java.util.Locale;

/**
 * Log front end: the message is formatted with its arguments, then handed to android.util.Log.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void log(String tag, String format, Object... args) {
        Log.v(tag, format(format, args));
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        // With no arguments the format is not parsed, so text such as "100%" is logged as it
        // stands and a null format logs as "null".
        return args.length == 0 ? String.valueOf(format) : String.format(Locale.ENGLISH, format, args);
    }
}
