/*
 * Base for per-slot ad sources. AdManager calls start with a listener, which stores it and
 * triggers requestAd. release drops the listener, so late results reach no one.
 */
package com.syrania.battery.ad;

import android.app.Activity;
import android.view.View;

import com.syrania.battery.ad.AdConfig.AdType;

public abstract class AdProvider {
    protected AdType adType;
    protected Object adId;

    protected AdProvider(AdType adType) {
        this.adType = adType;
        // resolveAdId runs from this constructor before subclass instance fields are initialized,
        // so implementations may use only static data.
        adId = resolveAdId(adType);
    }

    protected AdListener2 listener;

    protected final void start(AdListener2 listener, Activity context) {
        this.listener = listener;
        requestAd();
    }

    protected abstract Object resolveAdId(AdType adType);

    /**
     * may request a new ad
     */
    protected abstract void requestAd();

    protected abstract void attachView(View view);

    public void release() {
        listener = null;
    }

    protected abstract void preload();
}
