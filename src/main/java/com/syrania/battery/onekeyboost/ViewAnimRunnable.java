/*
 * Builds a fresh rotation for the given view on each run and starts it, which replaces any
 * animation the view had.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Turns the view about its centre, one full turn every duration ms, until its animation is
 * cleared or replaced.
 */
final class ViewAnimRunnable implements Runnable {
    final ShortcutBoostActivity activity;
    final int duration;
    final View view;

    ViewAnimRunnable(final ShortcutBoostActivity activity, final int duration, final View view) {
        this.activity = activity;
        this.duration = duration;
        this.view = view;
    }

    @Override
    public final void run() {
        // Both pivots are 0.5 of the view's own size, its centre, and 0 to 360 degrees is one turn
        // per duration.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(this.duration);
        // A linear speed keeps the repeats seamless; the default accelerate-decelerate
        // interpolator would slow down at every full turn.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        this.view.startAnimation(rotateAnimation);
    }
}
