/*
 * Loads native ads for one slot through SunmobiLib and reports them to the waiting AdListener2.
 * requestAd either reuses an ad loaded within the last 30 minutes or starts an SDK load, guarded
 * by the loading flag. The SDK then calls onAdLoadFinish or onAdError on this object. Without a
 * listener, as after preload, a successful load only caches the images; an error while a listener
 * waits falls back to AdManager's in-app ad.
 */
package com.syrania.battery.ad;

import android.view.View;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.ad.AdConfig.AdType;
import com.sun.Ad;
import com.sun.AdError;
import com.sun.IAdListener;
import com.sun.SunAdBuild;
import com.sun.SunAdType;
import com.sun.SunNativeAd;
import com.sun.SunmobiLib;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public final class BatMobiNativeAd extends AdProvider implements IAdListener {

    /**
     * Placement id per slot. It is static so resolveAdId works while the superclass constructor is
     * still running.
     */
    private static HashMap<AdType, String> adTypeIds = new HashMap<>();

    static {
        adTypeIds.put(AdType.HOME_BANNER, "YOUR_HOME_BANNER_PLACEMENT_ID");
        adTypeIds.put(AdType.SAVER_BANNER, "YOUR_SAVER_BANNER_PLACEMENT_ID");
        adTypeIds.put(AdType.CHARGE_BANNER, "YOUR_CHARGE_BANNER_PLACEMENT_ID");
        adTypeIds.put(AdType.SHORTCUT_BANNER, "YOUR_SHORTCUT_BANNER_PLACEMENT_ID");
    }

    @Override
    protected final Object resolveAdId(AdType adType) {
        return adTypeIds.get(adType);
    }

    /**
     * loading is true between SunmobiLib.load and the SDK callback and blocks overlapping
     * requests. loadedAt is the time the current ad arrived, or 0 when there is none.
     */
    private boolean loading;
    private Ad ad;
    private SunNativeAd nativeAd;
    private long loadedAt;

    protected BatMobiNativeAd(AdType adType) {
        super(adType);
    }

    private Random random = new Random();

    @Override
    protected final void requestAd() {
        if (!loading) {
            boolean reuse = false;

            if (nativeAd != null) {
                long duration = System.currentTimeMillis() - loadedAt;
                // Reuse needs an ad younger than 30 * 60 * 1000 = 1,800,000 ms. An ad loaded 10
                // minutes ago is handed out again; one loaded 40 minutes ago triggers a new load.
                // A non-positive duration, as after the clock moved back, also forces a new load.
                reuse = duration > 0 && duration < 30 * 60 * 1000;
            }

            if (reuse) {
                // With no listener, the cached ad is simply kept.
                if (listener != null) {
                    listener.onAdResult(true, new NativeAdData(ad));
                }
            } else {
                // Set before the SDK call, so a second requestAd while this load is pending is
                // ignored.
                loading = true;
                SunAdBuild.Builder builder = new SunAdBuild.Builder(BatteryApp.getInstance(), (String) adId,
                        SunAdType.NATIVE.getType(), this);
                builder.setCreatives("1200x627");
                SunmobiLib.load(builder.build());
            }
        }
    }

    @Override
    protected final void attachView(View view) {
        // Does nothing when no ad is held, for example after release or after a click cleared it.
        if (nativeAd != null) {
            if (ad != null) {
                nativeAd.registerView(view, ad);
            }
        }
    }

    @Override
    public final void release() {
        super.release();

        clearAd(true);
    }

    /**
     * destroy decides whether the SDK object's clean is called. Both paths reset all per-load
     * state, so the next request loads fresh.
     */
    private void clearAd(boolean destroy) {
        if (nativeAd != null && destroy) {
            nativeAd.clean();
        }
        nativeAd = null;
        ad = null;
        loading = false;
        loadedAt = 0;
    }

    @Override
    protected final void preload() {
        requestAd();
    }

    @Override
    public final void onAdLoadFinish(Object result) {
        loading = false;

        boolean hasContent = false;
        if (result instanceof SunNativeAd) {
            nativeAd = (SunNativeAd) result;
            List<Ad> ads = nativeAd.getAds();
            if (ads != null) {
                int len = ads.size();
                if (len > 0) {
                    hasContent = true;

                    int index = 0;
                    if (len > 1) {
                        // When several ads come back, one is picked at random; with three ads the
                        // index is 0, 1 or 2.
                        index = random.nextInt(len);
                    }

                    ad = ads.get(index);
                }
            }
        }

        if (hasContent) {
            loadedAt = System.currentTimeMillis();
            if (listener != null) {
                listener.onAdResult(true, new NativeAdData(ad));
                AppLog.info("BatMobiNativeAd", "onAdLoadSucceeded");
            } else {
                // Preload path: fetches the icon and main image into ImageLoader's caches so a
                // later reuse can show them quickly.
                if (ad != null) {
                    // cache images
                    NativeAdData adData = new NativeAdData(ad);
                    AdManager adManager = AdManager.getInstance();
                    adManager.loadImage(adData.getIcon());
                    adManager.loadImage(adData.getImage());
                }

                AppLog.info("BatMobiNativeAd", "onAdLoadSucceeded-cache");
            }
        } else {
            // A result that is not a native ad, or that holds no ads, is handled as an error with
            // no SDK error object.
            onAdError(null);
        }

        AppLog.debug("BatMobiNativeAd", "onAdLoadFinish");
    }

    @Override
    public final void onAdError(AdError adError) {
        loading = false;
        nativeAd = null;
        ad = null;
        loadedAt = 0;
        if (listener != null) {
            // The listener is non-null here, so fallbackAd delivers the in-app ad. The listener is
            // then dropped so no later callback reaches it.
            if (AdManager.getInstance().fallbackAd(adType, listener, 0)) {
                AppLog.info("BatMobiNativeAd", "try next");
                listener = null;
            } else {
                listener.onAdResult(false, null);
            }
        }

        if (adError != null) {
            AppLog.debug("BatMobiNativeAd", "BatMobiNativeAd[" + adId + "]: onError()"
                    + " ,msg: " + adError.getMsg());
        }
    }

    @Override
    public final void onAdShowed() {

    }

    @Override
    public final void onAdClosed() {

    }

    @Override
    public final void onAdClicked() {
        // The clicked ad is dropped without cleaning the SDK object and loadedAt is reset, so the
        // next request loads a new ad instead of reusing this one.
        clearAd(false);
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
