/*
 * OkHttp callback for the promotion request. A 200 answer is parsed as JSON and stored in the
 * default preferences, and other codes are closed unread. Failures and non-null responses call
 * saveBusinessTime, and every path clears adConfig.fetchingPromotion.
 */
package com.syrania.battery.ad;

import android.preference.PreferenceManager;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the promotion answer: its "key" is saved as "business_key", the whole answer as
 * "business_data", which DefaultAdManager reads.
 */
final class BusinessAdCallback implements Callback {
    final AdConfig adConfig;

    BusinessAdCallback(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        adConfig.fetchingPromotion = false;
        adConfig.saveBusinessTime();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response != null) {
            int code = response.code();
            if (200 == code) {
                // string() reads the whole body and closes it, so this path needs no separate
                // close.
                String jsonString = response.body().string();

                try {
                    JSONObject json = new JSONObject(jsonString);
                    // With no "key" member the text "null" is stored. apply() writes the
                    // preferences asynchronously.
                    PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance()).edit()
                            .putString("business_key", json.optString("key", "null"))
                            .putString("business_data", jsonString)
                            .apply();
                } catch (JSONException e) {
                    AppLog.error("AdConfig", e.getLocalizedMessage());
                }
            } else {
                // Nothing reads the body, so it is closed here to free the connection.
                response.close();
            }

            // Also reached after a parse error or a non-200 code, so the time is saved for those
            // as well.
            adConfig.saveBusinessTime();
        }

        // Cleared even for a null response, which skips saveBusinessTime.
        adConfig.fetchingPromotion = false;
    }
}
