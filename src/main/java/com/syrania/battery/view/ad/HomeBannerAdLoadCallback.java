/*
 * Receives the result of a home banner ad load and the ad's click event. A successful result is
 * routed by the data's type: 1 starts an AdMob load, and 0 fills in the icon and banner from the
 * data. Any other type is ignored, and a failure only writes a log line. A click logs an analytics
 * event for the banner type, restores the default view and requests a fresh ad.
 */
package com.syrania.battery.view.ad;

import android.view.View;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.ad.AdConfig;
import com.syrania.battery.ad.AdListener2;
import com.syrania.battery.ad.NativeAdData;
import com.syrania.battery.sdk.Analytics;

final class HomeBannerAdLoadCallback implements AdListener2 {

    final HomeBannerAd homeBannerAd;

    
    HomeBannerAdLoadCallback(HomeBannerAd homeBannerAd) {
        this.homeBannerAd = homeBannerAd;
    }

    @Override
    public final void onAdResult(boolean success, NativeAdData data) {
        if (success && data != null) {
            final int adSource = data.getType();
            if (adSource == 1) {
                homeBannerAd.loadAdmob();
            } else if (adSource == 0) {
                homeBannerAd.loadIconAndBanner(data);

            }
        } else {
            AppLog.log("HomeBannerAd", "ad laod fial");
        }
    }

    @Override
    public final void onAdClicked() {

        // Charge banner clicks are logged against the application instance rather than the
        // banner's own context.
        if (homeBannerAd.mAdType == AdConfig.AdType.HOME_BANNER) {
            Analytics.logEvent(homeBannerAd.mContext, "adclick", "home_cli");
        } else if (homeBannerAd.mAdType == AdConfig.AdType.CHARGE_BANNER) {
            Analytics.logEvent(BatteryApp.getInstance(), "adclick", "screen_cli");
        }

        // Skipped when no container is bound; otherwise the default view returns to fully visible,
        // the ad container is hidden, and a new ad is loaded.
        if (homeBannerAd.mAdContainer != null) {
            //点击之后回到默认效果
            homeBannerAd.mDefaultFt.setVisibility(View.VISIBLE);
            // Alpha is reset to 1 in case an earlier animation left the default view faded.
            homeBannerAd.mDefaultFt.setAlpha(1.0F);
            homeBannerAd.mAdContainer.setVisibility(View.INVISIBLE);
            homeBannerAd.loadAd();
        }
    }

}
