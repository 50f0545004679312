/*
 * Chooses, per ad slot, between an in-app ad and a native ad loaded through SunmobiLib, and tracks
 * which kind each slot currently uses. loadAd rolls against admobRate, which comes from
 * preferences that AdConfigCallback fills. The native path creates and caches one BatMobiNativeAd
 * per slot, which calls back into fallbackAd on errors and into loadImage to warm the image cache.
 * Preloading does nothing until init has set the SDK flag.
 */
package com.syrania.battery.ad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.ad.AdConfig.AdType;
import com.syrania.battery.util.CommonUtils;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.SunAdConfig;
import com.sun.SunmobiLib;

import java.util.HashMap;
import java.util.Random;

public final class AdManager {

    private static AdManager instance;

    private boolean mobileAdsReady = false;
    private boolean sdkReady = false;
    /**
     * Chance in percent that loadAd serves the in-app ad; loadAdmobRate sets it from preferences.
     */
    private int admobRate = 50;
    private int maxCount = 100;
    private HashMap<AdType, AdProvider> providers = new HashMap<>();
    /**
     * Per-slot state: 1 after an in-app ad was delivered, 0 while a native provider serves the
     * slot, -1 after hideAd. A slot that was never loaded has no entry, and showAd treats it as
     * -1.
     */
    private HashMap<AdType, Integer> loadStates = new HashMap<>();

    private AdManager() {
        loadAdmobRate();
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    protected final void loadAdmobRate() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance());
        // A missing "admob" value reads as -1 and is clamped to 0, so without server config every
        // load goes to the native provider.
        admobRate = preferences.getInt("admob", -1);
        if (admobRate < 0) {
            admobRate = 0;
        }
        maxCount = 100;
    }

    private Random random = new Random();

    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().
            cacheInMemory(true).
            cacheOnDisk(true).
            bitmapConfig(Bitmap.Config.RGB_565).
            build();

    public final synchronized void loadAd(AdType adType, AdListener2 listener, Activity context) {
        // nextInt(100) yields 0 to 99, so the in-app branch wins with a probability of admobRate
        // percent. For example, a rate of 30 means values 0–29 choose it, and a rate of 100 or
        // more always does.
        boolean inner = random.nextInt(100) < admobRate;

        if (inner) {
            loadStates.put(adType, 1);
            // The in-app result reaches the listener synchronously, before loadAd returns.
            listener.onAdResult(true, new NativeAdData(1));
        } else {
            loadStates.put(adType, 0);
            AdProvider provider = providers.get(adType);
            // Providers are kept per slot, so a later load can reuse that provider's cached ad.
            if (provider == null) {
                provider = new BatMobiNativeAd(adType);
                providers.put(adType, provider);
            }
            provider.start(listener, context);
        }
    }

    /**
     * Only slots last served by a native provider get the view registered; in-app ads need nothing
     * here.
     */
    public final void showAd(AdType adType, View view) {
        int state = (loadStates.get(adType) != null ? loadStates.get(adType) : -1);
        switch (state) {
            case 0:
                AdProvider provider = providers.get(adType);
                if (provider != null) {
                    provider.attachView(view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Releasing the provider drops its listener and destroys its loaded ad, so the next load for
     * this slot requests a new one.
     */
    public final void hideAd(AdType adType) {
        AdProvider provider = providers.get(adType);
        if (provider != null) {
            provider.release();
        }

        loadStates.put(adType, -1);
    }

    /**
     * Switches the slot to the in-app ad and delivers it. Returns false only when there is no
     * listener to receive it.
     */
    protected final boolean fallbackAd(AdType adType, AdListener2 listener, int state) {
        boolean result = true;

        loadStates.put(adType, 1);
        if (listener != null) {
            listener.onAdResult(true, new NativeAdData(1));
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Each SDK is initialized at most once. The flags are checked under the instance lock, so
     * concurrent calls do not repeat initialization.
     */
    public final synchronized void init() {
        if (!mobileAdsReady) {
            MobileAds.initialize(BatteryApp.getInstance(), "ca-app-pub-0000000000000000~0000000000");
            mobileAdsReady = true;
        }

        if (!sdkReady) {
            SunAdConfig config = new SunAdConfig();
            config.setAdsNum(50);
            config.setCreatives("1200x627");
            config.setChannel("YOUR_MEDIA_ID");

            SunmobiLib.init(BatteryApp.getInstance(), "YOUR_SUNMOBI_APP_KEY", config);

            sdkReady = true;
            // Preloading runs with no listener, so the provider only caches the ad and its images
            // for a later load.
            preloadAd(AdType.HOME_BANNER);
            preloadAd(AdType.SAVER_BANNER);
        }
    }

    private void preloadAd(AdType adType) {
        if (sdkReady) {
            if (maxCount > 0) {
                AdProvider provider = providers.get(adType);
                if (provider == null) {
                    provider = new BatMobiNativeAd(adType);
                    providers.put(adType, provider);
                }
                provider.preload();
            }
        }
    }

    /**
     * Fetches into ImageLoader's memory and disk caches without displaying anything; empty URLs
     * are skipped.
     */
    protected final void loadImage(String url) {
        if (!CommonUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(url, imageOptions, null);
        }
    }
}
