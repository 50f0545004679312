/*
 * Handles the OkHttp result of the ad config request that AdConfig.refreshConfig starts. On HTTP
 * 200 it copies the per-slot switches and several flags from the JSON body into the default
 * SharedPreferences in one editor batch, then makes AdManager reread its rate. On any response or
 * failure it records the fetch time and clears AdConfig.fetchingConfig, so the next refresh waits
 * another four hours.
 */
package com.syrania.battery.ad;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdConfigCallback implements Callback {
    final AdConfig adConfig;

    AdConfigCallback(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failure also stamps the fetch time, so a failed request is not retried until the
        // four-hour window has passed.
        adConfig.fetchingConfig = false;
        PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance())
                .edit().putLong("last_fetch_time", System.currentTimeMillis()).apply();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response != null) {
            int code = response.code();
            if (200 == code) {
                // string() reads the whole body and closes it.
                String jsonString = response.body().string();

                try {
                    JSONObject json = new JSONObject(jsonString);

                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance());
                    SharedPreferences.Editor editor = pref.edit();
                    String adType = AdConfig.AdType.HOME_BANNER.toString();
                    // A slot missing from the JSON is stored as an empty string, which
                    // AdConfig.isAdEnabled treats as no value and resolves to its default.
                    String ad = json.optString(adType, "");
                    editor.putString(adType, ad);

                    adType = AdConfig.AdType.SAVER_BANNER.toString();
                    ad = json.optString(adType, "");
                    editor.putString(adType, ad);

                    adType = AdConfig.AdType.CHARGE_BANNER.toString();
                    ad = json.optString(adType, "");
                    editor.putString(adType, ad);

                    adType = AdConfig.AdType.SHORTCUT_BANNER.toString();
                    ad = json.optString(adType, "");
                    editor.putString(adType, ad);

                    ad = json.optString("fb", "");
                    editor.putString("fb", ad);

                    ad = json.optString("promotion", "");
                    editor.putString("promotion", ad);

                    ad = json.optString("inc", "");
                    editor.putString("inc", ad);

                    // Each object in "sps" may carry "batmobi" and "admob". Negative or missing
                    // values (optInt default -1) are skipped, and a later array entry overwrites
                    // an earlier one. Example: [{"admob":30},{"admob":60}] stores 60.
                    JSONArray array = json.optJSONArray("sps");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            if (object != null) {
                                int value = object.optInt("batmobi", -1);
                                if (value >= 0) {
                                    editor.putInt("batmobi", value);
                                }

                                value = object.optInt("admob", -1);
                                if (value >= 0) {
                                    editor.putInt("admob", value);
                                }
                            }
                        }
                    }

                    // Must come before loadAdmobRate, which reads "admob" from these same
                    // preferences. apply updates the in-memory values at once, so that read sees
                    // the new rate.
                    editor.apply();

                    // config pref updated, update ad provider pref
                    AdManager.getInstance().loadAdmobRate();
                } catch (JSONException e) {
                    // A malformed body leaves the earlier preferences untouched because the editor
                    // is never applied.
                    AppLog.error("AdConfig", e.getLocalizedMessage());
                }
            } else {
                // Nothing reads the body, so it is closed here to free the connection.
                response.close();
            }

            // Reached for every non-null response, including non-200 codes and parse errors, so
            // any server answer starts the four-hour wait.
            PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance())
                    .edit().putLong("last_fetch_time", System.currentTimeMillis()).apply();
        }

        // Cleared last, even for a null response, so refreshConfig can start a new request.
        adConfig.fetchingConfig = false;
    }
}
