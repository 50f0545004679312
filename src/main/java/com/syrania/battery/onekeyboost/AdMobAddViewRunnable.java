/*
 * Posted to the UI thread when the AdMob express ad has loaded; it adds the ad view to the
 * activity's result container and logs a show event, and skips both if the view is gone.
 */
package com.syrania.battery.onekeyboost;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.sdk.Analytics;

final class AdMobAddViewRunnable implements Runnable {
    final AdMobListener listener;

    AdMobAddViewRunnable(final AdMobListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (this.listener.activity.nativeAdView == null) {
            return;
        }
        try {
            this.listener.activity.resultLayout.addView(this.listener.activity.nativeAdView);
            Analytics.logEvent(BatteryApp.getInstance(), "adclick", "outboost_adshow");
        } catch (Throwable t) {
        }
    }
}
