/*
 * Forwards a click on the default ad to that ad's own click handler, and does nothing when the ad
 * or its handler is missing.
 */
package com.syrania.battery.view.ad;

import android.view.View;

final class DefaultAdClickListener implements View.OnClickListener {

    final ChargeAd chargeAd;

    DefaultAdClickListener(ChargeAd chargeAd) {
        this.chargeAd = chargeAd;
    }

    @Override
    public final void onClick(View v) {
        if (null != chargeAd.mCurrentDefaultAd) {
            if (null != chargeAd.mCurrentDefaultAd.clickHandler) {
                chargeAd.mCurrentDefaultAd.clickHandler.onClick();
            }
        }
    }
}
