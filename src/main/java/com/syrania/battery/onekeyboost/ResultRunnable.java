/*
 * adLoaded is copied at the moment the result area becomes visible, so an ad that loads after this
 * step is not counted as shown here.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;

/**
 * Shows the result area, where a loaded ad sits; from then on the ad counts as shown.
 */
final class ResultRunnable implements Runnable {
    final ShortcutBoostActivity activity;

    ResultRunnable(final ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.resultLayout.setVisibility(View.VISIBLE);
        this.activity.adShown = this.activity.adLoaded;
    }
}
