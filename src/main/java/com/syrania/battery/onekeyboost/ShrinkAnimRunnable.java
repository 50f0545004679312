/*
 * Plays a prepared animation set on the activity's scan layout whenever it is run, looking the
 * view up by id at that moment.
 */
package com.syrania.battery.onekeyboost;

import android.view.animation.AnimationSet;

import com.syrania.battery.R;

/**
 * Shrinks the scan layout onto the correct-view layout, staying there when done.
 */
final class ShrinkAnimRunnable implements Runnable {
    final ShortcutBoostActivity activity;
    final AnimationSet set;

    ShrinkAnimRunnable(final ShortcutBoostActivity activity, final AnimationSet set) {
        this.activity = activity;
        this.set = set;
    }

    @Override
    public final void run() {
        // Fill-after keeps the final transform once the set ends; without it the layout would jump
        // back to its starting size.
        this.set.setFillAfter(true);
        this.activity.findViewById(R.id.scan_ll).startAnimation(this.set);
    }
}
