/*
 * Animator callback that makes the home banner's ad container visible when the animation it is
 * attached to starts.
 */
package com.syrania.battery.view.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HomeBannerContainerShowListener extends AnimatorListenerAdapter {

    final HomeBannerAd homeBannerAd;

    
    HomeBannerContainerShowListener(HomeBannerAd homeBannerAd) {
        this.homeBannerAd = homeBannerAd;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Setting visibility on start, not end, lets the container be seen while it animates in.
        homeBannerAd.mAdContainer.setVisibility(View.VISIBLE);
    }
}
