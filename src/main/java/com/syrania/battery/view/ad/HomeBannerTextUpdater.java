/*
 * Runnable that copies the ad's description and action text into the banner's title and action
 * views.
 */
package com.syrania.battery.view.ad;

import com.syrania.battery.ad.NativeAdData;

final class HomeBannerTextUpdater implements Runnable {
    final HomeBannerAd homeBannerAd;
    final NativeAdData adData;

    
    HomeBannerTextUpdater(HomeBannerAd homeBannerAd, NativeAdData data) {
        this.homeBannerAd = homeBannerAd;
        this.adData = data;
    }

    @Override
    public final void run() {
        // Only the title view is checked; the action view is expected to exist whenever the title
        // does.
        if (homeBannerAd.mAdTitle != null) {
            homeBannerAd.mAdTitle.setText(adData.getDescription());
            homeBannerAd.mAdAction.setText(adData.getActionText());
        }
    }
}
