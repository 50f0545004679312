/*
 * Makes the activity's time layout visible and plays the given animation set on it when run.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;
import android.view.animation.AnimationSet;

/**
 * Shows the time layout (the result title) sliding in.
 */
final class SlideInAnimRunnable implements Runnable {
    final ShortcutBoostActivity activity;
    final AnimationSet set;

    SlideInAnimRunnable(final ShortcutBoostActivity activity, final AnimationSet set) {
        this.activity = activity;
        this.set = set;
    }

    @Override
    public final void run() {
        // Visibility is set first so the layout is drawn from the animation's first frame.
        this.activity.timeLayout.setVisibility(View.VISIBLE);
        this.activity.timeLayout.startAnimation(this.set);
    }
}
