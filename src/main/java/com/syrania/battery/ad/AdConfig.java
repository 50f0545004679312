/*
 * Decides which ad slots are on and fetches the remote ad, promotion and notification settings.
 * refreshConfig starts up to three HTTP GETs, each guarded by an in-memory in-flight flag and a
 * four-hour throttle stored in the default SharedPreferences. AdConfigCallback clears
 * fetchingConfig and writes the per-slot values that isAdEnabled later reads. handleNotification
 * gates server notifications by a stored key and hands the payload to NotificationTask on a
 * background thread.
 */
package com.syrania.battery.ad;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.AppThreads;
import com.syrania.battery.util.CommonUtils;
import com.syrania.battery.util.HttpClient;

import java.util.Locale;

import org.json.JSONObject;

public final class AdConfig {

    private static AdConfig instance;

    /**
     * Slot names that default to on when no value is stored. They match the text of the four
     * AdType constants, so every known slot defaults to on.
     */
    private static final String[] adTypeKeys = new String[]{
            "abs1",
            "abs2",
            "abs3",
            "abs4",
    };

    /**
     * One in-flight flag per request kind. They are package-private so callbacks in this package
     * can reset them. They live only in memory, so after a process restart only the stored times
     * limit fetching.
     */
    boolean fetchingConfig = false;
    boolean fetchingPromotion = false;
    boolean fetchingNotification = false;

    public static synchronized AdConfig getInstance() {
        if (null == instance) {
            instance = new AdConfig();
        }
        return instance;
    }

    private AdConfig() {

    }

