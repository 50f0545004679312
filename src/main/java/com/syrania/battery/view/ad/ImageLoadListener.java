package com.syrania.battery.view.ad;

import android.graphics.Bitmap;

final class ImageLoadListener extends com.nostra13.universalimageloader.core.d.c {

    final ChargeAd chargeAd;

    ImageLoadListener(ChargeAd chargeAd) {
        this.chargeAd = chargeAd;
    }

    /**
     * Ignores the bitmap if the ad was released meanwhile or no image was produced.
     */
    @Override
    public final void a(Bitmap bitmap) {
        if (!chargeAd.mAdReleased && null != bitmap) {
            chargeAd.showImageBannerUiThread(bitmap);
        }
    }
}
