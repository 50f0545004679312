/*
 * Leaves the splash screen by starting HomeTabActivity and then finishing the splash activity, so
 * Back does not return to it.
 */
package com.syrania.battery.home;

import android.content.Intent;

final class SplashNavigator implements Runnable {
    final SplashActivity activity;

    SplashNavigator(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, HomeTabActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
