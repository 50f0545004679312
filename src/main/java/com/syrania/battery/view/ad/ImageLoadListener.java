/*
 * Passes a loaded native ad image to ChargeAd for display on the UI thread, dropping it when the
 * ad was released or no bitmap arrived.
 */
package com.syrania.battery.view.ad;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageLoadListener extends SimpleImageLoadingListener {

    final ChargeAd chargeAd;

    ImageLoadListener(ChargeAd chargeAd) {
        this.chargeAd = chargeAd;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (!chargeAd.mAdReleased && null != bitmap) {
            chargeAd.showImageBannerUiThread(bitmap);
        }
    }
}
