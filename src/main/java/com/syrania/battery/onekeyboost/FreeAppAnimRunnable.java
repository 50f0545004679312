/*
 * One step of the freed-apps animation. It slides the app row left by the width of its first entry
 * plus 14 dp while that entry shrinks to nothing, and it attaches FreeAppAnimListener to the
 * slide.
 */
package com.syrania.battery.onekeyboost;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

final class FreeAppAnimRunnable implements Runnable {
    final ShortcutBoostActivity activity;

    FreeAppAnimRunnable(final ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        View firstChild = this.activity.freeAppContainer.getChildAt(0);
        if (firstChild == null) {
            return;
        }
        // Only a target value is given, so the slide starts from the row's current translation;
        // e.g. a 200 px entry at density 2 gives -(200 + 28) = -228 px.
        PropertyValuesHolder slideX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -(firstChild.getWidth() + ShortcutBoostActivity.dpToPx(this.activity.activityContext, 14.0f)));
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.0f);
        ObjectAnimator slideAnim = ObjectAnimator.ofPropertyValuesHolder(this.activity.freeAppContainer, slideX);
        ObjectAnimator shrinkAnim = ObjectAnimator.ofPropertyValuesHolder(firstChild, scaleX, scaleY);
        shrinkAnim.setDuration(300L);
        shrinkAnim.setStartDelay(100L);
        slideAnim.setDuration(300L);
        slideAnim.setStartDelay(50L);
        slideAnim.addListener(new FreeAppAnimListener(this));
        slideAnim.start();
        shrinkAnim.start();
    }
}
