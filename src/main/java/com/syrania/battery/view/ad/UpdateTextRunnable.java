/*
 * Copies the native ad's name, description and action text into a ChargeAd's text views on the UI
 * thread, skipped when the title view is not set.
 */
package com.syrania.battery.view.ad;

import com.syrania.battery.ad.NativeAdData;

final class UpdateTextRunnable implements Runnable {

    final ChargeAd chargeAd;

    final NativeAdData adInfo;

    UpdateTextRunnable(ChargeAd chargeAd, NativeAdData adInfo) {
        this.chargeAd = chargeAd;
        this.adInfo = adInfo;
    }

    @Override
    public final void run() {
        if (null != chargeAd.mAdTitle) {
            chargeAd.mAdTitle.setText(adInfo.getName());
            chargeAd.mAdDes.setText(adInfo.getDescription());
            chargeAd.mAdAction.setText(adInfo.getActionText());
        }
    }
}
