/*
 * Hides the scan layout and plays the given set on it when run, so it leaves through the animation
 * rather than at once.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;
import android.view.animation.AnimationSet;

import com.syrania.battery.R;

/**
 * Hides the scan layout as it shrinks to nothing; the animation still plays while it is hidden.
 */
final class VanishAnimRunnable implements Runnable {
    final ShortcutBoostActivity activity;
    final AnimationSet set;

    VanishAnimRunnable(final ShortcutBoostActivity activity, final AnimationSet set) {
        this.activity = activity;
        this.set = set;
    }

    @Override
    public final void run() {
        View scanLayout = this.activity.findViewById(R.id.scan_ll);
        // Made invisible before the animation starts: the running animation keeps it drawn, and
        // once the set ends the layout stays hidden instead of reappearing.
        scanLayout.setVisibility(View.INVISIBLE);
        scanLayout.startAnimation(this.set);
    }
}
