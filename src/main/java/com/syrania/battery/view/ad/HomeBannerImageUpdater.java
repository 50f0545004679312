/*
 * Runnable that shows a downloaded banner image. It sets the bitmap, reports the show to the ad
 * manager, logs a show event for the banner type and starts the show animation. Because it touches
 * views, it has to run on the UI thread.
 */
package com.syrania.battery.view.ad;

import android.graphics.Bitmap;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.ad.AdConfig;
import com.syrania.battery.ad.AdManager;
import com.syrania.battery.sdk.Analytics;

final class HomeBannerImageUpdater implements Runnable {
    final HomeBannerAd homeBannerAd;
    final Bitmap bitmap;

    
    HomeBannerImageUpdater(HomeBannerAd homeBannerAd, Bitmap bitmap) {
        this.homeBannerAd = homeBannerAd;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // A null image view means the banner's views are not bound, so nothing is shown, reported
        // or logged.
        if (homeBannerAd.mAdImage != null) {
            homeBannerAd.mAdImage.setImageBitmap(bitmap);
            AdManager.getInstance().showAd(homeBannerAd.mAdType, homeBannerAd.mAdContainer);
            if (homeBannerAd.mAdType == AdConfig.AdType.HOME_BANNER) {
                Analytics.logEvent(homeBannerAd.mContext, "adclick", "home_adshow");
            } else if (homeBannerAd.mAdType == AdConfig.AdType.CHARGE_BANNER) {
                Analytics.logEvent(BatteryApp.getInstance(), "adclick", "screen_adshow");
            }
            // The animation starts last, once the image is in place and the show has been
            // recorded.
            homeBannerAd.adShowAnim();
        }
    }
}
