package com.syrania.battery.onekeyboost;

import android.widget.ImageView;

import com.syrania.battery.AppLog;

/**
 * The scan sequence, run on the activity's scan thread: the scan turns while found apps light up,
 * the running apps slide away, then the scan shrinks onto the check mark, the title slides in and
 * the result area fades in. Each step is posted to the UI thread; an interrupt ends the sequence.
 */
final class ScanRunnable implements Runnable {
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
        ShortcutBoostActivity a = this.activity;
        ImageView[] circles = {a.circleImage1, a.circleImage2, a.circleImage3, a.circleImage4, a.circleImage5};
        try {
            // Scanning: the line and the ring turn, the big circle grows into place, the middle
            // circle fades away over the whole scan and one found app after another lights up.
            a.animateView(a.lineImage, 1000);
            a.animateView(a.scanCircleImage, 2000);
            a.animateImage(a.bigCircleImage, 0.8f, 1.0f, FADE);
            a.fadeView(a.midCircleImage, (circles.length + 1) * STEP + FADE, false);
            for (ImageView circle : circles) {
                a.checkedSleep(STEP);
                a.fadeView(circle, STEP, true);
            }
            a.checkedSleep(STEP);
            // Scan done: the blue shade replaces the middle circle before its fade-out ends, the
            // lights and the ring go and the free-up icon pops up.
            a.onScanDone();
            a.fadeView(a.midCircleImage, FADE, true);
            for (ImageView circle : circles) {
                a.toggleView(circle, FADE, false);
            }
            a.toggleView(a.scanCircleImage, FADE, false);
            a.animateImage(a.scanCircleImage1, 0.0f, 1.0f, FADE);
            a.checkedSleep(FADE);
            // Freeing: the row of running apps shows, then the apps slide away one by one. The
            // apps are shown once LoadAppsRunnable has read them.
            while (a.packageInfos == null) {
                a.checkedSleep(STEP);
            }
            a.toggleView(a.freeAppLayout, STEP, true);
            a.checkedSleep(STEP);
            int freed = Math.min(a.freeAppContainer.getChildCount(), MAX_FREE_APPS);
            a.startFreeAppAnim();
            a.checkedSleep(freed * FREE_APP_STEP);
            a.onFreeAppDone();
            a.checkedSleep(FADE);
            // Result: the scan shrinks onto the check mark and stays there, vanishes as the check
            // mark shows, the title slides in and the result area fades in.
            a.startShrinkAnim();
            a.checkedSleep(STEP);
            a.startHoldAnim();
            a.checkedSleep(STEP);
            a.startVanishAnim();
            a.toggleView(a.correctViewLayout, STEP, true);
            a.checkedSleep(STEP);
            a.startSlideInAnim();
            a.checkedSleep(433);
            a.showResult();
            a.fadeView(a.resultLayout, FADE, true);
        } catch (InterruptedException e) {
            AppLog.log("ShortcutBoostActivity", "scan stopped");
        }
    }
}
