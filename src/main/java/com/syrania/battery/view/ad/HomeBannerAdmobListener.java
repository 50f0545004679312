/*
 * Reacts to AdMob banner lifecycle events for the home banner. On load, the AdMob view is added to
 * the content view and a show event is logged. On open, which is counted as a click, the view is
 * removed and a new ad load begins. Close and load failure are only logged.
 */
package com.syrania.battery.view.ad;

import com.syrania.battery.AppLog;
import com.syrania.battery.sdk.Analytics;
import com.google.android.gms.ads.AdListener;

final class HomeBannerAdmobListener extends AdListener {

    final HomeBannerAd homeBannerAd;

    
    HomeBannerAdmobListener(HomeBannerAd homeBannerAd) {
        this.homeBannerAd = homeBannerAd;
    }

    @Override
    public final void onAdLoaded() {
        AppLog.log("HomeBannerAd", "load admob success");
        if (homeBannerAd.mContentView != null && homeBannerAd.mAdmobView != null) {
            // Exceptions are swallowed, so a failed addView leaves the banner empty instead of
            // crashing.
            try {
                homeBannerAd.mContentView.addView(homeBannerAd.mAdmobView);
                Analytics.logEvent(homeBannerAd.mContext, "adclick", "home_adshow");
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public final void onAdClosed() {
        AppLog.log("HomeBannerAd", "load admob close.");
    }

    @Override
    public final void onAdOpened() {
        AppLog.log("HomeBannerAd", "load admob opened.");
        Analytics.logEvent(homeBannerAd.mContext, "adclick", "home_click");
        if (homeBannerAd.mContentView != null && homeBannerAd.mAdmobView != null) {
            try {
                homeBannerAd.mContentView.removeView(homeBannerAd.mAdmobView);
            } catch (Throwable e) {
            }

            // This runs even if removeView threw, so a fresh ad is requested whenever both views
            // exist.
            homeBannerAd.loadAd();
        }
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        AppLog.log("HomeBannerAd", "load admob failed, i: %d.", i);
    }

}
