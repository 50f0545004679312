package com.syrania.battery.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.AppInstallChecker;
import com.syrania.battery.util.BrowserLauncher;

final class RateMenuAction implements MenuAction {
    final SlideMenuFragment fragment;

    RateMenuAction(SlideMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected() {
        Analytics.logEvent(fragment.getActivity(), "home", "5star");
        String packageName = fragment.getActivity().getPackageName();
        Context context = BatteryApp.getInstance();
        if (AppInstallChecker.isPackageInstalled(context, "com.android.vending")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            // Starting from the application context, which has no activity task, needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                BrowserLauncher.open("http://play.google.com/store/apps/details?id=" + packageName, context);
            }
        } else {
            BrowserLauncher.open("http://play.google.com/store/apps/details?id=" + packageName, context);
        }
    }
}
