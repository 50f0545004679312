/*
 * Image loader callback that hands a finished bitmap to the home banner for display on the UI
 * thread.
 */
package com.syrania.battery.view.ad;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class HomeBannerImageLoadListener extends SimpleImageLoadingListener {

    final HomeBannerAd homeBannerAd;

    
    HomeBannerImageLoadListener(HomeBannerAd homeBannerAd) {
        this.homeBannerAd = homeBannerAd;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Ignored once the banner has been released or when no bitmap came back, so a late
        // download cannot refill a released banner.
        if (!homeBannerAd.mAdReleased && bitmap != null) {
            homeBannerAd.showImageBannerUiThread(bitmap);
        }

    }
}
