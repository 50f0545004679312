/*
 * Starting an animation on a view replaces any it is running, so this one takes scan_ll over from
 * the shrink step; the offset comes from the animation the caller passes in.
 */
package com.syrania.battery.onekeyboost;

import android.view.animation.TranslateAnimation;

import com.syrania.battery.R;

/**
 * Keeps the shrunk scan layout at its offset until the vanish animation takes over.
 */
final class HoldAnimRunnable implements Runnable {
    final ShortcutBoostActivity activity;
    final TranslateAnimation animation;

    HoldAnimRunnable(final ShortcutBoostActivity activity, final TranslateAnimation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public final void run() {
        this.activity.findViewById(R.id.scan_ll).startAnimation(this.animation);
    }
}
