/*
 * clearAnimation stops the turning at once; the line is hidden, but the ring stays visible and
 * ScanRunnable fades it out with toggleView right after onScanDone.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;

import com.syrania.battery.R;

/**
 * Ends the scanning look: the turning line and ring stop, the line goes and the text says the
 * scan is complete.
 */
final class ScanDoneRunnable implements Runnable {
    final ShortcutBoostActivity activity;

    ScanDoneRunnable(final ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.lineImage.clearAnimation();
        this.activity.lineImage.setVisibility(View.INVISIBLE);
        this.activity.scanCircleImage.clearAnimation();
        this.activity.scanText.setText(R.string.boost_scan_done);
    }
}