    /**
     * Stamps the time that refreshConfig checks before it requests notifications again.
     */
    void saveNotificationTime() {
        PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance())
                .edit().putLong("last_noti_time", System.currentTimeMillis()).apply();
    }

    // shows the notification only when the server sends a key not seen before
    void handleNotification(JSONObject data) {
        String currentKey = getNotificationKey();
        // A payload without a key yields the string "null", the same default that
        // getNotificationKey returns when nothing is stored. Such a payload therefore shows
        // nothing until a real key has been saved.
        String key = data.optString("key", "null");
        if (!key.equals(currentKey)) {
            // The key is saved before the task runs, so a repeated payload with the same key is
            // skipped even if showing the notification fails.
            PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance())
                    .edit().putString("noti_key", key).apply();
            AppThreads.runInBackground(new NotificationTask(this, data));
        }
    }

    /**
     * Stamps the time that refreshConfig checks before it requests promotions again.
     */
    void saveBusinessTime() {
        PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance())
                .edit().putLong("last_business_time", System.currentTimeMillis()).apply();
    }

    /**
     * Stamps the time that refreshConfig checks before it requests the ad config again.
     */
    void saveFetchTime() {
        PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance())
                .edit().putLong("last_fetch_time", System.currentTimeMillis()).apply();
    }

    /**
     * Each of the three blocks runs only when its flag is clear, the network is available, and
     * more than 4 * 3600 * 1000 = 14,400,000 ms have passed since its stored time. Math.abs means
     * a clock moved back by more than four hours also triggers a fetch. A stored time of 0,
     * meaning never fetched, passes the check.
     */
    public final void refreshConfig() {
        if (!fetchingConfig) {
            boolean networkAvailable = CommonUtils.isNetworkAvailable(BatteryApp.getInstance());
            if (networkAvailable) {
                long lastFetchTime = PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance()).getLong("last_fetch_time", 0);
                if (Math.abs(System.currentTimeMillis() - lastFetchTime) > 4 * 3600 * 1000) {
                    // The flag is set before the asynchronous request, so a second call while the
                    // request is pending does nothing. AdConfigCallback clears it on both response
                    // and failure.
                    fetchingConfig = true;

                    final String mid = "YOUR_MEDIA_ID";
                    final String url = String.format(Locale.ENGLISH, "http://api.adserver.example/common/adctl/v1?ai=%s&lo=%s&mi=%s&vc=%d",
                            "abs", CommonUtils.getLocale(), mid, 16);
                    HttpClient.getInstance().get(url, new AdConfigCallback(this));
                }
            }
        }

        if (!fetchingPromotion) {
            boolean networkAvailable = CommonUtils.isNetworkAvailable(BatteryApp.getInstance());
            if (networkAvailable) {
                long lastFetchTime = PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance()).getLong("last_business_time", 0);
                if (Math.abs(System.currentTimeMillis() - lastFetchTime) > 4 * 3600 * 1000) {
                    fetchingPromotion = true;

                    final String mid = "YOUR_MEDIA_ID";
                    // Sends the stored business_key, or the string "null" when none has been
                    // stored.
                    final String url = String.format(Locale.ENGLISH, "http://api.adserver.example/common/promote/v1?ai=%s&lo=%s&mi=%s&vc=%d&lg=%s&key=%s",
                            "abs", CommonUtils.getLocale(), mid, 16,
                            CommonUtils.getLanguage(), PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance()).getString("business_key", "null"));
                    HttpClient.getInstance().get(url, new BusinessAdCallback(this));
                }
            }
        }

        if (!fetchingNotification) {
            boolean networkAvailable = CommonUtils.isNetworkAvailable(BatteryApp.getInstance());
            if (networkAvailable) {
                long lastFetchTime = PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance()).getLong("last_noti_time", 0);
                if (Math.abs(System.currentTimeMillis() - lastFetchTime) > 4 * 3600 * 1000) {
                    fetchingNotification = true;

                    final String mid = "YOUR_MEDIA_ID";
                    // Sends the current notification key so the request reflects the last key that
                    // handleNotification accepted.
                    final String url = String.format(Locale.ENGLISH, "http://api.adserver.example/common/notification/v1?ai=%s&lo=%s&mi=%s&vc=%d&lg=%s&key=%s",
                            "abs", CommonUtils.getLocale(), mid, 16,
                            CommonUtils.getLanguage(), getNotificationKey());
                    HttpClient.getInstance().get(url, new NotificationAdCallback(this));
                }
            }
        }
    }

    static String getNotificationKey() {
        return PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance()).getString("noti_key", "null");
    }

    /**
     * A stored value counts as on unless it is exactly "off". With nothing or an empty string
     * stored, the slot is on when its key is in adTypeKeys, and that default is written back.
     * Example: HOME_BANNER with no stored "abs1" returns true and stores "on"; if AdConfigCallback
     * later stores "off", it returns false.
     */
    public static boolean isAdEnabled(AdType adType) {
        boolean result = false;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance());
        String key = adType.toString();
        final String value = preferences.getString(key, null);
        if (value == null || value.isEmpty()) {
            for (String adTypeKey : adTypeKeys) {
                if (adTypeKey.equals(key)) {
                    result = true;
                    break;
                }
            }

            if (result) {
                preferences.edit().putString(key, "on").apply();
            } else {
                preferences.edit().putString(key, "off").apply();
            }
        } else {
            result = !"off".equals(value);
        }

        return result;
    }

    /**
     * Only the exact text "on" under "promotion", written by AdConfigCallback, enables promotions.
     * A missing or any other value means off.
     */
    public static boolean isPromotionEnabled() {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance());
        return "on".equals(pref.getString("promotion", ""));
    }

    /**
     * Each slot's text is both its preference key and its JSON field name in the config response,
     * so changing a text breaks stored settings and parsing.
     */
    public enum AdType {
        HOME_BANNER("abs1"),
        SAVER_BANNER("abs2"),
        CHARGE_BANNER("abs3"),
        SHORTCUT_BANNER("abs4");

        private final String text;

        AdType(String text) {
            this.text = text;
        }

        @Override
        public final String toString() {
            return text;
        }
    }
}
