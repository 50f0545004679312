/*
 * Fades one view on the UI thread and chooses the animation by the view's id. For result_ll and
 * the five circle views, the visible flag picks fade-in or fade-out. The mid circle follows the
 * activity's midCircleShown flag, and the scan circle always fades out. Any other id does nothing.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.syrania.battery.R;

final class ViewFadeRunnable implements Runnable {
    final ShortcutBoostActivity activity;
    final View view;
    final int duration;
    final boolean visible;

    ViewFadeRunnable(final ShortcutBoostActivity activity, final View view, final int duration, final boolean visible) {
        this.activity = activity;
        this.view = view;
        this.duration = duration;
        this.visible = visible;
    }

    @Override
    public final void run() {
        switch (this.view.getId()) {
            case R.id.result_ll:
                AlphaAnimation resultAnimation;
                if (this.visible) {
                    resultAnimation = new AlphaAnimation(0.0f, 1.0f);
                } else {
                    resultAnimation = new AlphaAnimation(1.0f, 0.0f);
                }
                resultAnimation.setDuration(this.duration);
                this.view.startAnimation(resultAnimation);
                break;
            case R.id.midcircle_iv:
                AlphaAnimation midCircleAnimation;
                // The first request fades the mid circle out and clears the flag; nothing here
                // sets it back, so every later request takes the fade-in branch.
                if (this.activity.midCircleShown) {
                    midCircleAnimation = new AlphaAnimation(1.0f, 0.0f);
                    midCircleAnimation.setDuration(this.duration);
                    this.activity.midCircleImage.startAnimation(midCircleAnimation);
                    this.activity.midCircleShown = false;
                } else {
                    midCircleAnimation = new AlphaAnimation(0.0f, 1.0f);
                    midCircleAnimation.setDuration(this.duration);
                    // Fade-in swaps in the ic_blueshade_iv image before the animation starts.
                    this.activity.midCircleImage.setImageResource(R.mipmap.ic_blueshade_iv);
                    this.activity.midCircleImage.startAnimation(midCircleAnimation);
                }
                break;
            case R.id.scancircle_iv:
                // visible is ignored for the scan circle.
                AlphaAnimation scanCircleAnimation = new AlphaAnimation(1.0f, 0.0f);
                scanCircleAnimation.setDuration(this.duration);
                this.view.startAnimation(scanCircleAnimation);
                break;
            case R.id.circle_iv1:
            case R.id.circle_iv2:
            case R.id.circle_iv3:
            case R.id.circle_iv4:
            case R.id.circle_iv5:
                AlphaAnimation circleAnimation;
                if (this.visible) {
                    circleAnimation = new AlphaAnimation(0.0f, 1.0f);
                } else {
                    circleAnimation = new AlphaAnimation(1.0f, 0.0f);
                }
                circleAnimation.setDuration(this.duration);
                // Made visible first so the animation has something to draw even if the circle was
                // hidden; this happens on fade-out too.
                this.view.setVisibility(View.VISIBLE);
                this.view.startAnimation(circleAnimation);
                break;
        }
    }
}
