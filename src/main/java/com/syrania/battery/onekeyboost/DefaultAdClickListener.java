/*
 * Hands each click to adContent.clickHandler, so what the click does is set by the ad content, not
 * by this class or the clicked view.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;

import com.syrania.battery.ad.defaults.AdContent;

/**
 * Opens the default ad's promoted url when its area on the boost card is clicked.
 */
final class DefaultAdClickListener implements View.OnClickListener {

    final BoostAdFragment fragment;
    final AdContent adContent;

    DefaultAdClickListener(BoostAdFragment fragment, AdContent adContent) {
        this.fragment = fragment;
        this.adContent = adContent;
    }

    @Override
    public final void onClick(View v) {
        adContent.clickHandler.onClick();
    }
}
