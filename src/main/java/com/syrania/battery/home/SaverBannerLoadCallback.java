/*
 * ImageLoader listener that keeps the activity and the native data until the banner load
 * completes, then builds the card fragment from both.
 */
package com.syrania.battery.home;

import android.graphics.Bitmap;
import android.view.View;

import com.syrania.battery.ad.NativeAdData;
import com.syrania.battery.onekeyboost.BoostAdFragment;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the native SAVER_BANNER card once its banner bitmap has loaded.
 */
final class SaverBannerLoadCallback extends SimpleImageLoadingListener {
    final HomeTabActivity activity;
    final NativeAdData adData;

    SaverBannerLoadCallback(HomeTabActivity activity, NativeAdData adData) {
        this.activity = activity;
        this.adData = adData;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap shows nothing, so the card is built only when it has an image.
        if (bitmap != null) {
            // The express view slot is null here. showSaverAd drops the fragment if the activity
            // has been destroyed in the meantime.
            activity.showSaverAd(BoostAdFragment.newInstance(adData, bitmap, null));
        }
    }
}
