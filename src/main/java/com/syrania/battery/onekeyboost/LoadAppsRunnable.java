/*
 * Does the package lookup and the kills on its calling thread and posts only the view work to the
 * UI thread. Setting packageInfos there is what ScanRunnable polls for before the freeing step, so
 * it is set even when no app is found, and the icons are added in the same UI run, before
 * ScanRunnable counts them.
 */
package com.syrania.battery.onekeyboost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrania.battery.AppThreads;
import com.syrania.battery.entity.PackageInfoEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the running apps (not this one, not system apps), shows their icons in the free-app row
 * and closes their background processes.
 */
final class LoadAppsRunnable implements Runnable {
    final ShortcutBoostActivity activity;

    LoadAppsRunnable(final ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActivityManager activityManager = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = this.activity.getPackageManager();
        final List<PackageInfoEntity> infos = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Seeded with this app's package so it is skipped like a duplicate; a package shared by
        // several processes is also listed once.
        seen.add(this.activity.getPackageName());
        // The list is null when no process runs.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                for (String packageName : process.pkgList) {
                    // Set.add returns false for a package already seen.
                    if (!seen.add(packageName)) {
                        continue;
                    }
                    try {
                        ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                        // Only apps without FLAG_SYSTEM are listed and later killed.
                        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            infos.add(new PackageInfoEntity(packageName, packageManager.getApplicationIcon(info)));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // Uninstalled since the list was taken.
                    }
                }
            }
        }
        // infos is complete before this post and is not changed after it, so the UI thread reads a
        // finished list.
        AppThreads.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.packageInfos = infos;
                // Each icon is a 40 by 40 dp square.
                int size = ShortcutBoostActivity.dpToPx(activity.activityContext, 40.0f);
                for (PackageInfoEntity info : infos) {
                    ImageView icon = new ImageView(activity.activityContext);
                    icon.setImageDrawable(info.getIcon());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    // FreeAppAnimRunnable slides the row by one icon plus this 14 dp gap.
                    params.rightMargin = ShortcutBoostActivity.dpToPx(activity.activityContext, 14.0f);
                    activity.freeAppContainer.addView(icon, params);
                }
            }
        });
        // The kills run right after the post, so they may happen before the icons appear.
        // killBackgroundProcesses affects only processes the system treats as background.
        for (PackageInfoEntity info : infos) {
            activityManager.killBackgroundProcesses(info.getPackageName());
        }
    }
}
