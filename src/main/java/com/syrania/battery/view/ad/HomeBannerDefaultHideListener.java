/*
 * Animator callback that hides the home banner's default content after the animation it is
 * attached to ends.
 */
package com.syrania.battery.view.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HomeBannerDefaultHideListener extends AnimatorListenerAdapter {

    final HomeBannerAd homeBannerAd;

    
    HomeBannerDefaultHideListener(HomeBannerAd homeBannerAd) {
        this.homeBannerAd = homeBannerAd;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE keeps the default view's space in the layout, so the container's position does
        // not change.
        homeBannerAd.mDefaultFt.setVisibility(View.INVISIBLE);
    }
}
