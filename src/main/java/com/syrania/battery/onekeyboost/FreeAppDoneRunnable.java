/*
 * Touches views, so it must run on the UI thread; INVISIBLE rather than GONE keeps the row's
 * space, so the layout around it does not move.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;

import com.syrania.battery.R;

/**
 * Ends the freeing step: the row of apps goes and the text says the apps are closed.
 */
final class FreeAppDoneRunnable implements Runnable {
    final ShortcutBoostActivity activity;

    FreeAppDoneRunnable(final ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.freeAppLayout.setVisibility(View.INVISIBLE);
        this.activity.scanText.setText(R.string.boost_apps_closed);
    }
}
