/*
 * When run, sets the view visible or invisible according to show and plays a matching alpha fade
 * of the given duration.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows the view fading in, or hides it fading out (a view with a running animation is still
 * drawn while invisible).
 */
final class ViewToggleRunnable implements Runnable {
    final ShortcutBoostActivity activity;
    final boolean show;
    final int duration;
    final View view;

    ViewToggleRunnable(final ShortcutBoostActivity activity, final boolean show, final int duration, final View view) {
        this.activity = activity;
        this.show = show;
        this.duration = duration;
        this.view = view;
    }

    @Override
    public final void run() {
        // Show fades alpha from 0 to 1 and hide from 1 to 0; for example, show false with duration
        // 300 fades the view out over 300 ms.
        AlphaAnimation alphaAnimation = this.show ? new AlphaAnimation(0.0f, 1.0f) : new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(this.duration);
        // Visibility is set before the fade starts, so on hide the view ends invisible even though
        // the alpha snaps back to 1, since no fill-after is set.
        this.view.setVisibility(this.show ? View.VISIBLE : View.INVISIBLE);
        this.view.startAnimation(alphaAnimation);
    }
}
