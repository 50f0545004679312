/*
 * Puts the loaded image into a ChargeAd on the UI thread, hands the container to AdManager, logs a
 * show event and starts the cross-fade.
 */
package com.syrania.battery.view.ad;

import android.graphics.Bitmap;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.ad.AdConfig.AdType;
import com.syrania.battery.ad.AdManager;
import com.syrania.battery.sdk.Analytics;

final class ShowImageRunnable implements Runnable {

    final ChargeAd chargeAd;

    final Bitmap bitmap;

    ShowImageRunnable(ChargeAd chargeAd, Bitmap bitmap) {
        this.chargeAd = chargeAd;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Skips everything when the image view was never set up by initUI.
        if (null != chargeAd.mAdImage) {
            chargeAd.mAdImage.setImageBitmap(bitmap);
            AdManager.getInstance().showAd(chargeAd.mAdType, chargeAd.mAdContainer);
            // The event name depends on the ad type; any other type logs nothing.
            if (chargeAd.mAdType == AdType.HOME_BANNER) {
                Analytics.logEvent(chargeAd.mContext, "adclick", "home_adshow");
            } else if (chargeAd.mAdType == AdType.CHARGE_BANNER) {
                Analytics.logEvent(BatteryApp.getInstance(), "adclick", "screen_adshow");
            }
            chargeAd.adShowAnim();
        }
    }
}
