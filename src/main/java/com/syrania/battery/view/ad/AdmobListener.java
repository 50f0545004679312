/*
 * Reacts to AdMob express ad events for a ChargeAd, moving its express view into and out of the
 * layout and logging analytics events.
 */
package com.syrania.battery.view.ad;

import android.view.View;
import android.view.ViewGroup;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.sdk.Analytics;
import com.google.android.gms.ads.AdListener;

final class AdmobListener extends AdListener {

    final ChargeAd chargeAd;

    AdmobListener(ChargeAd chargeAd) {
        this.chargeAd = chargeAd;
    }

    @Override
    public final void onAdLoaded() {
        AppLog.debug("ChargeAd", "load admob success");
        ViewGroup contentView = chargeAd.mContentView;
        // Acts only when the layout has been inflated and loadAdmob has created a view; the
        // default ad is hidden only if adding the view succeeds.
        if (contentView != null && chargeAd.mAdmobView != null) {
            try {
                contentView.addView(chargeAd.mAdmobView);
                chargeAd.mDefaultFt.setVisibility(View.INVISIBLE);
                Analytics.logEvent(BatteryApp.getInstance(), "adclick", "screen_adshow");
            } catch (Throwable throwable) {
            }
        }
    }

    @Override
    public final void onAdClosed() {
        AppLog.debug("ChargeAd", "load admob close.");
    }

    @Override
    public final void onAdOpened() {
        AppLog.debug("ChargeAd", "load admob opened.");
        Analytics.logEvent(BatteryApp.getInstance(), "adclick", "screen_cli");

        // Once the ad is opened, the express view is removed, the default ad returns, and a new
        // request goes through loadAd, which may build a fresh express view.
        ViewGroup contentView = chargeAd.mContentView;
        if (contentView != null && chargeAd.mAdmobView != null) {
            try {
                contentView.removeView(chargeAd.mAdmobView);
            } catch (Throwable throwable) {
            }
            chargeAd.mDefaultFt.setVisibility(View.VISIBLE);
            chargeAd.loadAd();
        }
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        // A load failure only logs; the default ad stays visible.
        AppLog.debug("ChargeAd", "load admob failed, i: %d.", i);

    }
}
