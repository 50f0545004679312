package com.syrania.battery.onekeyboost;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Slides the container left by one child width plus 14 dp while the first child shrinks to
 * nothing.
 */
final class FreeAppAnimRunnable implements Runnable {
    final ShortcutBoostActivity activity;

    FreeAppAnimRunnable(final ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        View childAt = this.activity.freeAppContainer.getChildAt(0);
        if (childAt == null) {
            return;
        }
        // Given a single value, the animator starts from the container's current translationX and
        // ends at this target.
        PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -(childAt.getWidth() + ShortcutBoostActivity.dpToPx(this.activity.activityContext, 14.0f)));
        PropertyValuesHolder ofFloat2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.0f);
        PropertyValuesHolder ofFloat3 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.0f);
        ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(this.activity.freeAppContainer, ofFloat);
        ObjectAnimator ofPropertyValuesHolder2 = ObjectAnimator.ofPropertyValuesHolder(childAt, ofFloat2, ofFloat3);
        ofPropertyValuesHolder2.setDuration(300L);
        // The scale starts 50 ms after the slide and ends at 400 ms, within the 467 ms spacing
        // between runs.
        ofPropertyValuesHolder2.setStartDelay(100L);
        ofPropertyValuesHolder.setDuration(300L);
        ofPropertyValuesHolder.setStartDelay(50L);
        // Only the slide animator has the listener, so its end callback follows the 50 ms delay
        // and 300 ms duration.
        ofPropertyValuesHolder.addListener(new FreeAppAnimListener(this));
        ofPropertyValuesHolder.start();
        ofPropertyValuesHolder2.start();
    }
}
