/*
 * When run, closes the HomeTabActivity drawer on the start side, so the close can be posted as a
 * task.
 */
package com.syrania.battery.home;

import android.view.Gravity;

final class DrawerCloseRunnable implements Runnable {
    final HomeTabActivity activity;

    DrawerCloseRunnable(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.drawerLayout.closeDrawer(Gravity.START);
    }
}
