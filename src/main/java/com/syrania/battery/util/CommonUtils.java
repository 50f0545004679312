/*
 * Stateless helpers for connectivity, the parts of the default locale, empty-string checks and
 * pixel-to-dp conversion.
 */
package com.syrania.battery.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both read as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static String getLocale() {
        // The country code of the default locale, such as US for en_US, or empty if the locale has
        // none.
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static int pxToDp(int px) {
        // Divides by the system display density and adds 0.5 before the cast truncates: 301 px at
        // density 2.0 is 150.5, plus 0.5 gives 151.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
