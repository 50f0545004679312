/*
 * One step of the boost animation: the image is made visible and starts scaling in the same run,
 * so a view kept hidden until its turn first appears at the start scale. The pivot is half of the
 * view's own width and height, so it grows or shrinks about its centre.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Shows the image and scales it about its centre from one factor to another.
 */
final class ImageAnimRunnable implements Runnable {
    final ShortcutBoostActivity activity;
    final float from;
    final float to;
    final int duration;
    final ImageView view;

    ImageAnimRunnable(final ShortcutBoostActivity activity, final float from, final float to, final int duration, final ImageView view) {
        this.activity = activity;
        this.from = from;
        this.to = to;
        this.duration = duration;
        this.view = view;
    }

    @Override
    public final void run() {
        // from and to apply to both axes: 0.8 to 1.0 grows the image from 80% to full size, and 0
        // to 1 pops it up from nothing.
        ScaleAnimation scaleAnimation = new ScaleAnimation(this.from, this.to, this.from, this.to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Milliseconds; with no fill-after set, the view is drawn at its own scale once the
        // animation ends.
        scaleAnimation.setDuration(this.duration);
        this.view.setVisibility(View.VISIBLE);
        this.view.startAnimation(scaleAnimation);
    }
}
