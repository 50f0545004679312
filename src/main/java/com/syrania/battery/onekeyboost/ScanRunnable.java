/*
 * The pace comes from checkedSleep on the scan thread between calls that start UI work, while the
 * animations themselves run on the UI thread. The freeing step depends on LoadAppsRunnable having
 * set packageInfos and filled freeAppContainer. An InterruptedException from any call skips every
 * later step, so after an interrupt the result area stays hidden.
 */
package com.syrania.battery.onekeyboost;

import android.widget.ImageView;

import com.syrania.battery.AppLog;

/**
 * The scan sequence, run on the activity's scan thread: the scan turns while found apps light up,
 * the running apps slide away, then the scan shrinks onto the check mark, the title slides in and
 * the result area fades in. Each step is posted to the UI thread; an interrupt ends the sequence.
 */
final class ScanRunnable implements Runnable {
    /**
     * Milliseconds, like every pause and duration in this class.
     */
    private static final int STEP = 200;
    private static final int FADE = 300;
    // FreeAppAnimRunnable runs at most six times, 467 ms apart.
    private static final int FREE_APP_STEP = 467;
    private static final int MAX_FREE_APPS = 6;

    final ShortcutBoostActivity activity;

    ScanRunnable(final ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ImageView[] circles = {activity.circleImage1, activity.circleImage2, activity.circleImage3, activity.circleImage4, activity.circleImage5};
        try {
            // Scanning: the line and the ring turn, the big circle grows into place, the middle
            // circle fades away over the whole scan and one found app after another lights up.
            activity.animateView(activity.lineImage, 1000);
            activity.animateView(activity.scanCircleImage, 2000);
            activity.animateImage(activity.bigCircleImage, 0.8f, 1.0f, FADE);
            // (5 + 1) * 200 + 300 = 1500 ms, while the scan steps below end at 6 * 200 = 1200 ms,
            // leaving 300 ms of fade-out when the shade comes in.
            activity.fadeView(activity.midCircleImage, (circles.length + 1) * STEP + FADE, false);
            for (ImageView circle : circles) {
                // The sleep comes first, so the five lights come on at 200, 400, 600, 800 and 1000
                // ms.
                activity.checkedSleep(STEP);
                activity.fadeView(circle, STEP, true);
            }
            activity.checkedSleep(STEP);
            // Scan done: the blue shade replaces the middle circle before its fade-out ends, the
            // lights and the ring go and the free-up icon pops up.
            activity.onScanDone();
            activity.fadeView(activity.midCircleImage, FADE, true);
            for (ImageView circle : circles) {
                activity.toggleView(circle, FADE, false);
            }
            activity.toggleView(activity.scanCircleImage, FADE, false);
            activity.animateImage(activity.freeUpImage, 0.0f, 1.0f, FADE);
            activity.checkedSleep(FADE);
            // Freeing: the row of running apps shows, then the apps slide away one by one. The
            // apps are shown once LoadAppsRunnable has read them.
            while (activity.packageInfos == null) {
                activity.checkedSleep(STEP);
            }
            activity.toggleView(activity.freeAppLayout, STEP, true);
            activity.checkedSleep(STEP);
            // Counted once before the slides start: 9 icons give min(9, 6) = 6 and a wait of 6 *
            // 467 = 2802 ms, and no icons give no wait.
            int freed = Math.min(activity.freeAppContainer.getChildCount(), MAX_FREE_APPS);
            activity.startFreeAppAnim();
            activity.checkedSleep(freed * FREE_APP_STEP);
            activity.onFreeAppDone();
            activity.checkedSleep(FADE);
            // Result: the scan shrinks onto the check mark and stays there, vanishes as the check
            // mark shows, the title slides in and the result area fades in.
            activity.startShrinkAnim();
            activity.checkedSleep(STEP);
            activity.startHoldAnim();
            activity.checkedSleep(STEP);
            activity.startVanishAnim();
            activity.toggleView(activity.correctViewLayout, STEP, true);
            activity.checkedSleep(STEP);
            activity.startSlideInAnim();
            activity.checkedSleep(433);
            activity.showResult();
            activity.fadeView(activity.resultLayout, FADE, true);
        } catch (InterruptedException e) {
            // Only logs; animations already started keep running, and the views stay wherever the
            // sequence left them.
            AppLog.log("ShortcutBoostActivity", "scan stopped");
        }
    }
}
