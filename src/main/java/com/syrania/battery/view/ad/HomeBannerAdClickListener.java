/*
 * Click handler that forwards a view click to the click handler of the home banner's current
 * default ad.
 */
package com.syrania.battery.view.ad;

import android.view.View;

final class HomeBannerAdClickListener implements View.OnClickListener {

    final HomeBannerAd homeBannerAd;

    
    HomeBannerAdClickListener(HomeBannerAd homeBannerAd) {
        this.homeBannerAd = homeBannerAd;
    }

    @Override
    public final void onClick(View v) {
        // The current ad and its handler may both be null; the click is then ignored.
        if (homeBannerAd.mCurrentDefaultAd != null && homeBannerAd.mCurrentDefaultAd.clickHandler != null) {
            homeBannerAd.mCurrentDefaultAd.clickHandler.onClick();
        }
    }
}
