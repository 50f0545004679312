/*
 * At the end of the slide, removing child 0 moves the remaining icons left by one slot, and the
 * zero translation undoes the slide, so the row looks unchanged apart from the departed app.
 */
package com.syrania.battery.onekeyboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the slide ends, removes the app that was animated away and puts the container back, so
 * the next app takes its place.
 */
final class FreeAppAnimListener extends AnimatorListenerAdapter {
    final FreeAppAnimRunnable runnable;

    FreeAppAnimListener(final FreeAppAnimRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        this.runnable.activity.freeAppContainer.removeViewAt(0);
        this.runnable.activity.freeAppContainer.setTranslationX(0.0f);
    }
}
