/*
 * DefaultAdManager builds one of these from a JSON member: the item's texts, its icon url and a
 * ClickHandler for its url. Missing members become empty strings through optString. loadIcon
 * starts an asynchronous ImageLoader request whose listener stores the bitmap. Until then
 * getIconBitmap returns null, and it stays null if the load never completes.
 */
package com.syrania.battery.ad.defaults;

import android.graphics.Bitmap;
import android.view.View;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.BrowserLauncher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONObject;

/**
 * One promoted item of the ad server's promotion answer, shown as the default ad of its ad type.
 */
public final class AdContent {
    private final String adType;
    private final String title;
    private final String description;
    private final String iconUrl;
    /**
     * Volatile because the loader's listener writes it while callers on other threads may read it.
     */
    private volatile Bitmap iconBitmap;
    public final ClickHandler clickHandler;

    AdContent(String adType, JSONObject data) {
        this.adType = adType;
        title = data.optString("title");
        description = data.optString("desc");
        iconUrl = data.optString("icon");
        clickHandler = new ClickHandler(data.optString("url"));
    }

    void loadIcon() {
        ImageLoader.getInstance().loadImage(iconUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                iconBitmap = loadedImage;
            }
        });
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void recordImpression() {
        // Logs an event under "promotion" named "show_" followed by this item's ad type string.
        Analytics.logEvent(BatteryApp.getInstance(), "promotion", "show_" + adType);
    }

    /**
     * Opens the promoted url.
     */
    public static final class ClickHandler {
        private final String url;

        ClickHandler(String url) {
            this.url = url;
        }

        public void onClick() {
            // The url is empty when the answer had no "url" member, and it is passed on as it
            // stands.
            BrowserLauncher.open(url, BatteryApp.getInstance());
        }
    }
}
