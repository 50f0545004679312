/*
 * Turns the result of the shortcut ad request into one of two ad kinds. A type-1 result builds a
 * NativeExpressAdView sized to the screen and requests an AdMob ad, whose events go to
 * AdMobListener. A type-0 result stores the data on the activity and starts two image loads whose
 * callbacks render the ad once both bitmaps exist. A failed or null result clears adLoaded, and an
 * ad click finishes the activity.
 */
package com.syrania.battery.onekeyboost;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdListener2;
import com.syrania.battery.ad.NativeAdData;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.CommonUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

final class AdLoadListener implements AdListener2 {
    final ShortcutBoostActivity activity;

    AdLoadListener(final ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdResult(final boolean success, final NativeAdData adData) {
        if (success && adData != null) {
            AppLog.log("ShortcutBoostActivity", "load ad success. data: %s", adData);
            final int type = adData.getType();
            if (type == 1) {
                // The express ad is later added to resultLayout, so without that container the
                // request is skipped.
                if (this.activity.resultLayout == null) {
                    return;
                }
                final Resources resources = this.activity.getResources();
                final int margin = resources.getDimensionPixelSize(R.dimen.shortcut_ad_margin);
                // Usable width is the screen width minus the margin on both sides, converted to dp
                // because AdSize takes dp; e.g. a 1080 px screen with a 48 px margin leaves 984 px
                // before conversion.
                final int adWidth = CommonUtils.pxToDp(resources.getDisplayMetrics().widthPixels - margin * 2);
                AppLog.log("ShortcutBoostActivity", "ad width: " + adWidth);
                // Below 280 dp no request is made and adLoaded is not set here.
                if (adWidth < 280) {
                    return;
                }
                // Set before the ad has loaded so getOffsetY already reserves room; AdMobListener
                // clears it if loading fails.
                this.activity.adLoaded = true;
                this.activity.nativeAdView = new NativeExpressAdView(this.activity);
                this.activity.nativeAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                this.activity.nativeAdView.setAdSize(new AdSize(adWidth, 300));
                this.activity.nativeAdView.setAdUnitId(this.activity.getString(R.string.admob_shortcut));
                this.activity.nativeAdView.setAdListener(new AdMobListener(this.activity));
                final AdRequest.Builder builder = new AdRequest.Builder();
                this.activity.nativeAdView.loadAd(builder.build());
            } else if (type == 0) {
                this.activity.adData = adData;
                // The loader, the display options and the icon target size are created on the
                // first type-0 result and reused for later ones.
                if (this.activity.imageLoader == null) {
                    this.activity.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
                    this.activity.imageLoader = ImageLoader.getInstance();
                    final int logoSize = this.activity.getResources().getDimensionPixelSize(R.dimen.ad_logo_size);
                    this.activity.adLogoSize = new ImageSize(logoSize, logoSize);
                }
                // The two images load independently, and each callback stores its own bitmap;
                // whichever finds the other already stored shows the ad. The icon is decoded to
                // the ad_logo_size square, the banner with no target size.
                this.activity.imageLoader.loadImage(adData.getIcon(), this.activity.adLogoSize, this.activity.displayOptions, new IconLoadCallback(this.activity, adData));
                this.activity.imageLoader.loadImage(adData.getImage(), this.activity.displayOptions, new BannerLoadCallback(this.activity, adData));
            }
        } else {
            this.activity.adLoaded = false;
            AppLog.log("ShortcutBoostActivity", "ad laod fial");
        }
    }

    @Override
    public final void onAdClicked() {
        Analytics.logEvent(BatteryApp.getInstance(), "adclick", "outboost_cli");
        // Exceptions from finish are swallowed; the click is already logged.
        try {
            this.activity.finish();
        } catch (Throwable t) {
        }
    }
}
