/*
 * Animator callback that hides the charge ad's default content once the animation it is attached
 * to has finished.
 */
package com.syrania.battery.view.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ChargeAdDefaultHideListener extends AnimatorListenerAdapter {

    final ChargeAd chargeAd;

    
    ChargeAdDefaultHideListener(ChargeAd chargeAd) {
        this.chargeAd = chargeAd;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE rather than GONE keeps the default view's layout space, so nearby views do not
        // shift.
        chargeAd.mDefaultFt.setVisibility(View.INVISIBLE);
    }
}
