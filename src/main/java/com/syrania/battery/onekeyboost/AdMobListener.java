/*
 * Handles the events of the AdMob express ad that AdLoadListener creates. A load posts
 * AdMobAddViewRunnable to the UI thread, opening or closing the ad finishes the activity, and a
 * failure clears adLoaded.
 */
package com.syrania.battery.onekeyboost;

import com.syrania.battery.AppLog;
import com.syrania.battery.AppThreads;
import com.syrania.battery.sdk.Analytics;
import com.google.android.gms.ads.AdListener;

final class AdMobListener extends AdListener {
    final ShortcutBoostActivity activity;

    AdMobListener(final ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        AppLog.log("ShortcutBoostActivity", "load admob success");
        AppThreads.runOnUiThread(new AdMobAddViewRunnable(this));
    }

    @Override
    public final void onAdClosed() {
        AppLog.log("ShortcutBoostActivity", "load admob close.");
        try {
            this.activity.finish();
        } catch (Throwable t) {
        }
    }

    @Override
    public final void onAdOpened() {
        AppLog.log("ShortcutBoostActivity", "load admob opened.");
        // Opening counts as a click, so the same event as the native ad's click is logged before
        // finishing.
        Analytics.logEvent(this.activity, "adclick", "outboost_cli");
        try {
            this.activity.finish();
        } catch (Throwable t) {
        }
    }

    @Override
    public final void onAdFailedToLoad(final int n) {
        // n is the SDK's error code, passed to the base class and logged.
        super.onAdFailedToLoad(n);
        // No ad will show, so getOffsetY stops reserving room for it.
        this.activity.adLoaded = false;
        AppLog.log("ShortcutBoostActivity", "load admob failed, i: %d.", n);
    }
}
