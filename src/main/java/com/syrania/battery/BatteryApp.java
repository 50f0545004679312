/*
 * Sets up app-wide services once per process. onCreate starts the battery monitor from
 * ServiceLocator, the daemon service, analytics and the remote ad config refresh, then configures
 * the shared ImageLoader that the ad and notification code use later. The class also keeps a
 * registry of live activities as weak references. Activities register and unregister themselves,
 * so finishAllActivities can close every screen still alive without the list keeping finished
 * activities in memory.
 */
package com.syrania.battery;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.syrania.battery.ad.AdConfig;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ServiceLocator;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.service.DaemonService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatteryApp extends Application {
    private static BatteryApp instance;
    private List<WeakReference<Activity>> activities;
    public static boolean initialized = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static BatteryApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only the first Application object becomes the static instance that getInstance returns.
        // AdConfig, AdManager and the ad classes call getInstance for a Context, so they get null
        // until this line has run.
        if (instance == null) {
            instance = this;
        }

        ((BatteryMonitorManager) ServiceLocator.getService("battery_monitor_mgr")).start();

        // start daemon process
        DaemonService.start(this);

        Analytics.init(this);

        AdConfig.getInstance().refreshConfig();

        // ImageLoader configuration
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        builder.threadPoolSize(6);
        builder.threadPriority(5);
        // The memory cache is capped at 8 percent of available app memory and the disk cache at
        // 100 * 1024 * 1024 = 104,857,600 bytes. Denying multiple sizes keeps only one decoded
        // size per image URL in memory.
        builder.memoryCacheSizePercentage(8);
        builder.diskCacheSize(100 * 1024 * 1024);
        builder.denyCacheImageMultipleSizesInMemory();
        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * Registration is idempotent: the scan returns early if the same Activity object, compared by
     * identity, is already present. On the way it drops entries whose activity has been garbage
     * collected.
     */
    public final synchronized void registerActivity(Activity activity) {
        if (null == activities) {
            activities = new ArrayList<>();
        }

        Iterator<WeakReference<Activity>> itr = activities.iterator();
        while (itr.hasNext()) {
            Activity act = itr.next().get();
            if (null != act && act == activity) {
                return;
            }
            if (null == act) {
                itr.remove();
            }
        }

        WeakReference<Activity> item = new WeakReference<>(activity);
        activities.add(item);
    }

    /**
     * Removes the given activity and any cleared references in one pass, so the list also shrinks
     * for activities that never unregistered.
     */
    public final synchronized void unregisterActivity(Activity activity) {
        if (null != activities) {
            Iterator<WeakReference<Activity>> itr = activities.iterator();
            while (itr.hasNext()) {
                Activity act = itr.next().get();
                if (null == act || act == activity) {
                    itr.remove();
                }
            }
            activities.remove(activity);
        }
    }

    /**
     * Finishes every activity that is still reachable and empties the list; cleared references are
     * removed without further action.
     */
    public final synchronized void finishAllActivities() {
        if (null != activities) {
            Iterator<WeakReference<Activity>> itr = activities.iterator();
            while (itr.hasNext()) {
                Activity act = itr.next().get();

                if (null != act) {
                    act.finish();
                }
                itr.remove();
            }
        }
    }
}
