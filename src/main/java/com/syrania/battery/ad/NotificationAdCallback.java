/*
 * OkHttp callback for the notification request, built the same way as the promotion callback. A
 * 200 JSON answer goes to adConfig.handleNotification on the thread OkHttp calls back on.
 */
package com.syrania.battery.ad;

import com.syrania.battery.AppLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the server notification answer and hands it to AdConfig.handleNotification.
 */
final class NotificationAdCallback implements Callback {
    final AdConfig adConfig;

    NotificationAdCallback(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        adConfig.fetchingNotification = false;
        adConfig.saveNotificationTime();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response != null) {
            int code = response.code();
            if (200 == code) {
                String jsonString = response.body().string();

                try {
                    // A JSONException from parsing is logged, and the time is still saved below.
                    adConfig.handleNotification(new JSONObject(jsonString));
                } catch (JSONException e) {
                    AppLog.error("AdConfig", e.getLocalizedMessage());
                }
            } else {
                // Nothing reads the body, so it is closed here to free the connection.
                response.close();
            }

            // Saved for a 200 answer, a parse error or any other code alike.
            adConfig.saveNotificationTime();
        }

        // Cleared on every path, including a null response, which skips saveNotificationTime.
        adConfig.fetchingNotification = false;
    }
}
