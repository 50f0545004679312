/*
 * Routes the result of an AdManager request for a ChargeAd to the matching display path and
 * handles clicks on the native ad.
 */
package com.syrania.battery.view.ad;

import android.view.View;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.ad.AdConfig.AdType;
import com.syrania.battery.ad.AdListener2;
import com.syrania.battery.ad.NativeAdData;
import com.syrania.battery.sdk.Analytics;

final class AdLoadCallback implements AdListener2 {

    final ChargeAd chargeAd;

    AdLoadCallback(ChargeAd chargeAd) {
        this.chargeAd = chargeAd;
    }

    @Override
    public final void onAdResult(boolean success, NativeAdData result) {
        // Type 1 switches to an AdMob express view, type 0 shows the returned native data, and any
        // other type is ignored; a failed or null result only logs and leaves the default ad
        // showing.
        if (success && null != result) {
            final int adSource = result.getType();
            if (1 == adSource) {
                chargeAd.loadAdmob();
            } else if (0 == adSource) {
                chargeAd.loadIconAndBanner(result);
            }
        } else {
            AppLog.debug("ChargeAd", "ad laod fial");
        }
    }

    @Override
    public final void onAdClicked() {
        if (chargeAd.mAdType == AdType.HOME_BANNER) {
            Analytics.logEvent(chargeAd.mContext, "adclick", "home_cli");
        } else if (chargeAd.mAdType == AdType.CHARGE_BANNER) {
            Analytics.logEvent(BatteryApp.getInstance(), "adclick", "screen_cli");
        }
        // After a click, fall back to the default ad and request a new one.
        if (chargeAd.mAdContainer != null) {
            chargeAd.mDefaultFt.setVisibility(View.VISIBLE);
            // Alpha is reset to 1 because adShowAnim fades the default view down to 0.
            chargeAd.mDefaultFt.setAlpha(1.f);
            chargeAd.mAdContainer.setVisibility(View.INVISIBLE);
            chargeAd.loadAd();
        }
    }
}
