/*
 * Formats the memory text on the calling thread and posts only setText to the UI thread, where
 * views must be touched; the text is built once, so it shows the reading taken when this runs.
 */
package com.syrania.battery.onekeyboost;

import com.syrania.battery.AppThreads;
import com.syrania.battery.R;
import com.syrania.battery.util.MemoryUtil;

/**
 * Reads the memory in use and shows it in the scan text while the scan runs.
 */
final class LoadStatsRunnable implements Runnable {
    final ShortcutBoostActivity activity;

    LoadStatsRunnable(final ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final String text = this.activity.getString(R.string.boost_memory_used, MemoryUtil.getMemoryUsagePercent());
        AppThreads.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.scanText.setText(text);
            }
        });
    }
}
