/*
 * Animator callback that makes the charge ad's container visible when the animation it is attached
 * to starts.
 */
package com.syrania.battery.view.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ChargeAdContainerShowListener extends AnimatorListenerAdapter {

    final ChargeAd chargeAd;

    
    ChargeAdContainerShowListener(ChargeAd chargeAd) {
        this.chargeAd = chargeAd;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Done on start, not end, so the container is on screen for the whole animation.
        chargeAd.mAdContainer.setVisibility(View.VISIBLE);
    }
}
