package com.syrania.battery.view.ad;

import android.graphics.Bitmap;

final class HomeBannerImageLoadListener extends com.nostra13.universalimageloader.core.d.c {

    final HomeBannerAd homeBannerAd;

    
    HomeBannerImageLoadListener(HomeBannerAd homeBannerAd) {
        this.homeBannerAd = homeBannerAd;
    }

    @Override
    public final void a(Bitmap bitmap) {
        // Ignores the result if the ad is already released or the bitmap is null.
        if (!homeBannerAd.mAdReleased && bitmap != null) {
            homeBannerAd.showImageBannerUiThread(bitmap);
        }

    }
}
